/*
 * Builds a three-field form in code, loads the profile at start, and saves it when Save passes the
 * first-name and email checks. One AsyncTask class does both jobs, with its save flag choosing the
 * server call; the fields are copied in onPreExecute, and the JSON answer, with status and message
 * keys, is handled in onPostExecute.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.Utils;

import org.json.JSONObject;

/** My Profile: the client's name and email from the server, edited and saved back. */
public class MyProfile extends Activity {

    EditText fname, lname, email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        fname = field(root, "First name");
        lname = field(root, "Last name");
        email = field(root, "Email");
        Button save = new Button(this);
        save.setText("Save");
        root.addView(save);
        setContentView(root);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed first, so spaces alone count as empty; the last name is not
                // checked.
                if (fname.getText().toString().trim().length() == 0) {
                    Utils.showIosAlert(MyProfile.this, "", "Please enter your first name");
                } else if (!Globals.emailValidate(email.getText().toString().trim())) {
                    Utils.showIosAlert(MyProfile.this, "", "Please enter your valid email address");
                } else {
                    new Profile(true).execute();
                }
            }
        });
        // The first load starts right after the form is built, behind its progress dialog.
        new Profile(false).execute();
    }

    /**
     * Adds an EditText with the hint to the column and returns it, so call order is screen order.
     */
    EditText field(LinearLayout root, String hint) {
        EditText et = new EditText(this);
        et.setHint(hint);
        root.addView(et);
        return et;
    }

    /**
     * save true sends the trimmed fields as an update; save false fetches the stored profile.
     */
    class Profile extends AsyncTask<Void, Void, String> {
        final boolean save;
        String f, l, e;
        ProgressDialog pd;

        Profile(boolean save) {
            this.save = save;
        }

        @Override
        protected void onPreExecute() {
            // Copied here on the UI thread because doInBackground runs off it and may not read
            // views.
            f = fname.getText().toString().trim();
            l = lname.getText().toString().trim();
            e = email.getText().toString().trim();
            pd = ProgressDialog.show(MyProfile.this, "", "Loading...");
        }

        @Override
        protected String doInBackground(Void... params) {
            // Both calls key the client by the slc_id preference and pass the salon id in the path
            // and as an argument.
            String slcId = Globals.loadPreferences(MyProfile.this, "slc_id");
            if (save) {
                return ServerMethod.putMyProfile("https://service.example/wsuserlogin/update_profile/" + Globals.getSalonId(),
                        Globals.loadPreferences(MyProfile.this, "client_id"), slcId, Globals.getSalonId(), f, l, e, "", null);
            }
            return ServerMethod.getMyProfile("https://service.example/wsuserlogin/get_profile/" + Globals.getSalonId(), slcId, Globals.getSalonId());
        }

        @Override
        protected void onPostExecute(String result) {
            pd.dismiss();
            try {
                // A null or non-JSON result, or a missing key, throws into the catch, which shows
                // a generic retry message.
                JSONObject json = new JSONObject(result);
                if (!json.getBoolean("status")) {
                    Utils.showIosAlert(MyProfile.this, "", json.getString("message"));
                } else if (save) {
                    Utils.showIosAlertAndGoBack(MyProfile.this, "", json.getString("message"));
                } else {
                    fname.setText(json.getString("firstname"));
                    lname.setText(json.getString("lastname"));
                    email.setText(json.getString("email"));
                }
            } catch (Exception ex) {
                Utils.showIosAlert(MyProfile.this, "", "Please try again later");
            }
        }
    }
}
