/*
 * Runs a scratch-card lottery against a server in three requests, and all three replies go to
 * checkReceiver. On open, it records today's date and sends the device's ANDROID_ID to the trail
 * URL. A trail reply with status true allows the first scratch on the PaintView to send the same
 * id to the check URL. A check reply that carries random_number shows the gift and the claim
 * button. Tapping claim2 then opens a form that submits a name, an email and that code, and a
 * reply of "1" completes the claim.
 */
package com.fenvarix.spargosalonandspa.lottery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.wacclientlib.constants.NetworkGlobals;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.imagegallery.ImageLoader;
import com.fenvarix.utilslib.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ScratchOff extends Activity implements
		PaintView.FirstTouchListener {
	PaintView paintView;
	Context ctx;
	EditText name, email;
	TextView label;
	Button claim, claim2;
	ImageView lotterypic;
	ImageLoader imageLoader;
	/**
	 * randomCode stays empty until a winning check reply arrives. checkReceiver uses its emptiness
	 * to tell a submit reply apart from the other two.
	 */
	String randomCode, labelStr;
	/**
	 * touch marks that the check request has been sent. callWebService marks that a trail reply
	 * came back with status true, so scratching may now send the check.
	 */
	boolean touch = false, callWebService = false;
	List<NameValuePair> nameValuePairs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scratch_off);
		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "SCRATCH OFF");
		paintView = (PaintView) findViewById(R.id.img1);
		paintView.setOnFirstTouchListener(this);
		ctx = this;
		imageLoader = new ImageLoader(this);
		label = (TextView) findViewById(R.id.label);
		claim = (Button) findViewById(R.id.claim);
		claim2 = (Button) findViewById(R.id.claim2);
		lotterypic = (ImageView) findViewById(R.id.lottery_pic);
		randomCode = "";
		labelStr = "";
		// The device id is the only parameter of both the trail and the check request, which share
		// nameValuePairs.
		String androidId = Settings.System.getString(ctx.getContentResolver(),
				Settings.System.ANDROID_ID);
		Globals.log(this, "androidId : " + androidId);
		// Stores today's date under lotteryDate each time the screen opens, using the yyyy-MM-dd
		// form from getStringFromDate.
		Globals.savePreferences(this, "lotteryDate", getStringFromDate());
		nameValuePairs = new ArrayList<NameValuePair>(1);
		nameValuePairs.add(new BasicNameValuePair("unique_device_id",
				androidId));

		// Without a connection the screen alerts and goes back. No trail reply arrives, so
		// scratching never sends a request.
		if (Globals.haveInternet(ctx)) {
			new NetworkGlobals.PerformAsyncTaskProcess(2,
					this, Globals.URL_LOTTERY_TRAIL, null, nameValuePairs,
					"scratchOff", checkReceiver, true).execute();

		} else {
			Utils.showIosAlertAndGoBack(
					this,
					"",
					"Please check your internet connection and try again later.",
					false);
		}

		claim2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// claim only becomes visible after a winning check reply. Before that, tapping
				// claim2 does nothing, and after it randomCode is already set.
				if (claim.getVisibility() == View.VISIBLE) {
					showPopup();
				}
			}
		});

	}

	void showPopup() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		LayoutInflater li = getLayoutInflater();
		alertDialogBuilder.setTitle("Claim your Gift");
		alertDialogBuilder
				.setView(li.inflate(R.layout.lottery_popup, null))

				.setPositiveButton("Claim",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {

								AlertDialog inputDialog = (AlertDialog) dialog;

								EditText name = (EditText) inputDialog
										.findViewById(R.id.username);
								EditText email = (EditText) inputDialog
										.findViewById(R.id.emailAddr);

								String nameStr = name.getText().toString();
								String emailStr = email.getText().toString();

								// Both fields must be non-empty. Only the length is checked, so a
								// single space passes. The button closes the dialog either way, so
								// after a rejected entry the user must tap claim2 again.
								if (nameStr.length() != 0
										&& emailStr.length() != 0) {
									List<NameValuePair> submitParams = new ArrayList<NameValuePair>();
									submitParams.add(new BasicNameValuePair(
											"name", nameStr));
									submitParams.add(new BasicNameValuePair(
											"email", emailStr));
									// random_number ties the claim to the code returned by the
									// check reply.
									submitParams.add(new BasicNameValuePair(
											"random_number", randomCode));

									new NetworkGlobals.PerformAsyncTaskProcess(
											2,
											ScratchOff.this,
											Globals.URL_LOTTERY_SUBMIT_WINNER,
											null, submitParams, "scratchOff",
											checkReceiver, true).execute();

								} else {
									Utils.showIosAlert(
											ScratchOff.this,
											"Scratchoff",
											"Please enter all the fields",
											false);
								}

							}
						});

		alertDialogBuilder.show();

	}

	private String getStringFromDate() {
		Date date = new Date();
		// Locale.US keeps the digits and separators the same whatever the device locale is.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.US);
		return dateFormat.format(date);
	}

	/**
	 * Handles the replies to all three requests, since each of them passes this receiver.
	 */
	private BroadcastReceiver checkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// The receiver removes itself on every reply, including blank ones, which then return
			// with no change.
			LocalBroadcastManager.getInstance(ScratchOff.this)
					.unregisterReceiver(checkReceiver);
			String message = intent.getStringExtra("message");
			Log.v("srinu", "message : " + message);
			if (message.trim().length() == 0) {
				return;
			}
			JSONObject jsonObj = null;
			try {
				// An empty randomCode means the reply is JSON from the trail or check request.
				// Otherwise the reply answers the submit request.
				if (randomCode.length() == 0) {

					jsonObj = new JSONObject(message);
					if (!jsonObj.getBoolean("status")) {
						Log.v("srinu", "touch : " + touch);
						// touch tells the two JSON replies apart. After the check request, a
						// losing message goes into the label. Before it, a refused trail reply
						// closes the screen.
						if (touch)
							label.setText(jsonObj.getString("message"));
						else
							Utils.showIosAlertAndGoBack(
									ScratchOff.this,
									"",
									jsonObj.getString("message"), false);
					} else {
						// A successful trail reply only enables the check. A check reply that
						// carries random_number also shows the gift and the claim button.
						callWebService = true;
						if (message.contains("random_number")) {
							randomCode = jsonObj.getString("random_number");

							labelStr = "Congratulations!! You won \n"
									+ jsonObj.getString("gift")
									+ "\nClick the Claim button below to claim your gift.";
							claim.setVisibility(View.VISIBLE);
							label.setText(labelStr);
						}

					}
				} else {
					// The submit reply is plain text. "1" with a trailing newline trims to "1" and
					// succeeds. Anything else shows an error and leaves the claim open for another
					// try.
					if (message.length() == 0 || !message.trim().equals("1")) {
						Utils.showIosAlert(ScratchOff.this, "ScratchOff",
								"Error occurred. Please try again later.",
								false);
					} else {
						Utils.showIosAlertAndGoBack(
								ScratchOff.this,
								"ScratchOff",
								"Congratulations. The voucher code has been emailed to you.",
								false);
					}
				}

			} catch (JSONException e) {
				// A reply that is not valid JSON, or that lacks a key read above, is only logged.
				e.printStackTrace();
				Log.v("srinu", "issue : " + e.getMessage());

			}

		}
	};

	@Override
	public void firstTouched() {
		// Sends the check at most once, and only after a trail reply with status true. The check
		// reuses the device-id parameters.
		if (!touch && callWebService) {
			touch = true;
			new NetworkGlobals.PerformAsyncTaskProcess(2,
					ScratchOff.this, Globals.URL_LOTTERY_CHECK, null,
					nameValuePairs, "scratchOff", checkReceiver, false)
					.execute();
		}
	}

}
