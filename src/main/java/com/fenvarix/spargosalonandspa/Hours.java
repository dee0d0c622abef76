/*
 * Shows the salon hours text in a shared layout with a header and footer, and offers a newsletter
 * sign-up and a module chooser. Tapping the newsletter button opens an email dialog. A valid
 * address is posted on a background task, and the JSON reply decides whether a success or error
 * alert appears. dyService fills static lists from a module list, then either opens the matching
 * screen at once or shows a pick list first, routing by a type string. Static fields, including
 * the context set in onCreate, carry state between the static helpers and the dialog callbacks, so
 * onCreate must run before dyService or the helpers use ctx.
 */
package com.fenvarix.spargosalonandspa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.constants.ModuleModel;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.events.EventsList;
import com.fenvarix.spargosalonandspa.footer.Footer;
import com.fenvarix.spargosalonandspa.gallery.Gallery;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.modules.Menu;
import com.fenvarix.spargosalonandspa.modules.Specials;
import com.fenvarix.utilslib.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Hours extends Activity implements View.OnClickListener {

	TextView tvcontent;
	/**
	 * Array copy of dynListItems, rebuilt on each dyService call so AlertDialog.Builder.setItems
	 * can take it; it is set to null when the list is empty.
	 */
	static CharSequence[] dynCharSequenceItems;
	/**
	 * Module names, kept index-aligned with the ids in dynListvalues, so pick-list entry i maps to
	 * both.
	 */
	static List<String> dynListItems = new ArrayList<String>();
	/**
	 * Type string from the last dyService call; it is read when a dialog item is tapped, so a
	 * newer call made before the tap changes the routing.
	 */
	static String typeoo = "";
	static List<Integer> dynListvalues = new ArrayList<Integer>();
	/**
	 * Set to the latest Hours instance in onCreate; the static helpers and dialogs use it both as
	 * a Context and, through casts, as an Activity.
	 */
	static Context ctx;
	Button mNewsLetter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		ctx = this; 
		((Header) findViewById(R.id.header)).setActivityAndTitle(this, "HOURS");
		((Footer) findViewById(R.id.footer)).setActivity(this);

		mNewsLetter = (Button) findViewById(R.id.newsletter);
		mNewsLetter.setVisibility(View.VISIBLE);
		tvcontent = (TextView) findViewById(R.id.content);
		
		tvcontent.setText(Globals.getSalonHours(this));
		
	}

	/**
	 * The OK handler trims the input and starts the upload only when it is non-empty and passes
	 * Globals.emailValidate; otherwise a short toast asks for a valid address. The Cancel handler
	 * is empty.
	 */
	private void NewLetterDialog() {
		new CustomDialog(ctx).title("Email Address")
				.message("Please enter your email address\n*By entering your email address, your email address is secure with us, and will not be shared to any third party")
				.input("Please enter email address")
				.positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {

					@Override
					public void positiveButtonClick(CustomDialog customDialog) {
						String email = customDialog.getInputFieldText().trim();
						if ((email.length() > 0) && Globals.emailValidate(email))
							new NewsLetter(email).execute();
						else
							Toast.makeText(ctx, "Please enter valid email address.", Toast.LENGTH_SHORT).show();

					}
				})
				.negativeButton("Cancel", new CustomDialog.OnNegativeButtonClick() {

					@Override
					public void negativeButtonClick(CustomDialog customDialog) {

					}
				}).show();
	}
	
	/**
	 * Posts one email address off the main thread; the progress dialog opened in onPreExecute is
	 * dismissed in onPostExecute before the reply is parsed.
	 */
	class NewsLetter extends AsyncTask<Void, Integer, String> {
		ProgressDialog pd;
		String mEmail;
		
		public NewsLetter(String email) {
			mEmail = email;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new CustomProgressDialog(Hours.this);
			pd.setMessage("Loading..");
			pd.show();
		}

		@Override
		protected String doInBackground(Void... aurl) {

			// Runs on a worker thread; the returned string is parsed as JSON in onPostExecute.
			return ServerMethod.postNewsLetter(ctx, Globals.SALON_NEWSLETTER, mEmail);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pd.dismiss();
			try {

				JSONObject jObj = new JSONObject(result);
				// A reply like {"msg":1} shows the success alert and any other integer shows the
				// error alert; a missing or non-integer msg raises JSONException, which is only
				// logged, so no alert appears.
				int status = jObj.getInt("msg");
				if (status == 1)
					Utils.showIosAlert((Activity)ctx, "Success", "Your email address successfully added for Newsletter");
				else
					Utils.showIosAlert((Activity)ctx, "Error", "Error occured. Please try again later");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Opens the gallery for a module only when Globals.haveInternet reports a connection;
	 * otherwise it shows an alert, which needs ctx to be an Activity because of the cast.
	 */
	static void gallery(String galName, Context ctx, int module_id) {
		if (Globals.haveInternet(ctx)) {
			Intent i = new Intent(ctx, Gallery.class);
			i.putExtra("galName", galName);
			i.putExtra("fromgal", true);
			i.putExtra("module_id", module_id);
            ctx.startActivity(i);
        } else {
            Utils.showIosAlert((Activity)ctx, "", "Please check your internet connection.");
        }
    }

    /**
     * Starts the staff list for a module with an empty slc_id and the fromTeamMenu flag, again
     * gated on connectivity.
     */
    static void staff(Context ctx, int module_id, int typeofActivity) {
        String slc_id = "";

        if (Globals.haveInternet(ctx)) {
            Intent i = new Intent(ctx, Staff2List.class);
            i.putExtra("title", "Staff");
            i.putExtra("slc_id", slc_id);
            i.putExtra("module_id", module_id);
            i.putExtra("fromTeamMenu", true);
            ctx.startActivity(i);
        } else {
            Utils.showIosAlert((Activity)ctx, "", "Please check your internet connection.");
        }

    }
	
	/**
	 * With two modules, for example, a pick list appears, and tapping entry 1 sends
	 * dynListItems.get(1) and dynListvalues.get(1) to the screen for typeoo. With one module that
	 * screen opens at once, and with none an alert titled with the type says Not found. Types
	 * other than the five handled open nothing.
	 */
	public static void dyService(String typeoo1, List<ModuleModel> listTOM) {
		typeoo = typeoo1;
		Globals.fromApptorMenu = true;
		// Clearing first drops names and ids from an earlier call, so the indexes stay aligned
		// with listTOM.
		dynListItems.clear();
		dynListvalues.clear();
		dynCharSequenceItems = null;
		for (int i = 0; i < listTOM.size(); i++) {
			String item = listTOM.get(i).getModule_name();
			int aId = listTOM.get(i).getModule_id();
			dynListItems.add(item);
			dynListvalues.add(aId);
		}
		if (dynListItems.size() > 0) {
			dynCharSequenceItems = dynListItems
					.toArray(new CharSequence[dynListItems.size()]);
			Log.d("size", "" + dynCharSequenceItems.length);
			if (dynCharSequenceItems.length > 1) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle("Choose an option to continue");
			
				builder.setItems(dynCharSequenceItems,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int item) {
								// Service, Events and Specials each open their own screen with
								// title and module_id extras; Gallery and Staff go through the
								// connectivity-checked helpers.
								if (typeoo.equals("Service")) {
									ctx.startActivity(new Intent(ctx,
											Menu.class)
											.putExtra(
													"title",
													dynListItems.get(item)
															.toString())
											.putExtra("module_id",
													dynListvalues.get(item)));
								} else if (typeoo.equals("Gallery")) {
									gallery(
											dynListItems.get(item).toString(),
											ctx, dynListvalues.get(item));
								} else if (typeoo.equals("Events")) {
									ctx.startActivity(new Intent(ctx,
											EventsList.class)
											.putExtra(
													"title",
													dynListItems.get(item)
															.toString())
											.putExtra("module_id",
													dynListvalues.get(item)));
								} else if (typeoo.equals("Staff")) {
									Log.d("size",
											""
													+ String.valueOf(dynListvalues
															.get(item)));
									staff(ctx, dynListvalues.get(item), 0);
								} else if (typeoo.equals("Specials")) {
									ctx.startActivity(new Intent(ctx,
											Specials.class)
											.putExtra(
													"title",
													dynListItems.get(item)
															.toString())
											.putExtra("module_id",
													dynListvalues.get(item)));
								}
							}
						});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// The single-module branch mirrors the dialog routing using index 0.
				if (typeoo.equals("Service")) {
					ctx.startActivity(new Intent(ctx, Menu.class).putExtra(
							"title", dynListItems.get(0).toString())
							.putExtra("module_id", dynListvalues.get(0)));
				} else if (typeoo.equals("Gallery")) {
					gallery(dynListItems.get(0).toString(), ctx,
							dynListvalues.get(0));
				} else if (typeoo.equals("Events")) {
					ctx.startActivity(new Intent(ctx, EventsList.class)
							.putExtra("title", dynListItems.get(0).toString())
							.putExtra("module_id", dynListvalues.get(0)));
				} else if (typeoo.equals("Staff")) {
					Log.d("size", "" + String.valueOf(dynListvalues.get(0)));
					staff(ctx, dynListvalues.get(0), 0);
				} else if (typeoo.equals("Specials")) {
					ctx.startActivity(new Intent(ctx, Specials.class).putExtra(
							"title", dynListItems.get(0).toString())
							.putExtra("module_id", dynListvalues.get(0)));
				}
			}
		} else {
			Utils.showIosAlert((Activity)ctx, typeoo, "Not found");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		
		case R.id.newsletter:
			NewLetterDialog();
			break;
		// Routes the team button through dyService with the staff modules held in Globals.staff2.
		case R.id.ourteam:

			Log.d("Staff list " + Globals.staff2.size(), "");
			dyService("Staff", Globals.staff2);
			break;

		default:
			break;
		}
	}

}
