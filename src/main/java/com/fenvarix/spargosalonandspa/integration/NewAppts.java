/*
 * Shows the signed-in client's upcoming or past salon appointments in a list and lets them cancel,
 * rebook or add one to the calendar. onCreate reads the is_past extra and the stored client and
 * slc ids, then starts a DownloadAppointments task for that type. The two tab views switch type,
 * clear the rows and fetch again. A fetched appointments array is saved in the static jsonString,
 * and doParse turns it into MillObj rows shown by ListBaseAdapter. Each row's button either opens
 * a rebooking screen or posts a cancel through CancelAppt, which reloads upcoming appointments
 * with DownloadAppointments1 when it succeeds.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.bookonline.BookConfirm;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.newbookonline.BookingDateTime;
import com.fenvarix.utilslib.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAppts extends Activity {
	ListView lv;
	LinearLayout bg;

	TextView upappts, pastappts;

	String clientId, slcId;
	private String apptText;

	Context ctx;
	/**
	 * Holds the last fetched appointments array as JSON text; doParse reads only this field, so it
	 * must be set before doParse is called.
	 */
	public static String jsonString = "";
	public static String pastJsonString = "";
	JSONArray array;
	/**
	 * The rows the adapter reads directly; it is cleared on each tab switch and at the start of
	 * every parse.
	 */
	ArrayList<MillObj> dataList;
	/**
	 * A single holder shared by the activity and reassigned on every getView call.
	 */
	ViewHolder holder;
	ListBaseAdapter flb;
	/**
	 * Chooses which tab is active and whether the row button rebooks (true) or cancels (false).
	 */
	boolean isPast ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.newappts);
		ctx = this;
		Header header = findViewById(R.id.header);
		header.setActivityAndTitle(this, "Appointments");
		upappts = findViewById(R.id.upappts);
		pastappts = findViewById(R.id.pastappts);
		dataList = new ArrayList<MillObj>();
		// Defaults to false, so upcoming appointments show unless the caller passes is_past as
		// true.
		isPast = getIntent().getBooleanExtra("is_past",false);
		clientId = Globals.loadPreferences(ctx, "client_id");
		slcId = Globals.loadPreferences(ctx, "slc_id");
		lv = (ListView) findViewById(R.id.androidlist);
		// Offline, nothing is fetched and the list stays empty behind the alert.
		if (Globals.haveInternet(ctx)) {
			new DownloadAppointments(isPast ? "Past" : "Future").execute();
		} else {
			Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
		}
		
		(isPast ? pastappts : upappts).setBackgroundColor(Color.parseColor("#000000"));
		(isPast ? pastappts : upappts).setTextColor(Color.parseColor("#FFFFFF"));

		upappts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				upappts.setBackgroundColor(Color.parseColor("#000000"));
				upappts.setTextColor(Color.parseColor("#FFFFFF"));
				pastappts.setBackgroundColor(Color.parseColor("#FFFFFF"));
				pastappts.setTextColor(Color.parseColor("#000000"));
				isPast = false;
				// Rows are cleared and the adapter notified before the fetch so the old tab's
				// appointments vanish at once; flb stays null until a non-empty parse, and the
				// catch absorbs the exception this raises.
				dataList.clear();
				try {
					flb.notifyDataSetChanged();
				} catch (Exception e1) {

					e1.printStackTrace();
				}
				if (Globals.haveInternet(ctx)) {
					new DownloadAppointments("Future").execute();
				} else {
					Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
				}
				
			}

		});

		pastappts.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pastappts.setBackgroundColor(Color.parseColor("#000000"));
				pastappts.setTextColor(Color.parseColor("#FFFFFF"));
				upappts.setBackgroundColor(Color.parseColor("#FFFFFF"));
				upappts.setTextColor(Color.parseColor("#000000"));
				isPast = true;
				dataList.clear();
				try {
					flb.notifyDataSetChanged();
				} catch (Exception e1) {

					e1.printStackTrace();
				}
				if (Globals.haveInternet(ctx)) {
					new DownloadAppointments("Past").execute();
				} else {
					Utils.showIosAlert((Activity)ctx,"","Please check your internet connection.");
				}
				
			}

		});

	}

	/**
	 * Rebuilds dataList from jsonString. getString throws JSONException when a required key is
	 * missing, which ends the loop and skips the adapter step, leaving only the rows parsed so
	 * far. salon_id uses optString, so a missing value becomes an empty string.
	 */
	void doParse() {
		dataList.clear();
		try {
			array = new JSONArray(jsonString);

			for (int i = 0; i < array.length(); i++) {

				JSONObject object = array.getJSONObject(i);
				MillObj obj = new MillObj();

				obj.apptId = object.getString("appt_id");
				obj.apptService = object.getString("service");
				obj.empName = object.getString("emp");
				obj.Salon_id = object.optString("salon_id");

				obj.ap_id = object.getString("ap_id");
				obj.apd_id = object.getString("apd_id");
				obj.staff_id = object.getString("staff_id");
				obj.service_id = object.getString("service_id");
				obj.time = object.getString("time");

				// Date followed by the time converted to 12-hour format
				obj.date = object.getString("date") + " "
						+ Globals.formatDateStr(object.getString("time"), "HH:mm","hh:mm a");
				SimpleDateFormat sdf = new SimpleDateFormat();
				sdf.applyPattern("MMM dd, yyyy");

				dataList.add(obj);
			}
			Log.d("VRV55","dataList lisze           "+dataList.size());

			// A new adapter is made only when rows exist; otherwise whatever flb already holds is
			// set on the list.
			if (0 < dataList.size()) {
				flb = new ListBaseAdapter(ctx);
			}

			lv.setAdapter(flb);
			// With no parsed rows the user is told and showIosAlertAndGoBack is called.
			if (dataList.size() == 0) {
				Utils.showIosAlertAndGoBack((Activity) ctx, "", "No Appointments found",false);
			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Parses "MM/dd/yyyy HH:mm"; on a parse failure it logs and returns the current time, so it
	 * never returns null.
	 */
	Date changeDateFormat1(String msg) {

		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
		Date date;
		try {
			date = (Date) formatter.parse(msg);

			return date;
		} catch (ParseException e) {

			e.printStackTrace();
		}
		return new Date();
	}

	/**
	 * Parses the 12-hour "MM/dd/yyyy hh:mm a" form built in doParse; an unparseable string yields
	 * the current time instead of null.
	 */
	Date getDataObject(String dateValue) {

		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
		Date date;
		try {
			date = (Date) formatter.parse(dateValue);

			return date;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return new Date();
	}

	/**
	 * Turns "HH:mm" into "hh:mm a", e.g. "18:05" to "06:05 PM"; when parsing fails the input is
	 * returned unchanged.
	 */
	String convetTo12formatWithSeconds(String time) {

		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
			Date dateObj = dateFormat.parse(time);
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("hh:mm a");
			time = dateFormat1.format(dateObj);

		} catch (final ParseException e) {

			e.printStackTrace();
		}
		return time;
	}

	/**
	 * Fetches one appointment type while a non-cancelable progress dialog is shown. "Future"
	 * selects Globals.URL_SLC_APPTS, and any other string selects the past-appointments endpoint
	 * for Globals.SALON_ID.
	 */
	public class DownloadAppointments extends AsyncTask<Void, Integer, String> {

		ProgressDialog pd;
		String txt;
		String apptType1;

		DownloadAppointments(String apptType) {
			apptType1 = apptType;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (null != pd && pd.isShowing()) {
				pd.cancel();
			}
			// An empty response is treated as a failed connection; a response that lacks the text
			// "status" is dropped with no message.
			if (result.equals("")) {
				Utils.showIosAlert((Activity) ctx, "", "Cannot connect to the server. Please try again later.");
			} else if (result.contains("status")) {
				try {
					JSONObject obj = new JSONObject(result);
					// A true status with an empty array shows the server's message; a non-empty
					// array is saved to jsonString and parsed.
					if (obj.getBoolean("status")) {
						JSONArray array = obj.getJSONArray("appointments");
						if (array.length() == 0) {
							Utils.showIosAlert((Activity) ctx, "", obj.getString("message"));
						} else {
							jsonString = array.toString();
							doParse();
						}
					} else {
						Utils.showIosAlert((Activity) ctx, "", obj.getString("message"));
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(NewAppts.this);
			pd.setMessage("Loading..");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			ServerMethod saloteTempleService = new ServerMethod();
			Log.d("VRV55", "appt type      " + apptType1);
			String URL = "";
			if (apptType1.equals("Future")) {
				URL = Globals.URL_SLC_APPTS;
			} else {
				URL = "https://apptservice.example/wsuserlogin/get_past_appointments_by_slc_id/" + Globals.SALON_ID;
			}
			// The ids are read from preferences again here rather than taken from the fields set
			// in onCreate.
			result = saloteTempleService.getSlcNewAppts(URL, Globals.loadPreferences(ctx, "client_id"), Globals.loadPreferences(ctx, "slc_id"));
			return result;
		}

	}

	/**
	 * Makes the same request and parsing as DownloadAppointments, but its empty-list and
	 * false-status alerts use showIosAlertAndGoBack; it runs after a cancel succeeds.
	 */
	public class DownloadAppointments1 extends AsyncTask<Void, Integer, String> {

		ProgressDialog pd;
		String txt;
		String apptType1;

		DownloadAppointments1(String apptType) {
			apptType1 = apptType;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (null != pd && pd.isShowing()) {
				pd.cancel();
			}

			if (result.equals("")) {
				Utils.showIosAlert((Activity) ctx, "", "Cannot connect to the server. Please try again later.");
			} else if (result.contains("status")) {
				try {
					JSONObject obj = new JSONObject(result);
					if (obj.getBoolean("status")) {
						JSONArray array = obj.getJSONArray("appointments");
						if (array.length() == 0) {
							Utils.showIosAlertAndGoBack((Activity) ctx, "", obj.getString("message"));
						} else {
							jsonString = array.toString();
							doParse();
						}
					} else {
						Utils.showIosAlertAndGoBack((Activity) ctx, "", obj.getString("message"));
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(NewAppts.this);
			pd.setMessage("Loading..");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params) {
			String result = "";
			ServerMethod saloteTempleService = new ServerMethod();
			Log.d("VRV55", "appt type      " + apptType1);
			String URL = "";
			if (apptType1.equals("Future")) {
				URL = Globals.URL_SLC_APPTS;
			} else {
				URL = "https://apptservice.example/wsuserlogin/get_past_appointments_by_slc_id/" + Globals.SALON_ID;
			}
			result = saloteTempleService.getSlcNewAppts(URL, Globals.loadPreferences(ctx, "client_id"), Globals.loadPreferences(ctx, "slc_id"));
			return result;
		}

	}


	/**
	 * Posts the given form fields to the cancel endpoint and reports the outcome.
	 */
	class CancelAppt extends AsyncTask<Void, String, String> {
		List<NameValuePair> postValues;
		ProgressDialog pd;

		public CancelAppt(List<NameValuePair> postValues) {
			this.postValues = postValues;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(ctx);
			pd.setMessage("Loading...");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			String json = ServerMethod.cancelBizAppt("https://booking.apptservice.example/api/onlinebooking/cancel-appointment", postValues);
			System.out.println("cancel appt: " + json);
			return json;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			pd.dismiss();
			try {
				JSONObject jsonObj = new JSONObject(result);

				String status = jsonObj.getString("status");
				// The status counts as success for the text "true" (case-insensitive) or "1"; for
				// example "0" or "false" both give false.
				boolean booleanStatus = Boolean.parseBoolean(status) || status.equals("1");

				String message = jsonObj.optString("message");
				// The message is taken from "message", or from "msg" when that is empty or absent.
				if(TextUtils.isEmpty(message)) {
					message = jsonObj.optString("msg");
				}

				Utils.log(this, "booleanStatus : " + booleanStatus);
				Utils.log(this, "message : " + message);

				// On success the OK button reloads upcoming appointments; on failure the message
				// is shown through showIosAlertAndGoBack.
				if (booleanStatus) {
					new CustomDialog(ctx)
							.message(message)
							.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
								@Override
								public void positiveButtonClick(CustomDialog customDialog) {
									new DownloadAppointments1("Future").execute();
								}
							}).show();
				} else {
					Utils.showIosAlertAndGoBack((Activity) ctx, "", message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}



	static class ViewHolder {
		TextView text;
		TextView date;
		TextView locationText;
		TextView desc;
		ImageView addAppt;
		TextView status;
		TextView cancelAppt;
	}

	/**
	 * Reads the outer dataList, not its own list field; getItem returns the position itself rather
	 * than a MillObj.
	 */
	public class ListBaseAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<MillObj> list;

		public ListBaseAdapter(Context context) {
			mInflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled row brings back its holder through the tag set at the end of this method,
			// but every view is looked up again anyway.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.custom_row, null);

				holder = new ViewHolder();

			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			try {

				// Any exception while binding is caught, so the row is returned partly filled
				// rather than crashing the list.
				final MillObj obj = dataList.get(position);

				
				holder.locationText = convertView.findViewById(R.id.location);
				holder.locationText.setText(obj.location);
				
				holder.text = convertView.findViewById(R.id.make);
				holder.text.setText(obj.apptService);

				holder.date = convertView.findViewById(R.id.date);
				holder.date.setText(obj.date);
				Globals.log(ctx,"obj.date ::  "+obj.date);
				Globals.log(ctx,"holder.date  "+holder.date.getText().toString().trim());

				holder.desc = convertView.findViewById(R.id.desc);
				holder.desc.setText("Stylist : " + obj.empName);

				holder.addAppt =convertView. findViewById(R.id.addappt);
				holder.addAppt.setVisibility(View.VISIBLE);

				holder.status =  convertView.findViewById(R.id.status);
				holder.status.setText("");

				holder.cancelAppt = convertView.findViewById(R.id.cancel_appt);
				holder.cancelAppt.setVisibility(View.GONE);
				if(isPast){
					holder.cancelAppt.setText("Rebook");
				}

				// Builds the dialog text from the SpaHome flags; when neither flag is 1, apptText
				// keeps its earlier value, which starts as null.
				if (SpaHome.show_cancel == 1 && SpaHome.show_appt == 1) {
					apptText = "Do you want to reschedule this appointment, or cancel?";
				} else if (SpaHome.show_cancel == 1) {
					apptText = "Do you want to cancel this appointment?";
				} else if (SpaHome.show_appt == 1) {
					apptText = "Do you want to reschedule this appointment?";
				}

				// The button shows when cancelling is enabled, or on past rows when show_appt is
				// 1.
				if (SpaHome.show_cancel == 1 || (SpaHome.show_appt == 1 && isPast)) {
					holder.cancelAppt.setVisibility(View.VISIBLE);
				} else {
					holder.cancelAppt.setVisibility(View.GONE);
				}

				holder.cancelAppt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Rebooking passes the row's MillObj with request code 111; ui_type "0"
						// selects BookConfirm with is_rebook, and any other value selects
						// BookingDateTime with isToReebook.
						if(isPast){
							if (Globals.loadPreferences(ctx, "ui_type").equalsIgnoreCase("0")) {
								Intent intent = new Intent(NewAppts.this, BookConfirm.class);
								intent.putExtra("is_rebook",true);
								intent.putExtra("millObj",dataList.get(position));
								startActivityForResult(intent,111);
							} else {
								Intent intent = new Intent(NewAppts.this, BookingDateTime.class);
								intent.putExtra("isToReebook",true);
								intent.putExtra("millObj",dataList.get(position));
								startActivityForResult(intent,111);
							}
						}else {

							new CustomDialog(ctx)
									.message(apptText)
									.positiveButton("Cancel", new CustomDialog.OnPositiveButtonClick() {
										@Override
										public void positiveButtonClick(CustomDialog customDialog) {
											// The list capacity of 1 is only an initial size.
											// appt_date and date both send the combined
											// date-and-12-hour-time string from doParse.
											List<NameValuePair> values = new ArrayList<NameValuePair>(1);
											values.add(new BasicNameValuePair("client_id", clientId));
											values.add(new BasicNameValuePair("slc_id", slcId));
											values.add(new BasicNameValuePair("appt_date", obj.date));
											values.add(new BasicNameValuePair("appt_id", obj.apptId));
											values.add(new BasicNameValuePair("salon_id", obj.Salon_id + ""));
											values.add(new BasicNameValuePair("time", dataList.get(position).time));
											values.add(new BasicNameValuePair("date", dataList.get(position).date));
											values.add(new BasicNameValuePair("service", dataList.get(position).apptService));
											values.add(new BasicNameValuePair("ap_id", obj.ap_id));
											values.add(new BasicNameValuePair("apd_id", obj.apd_id));
											values.add(new BasicNameValuePair("staff_id", obj.staff_id));
											new CancelAppt(values).execute();
										}
									})
									.negativeButton("No", new CustomDialog.OnNegativeButtonClick() {
										@Override
										public void negativeButtonClick(CustomDialog customDialog) {

										}
									}).show();
						}

					}
				});

				// Opens the calendar app to add the appointment as an event
				holder.addAppt.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						MillObj selected = dataList.get(position);
						Intent intent = new Intent(Intent.ACTION_EDIT);
						intent.setType("vnd.android.cursor.item/event");
						// The start time comes from getDataObject, so an unparseable date puts the
						// event at the current time; the location is the salon's lat and lon.
						intent.putExtra("beginTime", getDataObject(obj.date).getTime());
						intent.putExtra("allDay", false);
						intent.putExtra("eventLocation", SpaHome.lat + "," + SpaHome.lon);
						intent.putExtra("title", "Appointment of " + getResources().getString(R.string.app_name) + " - " + selected.apptService);
						intent.putExtra("description", selected.apptService);
						startActivity(intent);

					}
				});
				convertView.setTag(holder);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;

		}

	}

}
