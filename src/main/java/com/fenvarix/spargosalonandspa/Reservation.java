/*
 * Appointment request screen that collects a name, an email, one or more services, optional
 * providers, a date and time, notes and an optional cropped photo, then posts them to the server
 * to add, edit or cancel an appointment. The static apptObj and statusInt, set before launch, pick
 * the mode: with no apptObj the form starts as a new request, status 2 prefills it for editing,
 * and status 3 shows it read only. Picker screens return services and providers through
 * onActivityResult, which appends them to selectedServices and selectedStaff and redraws the row
 * lists. Send validates the form and runs DownloadFilesTask. Its doInBackground chooses add, edit
 * or delete from actionCurrent and statusInt, and its onPostExecute turns the server text into a
 * message.
 */
package com.fenvarix.spargosalonandspa;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.fenvarix.spargosalonandspa.appointments.ApptObj;
import com.fenvarix.spargosalonandspa.appointments.ReservObj;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.constants.ModuleModel;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.events.EventsList;
import com.fenvarix.spargosalonandspa.modules.Menu;
import com.fenvarix.spargosalonandspa.modules.Specials;
import com.fenvarix.spargosalonandspa.network.VolleyRequester;
import com.fenvarix.spargosalonandspa.pickerwidget.DateTimePicker;
import com.fenvarix.spargosalonandspa.pojos.GetMedSpaSubMenuListVo;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Activity that asks for permissions through the base class helper used by the photo button; it
 * also handles the close, mic and hours clicks in its own onClick.
 */
public class Reservation extends DynamicPermissionsActivity implements View.OnClickListener {
	static final int DATE_DIALOG_ID = 1;
	static final int TIME_DIALOG_ID = 0;
	public static final String TEMP_PHOTO_FILE_NAME = "reqappt.jpg";
	/**
	 * Appointment to edit or view, set by the launching code before start; null means a new
	 * request. It is static, so onDestroy resets it to keep a later launch from reusing it.
	 */
	public static ApptObj apptObj;
	protected ActionBar actionBar;

	EditText name, email, req, info, providers;
	Button send, dateTime, provider, selectReq, clear;
	Context ctx;
	String[] date_time;
	TextView tv;
	File mImagePath = null;

	/**
	 * Request codes for the camera and gallery picks started by selectImage.
	 */
	int REQUEST_CAMERA = 1, SELECT_FILE = 2;
	/**
	 * Request codes for the service menu; onActivityResult handles all three the same way.
	 */
	int SERVICE_ONE = 3;
	int SERVICE_TWO = 200;
	int SERVICE_THREE = 300;
	/**
	 * Request code for the provider list opened by staff(); its result carries the chosen name.
	 */
	int PROVIDERS = 4;
	/**
	 * Trimmed form values captured on send. imageStr holds the photo as Base64 JPEG text: null
	 * means no image was chosen or loaded, and an empty string means the user deleted it.
	 */
	String named, emaild, reqd, infod, provid, imageStr;
	private ImageView profile;
	Button mPreviewImage;
	private Bitmap loadedBitmap;
	// Picasso keeps only a weak reference to the target, so it is held here
	private Target imageTarget;
	private TextView headerTitle;
	String topTitle;
	private static final int PERMISSION_REQUEST_CODE = 1;

	/**
	 * Action for the background task: onCreate sets 1 for a new request and 2 for an edit, and the
	 * cancel button sets 3, which makes the task send a delete.
	 */
	static int actionCurrent;
	/**
	 * Screen mode given by the caller: 1 new request, 2 editable existing appointment, 3 read
	 * only. onCreate forces 1 when no apptObj is given.
	 */
	public static int statusInt;
	LinearLayout servicesLayout, providersLayout;
	/**
	 * Services and providers chosen so far, in display order; row positions in the two layouts are
	 * indexes into these lists.
	 */
	List<ReservObj> selectedServices;
	List<ReservObj> selectedStaff;
	/**
	 * Med spa submenu entries that the provider click compares with the selected service names to
	 * choose menuId.
	 */
	private List<GetMedSpaSubMenuListVo> getMedSpaSubMenuListVos;

	/**
	 * Name of the most recently added service, passed to the provider list in staff().
	 */
	String selectedServiceStr;

	/**
	 * Menu id sent to the provider list; the provider click sets it to a fixed id or to an empty
	 * string.
	 */
	private String menuId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserv);
		Globals.fromApptorMenu = false;
		// Both lists must exist before the prefill code below adds entries from apptObj or the
		// intent extras.
		selectedServices = new ArrayList<>();
		selectedStaff = new ArrayList<>();
		SpaHome.datePicker = 0;
		Globals.addDayToCal = true;
		ctx = this;

		servicesLayout = findViewById(R.id.services_layout);
		providersLayout = findViewById(R.id.providers_layout);

		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		req = (EditText) findViewById(R.id.request);
		info = (EditText) findViewById(R.id.info);
		providers = (EditText) findViewById(R.id.providers);

		mPreviewImage = (Button) findViewById(R.id.reqappt_pic);
		dateTime = (Button) findViewById(R.id.dateTime);
		clear = (Button) findViewById(R.id.clear);
		send = (Button) findViewById(R.id.send);
		selectReq = (Button) findViewById(R.id.request_ser);
		provider = (Button) findViewById(R.id.provider);
		profile = findViewById(R.id.profile);

		// When the existing appointment has an image, it is fetched so imageStr holds its Base64
		// form and an edit can send it again.
		if (apptObj != null) {
			if (apptObj.getImage() != null && !TextUtils.isEmpty(apptObj.getImage())) {
				profile.setVisibility(View.VISIBLE);
				loadImageFromUrl();
			}
		}

		topTitle = getIntent().getStringExtra("top_title");
		// A title extra means the caller is showing an existing appointment; without apptObj there
		// is nothing to show, so the screen closes at once.
		if (topTitle != null && apptObj == null) { finish(); return; }
		if (topTitle != null && topTitle.length() > 0) {
			headerTitle = findViewById(R.id.header_title);
			headerTitle.setText(topTitle);
			// Collapses each run of two or more '#' into one, turns '#' and '~' into ';', then
			// splits. Example: "Cut##Color~Style" becomes "Cut#Color~Style", then
			// "Cut;Color;Style", giving three service rows.
			List<String> servicesList = new ArrayList<>(Arrays.asList(apptObj.getService().replaceAll("(#)\\1{1,}", "$1").replaceAll("#", ";").replace("~", ";").split(";")));
			for (String s : servicesList) {
				ReservObj reservObj = new ReservObj();
				reservObj.setService(s);
				selectedServices.add(reservObj);
			}
			servicesLayout.setVisibility(View.VISIBLE);
			resetServiceLayout();

			// Providers are stored comma separated; each piece becomes a row, and
			// resetProviderLayout hides rows whose text is empty or "null".
			List<String> staffList = new ArrayList<>(Arrays.asList(apptObj.getServiceProviders().split(",")));
			for (String s : staffList) {
				ReservObj reservObj = new ReservObj();
				reservObj.setService_provider(s);
				selectedStaff.add(reservObj);
			}
			providersLayout.setVisibility(View.VISIBLE);
			resetProviderLayout();
		}
		((TextView) findViewById(R.id.addl_title)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.image_title)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.note_title)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.hours)).setVisibility(View.VISIBLE);
		mPreviewImage.setVisibility(View.VISIBLE);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		String stylistName = getIntent().getStringExtra("stylist_name");
		String serviceName = getIntent().getStringExtra("service_name");

		// A stylist passed by the caller is preselected as one provider row, tagged with the
		// caller's menu id.
		if (stylistName != null) {
			String providerNames = getIntent().getStringExtra("stylist_name");
			ReservObj serviceDateObj = new ReservObj();
			serviceDateObj.setService_provider(providerNames);
			serviceDateObj.setMenuId(getIntent().getStringExtra("menu_id"));
			selectedStaff.add(serviceDateObj);
			providersLayout.setVisibility(View.VISIBLE);
			resetProviderLayout();
		}

		// A service passed by the caller is preselected and also becomes selectedServiceStr for
		// the provider list.
		if (serviceName != null) {
			String cat_id = getIntent().getStringExtra("requested_service_cat");
			ReservObj serviceDateObj = new ReservObj();
			serviceDateObj.setService(serviceName);
			selectedServiceStr = serviceName;
			serviceDateObj.setMenuId(getIntent().getStringExtra("menu_id"));
			serviceDateObj.setService_type(cat_id);
			selectedServices.add(serviceDateObj);
			servicesLayout.setVisibility(View.VISIBLE);
			resetServiceLayout();
		}

		selectReq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Offers the service menu modules from Globals.menu; the chosen menu returns its
				// service through onActivityResult under SERVICE_ONE.
				dyService("Service", Globals.menu, SERVICE_ONE);
			}
		});

		dateTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each open starts the picker one hour from now, replacing any time chosen
				// earlier.
				c = Calendar.getInstance();
				c.add(Calendar.MINUTE, 60);
				showDateTimeDialog(dateTime);
			}
		});

		req.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				viewimage();
			}
		});

		provider.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		providers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Providers are picked after services, so at least one service must be chosen
				// first.
				if (selectedServices.size() > 0) {
					// The med spa menu id is used only when every selected service belongs to the med spa menu
					for (ReservObj reservObj : selectedServices) {
						boolean isMedSpaSelected = false;
						try {
							for (GetMedSpaSubMenuListVo getMedSpaSubMenuListVo : getMedSpaSubMenuListVos) {
								Globals.log(this, "reservObj.getService() : " + reservObj.getService());
								Globals.log(this, "getMedSpaSubMenuListVo.getMenuTitle() : " + getMedSpaSubMenuListVo.getSubMenuTitle());
								if (reservObj.getService().equals(getMedSpaSubMenuListVo.getSubMenuTitle())) {
									isMedSpaSelected = true;
									break;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Example: with services A and B where only A is a med spa entry, A sets
						// the fixed id, then B clears it and ends the scan.
						if (isMedSpaSelected) {
							menuId = "11720";
						} else {
							menuId = "";
							break;
						}
					}
					Globals.log(this, "menuId : " + menuId);
					// Offers the staff modules; picking one calls staff(), which opens the
					// provider list with the menuId worked out above.
					dyService("Staff", Globals.staff2, 1000);
				} else {
					Utils.showIosAlert((Activity) ctx, "", "Please select service");
				}
			}
		});

		mPreviewImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Camera and storage permission are requested together; the cropper opens only
				// once they are granted, and its result comes back to onActivityResult.
				requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
					@Override
					public void addRequiredPermissions(LinkedHashSet permissionsSet) {
						permissionsSet.add(Manifest.permission.CAMERA);
						permissionsSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}

					@Override
					public void onRequestedPermissionsGranted() {
						CropImage.activity()
								.start(Reservation.this);
					}
				});
			}
		});

		// No apptObj means a new request: status and action become 1, name and email are refilled
		// from the values saved on the last send, and a notice about the confirmation call is
		// shown.
		if (apptObj == null) {
			statusInt = 1;
			actionCurrent = 1;
			name.setText(Globals.loadPreferences(ctx, "reviewName"));
			email.setText(Globals.loadPreferences(ctx, "reviewEmail"));
			req.setVisibility(View.GONE);
			selectReq.setVisibility(View.VISIBLE);
			provider.setVisibility(View.GONE);
			providers.setVisibility(View.VISIBLE);

			Utils.showIosAlert(this, Globals.SALON_NAME, "Please note, Once you have submitted the Appointment request form, a representative will contact you within 1 business day to confirm your appointment.");


        }
		// Existing appointment: fields are filled from apptObj, the buttons become Update and
		// Cancel, and actionCurrent becomes 2. Status 3 also disables the inputs and hides both
		// buttons, so the appointment can only be viewed.
		if (statusInt == 2 || (statusInt == 3 && apptObj != null)) {
			selectReq.setVisibility(View.VISIBLE);
			req.setVisibility(View.GONE);
			provider.setVisibility(View.GONE);
			providers.setVisibility(View.VISIBLE);
			name.setText(apptObj.getName());
			email.setText(apptObj.getEmail());
			req.setText(apptObj.getService());
			selectReq.setText(apptObj.getService());
			info.setText(apptObj.getAddlInfo());
			providers.setText(apptObj.getServiceProviders());
			dateTime.setText(apptObj.getApptDate());
			Picasso.get().load(Globals.IMAGE_UPLOAD + apptObj.getImage()).placeholder(R.drawable.loading_icon).into(profile);

			req.setText("Requested Service");
			String[] services = apptObj.getService().split(";");
			for (int i = 0; i < services.length; i++) {
				ReservObj serviceDateObj = new ReservObj();
				serviceDateObj.setService(services[i]);
				String[] serviceProviders = apptObj.getServiceProviders().split(",");
				for (int j = 0; j < serviceProviders.length; j++) {
					serviceDateObj.setService_provider(serviceProviders[j]);
				}
				if (statusInt == 3) {
					name.setEnabled(false);
					email.setEnabled(false);
					req.setEnabled(false);
					info.setEnabled(false);
					providers.setEnabled(false);
					dateTime.setEnabled(false);
					send.setVisibility(View.GONE);
					clear.setVisibility(View.GONE);
				}

				actionCurrent = 2;

				selectReq.setText("Select requested service");
				providers.setText("Requested Service Provider(s)");

				send.setText("Update");
				clear.setText("Cancel");
			}
		}

		send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds reqd as service names joined with ';' and provid as non-empty provider
				// names joined with ','. Example: services Cut and Color with providers P1 and an
				// empty row give reqd "Cut;Color" and provid "P1".
				named = name.getText().toString().trim();
				emaild = email.getText().toString().trim();
				reqd = "";
				provid = "";
				if (selectedServices.size() > 0) {
					List<String> serviceNamesAL = new ArrayList<>();
					for (ReservObj reservObj : selectedServices) {
						serviceNamesAL.add(reservObj.getService());
					}
					Globals.log(this, "serviceNamesAL : " + serviceNamesAL);
					reqd = TextUtils.join(";", serviceNamesAL);
					Globals.log(this, "reqd : " + reqd);

					List<String> staffNamesAL = new ArrayList<>();
					for (ReservObj reservObj : selectedStaff) {
						staffNamesAL.add(reservObj.getService_provider());
					}
					// Below piece of code is to remove empty, null values from ArrayList.
					staffNamesAL.removeAll(Arrays.asList(new String[]{null, ""}));
					Globals.log(this, "staffNamesAL : " + staffNamesAL);
					provid = TextUtils.join(",", staffNamesAL);
					Globals.log(this, "provid : " + provid);
				} else {
					// With no service selected this toast shows, and the reqd check below shows a
					// second message, since reqd stays empty.
					Toast.makeText(Reservation.this, "Please select service", Toast.LENGTH_LONG).show();
				}
				infod = info.getText().toString().trim();


				// Name and email are saved before validation, so even rejected input is offered
				// again on the next new request.
				Globals.savePreferences(ctx, "reviewEmail", emaild);
				Globals.savePreferences(ctx, "reviewName", named);

				// Checks run in this order: name, email format, service, then date. The date check
				// rejects a button text that still contains "Select", as clear leaves it.
				if (named.equals(""))
					showToast("Please enter name.");
				else if (emaild.equals("") || !Globals.emailValidate(emaild))
					showToast("Please enter valid email");
				else if (reqd.equals("")) {
					showToast("Please select requested service");
				} else if (dateTime.getText().toString().contains("Select"))
					showToast("Please select date");

				else {
					// Only the notes are passed, so additionalInfo is the trimmed notes or an
					// empty string. The task arguments are name, email, phone (empty here),
					// services, info and providers, read by position in doInBackground.
					String additionalInfo = concatinateInfoData(infod, null, null, null);
					new DownloadFilesTask().execute(named, emaild, "", reqd, additionalInfo, provid);
				}

			}
		});

		clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Globals.log("statusInt : " + statusInt);
				Globals.log("actionCurrent : " + actionCurrent);
				// For a new request, clear wipes the form, both selections, the date text and the
				// photo; for an existing appointment the same button reads Cancel and sends a
				// delete.
				if (Reservation.statusInt == 1) {
					name.setText("");
					email.setText("");
					req.setText("");
					selectReq.setText("Select requested service");
					info.setText("");
					providers.setText("Requested Service Provider(s)");

					servicesLayout.setVisibility(View.GONE);
					selectedServices.clear();
					providersLayout.setVisibility(View.GONE);
					selectedStaff.clear();

					dateTime.setText("Select the date and time");

					profile.setVisibility(View.GONE);
					imageStr = null;
				} else {
					actionCurrent = 3;
					// The delete branch reads apptObj and the date button, not the task arguments.
					new DownloadFilesTask().execute("");
				}
			}
		});

		// Starting date: the stored appointment time for status 2, or this time tomorrow for a new
		// request; if parsing fails, the current time is kept.
		c = Calendar.getInstance();
		if (Reservation.statusInt == 2) {
			Date dateForm;
			try {
				SimpleDateFormat format = new SimpleDateFormat(
						"MM/dd/yyyy hh:mm a", Locale.ENGLISH);
				// Parses the stored text with the same month/day/year 12-hour pattern that
				// getDateTimeStr writes.
				dateForm = format.parse(apptObj.getApptDate());
				c.setTime(dateForm);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (Reservation.statusInt == 1)
			c.add(Calendar.DATE, 1);
		dateTime.setText(getDateTimeStr(c));
		((TextView) findViewById(R.id.select_date_text)).setVisibility(View.VISIBLE);

		String updatedSlcId = Globals.loadPreferences(ctx, "slc_id").trim();
	}

	/**
	 * Downloads the appointment image with Picasso into the held target. On success the bitmap is
	 * shown, kept for the full screen view and encoded into imageStr; the progress dialog is
	 * dismissed on success and on failure.
	 */
	private void loadImageFromUrl() {
		try {
			ProgressDialog pd = Globals.showProgressDialog(this);
			Globals.log(this, "Globals.IMAGE_UPLOAD+apptObj.getImage() : " + Globals.IMAGE_UPLOAD + apptObj.getImage());
			Picasso.get().load(Globals.IMAGE_UPLOAD + apptObj.getImage()).placeholder(
					R.drawable.loading_icon).into(imageTarget = new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					imageStr = BitMapToString(bitmap);
					profile.setImageBitmap(bitmap);
					loadedBitmap = bitmap;
					pd.dismiss();
				}

				@Override
				public void onBitmapFailed(Exception e, Drawable errorDrawable) {
					Globals.log(this, "onBitmapFailed().");
					pd.dismiss();
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {
					Globals.log(this, "onPrepareLoad().");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void getMedSpaSubMenuList() {
		// Requests the med spa submenu list with empty parameters and passes the response to the
		// handler below, which only logs it.
		String getMedSpaSubMenuUrl = "https://salon-service.example/wsmenu/sub_menu_list/826/10282/11720";
		new VolleyRequester(this).sendJsonObjectRequest(getMedSpaSubMenuUrl, new HashMap<>(), (response) -> {
			handleGetMedSpaSubMenuList(response);
		});
	}

	private void handleGetMedSpaSubMenuList(String response) {
		Globals.log(this, "response : " + response);
	}

	/**
	 * Joins the arguments that are neither null nor empty with ','. Example: ("note", null, "",
	 * "x") gives "note,x"; if every argument is null or empty the result is an empty string.
	 */
	private String concatinateInfoData(String... concatinationStrings) {
		List<String> concatinationStringList = new ArrayList<>();
		for (String string : concatinationStrings) {
			if (string != null) {
				if (string.length() > 0) {
					concatinationStringList.add(string);
				}
			}
		}
		return TextUtils.join(",", concatinationStringList);
	}

	/**
	 * Opens the provider list for the chosen staff module, passing the last selected service and
	 * menuId; the result returns under PROVIDERS. Without a connection only an alert is shown.
	 */
	void staff(Context context, int moduleId) {
		if (Globals.haveInternet(context)) {
			Log.d("MainActivity", "staff: selectedServiceStr " + selectedServiceStr);

			Intent i = new Intent(this, Staff2List.class);
			i.putExtra("fromStaff", false);
			i.putExtra("title", "Service Providers");
			i.putExtra("slc_id", "");
			i.putExtra("module_id", moduleId);
			i.putExtra("service_name", this.selectedServiceStr);
			i.putExtra("menu_id", menuId);
			i.putExtra("fromTeamMenu", false);
			startActivityForResult(i, PROVIDERS);
		} else
			Utils.showIosAlert((Activity) context, "", "Please check your internet connection.");
	}

	void showToast(String message) {
		Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Static state shared with dyService's chooser callback: module names and ids at matching
	 * indexes, plus the type being offered. Each dyService call overwrites them.
	 */
	static List<String> dynListItems = new ArrayList<>();
	static List<Integer> dynListvalues = new ArrayList<>();
	static CharSequence[] dynCharSequenceItems;
	static String typeoo = "";

	/**
	 * Turns the module list into parallel name and id lists, then acts on the type string. With
	 * one module it opens that module directly, with several it shows a chooser, and with none it
	 * shows a Not found alert. Only the Service type uses the given request code; Staff goes
	 * through staff().
	 */
	void dyService(String typeooo, List<ModuleModel> listTOM, final int sericeRequestCode) {
		typeoo = typeooo;
		Globals.fromApptorMenu = false;
		dynListItems.clear();
		dynListvalues.clear();
		dynCharSequenceItems = null;
		for (int i = 0; i < listTOM.size(); i++) {
			String name = listTOM.get(i).getModule_name();
			int moduleid = listTOM.get(i).getModule_id();
			dynListItems.add(name);
			dynListvalues.add(moduleid);
		}

		if (dynListItems.size() > 0) {
			dynCharSequenceItems = dynListItems.toArray(new CharSequence[dynListItems.size()]);
			Log.d("size", "" + dynCharSequenceItems.length);
			if (dynCharSequenceItems.length > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ctx);
				builder.setTitle("Choose an option to continue");
				builder.setItems(dynCharSequenceItems,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// which is the tapped row, an index into both parallel lists.
								if (typeoo.equals("Service")) {
									Intent intent = new Intent(Reservation.this, Menu.class)
											.putExtra("title", dynListItems.get(which).toString())
											.putExtra("module_id", dynListvalues.get(which));
									startActivityForResult(intent, sericeRequestCode);
								} else if (typeoo.equals("Gallery")) {

								} else if (typeoo.equals("Events")) {
									ctx.startActivity(new Intent(ctx, EventsList.class)
											.putExtra("title", dynListItems.get(which).toString())
											.putExtra("module_id", dynListvalues.get(which)));
								} else if (typeoo.equals("Staff")) {
									staff(ctx, dynListvalues.get(which));
								} else if (typeoo.equals("Specials")) {
									ctx.startActivity(new Intent(ctx, Specials.class)
											.putExtra("title", dynListItems.get(which).toString())
											.putExtra("module_id", dynListvalues.get(which))
											.putExtra("salon_id", Globals.SALON_ID));
								}
							}
						});
				builder.create().show();
			} else
			{
				if (typeoo.equals("Service")) {
					startActivityForResult(new Intent(ctx, Menu.class).putExtra("title", dynListItems.get(0).toString()).putExtra("module_id", dynListvalues.get(0)), sericeRequestCode);
				} else if (typeoo.equals("Gallery")) {

				} else if (typeoo.equals("Events")) {
					ctx.startActivity(new Intent(ctx, EventsList.class)
							.putExtra("title", dynListItems.get(0).toString())
							.putExtra("module_id", dynListvalues.get(0)));
				} else if (typeoo.equals("Staff")) {
					staff(ctx, dynListvalues.get(0));
				} else if (typeoo.equals("Specials")) {
					ctx.startActivity(new Intent(ctx, Specials.class)
							.putExtra("title", dynListItems.get(0).toString())
							.putExtra("module_id", dynListvalues.get(0))
							.putExtra("salon_id", Globals.SALON_ID));
				}
			}

		} else {
			Utils.showIosAlert((Activity) ctx, typeoo, "Not found");
		}
	}

	/**
	 * Shows a fixed three-entry menu chooser. Each choice stores its one-based position in
	 * Globals.currentMenuId before opening the menu for SERVICE_ONE; for example, the second entry
	 * stores 2.
	 */
	void multiServices() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Please choose one");
		CharSequence[] moduleTitles = {"Salon Menu", "Spa Menu", "HeadMapping\u00c2\u00ae Color Menu"};
		builder.setItems(moduleTitles, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0 || which == 1 || which == 2) {
					Globals.currentMenuId = which + 1;
					Globals.fromApptorMenu = false;
					req.setVisibility(View.GONE);
					startActivityForResult(new Intent(Reservation.this, Menu.class), SERVICE_ONE);
				} else if (which == 3) {
					req.setVisibility(View.VISIBLE);
					req.setHint("Enter other requested service");
					selectReq.setText("Other");
				}
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		mDateTimePicker.updateDateTime(c);
	}

	/**
	 * Calendar behind the date button; after the picker's set button it is the picker's own
	 * calendar object.
	 */
	Calendar c;

	/**
	 * Request code for speech input; speak is the field that receives the recognised text.
	 */
	private final int REQ_CODE_SPEECH_INPUT = 100;
	EditText speak;

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results are handled, so a cancelled picker leaves the selections
		// unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == REQ_CODE_SPEECH_INPUT) {
				if (data != null) {
					ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
					speak.setText(result.get(0));
				}
			} else if (requestCode == SERVICE_ONE || requestCode == SERVICE_TWO || requestCode == SERVICE_THREE) {
				// Services are matched by exact name; a duplicate shows a toast and returns before
				// anything is added.
				String cat_id = data.getStringExtra("requested_service_cat");
				selectedServiceStr = data.getStringExtra("requested_service");
				Log.d("selected data ", selectedServiceStr);
				for (int i = 0; i < selectedServices.size(); i++) {
					if (selectedServices.get(i).getService().equals(selectedServiceStr)) {
						Toast.makeText(ctx, (selectedServices.get(i).getService() + " is already selected"), Toast.LENGTH_LONG).show();
						return;
					}
				}
				ReservObj serviceDateObj = new ReservObj();
				serviceDateObj.setService(selectedServiceStr);
				serviceDateObj.setMenuId(data.getStringExtra("menu_id"));
				serviceDateObj.setService_type(cat_id);
				selectedServices.add(serviceDateObj);
				servicesLayout.setVisibility(View.VISIBLE);
				resetServiceLayout();
			} else if (requestCode == PROVIDERS) {
				// The provider list returns the chosen name in the "name" extra, and duplicates
				// are rejected the same way as services. Provider rows added here carry no menu
				// id.
				String service = data.getStringExtra("name");
				Log.d("srinu", service);
				for (int i = 0; i < selectedStaff.size(); i++) {
					if (selectedStaff.get(i).getService_provider().equals(service)) {
						Toast.makeText(ctx, (selectedStaff.get(i).getService_provider() + " is already selected"), Toast.LENGTH_LONG).show();
						return;
					}
				}
				ReservObj serviceDateObj = new ReservObj();
				serviceDateObj.setService_provider(service);
				selectedStaff.add(serviceDateObj);
				providersLayout.setVisibility(View.VISIBLE);
				resetProviderLayout();
			} else if (requestCode == 200) {
				if (resultCode == RESULT_OK) {
					Uri imageUri = CropImage.getPickImageResultUri(this, data);
					if (CropImage.isReadExternalStoragePermissionsRequired(this, imageUri)) {
						// request the read permission first
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
							requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
						}
					} else {
						// no permissions required or already granted, can start crop image activity
						startCropImageActivity(imageUri);
					}
				}

			} else if (requestCode == 203) {
				// Crop result from the cropper opened by the photo button. The cropped file is
				// decoded, shown, kept for the full screen view and encoded into imageStr for
				// upload.
				CropImage.ActivityResult result = CropImage.getActivityResult(data);
				if (resultCode == RESULT_OK) {
					Uri resultUri = result.getUri();
					Bitmap bitmap = null;
					try {
						bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
						profile.setVisibility(View.VISIBLE);
						profile.setImageBitmap(bitmap);
						loadedBitmap = bitmap;
						String icon = BitMapToString(bitmap);
						imageStr = icon;
					} catch (IOException e) {
						System.out.println(e);
					}

				} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
					Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	/**
	 * Queries the DATA column of the given content URI and returns the value from the first row;
	 * the activity manages the cursor.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = {MediaStore.MediaColumns.DATA};
		Cursor cursor = activity
				.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Encodes the bitmap as JPEG at quality 100 and returns it as Base64; the DEFAULT flag wraps
	 * the text with line breaks. The task sends this text as the image field.
	 */
	public String BitMapToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] b = baos.toByteArray();
		String temp = Base64.encodeToString(b, Base64.DEFAULT);
		return temp;
	}

	/**
	 * Rebuilds every service row from selectedServices. Each delete icon is tagged with its list
	 * index, and after a removal the whole list is redrawn so the remaining tags match the shifted
	 * indexes. Example: deleting index 0 of three rows leaves two rows tagged 0 and 1.
	 */
	void resetServiceLayout() {
		servicesLayout.removeAllViews();
		for (int i = 0; i < selectedServices.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.reserv_service_layout, null);
			TextView service_name = view.findViewById(R.id.service_name);
			service_name.setText(selectedServices.get(i).getService());
			ImageView delete_service = (ImageView) view.findViewById(R.id.delete_service);
			delete_service.setTag(i);
			delete_service.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int position = (int) arg0.getTag();
					selectedServices.remove(position);
					arg0.setTag(null);
					resetServiceLayout();
					// Provider rows are redrawn too after a service is removed.
					resetProviderLayout();
				}
			});
			servicesLayout.addView(view);
		}
	}

	/**
	 * Rebuilds the provider rows in the same way, with the same tag-to-index rule.
	 */
	void resetProviderLayout() {
		providersLayout.removeAllViews();
		for (int i = 0; i < selectedStaff.size(); i++) {
			View view = getLayoutInflater().inflate(R.layout.reserv_service_layout, null);
			TextView service_provider = view.findViewById(R.id.service_name);
			service_provider.setText(selectedStaff.get(i).getService_provider());
			ImageView delete_service_provider = view.findViewById(R.id.delete_service);
			delete_service_provider.setTag(i);
			delete_service_provider.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					int position = (int) arg0.getTag();
					selectedStaff.remove(position);
					arg0.setTag(null);
					resetProviderLayout();
				}
			});
			// Rows with no usable name are hidden but still added, so the view order keeps
			// matching the list indexes.
			if (selectedStaff.get(i).getService_provider() == null || selectedStaff.get(i).getService_provider().length() == 0 || selectedStaff.get(i).getService_provider().equals("null")) {
				view.setVisibility(View.GONE);
			}
			providersLayout.addView(view);
		}
	}

	/**
	 * Lists the selected services in a chooser. It reads the first entry for its log, so at least
	 * one service must be selected before it is called.
	 */
	void showSelectedServices() {
		List<String> services = new ArrayList<String>();
		for (ReservObj serviceDateObj : selectedServices) {
			services.add(serviceDateObj.getService());
		}
		Log.d("datalist", "cat_id  " + selectedServices.get(0).getService_type());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Select Service to Choose Service Provider");
		builder.setItems(services.toArray(new String[0]),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {

						Intent i = new Intent(Reservation.this, Staff2List.class);
						i.putExtra("fromStaff", false);
						i.putExtra("title", "Service Providers");
						i.putExtra("slc_id", "");
						i.putExtra("service_cat", selectedServices.get(which).getService_type());
						i.putExtra("service", selectedServices.get(which).getService());
					}

				});
		builder.create().show();
	}

	RelativeLayout mDateTimeDialogView;
	DateTimePicker mDateTimePicker;

	/**
	 * Shows the date and time picker dialog.
	 */
	private void showDateTimeDialog() {
		// Builds the picker dialog around c. The set button copies the picker's calendar back into
		// c and the button text, cancel closes without changes, and reset calls the picker's
		// reset.
		final Dialog mDateTimeDialog = new Dialog(this);
		mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialog, null);
		mDateTimePicker = (DateTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);
		mDateTimePicker.updateDateTime(c);

		Button CancelButton = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
		CancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimePicker.clearFocus();
				c = mDateTimePicker.mCalendar;
				dateTime.setText(getDateTimeStr(c));
				mDateTimeDialog.dismiss();
			}
		});

		Button CancelButton1 = (Button) mDateTimeDialogView.findViewById(R.id.CancelDialog);
		CancelButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});

		Button ResetDateTimeButton = (Button) mDateTimeDialogView.findViewById(R.id.ResetDateTime);
		ResetDateTimeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimePicker.reset();
			}
		});

		mDateTimePicker.setIs24HourView(false);
		//No title on the dialog window.
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Set the dialog content view.
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		//Display the dialog.
		mDateTimeDialog.show();
	}

	/**
	 * Same dialog as above, used by the date button. The parameter shadows the field, so the set
	 * handler writes to Reservation.this.dateTime.
	 */
	private void showDateTimeDialog(Button dateTime) {
		final Dialog mDateTimeDialog = new Dialog(this);
		mDateTimeDialogView = (RelativeLayout) getLayoutInflater().inflate(R.layout.date_time_dialog, null);
		mDateTimePicker = (DateTimePicker) mDateTimeDialogView.findViewById(R.id.DateTimePicker);
		mDateTimePicker.updateDateTime(c);

		Button CancelButton = (Button) mDateTimeDialogView.findViewById(R.id.SetDateTime);
		CancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimePicker.clearFocus();
				// c now shares the picker's calendar object rather than holding a copy.
				c = mDateTimePicker.mCalendar;
				Reservation.this.dateTime.setText(getDateTimeStr(c));
				mDateTimeDialog.dismiss();
			}
		});

		Button CancelButton1 = (Button) mDateTimeDialogView.findViewById(R.id.CancelDialog);
		CancelButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimeDialog.cancel();
			}
		});

		Button ResetDateTimeButton = (Button) mDateTimeDialogView.findViewById(R.id.ResetDateTime);
		ResetDateTimeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDateTimePicker.reset();
			}
		});

		mDateTimePicker.setIs24HourView(false);
		//No title on the dialog window.
		mDateTimeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Set the dialog content view.
		mDateTimeDialog.setContentView(mDateTimeDialogView);
		//Display the dialog.
		mDateTimeDialog.show();
	}

	/**
	 * Offers camera capture to temp.jpg in external storage, shared through the app's file
	 * provider, or a gallery pick; the results come back under REQUEST_CAMERA and SELECT_FILE.
	 */
	private void selectImage() {
		final CharSequence[] items = {"Selfie", "Our Gallery",
				"Cancel"};

		AlertDialog.Builder builder = new AlertDialog.Builder(Reservation.this);
		builder.setTitle("Pick Photo!");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Selfie")) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File f = new File(android.os.Environment
							.getExternalStorageDirectory(), "temp.jpg");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							FileProvider.getUriForFile(Reservation.this, getPackageName() + ".fileprovider", f));

					startActivityForResult(intent, REQUEST_CAMERA);
				} else if (items[item].equals("Our Gallery")) {
					Intent intent = new Intent(
							Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					intent.setType("image/*");
					startActivityForResult(
							Intent.createChooser(intent, "Select File"),
							SELECT_FILE);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();

	}

	/**
	 * Tap menu for the shown photo: Delete asks for confirmation and View opens the photo full
	 * screen.
	 */
	private void viewimage() {
		final CharSequence[] items = {"Delete", "View",
				"Cancel"};

		AlertDialog.Builder builder = new AlertDialog.Builder(Reservation.this);
		builder.setTitle("Choose to continue");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {

				if (items[item].equals("Delete")) {
					detele();
				} else if (items[item].equals("View")) {
					loadPhoto();
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();

	}

	/**
	 * Formats the calendar as MM/dd/yyyy hh:mm plus AM or PM, with two-digit fields. Example:
	 * month index 2, day 7, hour 14, minute 5 give 03/07/, the year, then 02:05 PM. The month is
	 * shifted by one, 14 drops to 2 and is padded, and AM_PM 1 selects PM.
	 */
	static String getDateTimeStr(Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		month++;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		String display_month = String.valueOf(month);
		String display_day = String.valueOf(day);
		String display_minute = String.valueOf(minute);

		if (display_month.length() == 1) {
			display_month = "0" + display_month;
		}
		if (display_day.length() == 1) {
			display_day = "0" + display_day;
		}
		String date = display_month + "/" + display_day + "/" + year;
		// Hours above 12 drop by 12, so hour 12 stays 12.
		String display_hr = String.valueOf((hour > 12 ? (hour - 12) : hour));
		if (display_hr.length() == 1) {
			display_hr = "0" + display_hr;
		}
		if (display_minute.length() == 1) {
			display_minute = "0" + display_minute;
		}
		String time = display_hr + ":" + display_minute
				+ " "
				+ ((calendar.get(Calendar.AM_PM) == 0) ? "AM"
				: "PM");
		date += " " + time;
		return date;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing the static appointment keeps a later launch from opening with this
		// appointment's data.
		apptObj = null;
		Globals.log(ctx, "Globals.fromApptorMenu : " + Globals.fromApptorMenu);
		Globals.fromApptorMenu = true;
	}

	/**
	 * Showing speech input dialog
	 */
	private void promptSpeechInput(EditText edit, String type) {
		// The target field is remembered so onActivityResult can write the first recognised phrase
		// into it.
		speak = edit;
		Intent intent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
				Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				"Say " + type);
		// A device without a speech recognizer gets a toast instead of a crash.
		try {
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.speech_not_supported),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Click handler for views that use this activity as their listener: close, the mic
		// buttons, and hours, which shows the saved hours or a fallback message.
		switch (v.getId()) {
			case R.id.close:
				this.finish();
				break;
			case R.id.name_mic:
				promptSpeechInput(name, "Your Name");
				break;
			case R.id.email_mic:
				promptSpeechInput(email, "Email Address");
				break;
			case R.id.req_providers_mic:
				promptSpeechInput(providers, "Requested Service Provider(s)");
				break;
			case R.id.req_service_mic:
				promptSpeechInput(req, "Requested Service");
				break;
			case R.id.info_mic:
				promptSpeechInput(info, "Additional Information");
				break;
			case R.id.hours:
				if (Globals.loadPreferences(ctx, "hours").length() > 0)
					Utils.showIosAlert((Activity) ctx, "", Globals.loadPreferences(ctx, "hours"));
				else
					Utils.showIosAlert((Activity) ctx, "", "No salon hours available.");
				break;
		}
	}

	/**
	 * Confirms, then hides the photo and sets imageStr to an empty string. Unlike null, this still
	 * sends an image field, so an edit goes through with an empty image.
	 */
	void detele() {
		final AlertDialog.Builder fvrtDelete = new AlertDialog.Builder(this);
		fvrtDelete.setTitle("Delete Image ?");
		fvrtDelete.setMessage("Are you sure you want to delete this Images?");
		fvrtDelete.setPositiveButton("DELETE",
				(dialogInterface, i) -> {
					try {
						profile.setVisibility(View.GONE);
						imageStr = "";
					} catch (Exception e) {
						e.printStackTrace();
					}

				});

		fvrtDelete.setNegativeButton("CANCEL",
				(dialogInterface, i) -> dialogInterface.dismiss());
		fvrtDelete.create().show();
	}

	/**
	 * Full screen dialog with a transparent background that shows loadedBitmap; PhotoViewAttacher
	 * adds pinch zoom and pan.
	 */
	private void loadPhoto() {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(R.layout.custom_fullimage_dialoge);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView image = (ImageView) dialog.findViewById(R.id.fullimage);
		ImageView cancel = (ImageView) dialog.findViewById(R.id.btn_cancel);
		image.setImageBitmap(loadedBitmap);
		new PhotoViewAttacher(image);
		image.requestLayout();
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Globals.fromApptorMenu = true;
	}

	/**
	 * Sends the add, edit or delete call off the main thread. A progress dialog the user cannot
	 * cancel is shown in onPreExecute and closed in onPostExecute.
	 */
	private class DownloadFilesTask extends
			AsyncTask<String, Integer, String> {
		ProgressDialog pd;
		/**
		 * Set when the server reply means the request is done, so OK on the result dialog closes
		 * the screen.
		 */
		boolean finishScreen;

		@Override
		protected void onPostExecute(final String result) {
			super.onPostExecute(result);
			pd.cancel();
			String validateResult;
			finishScreen = false;

			// Replies are checked in this order: Inserted or Updated, then any "not" or "Not",
			// then Salon Closed, then cancelled; anything else, including the empty reply, gets
			// the generic error. Example: a delete reply without "not" was rewritten to
			// "cancelled", so it ends here and closes the screen.
			if (result.contains("Inserted")
					|| result.contains("Updated"))
			{
				finishScreen = true;
				validateResult = "We will be in touch within 1 business day of receiving your request to confirm your appointment.";
			} else if (result.contains("not") || result.contains("Not"))
				validateResult = "Please call us to cancel or change this appointment.";
			else if (result.contains("Salon Closed"))
				validateResult = "Salon Closed. Please select another day";
			else if (result.contains("cancelled")) {
				finishScreen = true;
				validateResult = "Your appointment is cancelled";
			} else
				validateResult = "Error occured. Please try again.";

			new CustomDialog(Reservation.this)
					.title(Globals.SALON_NAME)
					.message(validateResult)
					.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
						@Override
						public void positiveButtonClick(CustomDialog customDialog) {
							// Tells the caller to refresh after an update, or after any reply in
							// status 2, before the screen may close.
							if (result.contains("Updated") || (statusInt==2)) {
								Intent resultIntent = new Intent();
								setResult(Activity.RESULT_OK, resultIntent);
							}

							if (finishScreen) {
								finish();
							}
						}
					})
					.show();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(Reservation.this);
			pd.setCancelable(false);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			String result = "";
			ServerMethod sMethod = new ServerMethod();
			List<NameValuePair> apptValues = new ArrayList<NameValuePair>();

			// Delete sends the appointment id and date; any reply without "not" or "Not" is
			// rewritten as "cancelled" for onPostExecute.
			if (actionCurrent == 3) {
				apptValues.add(new BasicNameValuePair("action", "Delete"));
				apptValues.add(new BasicNameValuePair("appdate", dateTime.getText().toString()));
				apptValues.add(new BasicNameValuePair("appointment_id", Reservation.apptObj.getApptId()));

				// The endpoint is the base path plus the saved apptid preference and a trailing
				// slash; add and edit use the same endpoint.
				result = sMethod.cancelAppt(Globals.APPT_ADD_DYN + Globals.loadPreferences(ctx, "apptid") + "/", apptValues);
				if (result.contains("not") || result.contains("Not"))
					return result;
				else
					return "cancelled";
			} else {
				// Status 1 adds with an empty id; any other status edits apptObj's appointment.
				if (Reservation.statusInt == 1) {
					apptValues.add(new BasicNameValuePair("action", "Add"));
					apptValues.add(new BasicNameValuePair("appoinmentId", ""));
				} else {
					apptValues.add(new BasicNameValuePair("action", "Edit"));
					apptValues.add(new BasicNameValuePair("appointment_id", Reservation.apptObj.getApptId()));
				}
				// imageStr is sent whenever it is not null, including the empty string left by a
				// delete. The empty return below makes onPostExecute show its generic error
				// message.
				if (imageStr != null) {
					apptValues.add(new BasicNameValuePair("image", imageStr));
				} else if (apptObj != null && apptObj.getImage() != null && !TextUtils.isEmpty(apptObj.getImage())) {
					// The existing image has not been loaded yet, so nothing is sent
					return "";
				}
				// Fields come from the execute arguments by position (name, email, phone, service,
				// info, providers); the date is read from the button text.
				apptValues.add(new BasicNameValuePair("name", arg0[0]));
				apptValues.add(new BasicNameValuePair("email", arg0[1]));
				apptValues.add(new BasicNameValuePair("phone", arg0[2]));
				apptValues.add(new BasicNameValuePair("service", arg0[3]));
				apptValues.add(new BasicNameValuePair("appdate", dateTime.getText().toString()));
				apptValues.add(new BasicNameValuePair("info", arg0[4]));
				apptValues.add(new BasicNameValuePair("user_device_type", "Android"));

				apptValues.add(new BasicNameValuePair("service_providers", arg0[5]));
				apptValues.add(new BasicNameValuePair("udid", ServerMethod.getUdid()));
				Log.d("!!!!!!!********", "" + apptValues);
				result = sMethod.addEditAppt(Globals.APPT_ADD_DYN + Globals.loadPreferences(ctx, "apptid") + "/", apptValues);
			}
			return result;
		}
	}

	/**
	 * Opens the cropper for a picked image with guidelines and multi-touch on; its result returns
	 * to onActivityResult under the cropper's request code.
	 */
	private void startCropImageActivity(Uri imageUri) {
		CropImage.activity(imageUri)
				.setGuidelines(CropImageView.Guidelines.ON)
				.setMultiTouchEnabled(true)
				.start(this);
	}
}
