/*
 * Builds the signed-in client's account screen. It reads the enabled account options from library
 * settings, uses them to show or hide menu rows and to fill the list adapter's labels, seeds a
 * local account-data store, and, when online, posts the saved review login to refresh receipt and
 * balance figures. Each row or text-view click either starts another activity or runs one of the
 * inner AsyncTasks. Those tasks fetch JSON on a background thread, fill static fields on other
 * classes (Prescriptions.presc_list, Staff2List.staff2List, LastReceipt.services,
 * MillList.pastJsonString) and then start the screen that reads them. The static client_slcid and
 * clientId are loaded from preferences in onCreate and are read later by the click handlers and
 * tasks.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.Staff2List;
import com.fenvarix.spargosalonandspa.Staff2Obj;
import com.fenvarix.spargosalonandspa.appointments.AppointmentList;
import com.fenvarix.spargosalonandspa.changepassword.ChangesPassword;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.fenvarix.wacclientlib.activities.MyWallet;

/**
 * Acts as its own click listener only for the ids handled in onClick; every other clickable view
 * gets an anonymous listener in onCreate or in the adapter.
 */
public class ConfirmAppts extends Activity implements android.view.View.OnClickListener{
	
	TextView myprofile,changepassword,serviceproviders,prescriptions,pendingappt,appts,mywallet;
	TextView changepasswordline,serviceprovidersline,prescriptionsline,myprofileline,mywalletline;
	private TextView pendingapptline;
	TextView _logout;
	/**
	 * In onClick, chooses for the myaccount id between loading prescriptions (true) and
	 * downloading receipts (false); it starts true.
	 */
	public static boolean isMillorBiz=true;
	/**
	 * Static and false by default; when true, onClick opens the confirmed-appointments list,
	 * otherwise it shows the no-reservations alert.
	 */
	public static boolean ApptisEmpty;
	ProgressDialog showProgress;
	Handler handler;
	LastReceiptDB lrd;
	/**
	 * Static so they can be read from the nested tasks and from outside; assigned in onCreate from
	 * the "slc_id" and "client_id" preferences.
	 */
	public static String client_slcid,clientId;
	ImageButton mMyAccount;
	Context ctx;
	/**
	 * These labels are both the text shown in the list and the keys the adapter's click handler
	 * compares against, so renaming one changes its routing too.
	 */
	public static final String MY_PROFILE="My Profile";
	List<String> appMyAccountSettings;
	public static final String MY_WALLET="My Wallet";
	private static final String MY_CONFIRMED_APPOINTMENTS="My Confirmed Appointments";
	private static final String MY_PENDING_APPOINTMENTS="My Pending Appointments";
	private static final String MY_PAST_APPOINTMENTS="My Past Appointments";
	private static final String MY_SERVICE_PROVIDERS="My Service Providers";
	private static final String ORDER_HISTORY="Order History";
	private static final String PRODUCTS="Prescription";
	private static final String LOYALTY_POINTS="Loyalty Points";
	private static final String GIFTCARD_BALANCE="Giftcard Balance";
	private static final String RATE_US_IN_PLAY_STORE="Rate us in Play Store";
    public static final String MY_APPOINTMENTS="My Appointments";
    public static final String MY_POINTS="My Points";
    public static final String CHANGE_PASSWORD="Change Password";
	String[] aa = { "My Confirmed Appointments", "My Pending Appointments",
			"My Prescriptions", "My Service Providers", "Giftcard Balance",
	"Loyalty Points" };
	ListView mListView;
	ListItemAdater adapter;
	
	/**
	 * Ordered labels for the list view; filled in onCreate before the adapter is created, and read
	 * by getCount and getView.
	 */
	ArrayList<String> screenArray;
	
	/**
	 * Replaced by the store's rows in onCreate, where it is only checked for emptiness.
	 */
	ArrayList<MillObj> am = new ArrayList<MillObj>();
	/**
	 * Read once in onCreate from the "reviewEmail" and "reviewPassword" preferences and posted by
	 * DownloadReceipts.
	 */
	String loginStr, passwordStr;
	/**
	 * Sent by locationService as the last two arguments of the check-in call.
	 */
	String majorStr, minorStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.myaccconfirmnew);
		ctx=this;
		// Must run before any isEnabled call, because isEnabled iterates this list.
		appMyAccountSettings=LibGlobals.getAppMyAccountSettings(ConfirmAppts.this);


		showProgress= new CustomProgressDialog(ctx);
		showProgress.setMessage("Loading..");
		// Local store of account figures; the adapter's constructor later assigns a new instance
		// to this same field.
		lrd=new LastReceiptDB(ctx);

		Header header = ((Header) findViewById(R.id.header));
		header.setActivityAndTitle(ConfirmAppts.this, "My Account");
		
		// The header's right-hand text view serves as the logout control; its listener is attached
		// at the end of onCreate.
		_logout=header.getRightTextView();
		_logout.setText("Logout");
		appts=(TextView)findViewById(R.id.appts);
		serviceproviders=(TextView)findViewById(R.id.serviceproviders);
		serviceprovidersline=(TextView)findViewById(R.id.serviceprovidersline);
		prescriptions=(TextView)findViewById(R.id.prescriptions);
		mywallet=(TextView)findViewById(R.id.mywallet);
		mywalletline=(TextView)findViewById(R.id.mywalletline);
		
		prescriptionsline=(TextView)findViewById(R.id.prescriptionsline);
		changepassword=(TextView)findViewById(R.id.changepassword);		
		changepasswordline=(TextView)findViewById(R.id.changepasswordline);
		myprofile=(TextView)findViewById(R.id.myprofile);
		
		myprofileline=(TextView)findViewById(R.id.myprofileline);
		// Each disabled option hides both its row and its separator line view. The keys are
		// matched exactly and case-sensitively by isEnabled, so "update_profile" and "Service
		// Providers" must match the settings entries character for character.
		if(isEnabled("update_profile"))
			myprofile.setVisibility(View.VISIBLE);
		else
		{
			myprofile.setVisibility(View.GONE);
			myprofileline.setVisibility(View.GONE);
		}
		if(isEnabled("change_password"))
			changepassword.setVisibility(View.VISIBLE);
		else
		{
			changepassword.setVisibility(View.GONE);
			changepasswordline.setVisibility(View.GONE);
		}
		if(isEnabled("Service Providers"))
			serviceproviders.setVisibility(View.VISIBLE);
		else
		{
			serviceproviders.setVisibility(View.GONE);
			serviceprovidersline.setVisibility(View.GONE);
		}
		if(isEnabled("Prescriptions"))
			prescriptions.setVisibility(View.VISIBLE);
		else
		{
			prescriptions.setVisibility(View.GONE);
			prescriptionsline.setVisibility(View.GONE);
		}
		if(isEnabled("My Wallet"))
			mywallet.setVisibility(View.VISIBLE);
		else
		{
			mywallet.setVisibility(View.GONE);
			mywalletline.setVisibility(View.GONE);
		}
		myprofile.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ConfirmAppts.this, MyProfile.class));
			}
		});
		changepassword.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfirmAppts.this, ChangesPassword.class);
				intent.putExtra("title", CHANGE_PASSWORD);
				// client_slcid is assigned later in onCreate, but clicks only arrive after
				// onCreate returns, so the field is set by then.
				intent.putExtra("slc_id", client_slcid);
				startActivity(intent);
			}
		});
		mywallet.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MyWallet.navigate(ConfirmAppts.this,"My Wallet");
			}
		});
		
		pendingappt=(TextView)findViewById(R.id.pendingappt);
		pendingapptline=(TextView)findViewById(R.id.pendingapptline);
		
		prescriptions.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is created on each click because an AsyncTask instance can be
				// executed only once.
				new getPrescriptions().execute();
			}
		});
		appts.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConfirmAppts.this, NewAppts.class);
				startActivity(intent);
			}
		});
		// Pending appointments stay visible only when the lower-cased booking_types preference
		// contains "request". For example "Instant,Request" becomes "instant,request" and keeps
		// them; "instant" hides both the view and its line. The empty block is the keep-visible
		// branch.
		if(Globals.loadPreferences(ctx, "booking_types").toLowerCase().contains("request")){}
		else {
			pendingappt.setVisibility(View.GONE);
			pendingapptline.setVisibility(View.GONE);
		}
		pendingappt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sets the static flag on AppointmentList before starting it, the same as the
				// adapter's pending-appointments row does.
				AppointmentList.shouldShowAlert=1;
				startActivity(new Intent(ConfirmAppts.this, AppointmentList.class));
			}
		});
		serviceproviders.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ctx, Staff2List.class);
				intent.putExtra("title", "Service Providers");
				// Reads slc_id from preferences at click time rather than from the static field.
				intent.putExtra("slc_id", Globals.loadPreferences(ConfirmAppts.this, "slc_id"));
				intent.putExtra("fromAccount", true);
				intent.putExtra("fromStaff", false);
				ctx.startActivity(intent);
			}
		});

		
	
		loginStr = Globals.loadPreferences(ctx, "reviewEmail");
		passwordStr = Globals.loadPreferences(ctx, "reviewPassword");
		// If the store has no rows, one row of six "0" values is inserted so the adapter's read
		// finds data. Any failure is only printed, and the screen continues loading.
		try {
			am = lrd.getMyAccountData();
			if (am.size() == 0) {
				lrd.InsertMyAccountData("0", "0", "0", "0", "0", "0");
			}
	 	} catch (Exception e) {
			e.printStackTrace();
		}
		
		client_slcid=Globals.loadPreferences(ctx, "slc_id");
		clientId=Globals.loadPreferences(ctx, "client_id");
		
		// Insertion order is display order. Pending, confirmed and past appointments, profile and
		// change password are always added; prescriptions, service providers and wallet depend on
		// settings. For example, with only "My Wallet" enabled the list holds six labels.
		screenArray = new ArrayList<>();
		screenArray.add(MY_PENDING_APPOINTMENTS);
		screenArray.add(MY_CONFIRMED_APPOINTMENTS);
		screenArray.add(MY_PAST_APPOINTMENTS);
		if(isEnabled("Prescriptions"))screenArray.add(PRODUCTS);
		if(isEnabled("Service Providers")) screenArray.add(MY_SERVICE_PROVIDERS);
		screenArray.add(MY_PROFILE);
		if(isEnabled(MY_WALLET)) screenArray.add(MY_WALLET);
		screenArray.add(CHANGE_PASSWORD);

		mListView = (ListView) findViewById(R.id.myaccountlist);
		// The adapter constructor also reloads LastReceipt.details from the store, so it must come
		// after the seeding step above.
		adapter = new ListItemAdater(ctx);
		mListView.setAdapter(adapter);
		// Receipts are downloaded only with a connection; otherwise the connection alert helper is
		// called instead.
		if (Globals.haveInternet(ctx)) {
			new DownloadReceipts().execute();
		} else {
			Utils.showIosAlertAndGoBack((Activity) ctx, "", "Please check your internet connection.", false);
		}

		// Blanks five stored preferences, including the login used by DownloadReceipts and slc_id,
		// then finishes. client_id is not cleared here.
		_logout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Globals.savePreferences(ctx, "integrationMail", "");
				Globals.savePreferences(ctx, "integrationPwd", "");
				Globals.savePreferences(ctx, "reviewEmail", "");
				Globals.savePreferences(ctx, "reviewPassword", "");
				Globals.savePreferences(ctx, "slc_id", "");
				ConfirmAppts.this.finish();
			}
		});
	}

	/**
	 * Linear scan with exact, case-sensitive equals; an empty settings list returns false for
	 * every option. The whole list is logged on each call.
	 */
	private boolean isEnabled(String option)
	{
		Utils.log(this, "appMyAccountSettings : " + appMyAccountSettings);
		for (String value : appMyAccountSettings)
		{
			if (value.equals(option))
				return true;
		}
		return false;
	}

	/**
	 * Only R.id.myaccount and R.id.myaccount_confirmed are handled; any other id matches no case
	 * and does nothing.
	 */
	@Override
	public void onClick(View v) {
		 switch (v.getId())
		 {
		 case R.id.myaccount:
			if(isMillorBiz){
				new getPrescriptions().execute();
			}else{
				new DownloadReceipts().execute();
			}
			break;
		 case R.id.myaccount_confirmed :
			 if (ApptisEmpty) {
				 millenniumAppt();
			 }else{
				 showAlert("There are no reservations corresponding to your username.");
			 }
			 break;
		 }
	}


	/**
	 * Opens MillList with no extras; DownloadAppointments opens the same activity with is_past set
	 * to true.
	 */
	void millenniumAppt(){
		startActivity(new Intent(this, MillList.class));
	}

	/**
	 * The neutral button has a null listener, so pressing OK just dismisses the dialog.
	 */
	public void showAlert(String alertStr) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(alertStr);
		dialog.setNeutralButton("OK", null);
		dialog.create().show();
	}

	/**
	 * Gets the straight-line distance in metres from Location.distanceTo, keeps the part below a
	 * whole kilometre and rounds it. For example, 2345.6 m gives 345.6 and returns 346; 999.6 m
	 * gives 1000.
	 */
	public int CalculationByDistance(LatLng StartP, LatLng EndP) {
		Location locationA = new Location("point A");

		locationA.setLatitude(StartP.latitude);
		locationA.setLongitude(StartP.longitude);

		Location locationB = new Location("point B");

		locationB.setLatitude(EndP.latitude);
		locationB.setLongitude(EndP.longitude);

		// distanceTo returns a float in metres, which is widened to double here.
		double distance = locationA.distanceTo(locationB);


		Log.d("VRV", "KM          "+distance);
		// keep only the metres below the whole kilometre
		distance = distance % 1000;
		int meterInDec = (int) Math.round(distance);
		Log.d("VRV", "meter          "+meterInDec);

		return meterInDec;
	}

	/**
	 * Posts a geofence check-in with client id, slc id, current time, salon id and the major and
	 * minor values. On status "false" it shows the server's message with a single OK button.
	 * Otherwise it shows a seat message and offers a beverage; accepting starts LastBevarage.
	 */
	class locationService extends AsyncTask<Void, Integer, String> {
		String result;
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Please wait...");
			pd.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			String response = "";
			Calendar calendar = Calendar.getInstance();
			// Hour and minute are joined without zero padding, so 9:05 is sent as "9:5".
			String currentTime = ""+calendar.get(Calendar.HOUR_OF_DAY)+":"+calendar.get(Calendar.MINUTE);
			response = ServerMethod.locationCheckInn("https://booking.example/mobile_checkin/checkInGeoFence",Globals.loadPreferences(ctx, "client_id"),Globals.loadPreferences(ctx, "slc_id"),currentTime,Globals.SALON_ID,majorStr,minorStr);
			result = response;
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is cancelled before parsing so it closes even if the response is
			// not valid JSON. Any parse exception is swallowed, and in that case no dialog
			// appears.
			pd.cancel();
			try {
				JSONObject jObj = new JSONObject(result);
				// Compared as the string "false"; any other value takes the success branch, and a
				// missing status key throws into the empty catch.
				if(jObj.getString("status").equals("false")){ // method is fail then show msg
					final Dialog dialog = new Dialog(ConfirmAppts.this, R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.optionaldialog);
					TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
					// Hides view1 and the first button, so OK is the only choice in the failure
					// dialog.
					dialog.findViewById(R.id.view1).setVisibility(View.GONE);
					text.setText(jObj.getString("message"));

					Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
					Button sec_dialogButton =  (Button) dialog.findViewById(R.id.cancel);
					dialogButton.setVisibility(View.GONE);
					sec_dialogButton.setText("OK");
					sec_dialogButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}else{
					final Dialog dialog = new Dialog(ConfirmAppts.this, R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.optionaldialog);
					TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
					text.setText("Please select a seat, see you in a few minuts.");
					TextView text_secondary= (TextView) dialog.findViewById(R.id.text);
					text_secondary.setVisibility(View.VISIBLE);
					text_secondary.setText("Would you like a beverage");
					Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
					Button sec_dialogButton =  (Button) dialog.findViewById(R.id.cancel);

					// Only the first button leads to the beverage lookup; the second button just
					// closes the dialog.
					dialogButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							new LastBevarage().execute();
						}
					});
					sec_dialogButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}catch(Exception ex){

			}


		}
	}
	/**
	 * Result codes from the background step drive onPostExecute: 0 opens Prescriptions with the
	 * filled list, 1 means an empty array, 2 a JSON error, and 3 a false status.
	 */
	class getPrescriptions extends AsyncTask<Void, Integer, Integer> {
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setCancelable(false);
			pd.setMessage("Loading..");
			pd.show();
		}
		@Override
		protected Integer doInBackground(Void... params) {
			// clientId is appended directly to the base URL, so it must already be set by
			// onCreate.
			String url = Globals.INTEGRATION_CLIENT_PRESCRIPTIONS + clientId;
			String htmlStr = ServerMethod.getSourceCode(url);
			Log.v("srinu", "Prescriptions Response:" + htmlStr);

			JSONObject jsonObj = null;
			try {
				jsonObj = new JSONObject(htmlStr);
				if (jsonObj.getBoolean("status")) {


					JSONArray jsonArr = jsonObj.getJSONArray("prescriptions");
					if (jsonArr.length() == 0){									return 1;}
					else {
						// The shared list is cleared only when new items exist; on an empty array,
						// false status or parse error, its previous contents remain.
						Prescriptions.presc_list.clear();
						for (int i = 0; i < jsonArr.length(); i++) {
							// getString throws if any key is missing, which ends the loop with
							// code 2 and leaves the list partly filled.
							JSONObject obj = jsonArr.getJSONObject(i);
							PrescObj p = new PrescObj();
							p.setId(obj.getString("id"));
							p.setStaff_id(obj.getString("staff_id"));
							p.setGuest(obj.getString("guest"));
							p.setStylist(obj.getString("stylist"));
							p.setNote(obj.getString("note"));
							p.setStatus(obj.getString("status"));
							p.setRead(obj.getString("read"));
							p.setSlc_id(obj.getString("slc_id"));
							p.setCreated(obj.getString("created"));
							Prescriptions.presc_list.add(p);
						}
					}
				} else {   return 3;
				}
			} catch (JSONException e) {       e.printStackTrace();
				return 2;
			}
			return 0;
		}
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pd.cancel();
			if(result == 1)
				Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME,
						"No prescriptions available");
			else if(result == 2)
				Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME,
						"Error occured. Please try again later");
			else if(result ==3)
				Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME,
						"Empty. No Prescriptions found");
			else {
				startActivity(new Intent(ConfirmAppts.this, Prescriptions.class));
			}
		}
	}

	/**
	 * Fetches stylists for client_slcid, replaces Staff2List.staff2List with a new list of
	 * Staff2Obj, and then opens Staff2List titled as the providers screen. An empty array shows an
	 * alert instead.
	 */
	class Stylist extends AsyncTask<Void, String, String> {
		ProgressDialog pd;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			try {
				JSONObject jsonObj = new JSONObject(result);
				JSONArray jsonArr = jsonObj.getJSONArray("stylists");
				Log.v("srinu", "staff array size"+ jsonArr.length());
				if (jsonArr.length() == 0) {
					Utils.showIosAlert(ConfirmAppts.this, "My Stylist", "No Stylists found.");
				} else {
					// The shared list is replaced only when the response has at least one stylist.
					Staff2List.staff2List=new ArrayList<Staff2Obj>();

					for (int i = 0; i < jsonArr.length(); i++) {
						// Each stylist is parsed in its own try, so a stylist with a missing key
						// is logged and skipped while the rest still load.
						try {
							JSONObject groupsObj = jsonArr.getJSONObject(i);
							String staff_id = groupsObj.getString("staff_id");
							String name = groupsObj.getString("name");
							String designation = groupsObj.getString("designation");
							String image = groupsObj.getString("image");
							String description = groupsObj.getString("description");
							String product1_name = groupsObj.getString("product1_name");
							String product1 = groupsObj.getString("product1");
							String product2_name = groupsObj.getString("product2_name");
							String product2 = groupsObj.getString("product2");
							String product3_name = groupsObj.getString("product3_name");
							String product3 = groupsObj.getString("product3");
							String product4_name = groupsObj.getString("product4_name");
							String product4 = groupsObj.getString("product4");
							String staff_order = groupsObj.getString("staff_order");
							String email = groupsObj.getString("email");
							String password = groupsObj.getString("password");
							String phone = groupsObj.getString("phone");
							String status = groupsObj.getString("status");
							String gallery_url = groupsObj.getString("gallery_url");
							String url = groupsObj.getString("url");
							String hours = groupsObj.getString("hours");

							JSONArray arr = groupsObj.getJSONArray("service");
							String staff_services = "";
							// Joins the service entries with commas and no spaces; for example
							// ["3","7","9"] becomes "3,7,9", and an empty array gives "".
							for (int j = 0; j < arr.length(); j++) {
								if (j == 0)
									staff_services = arr.getString(j);
								else
									staff_services = staff_services + "," + arr.getString(j);
							}
							Staff2Obj s=new Staff2Obj();
							s.setStaff_id(staff_id);
							s.setName(name);
							s.setDesignation(designation);
							s.setImage(image);
							s.setDescription(description);
							s.setProduct1_name(product1_name);
							s.setProduct1(product1);
							s.setProduct2_name(product2_name);
							s.setProduct2(product2);
							s.setProduct3_name(product3_name);
							s.setProduct3(product3);
							s.setProduct4_name(product4_name);
							s.setProduct4(product4);
							s.setStaff_order(staff_order);
							s.setEmail(email);
							s.setPassword(password);
							s.setPhone(phone);
							s.setStatus(status);
							s.setGallery_url(gallery_url);
							s.setUrl(url);
							s.setHours(hours);
							s.setStaff_services(staff_services);
							Staff2List.staff2List.add(s);

						}catch (JSONException e){
							Log.v("srinu","exception"+e.getMessage());
							e.printStackTrace();
						}
					}
					// Starts even if every stylist failed to parse, in which case the list is
					// empty.
					Intent intent = new Intent(ConfirmAppts.this, Staff2List.class);
					intent.putExtra("title", "My Service Providers");
					startActivity(intent);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Loading..");
			pd.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			// Runs after onPreExecute and before onPostExecute, whatever order the methods are
			// declared in; its response string is what onPostExecute parses.
			String mMethodUrl = Globals.INTEGRATION_MYSTYLISTS;
			String response = ServerMethod.getStylist(ctx, mMethodUrl,client_slcid);
			return response;
		}
	}
	

	/**
	 * Posts the saved login and expects JSON with a services array and the gc_bal, loyalty_pts,
	 * subtotal, total, tax and tender fields. The services fill LastReceipt.services, and the
	 * figures are written to the local store.
	 */
	public class DownloadReceipts extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;
		String txt;
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			Log.v("srinu", "");
			// An empty response shows the connection alert; a non-empty response without the
			// substring "status" is ignored without any message.
			if (result.equals("")) {
				showAlert("Cannot connect to the server. Please try again later.");
			} else {
				if (result.contains("status")) {
					try {

						JSONObject obj = new JSONObject(result);

						// Reading the message does not stop parsing. A false-status response still
						// needs a services array and every figure, or a JSONException ends the
						// update.
						if (obj.getString("status").equalsIgnoreCase("false"))
						{
							obj.getString("message"); // error info
						}
						JSONArray arr = obj.getJSONArray("services");

						// Cleared before the loop, so a failure partway through leaves only the
						// entries parsed so far.
						LastReceipt.services.clear();


						for(int i=0; i < arr.length(); i++) {
							MillObj o = new MillObj();
							JSONObject object = (JSONObject) arr.getJSONObject(i);

							String services = object.getString("service");
							String priceeqpt = object.getString("price");
							o.setServices(services);
							o.setServicePrice(priceeqpt);
							LastReceipt.services.add(o);
						}
						String gc = obj.getString("gc_bal");
						String lp = obj.getString("loyalty_pts");
						String subtotal = obj.getString("subtotal");
						String toatl = obj.getString("total");
						String tax = obj.getString("tax");
						String tender = obj.getString("tender");

						// Each figure is kept only if it parses as a whole int; otherwise it
						// becomes "0". For example "15" stays "15", but "12.50" or "" become "0".
						// The parsed value is discarded and the original string is stored.
						try {
							Integer.parseInt(gc);
						} catch(NumberFormatException e) {
							e.printStackTrace(); gc="0";
						}
						try {
							Integer.parseInt(lp);
						} catch(NumberFormatException e) {
							e.printStackTrace(); lp="0";
						}
						try {
							Integer.parseInt(subtotal);
						} catch(NumberFormatException e) {
							e.printStackTrace(); subtotal="0";
						}
						try {
							Integer.parseInt(toatl);
						} catch(NumberFormatException e) {
							e.printStackTrace(); toatl="0";
						}
						try {
							Integer.parseInt(tax);
						} catch(NumberFormatException e) {
							e.printStackTrace(); tax="0";
						}
						try {
							Integer.parseInt(tender);
						} catch(NumberFormatException e) {
							e.printStackTrace(); tender="0";
						}
						// All six checked figures are passed with "1" as the seventh argument.
						lrd.update(gc, lp, subtotal, toatl, tax, tender, "1");
					} catch (JSONException e) {     e.printStackTrace();     }
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			ServerMethod mSm = new ServerMethod();
			// A new ServerMethod instance posts the login read in onCreate.
			String response = mSm.postIrisLogin(loginStr, passwordStr);

			return response;
		}

	}
	  /**
	   * Asks the server for the client's last ordered beverage. On status "false" it shows the
	   * server's message with an OK button; otherwise it asks about a previous order, and both of
	   * that dialog's buttons only dismiss it.
	   */
	  class LastBevarage extends AsyncTask<Void, Integer, String> {
		String result;
		ProgressDialog pd;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Please wait...");
			pd.show();
		}
		@Override
		protected String doInBackground(Void... params) {
			String response = "";
			 // Sends the same client id, slc id and salon id preferences that the check-in call
			 // uses.
			 response = ServerMethod.lastOrderedBevarage("https://booking.example/wsbeverages/last_ordered_beverage",Globals.loadPreferences(ctx, "client_id"),Globals.loadPreferences(ctx, "slc_id"),Globals.SALON_ID);
			result = response;
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			Log.d("VRV", "res@@@@@@@  "+result);
			pd.cancel();
			try{
				JSONObject jObj = new JSONObject(result);
				if(jObj.getString("status").equals("false")){ // method is fail then show msg


					final Dialog dialog = new Dialog(ConfirmAppts.this, R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.optionaldialog);
					TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
					dialog.findViewById(R.id.view1).setVisibility(View.GONE);
					text.setText(jObj.getString("message"));

					Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
					Button sec_dialogButton =  (Button) dialog.findViewById(R.id.cancel);
					dialogButton.setVisibility(View.GONE);
					sec_dialogButton.setText("OK");
					sec_dialogButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}else{
					Log.d("VRV", "else    ");
					final Dialog dialog = new Dialog(ConfirmAppts.this, R.style.ThemeDialogCustom);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setCancelable(false);
					dialog.setContentView(R.layout.optionaldialog);
					TextView text = (TextView) dialog.findViewById(R.id.text_dialog);
					Button dialogButton = (Button) dialog.findViewById(R.id.btn_dialog);
					Button sec_dialogButton =  (Button) dialog.findViewById(R.id.cancel);
					text.setText("Would you like a 'Previous order'");
					dialogButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					sec_dialogButton.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			}catch(Exception ex){

			}


		}
	}

	/**
	 * Renders screenArray as one row per label. Its constructor assigns a new store to the
	 * activity's lrd field and loads LastReceipt.details from it.
	 */
	class ListItemAdater extends BaseAdapter {
		Context context;
		LayoutInflater inflater;

		public ListItemAdater(Context context) {
			this.context = context;
			lrd=new LastReceiptDB(context);
			LastReceipt.details= lrd.getMyAccountData();
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return screenArray.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position boxed as an Integer, not the label.
			return position;
		}

		TextView itemname;

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is inflated on each call; the label set on it is later read back to decide
			// what a click does.
			View v = inflater.inflate(R.layout.myacc_listitem, null);
			itemname=(TextView)v.findViewById(R.id.itemname);
			itemname.setText(screenArray.get(position));
			// Only the label is hidden here when bookings are not request-based; the row view
			// itself stays in the list.
			if(itemname.getText().equals(MY_PENDING_APPOINTMENTS))
			{
				if(Globals.loadPreferences(ctx, "booking_types").toLowerCase().contains("request")){}
				else	itemname.setVisibility(View.GONE);
			}
			// The click reads the row's label and compares it with the constants in turn. The
			// first match wins, and a label with no branch does nothing.
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TextView tvItemName = (TextView) v.findViewById(R.id.itemname);
					Globals.log(this, "tvItemName.getText() : " + tvItemName.getText());
					if (tvItemName.getText().equals(MY_PROFILE)) {
						startActivity(new Intent(ConfirmAppts.this, MyProfile.class));
					} else if (tvItemName.getText().equals(MY_WALLET)) {
						MyWallet.navigate(ConfirmAppts.this,MY_WALLET);
					} else if (tvItemName.getText().equals(CHANGE_PASSWORD)) {
						Intent intent = new Intent(ConfirmAppts.this, ChangesPassword.class);
						intent.putExtra("title", CHANGE_PASSWORD);
						intent.putExtra("slc_id", client_slcid);
						startActivity(intent);
					} else if (tvItemName.getText().equals(MY_PENDING_APPOINTMENTS))
					{
						AppointmentList.shouldShowAlert=1;
						startActivity(new Intent(ConfirmAppts.this, AppointmentList.class));
					}
					else if (tvItemName.getText().equals(MY_CONFIRMED_APPOINTMENTS)) {
                        millenniumAppt();
					}else if (tvItemName.getText().equals(MY_PAST_APPOINTMENTS)) {
                         // Past appointments are fetched first; MillList opens only after the
                         // download succeeds.
                         new DownloadAppointments().execute();
					}else if (tvItemName.getText().equals(PRODUCTS)) {
						new getPrescriptions().execute();
					} else if (tvItemName.getText().equals(MY_SERVICE_PROVIDERS)) {
						Intent intent = new Intent(ConfirmAppts.this, Staff2List.class);
						intent.putExtra("title", MY_SERVICE_PROVIDERS);
						intent.putExtra("slc_id", client_slcid);
						intent.putExtra("fromStaff", false);
						intent.putExtra("fromAccount", true);
						startActivity(intent);
					}
				}
			});
			return v;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	/**
	 * Fetches past appointments for the stored slc id. On a true status with a non-empty array, it
	 * stores the array's JSON text in MillList.pastJsonString and opens MillList with is_past set
	 * to true. Otherwise it shows the server's message, and an empty response shows the connection
	 * alert.
	 */
	public class DownloadAppointments extends AsyncTask<Void, Integer, String> {

		ProgressDialog pd;
		String txt;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();
			if (result.equals("")) {
				Utils.showIosAlert((Activity) ctx, "", "Cannot connect to the server. Please try again later.");
			} else {
				if (result.contains("status")) {
					 try {
						JSONObject obj = new JSONObject(result);
						if (obj.getBoolean("status")) {

							JSONArray arr = obj.getJSONArray("appointments");
							if (arr.length() == 0) {
								Utils.showIosAlert((Activity) ctx, "", obj.getString("message"));
							} else {
								// The JSON text is stored before startActivity so it is in place
								// when MillList is launched.
								MillList.pastJsonString = arr.toString();
								Intent intent = new Intent(ConfirmAppts.this, MillList.class);
								intent.putExtra("is_past", true);
								startActivity(intent);
							}
						}else  {
							Utils.showIosAlert((Activity) ctx, "", obj.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ConfirmAppts.this);
			pd.setMessage("Loading..");
			// The dialog cannot be dismissed by the user, so it stays until onPostExecute cancels
			// it.
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			String mMethodUrl =Globals.URL_PAST_APPTS;

			ServerMethod mSm = new ServerMethod();
			// slc_id is read from preferences when the task runs, not from the static field.
			String slcId = Globals.loadPreferences(ctx, "slc_id");

			String response = mSm.getSlcAppts(mMethodUrl, slcId);

			return response;
		}

	}

}
