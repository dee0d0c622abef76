/*
 * Login screen that signs a user in to the salon server with saved email credentials, Facebook,
 * Google+ or Twitter, and then opens the next screen. Each path stores one identifier (facebookId,
 * google_email or twitter_name) and sets type (1 email, 2 Facebook, 3 Google, 4 Twitter). Then
 * either DownloadAppointments sends all fields through ServerMethod.IrisLogin, or, when isLogin is
 * false, registration opens Registration. A successful login stores the client ids, finishes every
 * activity in Globals.savedActivities and starts a screen chosen from Globals.LOGIN_TYPE and
 * Globals.isAccorReferorCheckin. A failed lookup offers registration, and an OK result from it
 * retries the login through onActivityResult.
 */
package com.fenvarix.spargosalonandspa.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.LoginButton;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.bookonline.BookOnline;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.imagegallery.ImageLoader;
import com.fenvarix.spargosalonandspa.products.GuestDetails;
import com.fenvarix.spargosalonandspa.refer.ReferMain2;
import com.fenvarix.spargosalonandspa.twitter.TwitterApp;
import com.fenvarix.utilslib.Utils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomLogin extends Activity implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Read back from savedInstanceState in onCreate and reset to NONE in onSessionStateChange; any
     * value other than NONE makes a cancelled or refused Facebook authorization show the
     * permission dialog.
     */
    private enum PendingAction {
        NONE, POST_PHOTO, POST_STATUS_UPDATE
    }

    /**
     * Request code for the Google Play services resolution activity; onActivityResult matches it
     * to reconnect the client.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Request code for Registration; a RESULT_OK reply under this code starts a server login.
     */
    private static final int SOCIAL_CONST = 12345;
    private final String PENDING_ACTION_BUNDLE_KEY = "com.fenvarix.spargosalonandspa.integration:PendingAction";
    private LoginButton loginButton;
    /**
     * Google account name, empty until getProfileInformation fills it; onClick uses an empty value
     * to decide that Google sign-in must still run.
     */
    String google_email = "";
    private PendingAction pendingAction = PendingAction.NONE;
    private UiLifecycleHelper uiHelper;
    private GraphUser user;
    // Google plus
    private GoogleApiClient mGoogleApiClient;
    /**
     * True while a resolution started by resolveSignInError is open, so onConnectionFailed does
     * not overwrite mConnectionResult meanwhile; cleared on the activity result or when the intent
     * cannot be sent.
     */
    private boolean mIntentInProgress;
    /**
     * Set when the Google button is pressed and cleared once the profile has been read.
     */
    boolean mSignInClicked;
    /**
     * Last resolvable failure reported by the Google client; it stays null until
     * onConnectionFailed stores one.
     */
    private ConnectionResult mConnectionResult;

    String facebookId = "";
    String twitter_name = "";
    String gmail = "";
    String emailStr = "", passwordStr = "";
    /**
     * Facebook session listener handed to UiLifecycleHelper; every session state change is passed
     * on to onSessionStateChange.
     */
    private Session.StatusCallback callback = new Session.StatusCallback() {
        @Override
        public void call(Session session, SessionState state,
                         Exception exception) {
            onSessionStateChange(session, state, exception);
        }
    };

    ImageLoader imageLoader;
    /**
     * Starts true, so each social sign-in goes straight to DownloadAppointments; when false, the
     * same callbacks open Registration instead.
     */
    boolean isLogin = true;
    Context ctx;
    /**
     * Passed to uiHelper for Facebook dialog results; both handlers ignore the outcome.
     */
    private FacebookDialog.Callback dialogCallback = new FacebookDialog.Callback() {
        @Override
        public void onError(FacebookDialog.PendingCall pendingCall,
                            Exception error, Bundle data) {

        }

        @Override
        public void onComplete(FacebookDialog.PendingCall pendingCall,
                               Bundle data) {

        }
    };
    RelativeLayout registerLayout;
    TextView forgotPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so that a successful login can finish this screen together with the other
        // saved ones.
        Globals.savedActivities.add(this);
        // The helper must exist and receive the saved state before any Facebook session callback
        // can reach this activity.
        uiHelper = new UiLifecycleHelper(this, callback);
        uiHelper.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String name = savedInstanceState.getString(PENDING_ACTION_BUNDLE_KEY);
            // valueOf throws IllegalArgumentException if the stored name matches no constant.
            if (name != null)
                pendingAction = PendingAction.valueOf(name);
        }

        setContentView(R.layout.social_login);
        ctx = this;
        ((Header) findViewById(R.id.header)).setActivityAndTitle(this, "Login");
        registerLayout = (RelativeLayout) findViewById(R.id.register);
        forgotPwd = (TextView) findViewById(R.id.forgot_text);

        registerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomLogin.this, Login.class);
                startActivity(intent);
            }
        });
        forgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordDialog();
            }
        });
        // The Facebook button is restyled to show only its drawable background, with no icon,
        // padding or text.
        loginButton = (LoginButton) findViewById(R.id.fb_sign_in);
        loginButton.setBackgroundResource(R.drawable.login_fb);
        loginButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        loginButton.setCompoundDrawablePadding(0);
        loginButton.setPadding(0, 0, 0, 0);
        loginButton.setText("");
        // When the Facebook profile arrives, type is forced to 2 and updateUI takes the login or
        // registration path with this user's id.
        loginButton
                .setUserInfoChangedCallback(new LoginButton.UserInfoChangedCallback() {
                    @Override
                    public void onUserInfoFetched(GraphUser user) {
                        type = 2;
                        CustomLogin.this.user = user;
                        updateUI();
                    }
                });

        // The Google client connects at once; onConnected reads the profile, and a failure that
        // has a resolution is kept for a later button press.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this)
                .addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).build();
        mGoogleApiClient.connect();

    }

    /**
     * Asks for an email; a non-blank trimmed entry starts getForgotPwd, a blank one only shows a
     * toast, and the dialog closes in both cases.
     */
    private void passwordDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Forgot password");
        alert.setMessage("Please enter your email address");
        final EditText input = new EditText(this);
        alert.setView(input);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                String mEmail = input.getText().toString().trim();
                if (mEmail.length() > 0)
                    new getForgotPwd(mEmail).execute();
                else
                    Toast.makeText(ctx, "Please enter the email", Toast.LENGTH_SHORT).show();

                dialog.dismiss();
            }
        });

        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
                dialog.dismiss();
            }
        });

        alert.show();

    }

    /**
     * Sends the password reset request off the UI thread behind a progress dialog; the reply is
     * read as JSON with a boolean status and, on failure, a message that is shown to the user.
     */
    class getForgotPwd extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;
        String user_mail;

        public getForgotPwd(String mEmail) {
            super();
            this.user_mail = mEmail;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(CustomLogin.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return ServerMethod.getPassword(ctx,
                    Globals.INTEGRATION_USERLOGIN_FORGOT_PWD, user_mail);
        }

        @Override
        protected void onPostExecute(String respose) {
            super.onPostExecute(respose);
            pd.cancel();
            try {
                // A reply that is not JSON or has no status field ends in the catch, and the user
                // sees nothing after the progress dialog closes.
                JSONObject json = new JSONObject(respose);
                if (json.getBoolean("status")) {
                    Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME,
                            "Please check your mail for password");

                } else
                    Utils.showIosAlert((Activity) ctx, Globals.SALON_NAME,
                            json.getString("message"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Opens Registration with whichever social identifier was collected and the current type, with
     * email and password left blank; its result comes back to onActivityResult under SOCIAL_CONST.
     */
    void registration() {
        Intent loyaltyScrn = new Intent(CustomLogin.this, Registration.class);
        loyaltyScrn.putExtra("email", "");
        loyaltyScrn.putExtra("password", "");
        loyaltyScrn.putExtra("fbid", facebookId);
        loyaltyScrn.putExtra("gmail", google_email);
        loyaltyScrn.putExtra("twitter", twitter_name);
        loyaltyScrn.putExtra("type", type);
        startActivityForResult(loyaltyScrn, SOCIAL_CONST);
    }

    /**
     * Login method code sent to the server: 1 email, 2 Facebook, 3 Google, 4 Twitter; updateUI
     * does nothing with it at 0, and getProfileInformation acts only at 3.
     */
    int type = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.email:
                type = 1;
                // Email login uses only the credentials stored in preferences; if either one is
                // empty, Login is opened to collect them.
                emailStr = Globals.loadPreferences(ctx, "integrationMail");
                passwordStr = Globals.loadPreferences(ctx, "integrationPwd");
                if (emailStr.length() > 0 && passwordStr.length() > 0)
                    new DownloadAppointments().execute();
                else
                    startActivity(new Intent(this, Login.class));
                break;

            case R.id.google:
                type = 3;
                mSignInClicked = true;
                // A Google account that is already known logs in at once; otherwise sign-in
                // starts, and because type is now 3, getProfileInformation continues the flow
                // after the connection.
                if (google_email.length() > 0) {
                    if (isLogin)
                        new DownloadAppointments().execute();
                    else
                        registration();
                } else
                    initGooglePlus();
                break;
            case R.id.twitter:
                type = 4;
                // A new TwitterApp is built on each press; mTwLoginDialogListener receives the
                // account name and starts the login.
                mTwitter = new TwitterApp(CustomLogin.this, "YOUR_TWITTER_CONSUMER_KEY",
                        "YOUR_TWITTER_CONSUMER_SECRET");
                mTwitter.setListener(mTwLoginDialogListener);
                mTwitter.authorize();
                break;
        }

    }

    void initGooglePlus() {
        signInWithGplus();
    }

    /**
     * A failure without a resolution shows the Google Play services error dialog; a resolvable one
     * is stored for resolveSignInError unless a resolution is already running.
     */
    public void onConnectionFailed(ConnectionResult result) {
        if (!result.hasResolution()) {
            GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                    this, 0).show();
            return;
        }
        if (!mIntentInProgress) {
            mConnectionResult = result;
        }
    }

    /**
     * Runs after every connect. It stores the account name and continues to login or registration
     * only when the Google button has set type to 3, so the automatic connect at startup (type 1)
     * just caches the email. Exceptions are printed and swallowed.
     */
    private void getProfileInformation() {
        try {
            Person currentPerson = Plus.PeopleApi
                    .getCurrentPerson(mGoogleApiClient);
            if (currentPerson != null) {
                google_email = Plus.AccountApi.getAccountName(mGoogleApiClient);
                mSignInClicked = false;
                if (type == 3) {
                    if (isLogin)
                        new DownloadAppointments().execute();
                    else
                        registration();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnected(Bundle arg0) {
        getProfileInformation();
    }

    /**
     * Reconnects right after a suspension; a successful reconnect calls onConnected and reads the
     * profile again.
     */
    @Override
    public void onConnectionSuspended(int arg0) {
        mGoogleApiClient.connect();
    }

    /**
     * When the client is already connected, nothing is started here.
     */
    private void signInWithGplus() {
        if (!mGoogleApiClient.isConnected()) {
            resolveSignInError();
        }
    }

    /**
     * Disconnects the Google client whenever the screen stops being visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }

    }

    /**
     * Launches the stored resolution under RC_SIGN_IN; if the intent cannot be sent, the flag is
     * cleared and the client connects again. While mConnectionResult is still null, the outer
     * catch absorbs the exception and nothing starts.
     */
    private void resolveSignInError() {
        try {
            if (mConnectionResult.hasResolution()) {
                try {
                    mIntentInProgress = true;
                    mConnectionResult.startResolutionForResult(this,
                            RC_SIGN_IN);
                } catch (IntentSender.SendIntentException e) {
                    mIntentInProgress = false;
                    mGoogleApiClient.connect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three routes: a finished Google resolution reconnects unless a connection is already under
     * way, which leads to onConnected; Registration returning RESULT_OK logs in; any other request
     * code goes to the Facebook helper.
     */
    public void onActivityResult(int requestCode, int responseCode,
                                 Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            mIntentInProgress = false;
            if (!mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            }
        } else if (requestCode == SOCIAL_CONST) {
            if (responseCode == Activity.RESULT_OK)
                new DownloadAppointments().execute();

        } else {
            uiHelper.onActivityResult(requestCode, responseCode, intent,
                    dialogCallback);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
        // Pairs the Facebook helper's pause with stopping app event logging for this activity.
        AppEventsLogger.deactivateApp(this);
    }

    private void onSessionStateChange(Session session, SessionState state,
                                      Exception exception) {
        // The permission dialog appears only when a pending action exists and Facebook reported a
        // cancellation or an authorization error; the UI is refreshed in every case.
        if (pendingAction != PendingAction.NONE
                && (exception instanceof FacebookOperationCanceledException || exception instanceof FacebookAuthorizationException)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.cancelled)
                    .setMessage(R.string.permission_not_granted)
                    .setPositiveButton(R.string.ok, null).show();
            pendingAction = PendingAction.NONE;
        }
        updateUI();
    }

    /**
     * Once a Facebook user is known, copies its id and, for any type other than 0, logs in or
     * registers. It runs both from the profile callback and on each session change, so each call
     * can start its own DownloadAppointments.
     */
    private void updateUI() {
        Session session = Session.getActiveSession();
        boolean enableButtons = (session != null && session.isOpened());
        if (user != null) {
            facebookId = user.getId();
            if (type != 0) {
                if (isLogin)
                    new DownloadAppointments().execute();
                else
                    registration();
            }
        }
    }

    /**
     * Logs in on the server with the chosen account and opens the next screen.
     */
    public class DownloadAppointments extends AsyncTask<Void, Integer, String> {

        ProgressDialog pd;
        String txt;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(CustomLogin.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            // Sends type together with every identifier field, whatever the method; fields not
            // collected keep their empty-string defaults.
            String responseStr = new ServerMethod().IrisLogin(type, emailStr, passwordStr, facebookId, google_email, twitter_name);

            return responseStr;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            pd.cancel();
            try {
                // The Facebook session is closed and its token cleared after every attempt,
                // success or not, so the next Facebook press starts a new sign-in.
                Session session = Session.getActiveSession();
                if (session != null && session.isOpened()) {
                    session.closeAndClearTokenInformation();
                }
                loginButton.setReadPermissions(Arrays.asList("basic_info"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty reply means the server could not be reached; a non-empty reply that lacks
            // the word status is ignored without any message.
            if (result.equals(""))
                Utils.showIosAlert((Activity) ctx, "",
                        "Cannot connect to the server. Please try again later.");

            else if (result.contains("status")) {
                try {
                    JSONObject response = new JSONObject(result);
                    // On success, the client ids go both to ConfirmAppts statics and to
                    // preferences, and the appointments array is handed to MillList as a JSON
                    // string.
                    if (response.getBoolean("status")) {
                        JSONArray array = response.getJSONArray("appointments");
                        ConfirmAppts.clientId = response.getString("clientid");
                        ConfirmAppts.client_slcid = response.getString("slc_id");
                        Globals.savePreferences(CustomLogin.this, "slc_id", response.getString("slc_id"));
                        Globals.savePreferences(CustomLogin.this, "client_id", response.getString("clientid"));
                        String appt_type = response.getString("appt_type");
                        // "mill" or "biz", compared without regard to case, set isMillorBiz; any
                        // other value clears it.
                        if (appt_type.equalsIgnoreCase("mill") || appt_type.equalsIgnoreCase("biz"))
                            ConfirmAppts.isMillorBiz = true;
                        else
                            ConfirmAppts.isMillorBiz = false;
                        MillList.jsonString = array.toString();
                        try {
                            // Every saved activity, this one included, is finished before the next
                            // screen starts.
                            for (Activity act : Globals.savedActivities) {
                                act.finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent mscrn;
                        // The first matching test wins: LOGIN_TYPE 2 with isAccorReferorCheckin 3
                        // opens ConfirmAppts, because the first test already holds. LOGIN_TYPE 4
                        // and 5 both open GuestDetails, and any unmatched combination falls back
                        // to ConfirmAppts.
                        if (Globals.LOGIN_TYPE == 1 || Globals.isAccorReferorCheckin == 1 || Globals.isAccorReferorCheckin == 3) {
                            mscrn = new Intent(CustomLogin.this, ConfirmAppts.class);
                        } else if (Globals.LOGIN_TYPE == 2 || Globals.isAccorReferorCheckin == 2) {
                            mscrn = new Intent(CustomLogin.this, ReferMain2.class);
                        } else if (Globals.LOGIN_TYPE == 3 || Globals.isAccorReferorCheckin == 4) {
                            mscrn = new Intent(CustomLogin.this, BookOnline.class);
                        } else if (Globals.LOGIN_TYPE == 4) {
                            mscrn = new Intent(CustomLogin.this, GuestDetails.class);
                        } else if (Globals.LOGIN_TYPE == 5) {
                            mscrn = new Intent(CustomLogin.this, GuestDetails.class);
                        } else {
                            mscrn = new Intent(CustomLogin.this, ConfirmAppts.class);
                        }
                        startActivity(mscrn);
                    }
                    else {
                        // This dialog cannot be cancelled with the back key; Register opens
                        // registration with the identifier that was just tried.
                        AlertDialog.Builder builder = new AlertDialog.Builder(CustomLogin.this);
                        builder.setMessage("We are unable to find your credentials, please register")
                                .setCancelable(false)
                                .setPositiveButton("Register", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        registration();
                                    }
                                });
                        builder.setNegativeButton("Cancel",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, final int id) {
                                        dialog.dismiss();
                                    }
                                });
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Clears the default Google account and disconnects; it does nothing when the client is not
     * connected.
     */
    void signOutFromGplus() {
        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }

    }

    private TwitterApp mTwitter;
    /**
     * On success, the access token is reset right after the name is read, and then the login runs;
     * an error only shows a toast.
     */
    private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
        @Override
        public void onComplete(String value) {
            twitter_name = value;
            mTwitter.resetAccessToken();
            new DownloadAppointments().execute();
        }

        @Override
        public void onError(String value) {
            Toast.makeText(CustomLogin.this, "Twitter connection failed",
                    Toast.LENGTH_LONG).show();
        }
    };


}
