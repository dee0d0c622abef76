/*
 * Shows the salon's terms and conditions on a screen that reuses the aboutus layout. onCreate sets
 * the header title, hides the two menu buttons, wires the footer, makes the text white and then
 * starts GetTerms. GetTerms downloads a reply in the background for the salon given by
 * Globals.SALON_ID. Back on the UI thread it puts the reply's "terms" field into the content view.
 * A reply that is not valid JSON leaves the view unchanged and only prints the stack trace.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.footer.Footer;
import com.fenvarix.spargosalonandspa.header.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class TermsAndConditions extends Activity implements View.OnClickListener {

    Button m1, m2;
    Context ctx;
    TextView tvcontent,content;
    String terms;

    @Override

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.aboutus);

        ctx = this;

        Header header = findViewById(R.id.header);

        header.setActivityAndTitle(this, "Terms & Conditions");

        m1 = findViewById(R.id.ourteam);

        m2 = findViewById(R.id.newsletter);

        // The layout's ourteam and newsletter buttons have no role on this screen, so both are
        // hidden before anything is shown.
        m2.setVisibility(View.GONE);

        m1.setVisibility(View.GONE);

        content = findViewById(R.id.content);
        content.setTextColor(Color.WHITE);

        Footer footer = findViewById(R.id.footer);

        footer.setActivity(this);

        tvcontent = (TextView) findViewById(R.id.content);

        // Started last so that content is already looked up and coloured by the time onPostExecute
        // writes into it.
        new GetTerms().execute();

    }

    @Override

    public void onClick(View v) {

        // No view IDs are handled yet, so every click falls to default and returns without effect.
        switch (v.getId()) {

            default:

                return;

        }

    }

    class GetTerms extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            return ServerMethod.getSourceCode("https://backend.example/API/terms/" + Globals.SALON_ID);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                JSONObject jsonObject = new JSONObject(s);

                // getString throws JSONException when the "terms" key is absent, which the catch
                // below swallows, leaving the text view empty.
                content.setText(jsonObject.getString("terms"));

            } catch (JSONException mE) {
                mE.printStackTrace();


            }
        }
    }

}
