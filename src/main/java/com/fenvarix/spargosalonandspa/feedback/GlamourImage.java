/*
 * Form that uploads an already chosen image with a title, name and email as a multipart POST. It
 * takes the file from the static imageFile, set by whichever screen started it. Submit checks the
 * three fields and the terms toggle, stores name and email in preferences for later prefill, then
 * runs FeedbackAsync, which builds and sends the request on a background thread and shows success
 * or an error on the UI thread. The screen finishes only when the user dismisses a success dialog.
 */
package com.fenvarix.spargosalonandspa.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GlamourImage extends Activity {

	ImageButton feedback;
	ImageButton glamour;
	
	Button submit;
	Button terms;
	EditText name;
	EditText email;
	EditText title;
	ToggleButton agree;
	/**
	 * Set by goToGlamourPage in Feedback or FeedbackMain just before this activity starts; being
	 * static, it holds the last file chosen from either screen.
	 */
	static File imageFile;
	static Bitmap image;
	Context ctx;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_glamour_image);
		ctx = this;
		
		TextView t = (TextView) findViewById(R.id.textView1);
		t.setText("Glamour Shot");
		
		agree = (ToggleButton) findViewById(R.id.toggleButton1);
		
		name = (EditText) findViewById(R.id.et_nickname);
		email = (EditText) findViewById(R.id.et_email_address);
		title = (EditText) findViewById(R.id.et_review_title);
		
		// query user info from pref and display it
		name.setText(Globals.loadPreferences(ctx, "reviewName"));
		email.setText(Globals.loadPreferences(ctx, "reviewEmail"));
		
		submit = (Button) findViewById(R.id.btn_submit);
		terms = (Button) findViewById(R.id.btn_terms);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		submit.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String n = name.getText().toString().trim();
				String e = email.getText().toString().trim();
				String t = title.getText().toString().trim();
				
				// Checks stop at the first failure: name, email, title, then the agreement toggle,
				// which must be on before anything is sent.
				if (n.length() == 0) {
					Utils.showIosAlert((Activity) ctx, "Error", "Please enter your name");
				} else if (e.length() == 0) {
					Utils.showIosAlert((Activity) ctx, "Error", "Please enter your email address");
				} else if (t.length() == 0) {
					Utils.showIosAlert((Activity) ctx, "Error", "Please enter the feedback title");
				} else if(!agree.isChecked()) {
					Utils.showIosAlert((Activity) ctx, "Error", "You need to agree to the terms and conditions to continue");
				} else {
					// Saved under the same keys Feedback uses, so both forms prefill from the last
					// submit that passed validation.
					Globals.savePreferences(ctx, "reviewName", n);
					Globals.savePreferences(ctx, "reviewEmail", e);
										
					// doInBackground reads these as URL, title, name and email in that order.
					new FeedbackAsync().execute(Globals.URL_FEEDBACK_GLAMOUR_ADD, t, n, e);
				}
			}
		});
		
		terms.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in = new Intent(GlamourImage.this, WebviewLoad.class);
				in.putExtra("title", "Terms and Conditions");
				in.putExtra("url", Globals.URL_GLAMOUR_TNC);
				startActivity(in);
			}
		});
	}
	
	class FeedbackAsync extends AsyncTask<String, String, String> {
		ProgressDialog pd;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before any branch so the progress dialog never stays up after the task
			// ends.
			pd.dismiss();
			// Null means the request never produced a body: doInBackground catches every exception
			// and returns its initial null.
			if (result == null) {
				Utils.showIosAlert(GlamourImage.this, "Error", "Error connecting to the server. Please try again later.");
				return;
			}
			try {
				JSONObject responseJson = new JSONObject(result);
				// A missing, non-boolean or unparseable status throws JSONException and gets the
				// same message as a false status.
				if (true == responseJson.getBoolean("status")) {
					AlertDialog.Builder b = new AlertDialog.Builder(ctx);
					b.setTitle("Success");
					b.setMessage("Thank you for the feedback.");
					b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
					b.show();
				} else {
					Utils.showIosAlert(GlamourImage.this, "Feedback", "Error occured. Please try again later.");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert(GlamourImage.this, "Feedback", "Error occured. Please try again later.");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(GlamourImage.this);
			pd.setMessage("Loading..please wait...");
			// Not cancelable, so the dialog blocks the form while the upload runs.
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... str) {
			String response = null;
			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost request = new HttpPost(str[0]);
				
				// If imageFile is null this throws, the outer catch prints it, and the task
				// returns null, which is shown as a connection error.
				Log.d("Quill", imageFile.getAbsolutePath());
				
				MultipartEntity entity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);

				// The file part is always labelled image/jpeg, whatever the picked file actually
				// is.
				entity.addPart("image", new FileBody(imageFile, "image/jpeg"));
				// The title the user typed is sent in the notes part.
				entity.addPart("notes", new StringBody(str[1]));
				entity.addPart("name", new StringBody(str[2]));
				entity.addPart("email", new StringBody(str[3]));
				
				request.setEntity(entity);
				
				try {
					// Execute HTTP Post Request
					HttpResponse jsonResponse = httpClient.execute(request);
					// The body is read regardless of HTTP status and logged; a non-JSON body then
					// fails in onPostExecute's parsing.
					response = EntityUtils.toString(jsonResponse.getEntity());
					Log.d("Quill", response);
				} catch (ClientProtocolException e) {
					// Protocol and I/O failures are only printed, leaving response null.
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Exception e1) {
				e1.printStackTrace();
			}
			return response;
		}

	}
}
