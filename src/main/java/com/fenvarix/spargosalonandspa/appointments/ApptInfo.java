/*
 * Shows one appointment handed over through the static apptObj and lets the user act on it
 * according to its numeric status. onCreate fills the form and service and provider rows, then
 * sets the buttons for each status: cancelled is read-only, confirmed offers adding to the device
 * calendar, recommended lists choices to pick from, and responded shows the stored response. Save
 * and Cancel both run DownloadFilesTask, which reads tasktoDo to choose between deleting the
 * appointment and posting the chosen recommendations, then shows a result dialog and closes.
 * Microphone taps start speech recognition, whose first result fills the field kept in speak.
 */
package com.fenvarix.spargosalonandspa.appointments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.utilslib.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApptInfo extends Activity implements View.OnClickListener {
	EditText name, email, info, recommendationNotes, req, providers;
	Button send, clear, date, time, dateTime;
	/**
	 * tasktoDo stays -1 unless the cancel dialog sets it to 0, which switches DownloadFilesTask
	 * from posting recommendations to deleting; statusInt caches apptObj's status code.
	 */
	int tasktoDo = -1, statusInt;
	static final int TIME_DIALOG_ID = 0;
	static final int DATE_DIALOG_ID = 1;
	Calendar mCal;
	/**
	 * Input for this screen; it must be assigned before the activity starts, because onCreate
	 * finishes at once when it is null.
	 */
	public static ApptObj apptObj;
	/**
	 * Built in the recommended branch, one bean per recommendation, and shared with adp1; the Save
	 * handler treats beans whose lstatus is "1" as selected.
	 */
	public static ArrayList<RecomBean> recomitemsList;
	TextView headerTitle, cancelled, selectedRecomDates, respondedDateText,
			rectext, tv;
	Context ctx;
	ListView recomlist;
	public static boolean is_pending_home_visible;
	private ImageView profile;

	String userid, status, provid, infod, emaild, reqd, phoned, named,
			dateTimeStr;
	Date date1;
	/**
	 * Selected recommendation texts, rebuilt from recomitemsList on each Save tap and later joined
	 * by DownloadFilesTask into the posted response.
	 */
	List<String> checked = new ArrayList<String>();
	String[] items;
	/**
	 * Kept across openings of the recommendations dialog so earlier ticks reappear; reset only
	 * when the dialog is cancelled before any dates were confirmed.
	 */
	boolean[] checkedValues;
	String recomDatesStr, emailadress;

	public static RecommendAdapter adp1;
	private final int REQ_CODE_SPEECH_INPUT = 100;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reserv);
		// Returns right after finish so no code below dereferences the missing appointment.
		if (apptObj == null) { finish(); return; }
		ctx = ApptInfo.this;
		name = (EditText) findViewById(R.id.name);
		email = (EditText) findViewById(R.id.email);
		req = (EditText) findViewById(R.id.request);
		info = (EditText) findViewById(R.id.info);
		providers = ((EditText) findViewById(R.id.providers));
		send = (Button) findViewById(R.id.send);
		clear = (Button) findViewById(R.id.clear);
		cancelled = (TextView) findViewById(R.id.cancelled);
		selectedRecomDates = (TextView) findViewById(R.id.selected_recom_dates);
		respondedDateText = (TextView) findViewById(R.id.respond_date_text);
		dateTime = (Button) findViewById(R.id.dateTime);
		recommendationNotes = (EditText) findViewById(R.id.recommendationNotes);
		recomlist = (ListView) findViewById(R.id.recomlist);

		rectext = (TextView) findViewById(R.id.rectext);

		clear.setText("Cancel");
		send.setText("Save");

		name.setText(apptObj.getName());
		email.setText(apptObj.getEmail());

		req.setText("Requested Service(s)");
		req.setGravity(Gravity.CENTER);

		String faultySeviceString = apptObj.getService() ;
		// Collapses runs of two or more '#' into one, then '#' and '~' both become ';' before
		// splitting, so "Cut##Color~Wash" becomes "Cut#Color~Wash", then "Cut;Color;Wash", and
		// finally the three rows Cut, Color and Wash.
		String succeededSeviceString = faultySeviceString.replaceAll("(#)\\1{1,}","$1");
		String modifiedSeviceString = succeededSeviceString.replaceAll("#", ";").replace("~", ";");
		String[] sevice = modifiedSeviceString.split(";");
		resetServiceLayout(
				(LinearLayout) findViewById(R.id.services_layout),
				sevice);

		providers.setText("Requested Service Provider(s)");
		// Providers use a plain comma split with no cleanup, so "Ann,Bob" gives two rows.
		resetServiceLayout(
				(LinearLayout) findViewById(R.id.providers_layout),
				apptObj.getServiceProviders().split(","));

		profile=(ImageView)findViewById(R.id.profile);
		// The image is fetched only when the appointment has a non-empty image name; otherwise the
		// profile view keeps its layout visibility.
		if(apptObj!=null && apptObj.getImage()!=null && !TextUtils.isEmpty(apptObj.getImage())){
			profile.setVisibility(View.VISIBLE);
			try {
				loadImageFromUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (apptObj.getAddlInfo().length() > 0) {
			info.setText(apptObj.getAddlInfo());
			info.setVisibility(View.VISIBLE);
		} else {
			info.setVisibility(View.GONE);
		}

		userid = apptObj.getDeviceId();
		status = apptObj.getStatus();
		statusInt = apptObj.getStatusInt();

		headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(status.trim() + " Appt");

		// Parses the appointment time in English 12-hour form such as "03/14/2025 02:30 PM"; on
		// failure date1 stays null, mCal keeps the current time and addApptToCalendar does
		// nothing.
		try {
			date1 = (Date) new SimpleDateFormat("MM/dd/yyyy hh:mm a",
					Locale.ENGLISH).parse(apptObj.getApptDate());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// Status codes are 3 cancelled, 4 confirmed, 5 recommended and 6 responded; any other
		// value keeps the fields editable with both Cancel and Save visible, and Save then only
		// stores the email preference.
		if (statusInt == 3) {// Cancelled
			name.setEnabled(false);
			email.setEnabled(false);
			req.setEnabled(false);
			info.setEnabled(false);
			providers.setEnabled(false);

			clear.setVisibility(View.GONE);
			send.setVisibility(View.GONE);
			cancelled.setText("This appointment is cancelled.");
			cancelled.setVisibility(View.VISIBLE);
		} else if (statusInt == 4) {// Confirmed
			clear.setVisibility(View.GONE);
			send.setText("Add to your Calendar");
			name.setEnabled(false);
			email.setEnabled(false);
			req.setEnabled(false);
			info.setEnabled(false);
			providers.setEnabled(false);

			dateTime.setText(apptObj.getApptDate());

		} else if (statusInt == 5) {// Recommended
			selectedRecomDates.setVisibility(View.VISIBLE);
			selectedRecomDates.setTextColor(Color.BLACK);

			if (statusInt == 5) {
				rectext.setText("Select Recommendations");
				rectext.setVisibility(View.VISIBLE);
				dateTime.setVisibility(View.GONE);
			} else {
				rectext.setVisibility(View.GONE);
				dateTime.setVisibility(View.VISIBLE);
			}
			dateTime.setText("Select Recommendations");
			dateTime.setTypeface(null, Typeface.BOLD);

			recommendationNotes.setVisibility(View.VISIBLE);

			// Each ';'-separated recommendation becomes a bean starting unselected ("0"), so "Mon
			// 10am;Tue 2pm" gives two rows.
			items = apptObj.getRecommendations().split(";");

			recomitemsList = new ArrayList<RecomBean>();
			for (int i = 0; i < items.length; i++) {
				RecomBean beanObj = new RecomBean();
				beanObj.item = items[i];
				beanObj.lstatus = "0";
				recomitemsList.add(beanObj);
			}

			adp1 = new RecommendAdapter(ApptInfo.this,
					recomitemsList);
			recomlist.setAdapter(adp1);

			Log.d("VRV", "recom           " + apptObj.getRecommendationNotes());
			Log.d("VRV", "add           " + apptObj.getAddlInfo());
			if (apptObj.getRecommendationNotes().length() > 0) {
				recommendationNotes.setVisibility(View.VISIBLE);
				recommendationNotes.setText("Notes: "
						+ apptObj.getRecommendationNotes());
				recommendationNotes.setEnabled(false);
			} else {
				recommendationNotes.setVisibility(View.GONE);

			}

			if (apptObj.getAddlInfo().length() > 0) {
				info.setText(apptObj.getAddlInfo());
				info.setVisibility(View.VISIBLE);
				info.setEnabled(false);
			} else {
				info.setVisibility(View.GONE);

			}

			clear.setVisibility(View.GONE);
			send.setText("Respond");

		} else if (statusInt == 6) {// Responded
			respondedDateText.setVisibility(View.VISIBLE);
			// Splits the stored response on ';' and rejoins it with newlines, so "A;B" is shown as
			// "A" and "B" on two lines.
			String[] resp = apptObj.getResponse().split(";");
			String resultTxt = "";
			for (String oneResp : resp) {
				if (resultTxt.length() == 0) {
					resultTxt = oneResp;
				} else {
					resultTxt += "\n" + oneResp;
				}
			}

			dateTime.setText(resultTxt);
			clear.setVisibility(View.GONE);
			send.setVisibility(View.GONE);
		}

		// Recommended and responded appointments are view-only, so these fields take neither focus
		// nor edits.
		if (statusInt == 5 || statusInt == 6) {
			disableTouchFocus(name);
			disableTouchFocus(email);
			disableTouchFocus(req);
			disableTouchFocus(info);
			disableTouchFocus(providers);
			disableTouchFocus(recommendationNotes);
			disableTouchFocus(info);
		}

		mCal = Calendar.getInstance();
		if (date1 != null) {
			mCal.setTime(date1);
		}

		dateTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});

		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		send.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// The current email is stored as "reviewEmail" on every Save tap, before the
				// status is checked.
				emailadress = email.getText().toString();
				
				Globals.savePreferences(ctx, "reviewEmail", emailadress);
				
				if (statusInt == 4) {
					addApptToCalendar();
				} else if (statusInt == 5) {
					// Rebuilding from scratch stops a repeated tap from sending duplicate entries.
					if (checked.size() > 0) {
						checked.clear();
					}
					for (int i = 0; i < recomitemsList.size(); i++) {
						if (recomitemsList.get(i).lstatus.equals("1")) {
							checked.add(recomitemsList.get(i).item);
						}
					}

					if (checked.size() < 1) {
						Utils.showIosAlert(ApptInfo.this, "Recommendation",
								"Please select atleast one recommendation");
					} else {
						new DownloadFilesTask().execute();
					}
				}
			}
		});

		clear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ApptInfo.this);
				builder.setMessage(
						"Are you sure you want to cancel the appointment?")
						.setTitle("Cancel")
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Marks the task as a delete before it starts, because
										// doInBackground reads tasktoDo to choose its branch.
										tasktoDo = 0;
										new DownloadFilesTask().execute();
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});
	}

	/* Disables the EditText */
	void disableTouchFocus(EditText editText) {
		editText.setFocusable(false);
		editText.setFocusableInTouchMode(false);
		editText.setEnabled(false);
	}

	/**
	 * Shows Recommendations
	 */
	void selectRecommendations() {

		if (statusInt == 5) {
			items = apptObj.getRecommendations().split(";");
		} else if (statusInt == 6) {
			items = apptObj.getResponse().split(";");
		}

		Toast.makeText(getApplicationContext(),
				"items    " + items.toString() + "   " + items.length, 1)
				.show();

		final boolean[] checkdData = new boolean[items.length];
		for (int i = 0; i < items.length; i++) {
			checkdData[i] = false;
		}

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				ApptInfo.this);
		builder.setTitle("Recommendations");

		// OK needs at least one choice and then shows the choices separated by blank lines, so
		// ["Mon", "Tue"] is shown as "Mon", an empty line, then "Tue".
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (checked.size() < 1) {
					Utils.showIosAlert(ApptInfo.this, "Recommendations",
							"Please choose atleast 1 recommendation appointments");
				} else {
					recomDatesStr = "";
					for (String onedate : checked) {
						if (recomDatesStr.length() == 0) {
							recomDatesStr = onedate;
						} else {
							recomDatesStr += "\n\n" + onedate;
						}
					}
					selectedRecomDates.setText("SELECTED RECOMMENDED DATES:\n\n"
							+ recomDatesStr);
				}
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Ticks are discarded only while no dates have been confirmed; once OK has filled
				// recomDatesStr they survive a cancel.
				if (recomDatesStr == null || recomDatesStr.length() == 0) {
					checkedValues = new boolean[items.length];
				}
			}
		});

		if (statusInt == 6) {
			builder.setItems(items, null);
		} else {
			if (checkedValues == null) {
				checkedValues = checkdData;
			}
			// checkedValues is passed as the dialog's tick state, so a value kept from an earlier
			// opening restores those ticks.
			builder.setMultiChoiceItems(items, checkedValues,
					new DialogInterface.OnMultiChoiceClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which, boolean isChecked) {
							if (isChecked
									&& !checked.contains(items[which])) {
								checkdData[which] = true;
								checked.add(items[which]);
							} else {
								checked.add(items[which]);
								checked.remove(items[which]);
							}
							checkedValues = checkdData;
						}
					});
		}

		AlertDialog pass = builder.create();
		pass.show();

	}

	@Override
	public void onBackPressed() {
		// Returns RESULT_OK with an empty intent on every back press, whatever the user did here.
		setResult(RESULT_OK, new Intent());
		finish();
	}

	/**
	 * Add Appointment to Android Calendar
	 */
	void addApptToCalendar() {
		// Without a parsed time there is nothing to put in the event, so the call is skipped.
		if (date1 == null) {
			return;
		}
		Intent calIntent = new Intent(Intent.ACTION_EDIT);
		calIntent.setType("vnd.android.cursor.item/event");
		// 30 * 60 * 1000 is 1,800,000 ms, so the event runs from half an hour before to half an
		// hour after the booked time; a 10:00 appointment becomes 9:30 to 10:30.
		calIntent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, date1
				.getTime() - (30 * 60 * 1000));
		calIntent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
		// The RFC 5545 rule FREQ=YEARLY makes the calendar app repeat the event every year.
		calIntent.putExtra("rrule", "FREQ=YEARLY");
		calIntent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, date1
				.getTime() + (30 * 60 * 1000));
		calIntent.putExtra(Events.TITLE, "Appointment of "
				+ getResources().getString(R.string.app_name));
		startActivity(calIntent);

	}

	EditText speak;

	/**
	 * Microphone button handling
	 * 
	 * @param editText
	 */
	private void promptSpeechInput(EditText editText, String text) {
		// The target field is kept so onActivityResult knows which EditText gets the recognised
		// text.
		speak = editText;
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, text);

		try {
			// Devices with no speech recognizer throw ActivityNotFoundException, which becomes a
			// short toast.
			startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(getApplicationContext(),
					getString(R.string.speech_not_supported), Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQ_CODE_SPEECH_INPUT: {
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<String> result = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Only the first and best-ranked recognition result is used; any others are
				// ignored.
				String text = result.get(0);
				speak.setText(text);
			}
			break;
		}
		}
	}

	@Override
	public void onClick(View v) {
		// Each microphone id routes to its own field and prompt; the recommendation microphone
		// reuses the "Additional Information" prompt.
		switch (v.getId()) {
		case R.id.name_mic:
			promptSpeechInput(name, "Your Name");
			break;
		case R.id.email_mic:
			promptSpeechInput(email, "Email Address");
			break;
		case R.id.req_service_mic:
			promptSpeechInput(req, "Requested Service");
			break;
		case R.id.req_providers_mic:
			promptSpeechInput(providers, "Requested Service Provider(s)");
			break;
		case R.id.info_mic:
			promptSpeechInput(info, "Additional Information");
			break;
		case R.id.recommendation_mic:
			promptSpeechInput(recommendationNotes, "Additional Information");
			break;
		case R.id.close:
			finish();
			break;
		}
	}

	/**
	 * Runs the server call off the main thread between a progress dialog and a result dialog; the
	 * Boolean result is true when the server reply counts as success.
	 */
	private class DownloadFilesTask extends AsyncTask<String, Integer, Boolean> {
		ProgressDialog pd;
		String title;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ApptInfo.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected Boolean doInBackground(String... arg0) {
			new ServerMethod();
			// The delete branch posts action, date and id to a URL built from APPT_ADD_DYN plus
			// the stored "apptid" preference, and counts a non-empty reply without "not" or "Not"
			// as success.
			if (tasktoDo == 0) {
				List<NameValuePair> apptValues = new ArrayList<NameValuePair>();
				apptValues.add(new BasicNameValuePair("action", "Delete"));
				apptValues.add(new BasicNameValuePair("appdate", apptObj.getApptDate()));
				apptValues.add(new BasicNameValuePair("appointment_id", apptObj.getApptId()));
				String result = new ServerMethod().cancelAppt(Globals.APPT_ADD_DYN + Globals.loadPreferences(ctx, "apptid") + "/", apptValues);
				return !result.isEmpty() && !result.contains("not") && !result.contains("Not");
			}
			String response = "";
			// Joins the choices with ';' and then drops the trailing separator, so [A, B] gives
			// "A;B;" and then "A;B".
			for (int i = 0; i < checked.size(); i++) {
				response += checked.get(i) + ";";
			}
			if (response.endsWith(";")) {
				response = response.substring(0, response.length() - 1);
			}

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
			nameValuePairs.add(new BasicNameValuePair("response", response));

			String resp = ServerMethod.postData(Globals.APPT_RECOMMENDED_UPDATE
					+ apptObj.getApptId() + "/", nameValuePairs);
			// Any reply containing "true" counts as success; everything else, an empty reply
			// included, is a failure.
			if (resp.contains("true")) {
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			pd.cancel();
			AlertDialog.Builder builder;
			builder = new AlertDialog.Builder(ApptInfo.this);

			title = "Edit Appointment";

			// The thank-you text is used only for status 5, so a successful cancel shows "Your
			// response has been recorded."; a false result replaces either text with the error
			// message.
			String message = statusInt == 5 ? "Thank you. All recommended times and dates are not guaranteed unless we send you a confirmation."
					: "Your response has been recorded.";
			message = !result ? "Error occured. Please try again." : message;
			builder.setMessage(message).setTitle(title).setCancelable(false)
					.setNegativeButton("OK", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
									// Closing the result dialog also closes this screen, whether
									// the call succeeded or failed.
									ApptInfo.this.finish();
								}
							});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}


	/**
	 * Displays Services and Providers
	 * 
	 * @param reqServLayout
	 * @param reqServices
	 */
	void resetServiceLayout(LinearLayout reqServLayout, String[] reqServices) {
		// Old rows are removed first so a second call replaces the list instead of adding to it.
		reqServLayout.removeAllViews();
		for (int i = 0; i < reqServices.length; i++) {
			View serviceView = getLayoutInflater().inflate(
					R.layout.reserv_service_layout, null);
			TextView serviceText = (TextView) serviceView
					.findViewById(R.id.service_name);
			serviceText.setText(reqServices[i]);
			// INVISIBLE hides the delete button but keeps its space, so the row layout matches the
			// editable form.
			serviceView.findViewById(R.id.delete_service).setVisibility(
					View.INVISIBLE);
			reqServLayout.addView(serviceView);
		}
	}

	private void loadImageFromUrl() {
		// A new progress dialog is shown on each attempt, including every retry.
		final ProgressDialog progressDialog = Globals.showProgressDialog(this);
		Globals.log(this, "Globals.IMAGE_UPLOAD+apptObj.getImage() : " + Globals.IMAGE_UPLOAD+apptObj.getImage());

		Picasso.get().load(Globals.IMAGE_UPLOAD+apptObj.getImage()).placeholder(R.drawable.loading_icon).into(new Target() {
			@Override public void onBitmapLoaded (Bitmap bitmap, Picasso.LoadedFrom from) {
				profile.setImageBitmap(bitmap);
								// A loaded bitmap replaces the placeholder and closes this
								// attempt's dialog.
								progressDialog.dismiss();
			}

			@Override public void onBitmapFailed(Exception e, Drawable errorDrawable) {
				Globals.log(this, "onBitmapFailed().");
								progressDialog.dismiss();
				// Every failure closes its dialog and schedules another full load one second
				// later, so attempts go on until one succeeds.
				recursiveCall();
			}

			private void recursiveCall(){
				// The Handler is created on the thread running this callback, so the retry runs on
				// that thread's looper after 1000 ms.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							loadImageFromUrl();
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				},1000);
			}

			@Override public void onPrepareLoad(Drawable placeHolderDrawable) {
				Globals.log(this, "onPrepareLoad().");
								// onPrepareLoad runs as the request starts, while the placeholder
								// is shown, so the dialog is usually closed before the bitmap
								// arrives.
								progressDialog.dismiss();
			}
		});
		
	}
}
