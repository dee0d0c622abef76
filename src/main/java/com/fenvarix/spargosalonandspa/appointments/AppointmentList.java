/*
 * Shows the salon's appointments in a plain ListView, one three-line row each: date, service,
 * status. onPostExecute rebuilds the appts list and the adapter rows in one loop, so a row's
 * position indexes the same ApptObj in appts. The download runs on create, on each return from a
 * detail screen, and on the reload broadcast. Detail screens receive their appointment through
 * static fields set just before they start.
 */
package com.fenvarix.spargosalonandspa.appointments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.spargosalonandspa.Reservation;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This device's appointment requests (salons without integration). A pending request opens in Reservation to edit or
 * cancel it, any other in ApptInfo. Reloads on the local broadcast named after this class (a push while on top).
 */
public class AppointmentList extends Activity {

	/**
	 * When 1, lets the next finished download show "No Appointments found" if nothing came back.
	 * Every finished download sets it back to 0, so it takes effect once.
	 */
	public static int shouldShowAlert;
	ListView list;
	/**
	 * Kept parallel to the adapter rows; the click handler relies on both having the same order
	 * and size.
	 */
	ArrayList<ApptObj> appts = new ArrayList<ApptObj>();

	BroadcastReceiver reload = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			new DownloadAppointments().execute();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		setContentView(list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ApptObj obj = appts.get(position);
				// Status 2, the value statusInt gives for anything not canceled, confirmed,
				// recommended or responded, opens Reservation in edit mode. Every other status
				// opens ApptInfo.
				if (obj.getStatusInt() == 2) {
					// Both detail screens read the appointment from static fields, so these must
					// be set before the activity starts.
					Reservation.apptObj = obj;
					Reservation.statusInt = 2;
					// Request code 1 is never checked; any return from either screen reloads the
					// list.
					startActivityForResult(new Intent(AppointmentList.this, Reservation.class).putExtra("top_title", "Edit Appointment"), 1);
				} else {
					ApptInfo.apptObj = obj;
					startActivityForResult(new Intent(AppointmentList.this, ApptInfo.class), 1);
				}
			}
		});
		// Registered with the activity's creation and removed in onDestroy. This keeps the
		// receiver active while another screen is on top.
		LocalBroadcastManager.getInstance(this).registerReceiver(reload, new IntentFilter(AppointmentList.class.getCanonicalName()));
		new DownloadAppointments().execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever the result code, so changes made on the detail screen appear in the
		// list.
		new DownloadAppointments().execute();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(reload);
		super.onDestroy();
	}

	/** ApptObj's status numbers: 3 = Canceled, 4 = Confirmed, 5 = Recommended, 6 = Responded; 2 = pending (Reservation's edit). */
	static int statusInt(String status) {
		// Matches status prefixes in array order, and the index plus 3 is the result. For example,
		// "Canceled" matches "Cancel" at index 0 and gives 3, and "Confirmed" gives 4. Text that
		// starts with none of them, "" included, falls through to 2.
		String[] names = { "Cancel", "Confirm", "Recommend", "Respond" };
		for (int i = 0; i < names.length; i++) {
			if (status.startsWith(names[i]))
				return i + 3;
		}
		return 2;
	}

	class DownloadAppointments extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shown on the UI thread before the request starts and dismissed first in
			// onPostExecute.
			pd = new CustomProgressDialog(AppointmentList.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... params) {
			// Runs off the UI thread, with the salon id appended to the list URL.
			return new ServerMethod().getAppointmentsList("https://backend.example/wsappoinments/appointments_list/" + Globals.SALON_ID);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// Cleared before parsing so a reload doesn't duplicate entries. On a JSONException,
			// the items parsed before the failure stay, and appts and rows still match.
			appts.clear();
			ArrayList<String> rows = new ArrayList<String>();
			try {
				// optJSONArray gives null for a missing "appointments" key, and the loop condition
				// turns that into no rows.
				JSONArray array = new JSONObject(result).optJSONArray("appointments");
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject o = array.getJSONObject(i);
					// Only appointment_id is required; getString throws when it is missing, which
					// ends the loop. Every other key falls back to "" through optString.
					ApptObj obj = new ApptObj(o.getString("appointment_id"), o.optString("name"), o.optString("phone"),
							o.optString("email"), o.optString("service"), o.optString("appdate"), "", o.optString("info"),
							o.optString("udid"), o.optString("status_reservation"), o.optString("service_providers"),
							o.optString("recommendations"), o.optString("recommendation_notes"), o.optString("recommendation_response"));
					obj.setImage(o.optString("image"));
					// The numeric status is worked out on the device from the status text; it is
					// not read from the response.
					obj.setStatusInt(statusInt(obj.getStatus()));
					appts.add(obj);
					rows.add(obj.getApptDate() + "\n" + obj.getService() + "\n" + obj.getStatus());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The adapter is set even with no rows, so an earlier list is cleared.
			list.setAdapter(new ArrayAdapter<String>(AppointmentList.this, android.R.layout.simple_list_item_1, rows));
			// An empty response string counts as a connection failure. The "No Appointments found"
			// alert, which also goes back, appears only when the response had text, no
			// appointments were parsed, and the flag is 1.
			if (result.length() == 0) {
				Utils.showIosAlert(AppointmentList.this, "", "Cannot connect to the server. Please try again later.");
			} else if (appts.size() == 0 && shouldShowAlert == 1) {
				Utils.showIosAlertAndGoBack(AppointmentList.this, "", "No Appointments found", false);
			}
			// Reset after every finished download, whichever branch ran.
			shouldShowAlert = 0;
		}
	}
}
