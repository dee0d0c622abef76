/*
 * Login screen that checks the entered email and password, saves them to preferences, and then
 * asks the server for the client's appointments on a background thread. The JSON reply fills
 * static fields on ConfirmAppts and MillList and sets the slc_id and client_id preferences. It
 * then opens one of three screens and finishes every activity saved in Globals.savedActivities.
 * Register instead opens Registration for a result; on success the same login request runs with
 * the current field values.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.refer.ReferMain2;
import com.fenvarix.wacclientlib.activities.WebviewLoad;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {
	LinearLayout mRegisterLayout,mLoginLayout;
	TextView mLoginRegTxt,Mhelp,mTitle;
	EditText email,password;
	Button login_selected,register_selected,facebook,signup,google;

	TextView mLoginRegTxtSocial;

	LinearLayout mBack;
	Context ctx;
	/**
	 * The background task reads these fields, so they must be set before DownloadAppointments is
	 * executed.
	 */
	String loginStr = "",passwordStr="";
	/**
	 * Passed both to Registration and to the server login call; it is never changed here.
	 */
	int type=1;
	String loignPref = "", passwordPref = "";
	boolean isLogin = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		ctx=this;
		// Added so the finishing loop after a successful login also closes this screen.
		Globals.savedActivities.add(this);
		mBack = (LinearLayout) findViewById(R.id.abt_back);
		mRegisterLayout = (LinearLayout) findViewById(R.id.register_layout);
		mLoginLayout = (LinearLayout) findViewById(R.id.login_layout);
		mLoginRegTxt = (TextView) findViewById(R.id.login_reg_text);
		email = (EditText) findViewById(R.id.email);
		password = (EditText) findViewById(R.id.password);
		login_selected = (Button) findViewById(R.id.signin);
		register_selected = (Button) findViewById(R.id.register);
		mTitle = (TextView) findViewById(R.id.title);
		Mhelp = (TextView) findViewById(R.id.help);

		// Pre-fills the fields with the credentials saved by the last login attempt.
		email.setText(Globals.loadPreferences(ctx, "integrationMail"));
		password.setText(Globals.loadPreferences(ctx, "integrationPwd"));
		loignPref = Globals.loadPreferences(ctx, "reviewEmail");
		passwordPref = Globals.loadPreferences(ctx, "reviewPassword");



		mTitle.setText("Login");
		mLoginRegTxt.setText("Please login/register with your email and password. If you don't have an account, click Register");
		
		mBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				finish();
			}

		});
		
		Mhelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i =new Intent(Login.this,  WebviewLoad.class);
				i.putExtra("title", "Help");
				i.putExtra("url",  Globals.INTEGRATION_LOGINHELP);
				startActivity(i);
			}

		});
		login_selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loignPref = Globals.loadPreferences(ctx, "reviewEmail");
				passwordPref = Globals.loadPreferences(ctx, "reviewPassword");
				isLogin = true;

				loginStr = email.getText().toString().trim();
				passwordStr = password.getText().toString().trim();

				// Login requires a well-formed email, while Register below only checks that the
				// field is not empty.
				if (loginStr.equals("") || !Globals.emailValidate(loginStr))
				{
					Toast.makeText(Login.this, "Please enter your valid email address", Toast.LENGTH_SHORT).show();
				}
				else if (passwordStr.equals(""))
				{
					Toast.makeText(Login.this, "Please enter password", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Saved before the server answers, so credentials that are later rejected are
					// still used to pre-fill the fields next time.
					Globals.savePreferences(ctx, "integrationMail", loginStr);
					Globals.savePreferences(ctx, "integrationPwd", passwordStr);
					new DownloadAppointments().execute();

				}
			}
		});

		register_selected.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				isLogin = false;

				loginStr = email.getText().toString().trim();
				passwordStr = password.getText().toString().trim();

				if (loginStr.equals(""))
				{
					Toast.makeText(Login.this, "Please enter your email address", Toast.LENGTH_SHORT).show();

				}


				else if(passwordStr.equals(""))
				{
					Toast.makeText(Login.this, "Please enter password", Toast.LENGTH_SHORT).show();

				}
				else
				{registration();}




			}

		});

	}
	void registration()
	{

		Intent i= new Intent(Login.this,Registration.class);
		i.putExtra("email", loginStr);
		i.putExtra("password", passwordStr);
		i.putExtra("fbid", "");
		i.putExtra("gmail", "");
		i.putExtra("twitter", "");
		i.putExtra("type", type);
		// Request code 1 is the one that onActivityResult checks before it logs in.
		startActivityForResult(i, 1);

	}

	


	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}





	public void showAlert(String msg)
	{
		AlertDialog.Builder dialog=new AlertDialog.Builder(this);
		dialog.setMessage(msg);
		dialog.setNeutralButton("OK", null);
		dialog.create().show();
	}





	public class DownloadAppointments extends AsyncTask<Void, Integer, String>
	{
		ProgressDialog pd;
		String txt;
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);

			pd.cancel();

			// An empty reply counts as a connection failure; a non-empty reply without "status"
			// only closes the progress dialog and shows nothing.
			if(result.equals(""))
			{
				showAlert("Cannot connect to the server. Please try again later.");
			}
			else if (result.contains("status")) {

				try {
					JSONObject job =new JSONObject(result);
					if(job.getBoolean("status")){
						JSONArray jArray = job.getJSONArray("appointments");
						ConfirmAppts.clientId=job.getString("clientid");
						ConfirmAppts.client_slcid=job.getString("slc_id");
						Globals.savePreferences(ctx, "slc_id", job.getString("slc_id"));
						Globals.savePreferences(ctx, "client_id", job.getString("clientid"));
						String appt_type=job.getString("appt_type");
						// The check ignores case, so "MILL", "Biz" or "biz" all set the flag true.
						if(appt_type.equalsIgnoreCase("mill")||appt_type.equalsIgnoreCase("biz")){
							ConfirmAppts.isMillorBiz=true;

						}else{
							ConfirmAppts.isMillorBiz=false;
						}
						// Zero appointments leave ApptisEmpty false, and one or more set it true.
						if(jArray.length()==0){
							ConfirmAppts.ApptisEmpty=false;
						}else{
							ConfirmAppts.ApptisEmpty=true;

						}

						// The appointments array is handed to MillList as raw JSON text in a
						// static field, not through the intent.
						MillList.jsonString=jArray.toString();   

						Intent intent;

						// Example: LOGIN_TYPE 1 or isAccorReferorCheckin 1 goes to ConfirmAppts;
						// otherwise isAccorReferorCheckin 2 goes to ReferMain2, and any other
						// value goes to MillList.
						if(Globals.LOGIN_TYPE==1||Globals.isAccorReferorCheckin==1){
							intent=new Intent(Login.this, ConfirmAppts.class);
						}

						else if (Globals.isAccorReferorCheckin == 2) {
							intent = new Intent(Login.this, ReferMain2.class);								
						}
						else{
							intent=new Intent(Login.this, MillList.class);
						}

						startActivity(intent);
						// Runs after the next screen has started, so finishing every saved
						// activity, this one included, leaves the new screen on top.
						try {
							for (Activity activity : Globals.savedActivities) {
								activity.finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					else{
						// A reply with status false means the server rejected the credentials.
						AlertDialog.Builder dialog=new AlertDialog.Builder(Login.this);
						dialog.setMessage("Please check your credentials or register.")
								.setCancelable(false)
								.setPositiveButton("OK", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
						AlertDialog alert = dialog.create();
						alert.show();
					}
				} catch (JSONException e) {
					// A malformed reply is only logged; the user sees no message.
					e.printStackTrace();
				}


			}

		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(Login.this);
			pd.setMessage("Loading..");
			pd.show();

		}
		@Override
		protected String doInBackground(Void...x) {
			// Runs off the UI thread with the email and password read on click; the three trailing
			// arguments are sent as empty strings.
			String result = new ServerMethod().IrisLogin(type,loginStr,passwordStr,"","","" );

			return result;
		}

	}
	@Override
	public void onActivityResult(int reqCode,int resultCode,Intent data){
		// Re-reads the current field values instead of using anything returned by Registration.
		if(reqCode==1 && resultCode==RESULT_OK){
			loignPref = Globals.loadPreferences(ctx, "reviewEmail");
			passwordPref = Globals.loadPreferences(ctx, "reviewPassword");
			loginStr = email.getText().toString().trim();
			passwordStr = password.getText().toString().trim();
			Globals.savePreferences(ctx, "integrationMail", loginStr);
			Globals.savePreferences(ctx, "integrationPwd", passwordStr);
			new DownloadAppointments().execute();
		}
	}

}
