/*
 * Lets the user review and save three yes/no preferences (email, reminder, geo) kept as booleans
 * in the "settings" SharedPreferences file. onCreate reads the stored values into the radio pairs
 * and wires the save button, which runs SaveSettingsAsync only when a non-blank "reviewEmail"
 * preference exists. The task reads the radio state on the UI thread in onPreExecute, posts the
 * email and two of the flags in doInBackground, and in onPostExecute writes all three booleans
 * locally only when the JSON reply has a true "status", then calls Globals.setGeofenceSettings.
 */
package com.fenvarix.spargosalonandspa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Settings extends Activity {
	/**
	 * Held as the Activity itself so the anonymous listener and the inner task can pass it where
	 * an Activity is cast back.
	 */
	Context ctx;
	RadioButton emailYes, emailNo, reminderYes, reminderNo, geoOn, geoOff;
	RadioButton email_check, rem_check, geo_check;
	Button save;
	/**
	 * Boolean copies of the radio state, set by checkingRadioButtonsStatus and written to
	 * preferences after a successful save.
	 */
	boolean email_checkedornot, reminder_checkedornot, geo_checkedornot;
	boolean email, reminder, geo;
	/**
	 * "1"/"0" forms of the same state; only email_value and rem_value are posted to the server.
	 */
	String email_value, rem_value, geo_value;
	String email_str;
	String version = "";
	TextView mVersion;
	RadioGroup rd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		ctx = this;

		// On NameNotFoundException version stays "", so the version label is left untouched below.
		try {
			version = getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Header hv = (Header) findViewById(R.id.header);
		hv.setActivityAndTitle(Settings.this, "Settings");

		emailYes = (RadioButton) findViewById(R.id.emailYes);
		emailNo = (RadioButton) findViewById(R.id.emailNo);

		reminderYes = (RadioButton) findViewById(R.id.txtYes);
		reminderNo = (RadioButton) findViewById(R.id.txtNo);

		geoOn = (RadioButton) findViewById(R.id.geoOn);
		geoOff = (RadioButton) findViewById(R.id.geoOff);

		save = (Button) findViewById(R.id.settings_save);
		rd = (RadioGroup) findViewById(R.id.emailradio);
		mVersion = (TextView) findViewById(R.id.version_name);

		// Defaults when nothing was saved yet: email off, reminder on, geo on.
		email = getSharedPreferences("settings", 0).getBoolean("email_value", false);
		reminder = getSharedPreferences("settings", 0).getBoolean("rem_value", true);
		geo = getSharedPreferences("settings", 0).getBoolean("geo_value", true);
		setSavePreferencesValues();

		if (version.length() != 0) {
			mVersion.setText("Version : " + version);
		}

		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				email_str = Globals.loadPreferences(ctx, "reviewEmail");

				// A blank or whitespace-only stored email shows an alert instead of saving; the
				// alert text depends on Globals.IS_INTEGRATION_ENABLED.
				if (email_str.trim().length() > 0) {

					new SaveSettingsAsync().execute();
				} else {

					if (Globals.IS_INTEGRATION_ENABLED == 1) {
						Utils.showIosAlert((Activity) ctx, "Email", "Please login using Check Appt button in the home page, to save your preferences");

					} else {
						Utils.showIosAlert((Activity) ctx, "Email", "Please request an Appt and then save your preferences.");

					}
				}

			}
		});

	}

	/**
	 * Each pair is set explicitly both ways so exactly one button of a pair is checked, matching
	 * the loaded boolean.
	 */
	private void setSavePreferencesValues() {
		if (email) {
			emailYes.setChecked(true);
			emailNo.setChecked(false);
		} else {
			emailYes.setChecked(false);
			emailNo.setChecked(true);
		}
		if (reminder) {
			reminderYes.setChecked(true);
			reminderNo.setChecked(false);
		} else {
			reminderYes.setChecked(false);
			reminderNo.setChecked(true);
		}

		if (geo) {
			geoOn.setChecked(true);
			geoOff.setChecked(false);
		} else {
			geoOn.setChecked(false);
			geoOff.setChecked(true);
		}

	}

	/**
	 * Must run before doInBackground reads email_value and rem_value; onPreExecute calls it on the
	 * UI thread for that reason.
	 */
	public void checkingRadioButtonsStatus() {

		if (emailYes.isChecked()) {
			email_checkedornot = true;
			email_value = "1";
		} else {
			email_checkedornot = false;
			email_value = "0";
		}

		if (reminderYes.isChecked()) {
			reminder_checkedornot = true;
			rem_value = "1";
		} else {
			reminder_checkedornot = false;
			rem_value = "0";
		}

		if (geoOn.isChecked()) {
			geo_checkedornot = true;
			geo_value = "1";
		} else {
			geo_checkedornot = false;
			geo_value = "0";
		}

	}

	class SaveSettingsAsync extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		/**
		 * Stays null if the request throws, which onPostExecute treats as "do nothing".
		 */
		String responseStr = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			checkingRadioButtonsStatus();
			pd = new CustomProgressDialog(Settings.this);
			pd.setMessage("Saving your preferences..");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost post = new HttpPost(Globals.SAVE_SETTINGS);
			try {
				// Form-encoded body of three fields, e.g. email_option=1 and text_option=0 for
				// email on, reminder off.
				List<NameValuePair> nvps = new ArrayList<NameValuePair>();
				nvps.add(new BasicNameValuePair("email", email_str));
				nvps.add(new BasicNameValuePair("email_option", email_value));
				nvps.add(new BasicNameValuePair("text_option", rem_value));

				post.setEntity(new UrlEncodedFormEntity(nvps));

				HttpResponse httpResponse = httpClient.execute(post);
				responseStr = EntityUtils.toString(httpResponse.getEntity());
				Log.v("appdebug", "---res:" + responseStr);
				Log.v("appdebug", "---get uri----" + post.getURI());

			} catch (Exception e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog is closed on every path, including a null response.
			pd.cancel();
			if (responseStr != null) {
				JSONObject jsonObj;
				try {
					jsonObj = new JSONObject(responseStr);
					// A reply without a "status" key throws JSONException and is swallowed, so
					// nothing is saved and no message shows.
					boolean isSuccess = jsonObj.getBoolean("status");

					if (isSuccess) {

						// Local values change only after the server confirms, so a failed save
						// leaves the previously stored choices in place.
						SharedPreferences.Editor save = getSharedPreferences("settings", 0).edit();
						save.putBoolean("email_value", email_checkedornot);
						save.putBoolean("rem_value", reminder_checkedornot);
						save.putBoolean("geo_value", geo_checkedornot);
						save.commit();
						
						// Runs after commit, passing the static SpaHome.ctx rather than this
						// Activity.
						Globals.setGeofenceSettings(SpaHome.ctx);

						Utils.showIosAlertAndGoBack((Activity) ctx, "Preferences", "Your preferences have been saved.");

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
