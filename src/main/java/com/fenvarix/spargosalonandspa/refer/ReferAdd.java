/*
 * Lets the user enter or scan a voucher code, checks it with the server and records it locally
 * once it is accepted. The submit button rejects codes shorter than five characters and codes
 * already in the list that ReferGlobals keeps. Otherwise it runs AddGiftcardVocuher, which posts
 * the code in the background. The task then reads the JSON reply and, on success, stores the code
 * through ReferGlobals.addGiftcard and shows a dialog that closes the screen. The scan icon first
 * asks for camera and storage permission, then opens ScannerActivity, whose result
 * onActivityResult writes into the code field.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ScannerActivity;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.http.HttpEntity;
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

public class ReferAdd extends DynamicPermissionsActivity {
	protected ActionBar actionBar;
	ImageView scan;
	EditText card;
	Button submit;

	/**
	 * Passed to startActivityForResult for the scanner, although onActivityResult checks only the
	 * result code.
	 */
	private static final int ZBAR_SCANNER_REQUEST = 0;
	private static final int PERMISSION_REQUEST_CODE = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.refer_add);

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "Add my referral");

		scan = (ImageView) findViewById(R.id.scan);
		card = (EditText) findViewById(R.id.editText1);
		submit = (Button) findViewById(R.id.button1);

		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = card.getText().toString();
				// The length check runs before any network call, so "AB12" (4 characters) is
				// rejected locally with no request sent.
				if (code.length() < 5) {
					Utils.showIosAlert(ReferAdd.this, "Error",
							"Please enter a valid voucher code to continue");
				} else if (ReferGlobals.getGiftcards(ReferAdd.this).contains(code)) {
					// Reached when the exact code is already in the stored list, so the server is
					// not asked again.
					Utils.showIosAlert(ReferAdd.this, "Error",
							"This voucher has already been added");
				} else
					new AddGiftcardVocuher().execute(code);
			}
		});

		scan.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both permissions are requested together, and the scanner is started only from
				// the granted callback.
				requestDynamicPermissions(new DynamicPermissionsListener() {
					@Override
					public void addRequiredPermissions(LinkedHashSet permissionsSet) {
						permissionsSet.add(Manifest.permission.CAMERA);
						permissionsSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					}

					@Override
					public void onRequestedPermissionsGranted() {
						Intent i = new Intent(ReferAdd.this,ScannerActivity.class);
						startActivityForResult(i,ZBAR_SCANNER_REQUEST);
					}
				});
			}
		});

	}



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK reply fills the field, and it takes the "code" extra from the scanner;
		// a cancelled scan leaves the current text unchanged.
		if (resultCode == RESULT_OK) {
			Bundle b = data.getExtras();
			String result = b.getString("code");
			card.setText(result);
		}
	}


	/**
	 * onPreExecute shows the progress dialog and doInBackground posts the code off the UI thread.
	 * onPostExecute then handles the reply back on the UI thread, using the voucher field that
	 * doInBackground saved.
	 */
	private class AddGiftcardVocuher extends
			AsyncTask<String, Integer, String> {
		ProgressDialog pd;
		String responseStr = null;
		String voucher;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is cancelled before any branch, so it never stays on screen after a
			// failure.
			pd.cancel();

			// A null result means doInBackground caught an exception while sending or reading the
			// request.
			if (result == null) {
				Utils.showIosAlert(ReferAdd.this, "Error",
						"Error connecting to the server. Please try again later.");
				return;
			}

			JSONObject jObj;
			try {
				jObj = new JSONObject(result);
				// The reply is read in two levels: status false shows the server's msg, success 0
				// means an invalid or redeemed code, and any other success value stores the code
				// locally.
				boolean status = jObj.getBoolean("status");
				if (!status) {
					Utils.showIosAlert(ReferAdd.this, "Error",
							jObj.getString("msg"));
				} else {
					int chk = jObj.getInt("success");
					if (chk == 0) {
						Utils.showIosAlert(ReferAdd.this, "Error",
								"This voucher code is invalid or has been redeemed");
					} else {
						String val = "";
						// addGiftcard returns 0 if the code was stored in the meantime and 1 after
						// appending and saving it, so the dialog text follows the local result.
						int s = ReferGlobals.addGiftcard(ReferAdd.this, voucher);
						if (s == 0)
							val = "This voucher has already been added.";
						else
							val = "The voucher has been successfully added. It is available in My Rewards section";

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								ReferAdd.this);
						alertDialog.setTitle(Globals.SALON_NAME);
						alertDialog.setMessage(val);
						alertDialog.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										// Only this success dialog closes the screen; the error
										// alerts keep it open so the user can retry.
										finish();
									}
								});
						alertDialog.show();
					}
				}

			} catch (JSONException e) {
				// Replies that are not JSON or lack status, msg or success end up here.
				e.printStackTrace();
				Utils.showIosAlert(ReferAdd.this, "Error",
						"Error occured. Please try again later.");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ReferAdd.this);
			pd.setMessage("Validating..");
			pd.show();
		}

		@Override
		protected String doInBackground(String... param) {
			// Kept in a field because onPostExecute receives only the response text, yet it needs
			// the code to store it.
			voucher = param[0];
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(
					Globals.URL_REFERAL_CHECK_VOUCHER);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs
						.add(new BasicNameValuePair("voucher_code", voucher));
				// Sends a form-encoded body with the single field voucher_code.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				responseStr = EntityUtils.toString(entity);
				return responseStr;
			} catch (Exception e) {
				// Every failure is swallowed here, and the null returned below is what tells
				// onPostExecute to show the connection error.
				e.printStackTrace();
			}
			return null;
		}

	}
}
