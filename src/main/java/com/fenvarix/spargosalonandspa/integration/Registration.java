/*
 * Links the user's account by sending an email and ZIP code, together with the login details
 * passed in by the caller, to the server. It returns to the caller once the server reports
 * success. The fields are prefilled from saved preferences, falling back to the caller's email.
 * Register makes the call off the UI thread and maps the numeric "status" in the reply to a
 * message. On status 1 it saves the email and ZIP and finishes with RESULT_OK, carrying the
 * caller's "type".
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

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Registration extends Activity implements View.OnClickListener {
    EditText mEmail_IRIS, mZip;
    Context ctx;
    Button mRegister;
    /**
     * The defaults are empty, but getStringExtra returns null for a missing extra, so email,
     * password, fbid, gmail and twitter may each be null after onCreate.
     */
    String email_iris = "", zip = "", email = "", password = "", fbid = "",
            gmail = "", twitter = "";
    /**
     * Passed through unchanged to the server call and back in the result; here, -2 only changes
     * the button label.
     */
    int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mill_link);
        ctx = this;
        Globals.savedActivities.add(this);
        Header header = (Header) findViewById(R.id.header);
        header.setActivityAndTitle(this, "Link Your Account");
        mEmail_IRIS = (EditText) findViewById(R.id.email);
        mZip = (EditText) findViewById(R.id.password);
        mRegister = (Button) findViewById(R.id.register);
        type = getIntent().getIntExtra("type", 0);
        email = getIntent().getStringExtra("email");
        password = getIntent().getStringExtra("password");
        fbid = getIntent().getStringExtra("fbid");
        gmail = getIntent().getStringExtra("gmail");
        twitter = getIntent().getStringExtra("twitter");

        // A saved, non-empty email takes precedence over the one from the intent, and the ZIP is
        // stored under "reviewPassword".
        if (Globals.loadPreferences(ctx, "reviewEmail").length() == 0)
            mEmail_IRIS.setText(email);
        else
            mEmail_IRIS.setText(Globals.loadPreferences(ctx, "reviewEmail"));

        mZip.setText(Globals.loadPreferences(ctx, "reviewPassword"));

        if (type == -2)
            mRegister.setText("Ok");
    }

    /**
     * Shows txt in a plain dialog whose OK button just closes it.
     */
    public void showAlert(String txt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(txt);
        String ok_txt = "OK";
        builder.setNeutralButton(ok_txt, null);
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.terms:
                loadUrlInWebView("Terms & Conditions", Globals.INTEGRATION_REG_TERMS);
                break;

            case R.id.privacy:
                loadUrlInWebView("Privacy Policy", Globals.INTEGRATION_REG_PRIVACY);
                break;
            case R.id.register:
                String res = mRegister.getText().toString();
                // The email is trimmed before the empty check but the ZIP is not, so a ZIP made
                // only of spaces passes.
                email_iris = mEmail_IRIS.getText().toString().trim();
                zip = mZip.getText().toString();
                if (email_iris.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "Email",
                            "Please enter your email");
                } else if (zip.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "Zip",
                            "Please enter your zip code");
                } else {

                    new Register().execute();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Runs the server call in the background and interprets its raw string reply.
     */
    class Register extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;
        String txt;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();

            // An empty reply is treated as a failed connection.
            if (result.equals("")) {
                showAlert("Cannot connect to the server. Please try again later.");
            } else {
                // A reply without the text "status" shows nothing. A reply that contains it but is
                // not valid JSON only prints the exception.
                if (result.contains("status")) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        int status = obj.getInt("status");
                        if (status == 3) {
                            showAlert("Sorry, the ZIP code doesn't match with your email ID. Please try again");
                        } else if (status == 2) {
                            showAlert("Sorry, your email doesn't exist in our database. Please update it at the salon");
                        } else if (status == 0) {
                            showAlert("Error occured, please try again later!");
                        } else if (status == 1) {
                            // The pair is saved only on success, so the next visit prefills the
                            // values the server accepted.
                            Globals.savePreferences(ctx, "reviewEmail",
                                    email_iris);
                            Globals.savePreferences(ctx, "reviewPassword", zip);

                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    Registration.this);
                            builder.setTitle("Success");
                            // The dialog cannot be cancelled, so the user must press OK, which is
                            // the only path that sets the result and finishes.
                            builder.setMessage(
                                    "You're registered successfully. Please login to continue")
                                    .setCancelable(false)
                                    .setPositiveButton("OK",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int id) {
                                                    Intent intent = new Intent();
                                                    intent.putExtra("result",
                                                            type);
                                                    setResult(RESULT_OK, intent);
                                                    finish();
                                                }
                                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            showAlert("Error occured, please try again later!");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(Registration.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String result = "";
            // IrisRegister is called on an instance, so a ServerMethod is created here, and its
            // returned string goes straight to onPostExecute.
            ServerMethod sm = new ServerMethod();
            result = sm.IrisRegister(email_iris, zip, type, email, password,
                    fbid, gmail, twitter);
            return result;
        }
    }

    /**
     * Opens WebviewLoad with the page title and address in the "title" and "url" extras.
     */
    void loadUrlInWebView(String title, String url) {
        Intent intent = new Intent(this, WebviewLoad.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
