/*
 * Lets the user type or scan an authorization code and records a loyalty punch for
 * LoyaltyMain.userid. Scanning first needs CAMERA and WRITE_EXTERNAL_STORAGE to be granted. It
 * then opens ScannerActivity, whose "code" extra fills the text field. Submitting runs Loyalty2,
 * which posts to a URL built from the user id and the code. It stores the JSON status, msg and
 * punch_equal in static LoyaltyMain fields and reads them back on the UI thread. On success the
 * activity finishes with result "1" or "2"; on failure it stays open and shows the server's
 * message.
 */
package com.fenvarix.spargosalonandspa.loyalty;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ScannerActivity;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LoyaltyAuth extends DynamicPermissionsActivity {
	/**
	 * Set from the text field on each submit tap and read by Loyalty2 to build the request URL.
	 */
	String auth_code = "";
	Button submit;
	EditText card;
	ImageView scan;
	protected ActionBar actionBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loyalty_auth);
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Loyalty Authorization");


		scan = (ImageView) findViewById(R.id.scan);
		card = (EditText) findViewById(R.id.editText1);
		submit = (Button) findViewById(R.id.button1);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				auth_code = card.getText().toString();
				// A blank or whitespace-only code shows a toast instead of sending. A non-blank
				// code is sent untrimmed.
				if (auth_code.trim().length() > 0) {

					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(card.getWindowToken(), 0);
					if (Globals.haveInternet(LoyaltyAuth.this)) {
						new Loyalty2().execute();
					} else {
						Utils.showIosAlertAndGoBack(LoyaltyAuth.this,
								"Loyalty",
								"Please check your internet connection and try again later.");
					}

				} else {
					Toast.makeText(
							getApplicationContext(),
							"Please enter the authorization code. The front desk can help you with the code.",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Both listed permissions must be granted before the scanner opens.
				requestDynamicPermissions(new DynamicPermissionsListener() {
					@Override
					public void addRequiredPermissions(LinkedHashSet permissionsSet) {
						permissionsSet.add(Manifest.permission.CAMERA);
						permissionsSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}

					@Override
					public void onRequestedPermissionsGranted() {
						Intent i = new Intent(LoyaltyAuth.this, ScannerActivity.class);
						startActivityForResult(i, ZBAR_SCANNER_REQUEST);

					}
				});


			}
		});

	}

	private static final int PERMISSION_REQUEST_CODE = 1;

	/**
	 * Request code passed to the scanner. onActivityResult does not check it.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any OK result is read as a scanner reply whose extras hold the scanned text under code.
		// That text fills the field, and the user still has to submit it.
		if (resultCode == Activity.RESULT_OK) {
			String result = data.getExtras().getString("code");
			card.setText(result);
		}
	}

	class Loyalty2 extends AsyncTask<Void, Void, Void> {
		/**
		 * Shown in onPreExecute and cancelled in onPostExecute, both on the UI thread, so it stays
		 * up for the whole request.
		 */
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			pd = new CustomProgressDialog(LoyaltyAuth.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// prepare / attach HTTP request
			HttpClient client = new DefaultHttpClient();
			// Only spaces are escaped. For example, a code of AB 12 for user 7 ends the URL with
			// 7/AB%2012/.
			HttpPost post = new HttpPost(Globals.LOYALTY_SET_USER_PUNCH
					+ LoyaltyMain.userid + "/" + auth_code.replace(" ", "%20")
					+ "/");

			try {
				// execute POST request and get response
				HttpResponse response = client.execute(post);
				String response_string = generateString(response.getEntity()
						.getContent());

				Log.d("Server response", response_string);

				// The keys are read in order, so a missing key throws and leaves that field and
				// the later ones at their earlier values.
				JSONObject json = new JSONObject(response_string);
				LoyaltyMain.punch_equal = json.getString("punch_equal");
				LoyaltyMain.punch_update_status = json.getString("status");
				LoyaltyMain.punch_update_msg = json.getString("msg");

			} catch (Exception e) {
				// Any failure, whether network or JSON, is only printed. onPostExecute then acts
				// on whatever the static LoyaltyMain fields already held.
				e.printStackTrace();

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			pd.cancel();
			// A status of true finishes with result 1 when punch_equal is 1, and otherwise with
			// result 2 after a toast. Any other status keeps this screen open and shows the
			// server's msg.
			if (LoyaltyMain.punch_update_status.equalsIgnoreCase("true")) {

				if (LoyaltyMain.punch_equal.equalsIgnoreCase("1")) {
					Intent intent = new Intent();
					intent.putExtra("result", "1");
					setResult(Activity.RESULT_OK, intent);
					finish();

				} else {
					Toast.makeText(getApplicationContext(),
							"The punch has been approved!", Toast.LENGTH_LONG)
							.show();
					Intent intent = new Intent();
					intent.putExtra("result", "2");
					setResult(Activity.RESULT_OK, intent);
					finish();
				}

			} else {
				Toast.makeText(getApplicationContext(),
						LoyaltyMain.punch_update_msg, Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Reads the stream line by line and adds a newline after each line. For example, a body of a,
	 * CRLF, b comes back as a, newline, b, newline. A read error returns the text gathered so far.
	 */
	public static String generateString(InputStream stream) {

		InputStreamReader reader = new InputStreamReader(stream);
		BufferedReader bufferedReader = new BufferedReader(reader);
		StringBuilder stringBuilder = new StringBuilder();

		String line = null;
		try {
			while ((line = bufferedReader.readLine()) != null) {
				stringBuilder.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			// The stream is closed even after a read error. An error while closing is only
			// printed.
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return stringBuilder.toString();
	}

}
