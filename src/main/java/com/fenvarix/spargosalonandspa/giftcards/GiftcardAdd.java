/*
 * Lets the user register a gift card code, either typed in or filled in from a scanner screen,
 * once the server confirms it. Tapping the add layout checks the text length and starts
 * AddGiftcardVocuher. Its onPreExecute shows a progress dialog, doInBackground posts the code, and
 * onPostExecute reads the JSON reply on the UI thread. A confirmed code is stored locally through
 * GiftcardGlobals.addGiftcard, and the activity closes when the user accepts the result dialog.
 * The scan button first asks for runtime permissions, then opens ScannerActivity for a result that
 * is written into the code field.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import android.Manifest;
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
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ScannerActivity;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.footer.Footer;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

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

public class GiftcardAdd extends DynamicPermissionsActivity {
    /**
     * Request code passed to startActivityForResult when the scanner opens. onActivityResult does
     * not compare it, so any OK result is treated as a scan.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;
    private static final int PERMISSION_REQUEST_CODE = 1;
    protected ActionBar actionBar;
    ImageView scan;
    EditText card;
    Footer footer;
    Context ctx;
    LinearLayout submit;
    int PERMISSIONALL = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addagiftcard);

        Header header = findViewById(R.id.header);
        header.setActivityAndTitle(this, "ADD GIFTCARD");

        ctx = this;

        scan = (ImageView) findViewById(R.id.scan);
        card = (EditText) findViewById(R.id.code);
        submit = (LinearLayout) findViewById(R.id.addlayout);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = card.getText().toString();
                // Codes shorter than five characters are refused locally with no network call. For
                // example, "1234" shows the alert while "12345" is sent for validation.
                if (text.length() < 5) {
                    Utils.showIosAlert(GiftcardAdd.this, "GIFTCARD", "Please enter a valid giftcertificate number");
                } else {
                    new AddGiftcardVocuher().execute(text);
                }
            }
        });

        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera and storage permissions are added to the requested set. The scanner
                // activity is started only from the granted callback, so it does not open until
                // they are granted.
                requestDynamicPermissions(new DynamicPermissionsListener() {
                    @Override
                    public void addRequiredPermissions(LinkedHashSet permissionsSet) {
                        permissionsSet.add(Manifest.permission.CAMERA);
                        permissionsSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void onRequestedPermissionsGranted() {
                        Intent intent = new Intent(GiftcardAdd.this, ScannerActivity.class);
                        startActivityForResult(intent, ZBAR_SCANNER_REQUEST);
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result is read. The scanner returns its text in the "code" extra, which
        // replaces whatever was typed.
        if (resultCode == Activity.RESULT_OK) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("code");
            card.setText(result);
        }
    }


    private class AddGiftcardVocuher extends AsyncTask<String, Integer, String> {

        /**
         * Created in onPreExecute, which runs on the UI thread before doInBackground, so it is
         * already set when onPostExecute cancels it.
         */
        ProgressDialog pd;
        String responseStr = null;
        /**
         * Remembers the code sent in doInBackground, so onPostExecute stores exactly that code
         * once the server accepts it.
         */
        String voucher;

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            pd.cancel();
            // A null result means doInBackground caught an exception, so the user sees a
            // connection error rather than a parse error.
            if (s == null) {
                Utils.showIosAlert(GiftcardAdd.this, "Error", "Error connecting to the server. Please try again later.");
            } else {
                try {
                    JSONObject jobj = new JSONObject(s);
                    // The reply must carry a boolean "status". If it or "valid" is missing,
                    // getBoolean or getInt throws and the catch below shows the generic error.
                    if (jobj.getBoolean("status")) {
                        int valid = jobj.getInt("valid");
                        // A valid value of 0 means the server rejected the code; any other number
                        // counts as accepted.
                        if (valid == 0) {
                            Utils.showIosAlert(GiftcardAdd.this, "Error", "Invalid voucher");
                        } else {
                            // addGiftcard returns 0 when the code was already stored and 1 after
                            // appending it, and that picks the message below.
                            int saveAndExist = GiftcardGlobals.addGiftcard(GiftcardAdd.this, voucher);
                            String msg;
                            if (saveAndExist == 0) {
                                msg = "This giftcard has already been added.";
                            } else {
                                msg = "Congratulations. The card has been added to your gift cards.";
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(GiftcardAdd.this);
                            builder.setTitle(Globals.SALON_NAME);
                            builder.setMessage(msg);
                            // Finishing on OK returns the user to the previous screen only after
                            // they have read the outcome.
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    GiftcardAdd.this.finish();
                                }
                            });
                            builder.show();
                        }
                    } else {
                        // With status false, the server's own "msg" text is shown. getString
                        // throws if it is absent, which lands in the catch.
                        Utils.showIosAlert(GiftcardAdd.this, "Error", jobj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showIosAlert(GiftcardAdd.this, "Error", "Error occured. Please try again later.");
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(GiftcardAdd.this);
            pd.setMessage("Validating..");
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The first execute argument is the code. The form body carries it as voucher_code,
            // alongside a fixed customer_email field.
            voucher = params[0];
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Globals.URL_CHECK_GIFTCARD);
            try {
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("voucher_code", voucher));
                nameValuePairs.add(new BasicNameValuePair("customer_email", "customer@mail.example"));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                // This call blocks, which is why it runs here off the UI thread. Any failure while
                // building, sending or reading the request returns null.
                HttpResponse httpresponse = httpclient.execute(httppost);
                responseStr = EntityUtils.toString(httpresponse.getEntity());
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            return responseStr;
        }
    }
}
