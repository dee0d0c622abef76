/*
 * Shows one staff member's profile from a Staff2Obj passed as the serializable extra "staff2Obj"
 * and kept in a static field that lambdas and other methods read. onCreate fills text and images,
 * then picks the label, action and visibility of the appointment button from the configured
 * booking types and the staff member's requestApptType. It also rebuilds the static item lists of
 * GalleryUrlActivity from the staff gallery string before that screen can be opened. Further
 * methods route product image taps to StaffProduct, choose between booking online and requesting
 * an appointment, and query or launch installed apps by package name.
 */
package com.fenvarix.spargosalonandspa;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenvarix.spargosalonandspa.bookonline.BookOnline;
import de.hdodenhof.circleimageview.CircleImageView;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.constants.Keys;
import com.fenvarix.spargosalonandspa.gallery.GalleryUrlActivity;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.integration.Login;
import com.fenvarix.spargosalonandspa.integration.CustomLogin;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;

public class Staff2 extends DynamicPermissionsActivity implements View.OnClickListener {
	Context ctx;
	/**
	 * Static so code outside this instance, such as the lambdas and onClick, reads the same
	 * object; each onCreate replaces it.
	 */
	public static Staff2Obj staff2Obj;
	TextView prod1, prod2, prod3, prod4, staff_desc, hours, shours;
	EditText staffServices;
	TextView staff_name, staff_title;
	Button portPolio, RequestAppt, call;
	ImageView profile_pic, prod1_image, prod2_image, prod3_image, prod4_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newmyprofile);
		ctx = this;
		staff2Obj = (Staff2Obj) getIntent().getSerializableExtra("staff2Obj");
		Header hv = (Header) findViewById(R.id.header);
		hv.setActivityAndTitle(Staff2.this, staff2Obj.getName());

		staff_name = (TextView) findViewById(R.id.staff_name);
		staff_title = (TextView) findViewById(R.id.staff_title);
		hours = (TextView) findViewById(R.id.days);
		shours = (TextView) findViewById(R.id.shours);
		staff_desc = (TextView) findViewById(R.id.staff_desc);
		prod1 = (TextView) findViewById(R.id.prod_text1);
		prod2 = (TextView) findViewById(R.id.prod_text2);
		prod3 = (TextView) findViewById(R.id.prod_text3);
		prod4 = (TextView) findViewById(R.id.prod_text4);
		staffServices = (EditText) findViewById(R.id.staff_services);
		prod1_image = (ImageView) findViewById(R.id.prod_image1);
		prod2_image = (ImageView) findViewById(R.id.prod_image2);
		prod3_image = (ImageView) findViewById(R.id.prod_image3);
		prod4_image = (ImageView) findViewById(R.id.prod_image4);
		profile_pic = (CircleImageView) findViewById(R.id.profile_pic);

		portPolio = (Button) findViewById(R.id.portfolio);
		RequestAppt = (Button) findViewById(R.id.request_appt);
		call = (Button) findViewById(R.id.call);
		
		Globals.log(Staff2.this,"Globals.getBookingTypes(Staff2.this) : "+Globals.getBookingTypes(Staff2.this));

		// "No" (any case) hides the button outright; any other value falls through to the
		// booking-type checks.
		if (staff2Obj.show_staff_request_appt.equalsIgnoreCase("No")) {
			RequestAppt.setVisibility(View.GONE);
		} else {

			RequestAppt.setVisibility(View.VISIBLE);

			// Checks run in order and the first match wins. Example: requestApptType "3" with both
			// booking types gives "Request Service"; "3" with only Book Online gives "Book
			// Online"; "1" with only Request a new Appt matches nothing and hides the button.
			if (Globals.getBookingTypes(this).contains(Keys.BOOK_ONLINE) && Globals.getBookingTypes(this).contains(Keys.REQUEST_A_NEW_APPT)
					&& staff2Obj.requestApptType.equals("3")) {
				RequestAppt.setText("Request Service");
				// The "staff@" prefix plus the name is passed as a label string to Globals.appts.
				RequestAppt.setOnClickListener(arg0 -> Globals.appts(Staff2List.staffactivity, this, ctx, false, "staff@" + staff2Obj.getName(), "", ""));

			} else if (Globals.getBookingTypes(this).contains(Keys.BOOK_ONLINE) && (staff2Obj.requestApptType.equals("1")
					|| staff2Obj.requestApptType.equals("3"))) {
				RequestAppt.setText("Book Online");
				RequestAppt.setOnClickListener(view -> new Globals.GetBookOnlineTerms(ctx).execute());

			} else if (Globals.getBookingTypes(this).contains(Keys.REQUEST_A_NEW_APPT)
					&& (staff2Obj.requestApptType.equals("2") || staff2Obj.requestApptType.equals("3"))) {
				RequestAppt.setText("Request a new Appt");
				RequestAppt.setOnClickListener(view -> {
					Intent reservation = new Intent(ctx, Reservation.class);
					reservation.putExtra("stylist_name", Staff2.staff2Obj.getName());
					startActivity(reservation);
				});

			} else {
				RequestAppt.setVisibility(View.GONE);

			}
		}

		staff_name.setText(staff2Obj.getName());
		staff_title.setText(staff2Obj.getDesignation());
		// An empty hours value switches the heading to "Salon Hours" and shows the salon-wide
		// hours instead.
		if (staff2Obj != null && !TextUtils.isEmpty(staff2Obj.getHours())) {
			shours.setText("My Hours");
			hours.setText(staff2Obj.getHours());
		} else {
			shours.setText("Salon Hours");
			hours.setText(Globals.getSalonHours(Staff2.this));
		}
		// The description is rendered as HTML, so tags in it become formatting rather than text.
		staff_desc.setText(Html.fromHtml(staff2Obj.getDescription()));
		staffServices.setText(staff2Obj.getStaff_services());
		prod1.setText(staff2Obj.getProduct1_name());
		prod2.setText(staff2Obj.getProduct2_name());
		prod3.setText(staff2Obj.getProduct3_name());
		prod4.setText(staff2Obj.getProduct4_name());
		// A blank image URL skips loading, so the view keeps whatever the layout sets.
		if (staff2Obj.getImage().trim().length() > 0) {
			Picasso.get().load(staff2Obj.getImage()).placeholder(R.drawable.loading_icon).resize(350, 350).into(profile_pic);
		}
		if (staff2Obj.getProduct1().trim().length() > 0) {
			Picasso.get().load(staff2Obj.getProduct1()).placeholder(R.drawable.loading_icon).resize(200, 200).centerInside().into(prod1_image);
		}
		if (staff2Obj.getProduct2().trim().length() > 0) {
			Picasso.get().load(staff2Obj.getProduct2()).placeholder(R.drawable.loading_icon).resize(200, 200).centerInside().into(prod2_image);
		}
		if (staff2Obj.getProduct3().trim().length() > 0) {
			Picasso.get().load(staff2Obj.getProduct3()).placeholder(R.drawable.loading_icon).resize(200, 200).centerInside().into(prod3_image);
		}
		if (staff2Obj.getProduct4().trim().length() > 0) {
			Picasso.get().load(staff2Obj.getProduct4()).placeholder(R.drawable.loading_icon).resize(200, 200).centerInside().into(prod4_image);
		}
		// gallery_url holds a comma-separated list of portfolio image URLs
		String[] gallery = staff2Obj.getGallery_url().split(",");
		// All three lists are replaced on every onCreate and kept the same length, with empty
		// names and descriptions for each URL. Blank entries are skipped: "a.jpg,,b.jpg" gives two
		// items; entries are not trimmed, so " b.jpg" is stored with its space.
		GalleryUrlActivity.items = new ArrayList<String>();
		GalleryUrlActivity.itemNames = new ArrayList<String>();
		GalleryUrlActivity.itemdesc = new ArrayList<String>();
		for (int i = 0; i < gallery.length; i++) {
			if (gallery[i].trim().length() == 0) {
				continue;
			}

			GalleryUrlActivity.items.add(gallery[i]);
			GalleryUrlActivity.itemNames.add("");
			GalleryUrlActivity.itemdesc.add("");

		}
		portPolio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Reads the lists filled above; if every entry was blank the alert shows instead
				// of opening the gallery.
				if (GalleryUrlActivity.items.size() != 0) {
					Intent galleryintent = new Intent(Staff2.this, GalleryUrlActivity.class);
					startActivity(galleryintent);
				} else {
					Utils.showIosAlert(Staff2.this, "My Works", "No Gallery found.");
				}
			}
		});
		call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Call c = new Call();
				c.call(ctx);
			}
		});

	}

	/**
	 * LOGIN_TYPE is set to 3 before either screen opens. A non-blank "slc_id" opens BookOnline
	 * under either integration setting; otherwise the login screen is chosen by LOGIN_SCREEN_TYPE,
	 * 1 meaning Login and anything else CustomLogin.
	 */
	void bookOnline() {
		Globals.LOGIN_TYPE = 3;
		if (Globals.loadPreferences(ctx, "slc_id").trim().length() > 0) {

			if (Globals.IS_INTEGRATION_ENABLED == 1) {
				startActivity(new Intent(ctx, BookOnline.class));

			} else {
				startActivity(new Intent(ctx, BookOnline.class));

			}

		} else {

			if (Globals.LOGIN_SCREEN_TYPE == 1) {
				startActivity(new Intent(ctx, Login.class));
			} else {

				startActivity(new Intent(ctx, CustomLogin.class));
			}
		}
	}

	/**
	 * Does nothing when no "appt_url" preference is stored.
	 */
	public void requestAppt() {
		String loadUrl = Globals.loadPreferences(ctx, "appt_url");
		if (loadUrl.length() != 0) {

			Globals.loadUrlInWebView(ctx, "Book Online", loadUrl);
		}
	}

	void multiOnlineAppt() {
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		builder.setTitle("Please choose one");
		CharSequence choice[] = new CharSequence[] { "Book Online", "Request a new Appt" };
		builder.setItems(choice, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index into choice: 0 prefers a stored appointment URL in a web view
				// and falls back to bookOnline when none is stored; 1 opens Reservation with this
				// staff name.
				switch (which) {
				case 0:
					String loadUrl = Globals.loadPreferences(ctx, "appt_url");

					if (loadUrl.length() > 0) {
						SpaHome.loadUrlInWebView(ctx, "BookOnline", loadUrl);
					} else {
						bookOnline();
					}
					break;
				case 1:
					{

						Intent reservation = new Intent(ctx, Reservation.class);
						reservation.putExtra("stylist_name", staff2Obj.getName());
						startActivity(reservation);

					}

					break;
				}

			}

		});
		builder.create().show();

	}

	/**
	 * Routes the four product image ids to showProduct with that slot's URL, name and a slot
	 * number "1" to "4"; other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.prod_image1:

			showProduct(Staff2.staff2Obj.getProduct1(), Staff2.staff2Obj.getProduct1_name(), "1");

			break;

		case R.id.prod_image2:

			showProduct(Staff2.staff2Obj.getProduct2(), Staff2.staff2Obj.getProduct2_name(), "2");

			break;

		case R.id.prod_image3:

			showProduct(Staff2.staff2Obj.getProduct3(), Staff2.staff2Obj.getProduct3_name(), "3");

			break;

		case R.id.prod_image4:

			showProduct(Staff2.staff2Obj.getProduct4(), Staff2.staff2Obj.getProduct4_name(), "4");

			break;

		default:
			break;
		}

	}

	/**
	 * An empty image URL means the slot has no product, so no screen opens; otherwise the URL,
	 * name, trimmed slot number and staff id are passed as extras.
	 */
	void showProduct(String image, String prodName, String prodID) {

		if (image.length() == 0) {
			return;
		}
		Intent intent = new Intent(this, StaffProduct.class);
		intent.putExtra("image", image);
		intent.putExtra("prod_name", prodName);
		intent.putExtra("prod_id", prodID.trim());
		intent.putExtra("staff_id", staff2Obj.getStaff_id());
		startActivity(intent);

	}

	/**
	 * True when the package manager knows the given package name, false when lookup throws
	 * NameNotFoundException.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();

		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Same result as appInstalledOrNot, reached through a local flag.
	 */
	private boolean appInstalledOrNot1(String uri_2) {

		PackageManager pm = getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri_2, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	/**
	 * Tries two hard-coded package names in turn; a package with no launch intent is logged and
	 * skipped, so zero, one or both apps may be started.
	 */
	private void openApp() {
		PackageManager pm = getPackageManager();
		Intent intent = null;

		{

			try {
				intent = pm.getLaunchIntentForPackage("com.instagram.android");
				if (intent == null) {
					Log.d("MainActivity", "intent==null");
					throw new PackageManager.NameNotFoundException();
				}
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(intent);
			} catch (PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
			}
			try {
				intent = pm.getLaunchIntentForPackage("com.facebook.android");
				if (intent == null) {
					Log.d("MainActivity", "intent==null");
					throw new PackageManager.NameNotFoundException();
				}
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				startActivity(intent);
			} catch (PackageManager.NameNotFoundException ex) {
				ex.printStackTrace();
			}

		}

	}

	/**
	 * Returns false for every event, after a toString call whose result is not used.
	 */
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		buffer.toString();

		return false;
	}
}
