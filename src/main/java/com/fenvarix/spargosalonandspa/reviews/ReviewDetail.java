/*
 * Runs the review form: a name, an email, a title, a description and a 1–5 star rating chosen by
 * tapping five image views. Submit checks the fields in order, saves them to preferences, tests
 * the email against regEx, and only then starts ReviewAsync to post the form. A successful
 * response stores the returned review_id, which later posts send back. Depending on the rating and
 * on saved preferences, it then offers a Google or a Yelp review page, or else shows a thank-you
 * dialog. The rating field is shared by the star handlers, the background post and the result
 * handling.
 */
package com.fenvarix.spargosalonandspa.reviews;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewDetail extends Activity implements
        RatingBar.OnRatingBarChangeListener {
    Context ctx;

    ImageView rate1, rate2, rate3, rate4, rate5;
    TextView submit, terms;
    EditText name, email, title, desc;
    /**
     * Starts at 5, matching the rate5() call at the end of onCreate; ReviewAsync reads it when it
     * runs, not when it is started.
     */
    int rating = 5;
    String regEx = "\\b[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}\\b";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reviewus);
        ctx = this;
        Header header = (Header) findViewById(R.id.header);
        header.setActivityAndTitle(this, "REVIEW US");

        name = (EditText) findViewById(R.id.et_nickname);
        email = (EditText) findViewById(R.id.et_email_address);
        title = (EditText) findViewById(R.id.et_review_title);
        desc = (EditText) findViewById(R.id.et_review_desc);

        rate1 = (ImageView) findViewById(R.id.rate1);

        rate2 = (ImageView) findViewById(R.id.rate2);

        rate3 = (ImageView) findViewById(R.id.rate3);

        rate4 = (ImageView) findViewById(R.id.rate4);

        rate5 = (ImageView) findViewById(R.id.rate5);

        rate1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rate1();
            }
        });

        rate2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rate2();
            }
        });

        rate3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rate3();
            }
        });
        rate4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rate4();
            }
        });
        rate5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rate5();
            }
        });
        // Prefills only the name and email; the title, description and rating saved on submit are
        // not restored here.
        name.setText(Globals.loadPreferences(ctx, "reviewName"));
        email.setText(Globals.loadPreferences(ctx, "reviewEmail"));

        submit = (TextView) findViewById(R.id.txtSub);
        terms = (TextView) findViewById(R.id.txtTerms);

        terms.setText("Terms & Conditions");

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String nameStr = name.getText().toString().trim();
                String emailStr = email.getText().toString().trim();
                String titleStr = title.getText().toString().trim();
                String reviewDesc = desc.getText().toString().trim();
                Matcher matcher;
                Pattern pattern;
                pattern = Pattern.compile(regEx);
                matcher = pattern.matcher(email.getText().toString().trim());
                // The checks run in this order and only the first empty field is reported; each
                // field is compared after trimming, so whitespace alone counts as empty.
                if (nameStr.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter your name");
                } else if (emailStr.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter the email address");
                } else if (titleStr.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter the review title");
                } else if (reviewDesc.length() == 0) {
                    Utils.showIosAlert((Activity) ctx, "", "Please enter the review description");
                } else {
                    // The entries are saved before the email format is checked, so a badly formed
                    // email is still stored and will be prefilled next time.
                    Globals.savePreferences(ctx, "reviewName", nameStr);
                    Globals.savePreferences(ctx, "reviewEmail", emailStr);
                    Globals.savePreferences(ctx, "reviewTitle", titleStr);
                    Globals.savePreferences(ctx, "reviewDesc", reviewDesc);
                    Globals.savePreferences(ctx, "reviewRating", "" + rating);
                    if (matcher.find()) {
                        // Parameter order matters: doInBackground takes params[0] as the URL, then
                        // the title, name, email and description from params[1] to params[4].
                        new ReviewAsync().execute(Globals.getReviewSaveUrl(ReviewDetail.this), titleStr, nameStr, emailStr, reviewDesc);

                    } else {
                        Utils.showIosAlert((Activity) ctx, "", "Please enter valid email address");
                    }
                }

            }
        });

        terms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReviewDetail.this,
                        WebviewLoad.class);
                intent.putExtra("title", "Terms and Conditions");
                intent.putExtra("url", Globals.URL_REVIEWS_TNC);
                startActivity(intent);

            }
        });
        // Draws all five stars full so the display matches the initial rating of 5.
        rate5();
    }

    /**
     * Each rateN method sets rating to N, fills the first N stars and empties the rest; for
     * example, rate2 leaves stars 3 to 5 empty.
     */
    protected void rate1() {
        rating = 1;
        rate1.setImageResource(R.drawable.starfull);
        rate2.setImageResource(R.drawable.starempty);
        rate3.setImageResource(R.drawable.starempty);
        rate4.setImageResource(R.drawable.starempty);
        rate5.setImageResource(R.drawable.starempty);
    }

    protected void rate2() {
        rating = 2;
        rate1.setImageResource(R.drawable.starfull);
        rate2.setImageResource(R.drawable.starfull);
        rate3.setImageResource(R.drawable.starempty);
        rate4.setImageResource(R.drawable.starempty);
        rate5.setImageResource(R.drawable.starempty);
    }

    protected void rate3() {
        rating = 3;
        rate1.setImageResource(R.drawable.starfull);
        rate2.setImageResource(R.drawable.starfull);
        rate3.setImageResource(R.drawable.starfull);
        rate4.setImageResource(R.drawable.starempty);
        rate5.setImageResource(R.drawable.starempty);
    }

    protected void rate4() {
        rating = 4;
        rate1.setImageResource(R.drawable.starfull);
        rate2.setImageResource(R.drawable.starfull);
        rate3.setImageResource(R.drawable.starfull);
        rate4.setImageResource(R.drawable.starfull);
        rate5.setImageResource(R.drawable.starempty);
    }

    protected void rate5() {
        rating = 5;
        rate1.setImageResource(R.drawable.starfull);
        rate2.setImageResource(R.drawable.starfull);
        rate3.setImageResource(R.drawable.starfull);
        rate4.setImageResource(R.drawable.starfull);
        rate5.setImageResource(R.drawable.starfull);
    }

    /**
     * The stars here are ImageViews, so the rating changes only through rate1 to rate5, and this
     * callback does nothing.
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating,
                                boolean fromUser) {

    }

    /**
     * onPreExecute shows a blocking progress dialog, doInBackground posts the form and returns the
     * response body or null, and onPostExecute reads the JSON reply on the UI thread.
     */
    class ReviewAsync extends AsyncTask<String, String, String> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissed first, so every branch below runs with the progress dialog already closed.
            pd.dismiss();
            if (result != null) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // A missing status key or a body that is not JSON throws JSONException, which
                    // falls into the generic error alert below.
                    if (obj.getBoolean("status")) {

                        int reviewId = Integer.parseInt(obj.getString("review_id"));
                        // Stored so that later posts from this device include review_id.
                        Globals.savePreferences(ReviewDetail.this, "reviewId", "" + reviewId);
                        // Threshold check: with rating_type "4", ratings of 4 or 5 lead to the
                        // external review prompt, provided review_prompt equals the yes string
                        // ignoring case, while a rating of 3 gets the thank-you dialog.
                        int ratingType = Integer.parseInt(Utils.loadPreferences(ReviewDetail.this, "rating_type"));
                        if (rating >= ratingType && Utils.loadPreferences(ReviewDetail.this, "review_prompt").equalsIgnoreCase(getResources().getString(R.string.yes))) {

                            final String googleReviewUrl = Utils.loadPreferences(ReviewDetail.this, "google_url");
                            final String yepReviewUrl = Utils.loadPreferences(ReviewDetail.this, "yelp_url");
                            // A non-empty Google URL wins; in every other case the Yelp prompt is
                            // shown.
                            if (!googleReviewUrl.isEmpty()) {
                                Utils.generateIosDialog(ReviewDetail.this, getResources().getString(R.string._thankyou), getResources().getString(R.string.note_google_review), "Yes", "No", new CustomDialogButtonClicksListener() {
                                    @Override
                                    public void positiveButtonClick() {
                                        // Opens the page without finishing, so this activity stays
                                        // underneath it.
                                        Globals.loadUrlInWebView(ctx, "Google Reviews", googleReviewUrl);
                                    }

                                    @Override
                                    public void negativeButtonClick() {
                                        // Declining the external review closes the form.
                                        finish();
                                    }
                                }, -1).show();
                            } else {
                                Utils.generateIosDialog(ReviewDetail.this, getResources().getString(R.string._thankyou), getResources().getString(R.string.note_yelp_review), "Yes", "No", new CustomDialogButtonClicksListener() {
                                    @Override
                                    public void positiveButtonClick() {
                                        Globals.loadUrlInWebView(ctx, "Yelp Reviews", yepReviewUrl);
                                    }

                                    @Override
                                    public void negativeButtonClick() {
                                        finish();
                                    }
                                }, -1).show();

                            }

                        } else {
                            // Shown for ratings below the threshold or when prompting is off; OK
                            // closes the form.
                            new CustomDialog(ctx).title("Thank you!").message("Your review has been sent to the salon. Thank you for taking the time to review us.").positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                                @Override
                                public void positiveButtonClick(CustomDialog dialog) {
                                    finish();
                                }
                            }).show();
                        }
                    } else {
                        // The server answered but reported status false.
                        Utils.showIosAlert(ReviewDetail.this, "Reviews", "Error occured. Please try again later.");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.showIosAlert(ReviewDetail.this, "Reviews", "Error occured. Please try again later.");
                }

            } else {
                // A null result means the request itself failed or threw.
                Utils.showIosAlert(ReviewDetail.this, "Error",
                        "Error connecting to the server. Please try again later.");
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Made non-cancelable so the dialog stays until onPostExecute dismisses it.
            pd = new CustomProgressDialog(ReviewDetail.this);
            pd.setMessage("Loading..please wait...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected String doInBackground(String... params) {
            List<NameValuePair> plist = null;
            String response = null;
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(params[0]);
                try {
                    // Room for eight entries, of which up to seven are added.
                    plist = new ArrayList<NameValuePair>(8);
                    plist.add(new BasicNameValuePair("salon_id", Globals.SALON_ID + ""));
                    plist.add(new BasicNameValuePair("title", params[1]));
                    plist.add(new BasicNameValuePair("name", params[2]));
                    plist.add(new BasicNameValuePair("email", params[3]));
                    plist.add(new BasicNameValuePair("description", params[4]));
                    // Reads the activity's current rating on the background thread, so a star tap
                    // after submitting can change what is sent.
                    plist.add(new BasicNameValuePair("rating", "" + rating));
                    String reviewId = Globals.loadPreferences(ReviewDetail.this, "reviewId");
                    // An empty stored id means no earlier successful post, so the field is left
                    // out.
                    if (reviewId.length() > 0) {
                        plist.add(new BasicNameValuePair("review_id", reviewId));
                    }
                    post.setEntity(new UrlEncodedFormEntity(plist));
                    // The whole body is read as a string whatever the HTTP status, and
                    // onPostExecute decides whether it is valid.
                    response = EntityUtils
                            .toString(client.execute(post).getEntity());
                    Log.v("devlog", "response string....:" + response);
                    // Logs the endpoint, the form fields and the raw response for debugging.
                    Globals.logWsDetails(Globals.getReviewSaveUrl(ReviewDetail.this), plist, response);
                } catch (ClientProtocolException e1) {
                    // request failed; null is returned
                } catch (IOException e2) {
                    // request failed; null is returned

                }
            } catch (Exception e) {
                // Any other failure also yields null, which onPostExecute reports as a connection
                // error.
                e.printStackTrace();
                return null;
            }

            return response;

        }

    }

}
