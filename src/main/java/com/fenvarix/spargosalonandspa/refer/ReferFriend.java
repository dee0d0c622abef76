/*
 * Builds a personal referral link and either shares it or copies it to the clipboard. The name and
 * email fields start from the saved "reviewName" and "reviewEmail" preferences. Both action
 * buttons go through getReferralLink, which checks the inputs and starts GetRefLink with a type of
 * 1 to share or 2 to copy. GetRefLink posts name and email to the server and gets back a numeric
 * referral id. It encodes that id into a link and then sends it with an ACTION_SEND intent or puts
 * it on the clipboard. The program button opens an information page in WebviewLoad.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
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

public class ReferFriend extends Activity {
	EditText name, email;
	Button currentProgram, share, copy;
	Context ctx;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.refer_a_friend);
		ctx = this;
		name = (EditText) findViewById(R.id.et_nickname);
		email = (EditText) findViewById(R.id.et_email_address);
		// The fields are only prefilled here; edits made on this screen are not saved back to
		// preferences.
		name.setText(Globals.loadPreferences(ctx, "reviewName"));
		email.setText(Globals.loadPreferences(ctx, "reviewEmail"));

		currentProgram = (Button) findViewById(R.id.currentProgram);
		share = (Button) findViewById(R.id.share);
		copy = (Button) findViewById(R.id.copyLink);

		currentProgram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReferFriend.this, WebviewLoad.class);
				intent.putExtra("title", "Referral Credits");
				intent.putExtra("url", Globals.URL_REFERRAL_INFO);
				startActivity(intent);
			}
		});

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getReferralLink(1);
			}
		});

		copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getReferralLink(2);
			}
		});
	}

	void getReferralLink(int type) {
		String nickname = name.getText().toString().trim();
		String emailAddress = email.getText().toString().trim();
		if (nickname.length() < 2) {
			Utils.showIosAlert((Activity) ctx, "Error",
					"Please enter your name");
		} else if (emailAddress.length() < 5) {
			Utils.showIosAlert((Activity) ctx, "Error",
					"Please enter your email address");
		} else {
			new GetRefLink(nickname, emailAddress, type).execute();
		}
	}

	/**
	 * The inputs come through the constructor, and execute() is called with no arguments, so the
	 * varargs parameter of doInBackground is empty.
	 */
	private class GetRefLink extends AsyncTask<String, Integer, String> {

		ProgressDialog pd;
		String responseStr = null, name, email;
		int type;

		public GetRefLink(String name, String email, int type) {
			this.name = name;
			this.email = email;
			this.type = type;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.cancel();

			if (result == null) {
				Utils.showIosAlert(ReferFriend.this, "Error",
						"Error connecting to the server. Please try again later.");
				return;
			}

			JSONObject jObj;
			try {
				jObj = new JSONObject(result);
				boolean status = jObj.getBoolean("status");
				if (!status) {
					Utils.showIosAlert(ReferFriend.this, "Error",
							jObj.getString("msg"));
				} else {
					// The id is joined to the salon id as SALON_ID + "-" + id, so id 42 gives
					// SALON_ID-42. That string is Base64-encoded three times, each pass encoding
					// the previous output.
					int refid = jObj.getInt("id");
					String refId = "";
					String encRefId = null;
					refId = Globals.SALON_ID + "-" + refid;
					refId = Globals.base64Encode(refId);
					refId = Globals.base64Encode(refId);
					refId = Globals.base64Encode(refId);
					// URL-encoding is needed because Base64 output may contain '+', '/' and '=',
					// which have special meaning in a URL. The encoded value is appended straight
					// to the link base.
					encRefId = URLEncoder.encode(refId);
					String mURL = Globals.URL_REFERAL_LINK + encRefId;

					// The subject and message use the nickname the user typed, not the one stored
					// in preferences.
					if (type == 1) {
						String mShareSubject = name + " referred you to "
								+ Globals.SALON_NAME;
						String mShareMessage = "Hi,"
								+ "\n\nYou are referred to "
								+ Globals.SALON_NAME
								+ " by "
								+ name
								+ ".\n\nClick the link below to get an exciting voucher. Fill your information and click Submit to get the referral code to your email.\n\n"
								+ mURL;
						Intent share = new Intent();
						share.setAction(Intent.ACTION_SEND);
						share.putExtra(Intent.EXTRA_SUBJECT, mShareSubject);
						share.putExtra(Intent.EXTRA_TEXT, mShareMessage);
						// The plain-text type lets any app that handles ACTION_SEND take the
						// message; startActivity is used directly, not a chooser.
						share.setType("text/plain");
						startActivity(share);
					} else {
						// Android before API level 11 only has the text ClipboardManager; later
						// levels take a ClipData labelled "Referral Link".
						if (Build.VERSION.SDK_INT < 11) {
							android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							clipboard.setText(mURL);
						} else {
							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
							android.content.ClipData clip = android.content.ClipData
									.newPlainText("Referral Link", mURL);
							clipboard.setPrimaryClip(clip);
						}
						Utils.showIosAlert(ReferFriend.this, "Referral Link",
								"The link has been copied to the clipboard.");
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
				Utils.showIosAlert(ReferFriend.this, "Error",
						"Error occured. Please try again later.");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ReferFriend.this);
			pd.setMessage("Validating..");
			pd.show();
		}

		@Override
		protected String doInBackground(String... param) {
			// Posts the name and email as form fields to the referral-id endpoint. The reply is
			// returned as text, or null if anything throws.
			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(Globals.URL_REFERAL_GET_REFID);
			Log.v("ReferFriend", "referal post link: " + Globals.URL_REFERAL_GET_REFID);
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("name", name));
				nameValuePairs.add(new BasicNameValuePair("email", email));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				Log.v("ReferFriend", "referal params: " + nameValuePairs.toString());
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity entity = response.getEntity();
				responseStr = EntityUtils.toString(entity);
				return responseStr;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}
}
