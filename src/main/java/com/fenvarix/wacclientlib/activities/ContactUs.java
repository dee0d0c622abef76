/*
 * Shows the salon's contact text and keeps its email address and phone number for the email and
 * call actions. onCreate starts two requests. DownloadFilesTask fetches the contact JSON in the
 * background and sets configEmailid and the displayed text. BeaconUtils.getSalonInformationModules
 * returns JSON from which configPhoneNumber is read. emailUs and callUs read these fields, which
 * stay null until the matching reply has been parsed.
 */
package com.fenvarix.wacclientlib.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fenvarix.beaconlib.BeaconUtils;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.BaseActivity;
import com.fenvarix.wacclientlib.LibServerMethod;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.constants.LibGlobals;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends BaseActivity {

    private String configPhoneNumber;
    TextView tv;
    private String configEmailid;
    Context ctx;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact);
        ButterKnife.bind(this);
        ctx = this;
        tv = (TextView) findViewById(R.id.textView2);
        new DownloadFilesTask().execute();
        BeaconUtils.getSalonInformationModules(this, LibGlobals.getSalonId(), new ServiceResponseListener() {
            @Override
            public void onServiceResponse(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without "config_phone" only logs the error, and configPhoneNumber
                    // stays null for callUs.
                    configPhoneNumber = jsonObject.getString("config_phone");
                } catch (JSONException e) {
                    Utils.log(this, "e.getMessage() : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    public static void navigate(Activity activity) {
        activity.startActivity(new Intent(activity, ContactUs.class));
    }

    /**
     * configEmailid is the only recipient, so it is null if this runs before DownloadFilesTask has
     * parsed its reply.
     */
    void emailUs() {
        LibGlobals.openActionSendIntent(this, new String[]{configEmailid}, "Send mail via", "Contact Form from App", "");
    }

    void callUs() {
        LibGlobals.call(this, configPhoneNumber);
    }

    private class DownloadFilesTask extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog pd;
        /**
         * Written in doInBackground and read in onPostExecute; it stays null when the reply cannot
         * be parsed.
         */
        String txt;

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The progress dialog is cancelled before the text is set, whether or not parsing
            // succeeded.
            pd.cancel();
            tv.setText(txt);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(ContactUs.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Runs off the main thread, so configEmailid is also assigned from the background
            // thread.
            String sourceCode = LibServerMethod.getSourceCode(LibGlobals.CONTACT_US);
            try {
                JSONObject jsonObject = new JSONObject(sourceCode);
                configEmailid = jsonObject.getString("config_emailid");
                txt = jsonObject.getString("config_contactus") + "\nEmail:" + configEmailid;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // onPostExecute reads txt rather than this return value.
            return null;
        }

    }

    @Override
    protected String getActivityTitle() {
        return "Contact Us";
    }

}
