/*
 * Screen for sending written feedback to the server, with a second path that lets the user pick an
 * image and then moves on to GlamourImage. Submitting checks four fields in order, stores name and
 * email in preferences, and starts FeedbackAsync, which posts the values as form fields on a
 * background thread and reports the JSON status on the UI thread. The image path runs
 * showAlertDialog, then onActivityResult, then goToGlamourPage, which passes the file through
 * GlamourImage's static field. mImageCaptureUri goes into the saved-instance bundle so a camera
 * result still resolves after the activity is recreated.
 */
package com.fenvarix.spargosalonandspa.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.wacclientlib.activities.ContactUs;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.fenvarix.utilslib.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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

public class Feedback extends Activity {

    /**
     * Request codes sent with startActivityForResult; onActivityResult switches on them to tell a
     * camera result from a gallery result.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int PICK_FROM_FILE = 2;
    ImageButton feedback;
    ImageButton glamour;
    /**
     * Target file URI handed to the camera app; a camera result is read back from this field, not
     * from the returned Intent.
     */
    private Uri mImageCaptureUri;

    TextView submit;
    TextView terms;
    EditText name;
    EditText email;
    EditText title;
    EditText desc;
    Context ctx;
    LinearLayout back;
    ImageView sendusimage;
    ImageView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback1);

        ctx = this;
        // Restores the camera URI saved in onSaveInstanceState, since the activity may be
        // recreated while the camera app is in front.
        if (savedInstanceState != null) {
            mImageCaptureUri = savedInstanceState.getParcelable("mImageCaptureUri");
        }


        name = (EditText) findViewById(R.id.et_nickname);
        email = (EditText) findViewById(R.id.et_email_address);
        title = (EditText) findViewById(R.id.et_review_title);
        desc = (EditText) findViewById(R.id.et_review_desc);

        sendusimage = (ImageView) findViewById(R.id.sendusimage);


        // query user info from pref and display it
        name.setText(Globals.loadPreferences(ctx, "reviewName"));
        email.setText(Globals.loadPreferences(ctx, "reviewEmail"));


        submit = (TextView) findViewById(R.id.txtsubmit);
        terms = (TextView) findViewById(R.id.txtterms);
        terms.setText("Terms & Conditions");

        back = (LinearLayout) findViewById(R.id.f_back);
        info = (ImageView) findViewById(R.id.f_info);

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        info.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(Feedback.this, ContactUs.class));
            }
        });

        // Keeps the soft keyboard hidden when the screen opens, even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        sendusimage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAlertDialog();
            }
        });

        submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                String n = name.getText().toString().trim();
                String e = email.getText().toString().trim();
                String t = title.getText().toString().trim();
                String d = desc.getText().toString().trim();

                // Checks run top to bottom and only the first empty field is reported; values are
                // trimmed first, so a name of only spaces counts as empty. Email is only checked
                // for being non-empty.
                if (n.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "Error", "Please enter your name");
                } else if (e.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "Error", "Please enter your email address");
                } else if (t.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "Error", "Please enter the feedback title");
                } else if (d.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "Error", "Please enter your feedback");
                } else {
                    // Name and email are stored before the request runs, so they prefill the next
                    // visit here or in GlamourImage even if the upload fails.
                    Globals.savePreferences(ctx, "reviewName", n);
                    Globals.savePreferences(ctx, "reviewEmail", e);
                    // Argument order is fixed: doInBackground reads str[0] as the URL, then title,
                    // name, email and description as str[1] to str[4].
                    new FeedbackAsync().execute(Globals.URL_FEEDBACK_ADD, t, n, e, d);
                }
            }
        });


        terms.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in = new Intent(Feedback.this, WebviewLoad.class);
                in.putExtra("title", "Terms and Conditions");
                in.putExtra("url", Globals.URL_GLAMOUR_TNC);
                startActivity(in);
            }
        });

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending camera URI; onCreate reads it back under the same key.
        outState.putParcelable("mImageCaptureUri", mImageCaptureUri);
    }

    private void showAlertDialog() {
        // Item positions matter: the click handler treats index 0 as camera and index 1 as
        // gallery.
        final CharSequence[] items = {"Take from camera", "Select from gallery"};

        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
                this, android.R.layout.select_dialog_item, items);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Image");
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (item == 0) {
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

                    // Names the output file Img plus the current time in milliseconds plus .jpg,
                    // in the external storage root, so each capture gets a new name.
                    mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "Img" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

                    // If no app handles the capture intent, the exception is only printed and the
                    // dialog closes with nothing launched.
                    try {
                        intent.putExtra("return-data", true);

                        startActivityForResult(intent, PICK_FROM_CAMERA);

                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else if (item == 1) {
                    Intent intent = new Intent();

                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);

                    // This URI is set on the gallery path as well, but the gallery result is read
                    // from the returned Intent's data, not from this field.
                    mImageCaptureUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
                            "Img" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
                    intent.putExtra("return-data", true);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

                    startActivityForResult(Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILE);
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks return here, so each case below only runs with RESULT_OK.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case PICK_FROM_CAMERA:
                if (resultCode == RESULT_OK) {

                    // Depends on mImageCaptureUri set in showAlertDialog or restored in onCreate;
                    // its path is the file the camera app was asked to write.
                    String path = mImageCaptureUri.getPath();
                    goToGlamourPage(path);
                }

                break;

            case PICK_FROM_FILE:
                if (resultCode == RESULT_OK) {

                    Uri selectedImage = data.getData();
                    // Turns the content URI the picker returns into a file path by querying the
                    // MediaStore DATA column.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedImage,
                            filePathColumn, null, null, null);
                    // A provider that returns no cursor ends the flow without opening
                    // GlamourImage.
                    if (cursor == null) break;
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // A missing column (index -1) or an empty result gives a null path, and the
                    // next line stops before GlamourImage opens.
                    String filePath = (columnIndex >= 0 && cursor.getCount() > 0) ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (filePath == null) break;

                    goToGlamourPage(filePath);
                }
        }
    }

    void goToGlamourPage(String path) {
        // Sets the static field before starting the activity, since GlamourImage reads imageFile
        // when it uploads rather than taking it from the Intent.
        GlamourImage.imageFile = new File(path);
        startActivity(new Intent(this, GlamourImage.class));
    }

    /**
     * Posts the text feedback off the UI thread; the progress dialog is shown in onPreExecute and
     * dismissed at the start of onPostExecute.
     */
    class FeedbackAsync extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // A null result means doInBackground caught an exception, since its catch blocks leave
            // response at null.
            if (result == null) {
                Utils.showIosAlert(Feedback.this, "Error", "Error connecting to the server. Please try again later.");
                return;
            }
            try {
                JSONObject responseJson = new JSONObject(result);
                // A body that is not JSON, or lacks a usable boolean status, throws JSONException
                // and shows the same message as a false status.
                if (true == responseJson.getBoolean("status")) {
                    AlertDialog.Builder b = new AlertDialog.Builder(ctx);
                    b.setTitle("Success");
                    b.setMessage("Thank you for the feedback.");
                    b.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The screen closes only when the user taps OK on the success dialog.
                            finish();
                        }
                    });
                    b.show();
                } else {
                    Utils.showIosAlert(Feedback.this, "Feedback", "Error occured. Please try again later.");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.showIosAlert(Feedback.this, "Feedback", "Error occured. Please try again later.");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(Feedback.this);
            pd.setMessage("Loading..please wait...");
            // Not cancelable, so the user cannot dismiss the dialog while the request runs.
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... str) {
            String response = null;
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpPost request = new HttpPost(str[0]);

                // An IOException from encoding or sending is swallowed here, leaving response null
                // so onPostExecute shows the connection error.
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
                    // salon_id comes from Globals and the other four values from the execute
                    // arguments, all sent as a URL-encoded form body.
                    nameValuePairs.add(new BasicNameValuePair("salon_id", Globals.SALON_ID + ""));
                    nameValuePairs.add(new BasicNameValuePair("title", str[1]));
                    nameValuePairs.add(new BasicNameValuePair("name", str[2]));
                    nameValuePairs.add(new BasicNameValuePair("email", str[3]));
                    nameValuePairs.add(new BasicNameValuePair("description", str[4]));

                    request.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                    // Execute HTTP Post Request
                    HttpResponse jsonResponse = httpClient.execute(request);
                    // The body is read whatever the HTTP status code, so an error page still
                    // reaches onPostExecute and fails JSON parsing there.
                    response = EntityUtils.toString(jsonResponse.getEntity());
                } catch (IOException e) {
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return response;
        }
    }

}
