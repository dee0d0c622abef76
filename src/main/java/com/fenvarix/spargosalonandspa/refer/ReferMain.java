/*
 * Referral menu screen that opens ReferFriend, ReferAdd or ReferMy, or fetches the list of people
 * the user has referred. For that list it needs an email. It uses the saved "reviewEmail"
 * preference, the same key ReferFriend prefills from, or asks for one in a dialog and saves it
 * once it is valid. getReferedFriends then calls ServerMethod.postReferedList and fills the static
 * ReferedFriendList.rObj list. If the list has entries it opens ReferedFriendList, and otherwise
 * it shows the server's message or an error.
 */
package com.fenvarix.spargosalonandspa.refer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReferMain extends Activity {
	ImageButton friend, add, rewards, referedlist;
	/**
	 * Shared between the click handler and the task's doInBackground; it must be set before the
	 * task starts.
	 */
	String email;
	Context ctx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.refer_main);

		Header header = (Header) findViewById(R.id.header);
		header.setActivityAndTitle(this, "REFERRAL");

		friend = (ImageButton) findViewById(R.id.refer_friend);
		add = (ImageButton) findViewById(R.id.refer_add);
		rewards = (ImageButton) findViewById(R.id.refer_rewards);
		referedlist = (ImageButton) findViewById(R.id.refer_friendlist);

		friend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ReferMain.this, ReferFriend.class));
			}
		});

		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ReferMain.this, ReferAdd.class));
			}
		});

		rewards.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ReferMain.this, ReferMy.class));
			}
		});
		referedlist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// A saved, non-blank email skips the prompt and starts the fetch right away.
				email = Globals.loadPreferences(ctx, "reviewEmail");
				if (email.trim().length() > 0) {
					new getReferedFriends().execute();
				} else {

					AlertDialog.Builder alertEmail = new AlertDialog.Builder(ctx);
					alertEmail.setTitle("Email Address");
					alertEmail
							.setMessage("Please enter your email address to get your referrals");
					final EditText input = new EditText(ctx);
					alertEmail.setView(input);
					alertEmail.setPositiveButton("OK",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									dialog.dismiss();
									// Invalid input only shows a toast, and the dialog has already
									// been dismissed, so the user must tap the button again.
									email = input.getText().toString();
									if (email.length() > 0
											&& Globals.emailValidate(email)) {
										dialog.dismiss();
										// Saving the email means later taps go straight to the
										// fetch.
										Globals.savePreferences(ctx,
												"reviewEmail", email);
										new getReferedFriends().execute();
									} else {
										Toast.makeText(ctx,
												"Please enter valid email address.",
												Toast.LENGTH_SHORT).show();
									}
								}
							});
					// Cancel just closes the dialog; nothing is saved or fetched.
					alertEmail.setNegativeButton("Cancel",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
								}
							});
					alertEmail.show();
				}
			}
		});
	}

	class getReferedFriends extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(ReferMain.this);
			pd.setMessage("Please wait...");
			pd.show();

		}

		@Override
		protected String doInBackground(Void... params) {

			String response = ServerMethod.postReferedList(
					Globals.URL_REFERED_FRIEND_LIST, email);
			JSONObject jsonObj = null;
			try {
				// The static list is cleared before parsing, so entries from an earlier fetch
				// never mix with this reply.
				ReferedFriendList.rObj.clear();
				// An empty reply returns null, which onPostExecute shows as the generic error.
				if (response.length() == 0) {
					return null;
				}
				jsonObj = new JSONObject(response);
				boolean status = jsonObj.getBoolean("status");
				String msg = jsonObj.getString("msg");
				// A false status or an empty "referred_persons" array returns msg. Because the
				// list stays empty, onPostExecute shows that text in an alert.
				if (status == false) {
					return msg;
				} else {
					JSONArray arr = jsonObj.getJSONArray("referred_persons");

					if (arr.length() == 0) {
						return msg;
					} else {
						for (int i = 0; i < arr.length(); i++) {
							ReferObj obj = new ReferObj();
							JSONObject job = arr.getJSONObject(i);

							// Each entry must have all five string keys; a missing key throws, and
							// the exception is caught below after the earlier entries were added.
							String redeem = job.getString("redeemed");
							String addedon = job.getString("added_on");
							String referedemail = job
									.getString("referred_email");
							String referedname = job.getString("referred_name");
							String source = job.getString("source");

							obj.setRedeem(redeem);
							obj.setAddedon(addedon);
							obj.setRefered_email(referedemail);
							obj.setRefered_name(referedname);
							obj.setSource(source);
							ReferedFriendList.rObj.add(obj);
						}
					}
				}
			} catch (JSONException e) {
				// After a parse error the raw response is returned. If no entries were added,
				// onPostExecute shows that raw text; if some were, the list screen opens with
				// them.
				e.printStackTrace();
			}

			return response;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			// Checked in this order: null gives the error, an empty list shows the returned text,
			// and any entries open ReferedFriendList.
			if (result == null) {
				Utils.showIosAlert((Activity) ctx, "Error",
						"Please try again later");
			} else if (ReferedFriendList.rObj.size() == 0) {
				Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME, result);
			} else {
				startActivity(new Intent(ReferMain.this,
						ReferedFriendList.class));
			}
		}
	}
}
