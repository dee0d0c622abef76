/*
 * Static helpers for an Android app: toasts and logging, Bluetooth, GPS and network checks, string
 * preferences, a form-encoded POST call, iOS-styled alert dialogs, progress and transparent
 * dialogs, notifications, date formatting, Gson parsing and a translate animation. A network call
 * runs makeServiceCall, then haveInternet, then a background POST whose body is read by
 * generateString and logged by logWsDetails, and the text is handed to the listener on the UI
 * thread; offline, an alert is shown instead. Every alert overload funnels into the public
 * generateIosDialog, which inflates the layout and wires the buttons. The preference helpers share
 * one file named after the package, so setTutorialShown and isTutorialShown round-trip through
 * savePreferences and loadPreferences.
 */
package com.fenvarix.utilslib;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * Holds no state; every member except fromAtoB is static, so that one method needs an instance.
 */
public class Utils {


    /**
     * Logs the message at info level before showing it as a long toast; Toast.makeText needs a
     * thread with a Looper, normally the UI thread.
     */
    public static void toast(Context mApplicationContext, String message) {
        Log.i("SKP", "From wacclientlib : " + message);
        Toast.makeText(mApplicationContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Appends the canonical class name of the given object, or the word null. Anonymous classes
     * have no canonical name, so a call from inside one, such as the AsyncTask in makeServiceCall,
     * also logs null.
     */
    public static void log(Object context, String message) {
        Log.i("SKP", message + " :: " + (context != null ? context.getClass().getCanonicalName() : "null"));
    }

    /**
     * Returns true only when the device has a default adapter and it is switched on; a device
     * without Bluetooth gives a null adapter and false.
     */
    public static boolean isBluetoothEnabled() {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return false;
        } else if (!mBluetoothAdapter.isEnabled()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Posts paramsHm as a UTF-8 form body to url on an AsyncTask and passes the body text to the
     * listener on the UI thread. activityContext must be an Activity, since it is cast both for
     * the progress dialog and for the offline alert. Any request failure is printed and leaves the
     * response empty, so listeners must treat an empty string as failure; with no connection no
     * request is made and the listener is never called.
     */
    public static void makeServiceCall(final Context activityContext, final String url,
                                       final HashMap<String, String> paramsHm, final ServiceResponseListener serviceResponseListener) {
        Log.d("ContentValues", "makeServiceCall: activityContext :" + activityContext);

        if (Utils.haveInternet(activityContext)) {
            new AsyncTask<Void, Void, String>() {

                // Stays null when the activity was finishing at start, which is why onPostExecute
                // checks before dismissing.
                CustomProgressDialog customProgressDialog;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // No dialog is shown for a finishing activity, since a window cannot be added
                    // to one that is going away.
                    if (activityContext != null
                            && !((Activity) activityContext).isFinishing()) {
                        customProgressDialog = new CustomProgressDialog(activityContext);
                        customProgressDialog.show();
                    }
                }

                @Override
                protected String doInBackground(Void... params) {
                    // Runs on a worker thread; a new client is built per call, so calls share no
                    // connection state.
                    HttpClient httpClient = new DefaultHttpClient();
                    HttpPost httpPost = new HttpPost(url);
                    String response = "";

                    try {
                        // The capacity of 1 only sizes the list at first; it grows to hold every
                        // entry. A null map sends an empty form body.
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                                1);

                        if (paramsHm != null) {
                            for (Map.Entry<String, String> entry : paramsHm
                                    .entrySet()) {
                                nameValuePairs.add(new BasicNameValuePair(entry
                                        .getKey(), entry.getValue()));
                            }
                        }

                        // Pairs are encoded as key=value joined by &, e.g. {user=ann, id=7}
                        // becomes user=ann&id=7 or id=7&user=ann, because HashMap iteration order
                        // is unspecified.
                        httpPost.setEntity(new UrlEncodedFormEntity(
                                nameValuePairs, "UTF-8"));

                        HttpResponse httpResponse = httpClient
                                .execute(httpPost);
                        // The body is read whatever the status code, so an error page reaches the
                        // listener like any other result.
                        InputStream is = httpResponse.getEntity().getContent();
                        response = generateString(is);
                        Log.d("Server response", response);

                        logWsDetails(url, nameValuePairs, response);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return response; // "" if error occurs
                }

                @Override
                protected void onPostExecute(String s) {
                    super.onPostExecute(s);

                    if (customProgressDialog != null) {
                        customProgressDialog.dismiss();
                    }
                    Utils.log(this, "s : " + s);
                    // Runs on the UI thread, so the listener may touch views directly.
                    serviceResponseListener.onServiceResponse(s);
                }
            }.execute();

        } else {

            // The cast requires an Activity context; the title comes from the app_name string
            // resource.
            Utils.showIosAlert(((Activity) activityContext), activityContext.getString(R.string.app_name),
                    "Please Check Your Internet Connection.");
        }
    }

    /**
     * Reads line by line with the platform default charset and ends every line with a newline, so
     * "a\r\nb" becomes "a\nb\n" and an empty stream gives an empty string. A read error keeps the
     * lines read so far. The stream is closed here, so callers must not reuse it.
     */
    public static String generateString(InputStream stream) {
        InputStreamReader isr = null;

        isr = new InputStreamReader(stream);


        BufferedReader reader = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String line = null;

        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    public static void savePreferences(Context context, String key,
                                       String value) {
        log(null, "mContext.getPackageName() : " + context.getPackageName());
        // Uses a private file named after the package, the same file loadPreferences reads; commit
        // blocks until the value is written.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();

        edit.putString(key, value);
        edit.commit();
    }

    /**
     * Returns true when an active network exists and reports connected, roaming included; it
     * checks the link only, not whether any server answers.
     */
    public static boolean haveInternet(Context mContext) {
        NetworkInfo info = ((ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();

        if (info == null || !info.isConnected()) {
            return false;
        }
        if (info.isRoaming()) {
            // roaming connections are treated as connected
            return true;
        }
        return true;
    }

    /*
     * Show custom ios alert dialog
     */
    public static void showIosAlert(Activity activity, String title, String message) {
        // Passes -1 as textColor, which generateIosDialog replaces with its default color
        // resource.
        showIosAlert(activity, title, message, true, -1);
    }

    /*
     * Show custom ios alert dialog
     */
    public static void showIosAlert(Activity activity, String title, String message, int textColor) {
        showIosAlert(activity, title, message, true, textColor);
    }

    /*
     * Show custom ios alert dialog
     */
    public static void showIosAlert(Activity activity, String title, String message, boolean cancelable) {
        showIosAlert(activity, title, message, cancelable, -1);
    }

    /*
     * Show custom ios alert dialog
     */
    public static void showIosAlert(Activity activity, String title, String message, boolean cancelable, int textColor) {
        // A finishing activity gets no dialog; any exception while building or showing it is
        // printed and swallowed. The false argument makes OK only close the dialog and leave the
        // activity open.
        if (!activity.isFinishing()) {
            try {
                generateIosDialog(activity, title, message, false, textColor).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * OK closes the dialog and then finishes the activity.
     */
    public static void showIosAlertAndGoBack(final Activity activity, String title, String message) {
        showIosAlertAndGoBack(activity, title, message, true, -1);
    }

    public static void showIosAlertAndGoBack(final Activity activity, String title, String message, boolean cancelable) {
        showIosAlertAndGoBack(activity, title, message, cancelable, -1);
    }

    public static void showIosAlertAndGoBack(final Activity activity, String title, String message, boolean cancelable, int textColor) {
        // Unlike showIosAlert, no isFinishing check or exception guard wraps this call.
        generateIosDialog(activity, title, message, true, textColor).show();
    }

    /**
     * Builds a one-button dialog, since the null negative label hides Cancel; the listener
     * finishes the activity after OK only when finishActivity is true.
     */
    private static Dialog generateIosDialog(final Activity activity, String title, String message, final boolean finishActivity, int textColor) {
        return generateIosDialog(activity, title, message, "OK", null, new CustomDialogButtonClicksListener() {
            @Override
            public void positiveButtonClick() {
                if (finishActivity) {
                    activity.finish();
                }
            }

            @Override
            public void negativeButtonClick() {
                // nothing to do
            }
        }, textColor);
    }

    /**
     * Writes three log lines; the pair list prints through its toString, e.g. [user=ann, id=7].
     */
    public static void logWsDetails(String url, List<NameValuePair> nameValuePairs, String response) {
        Utils.log(null, "RequestUrl : " + url);
        Utils.log(null, "RequestParams : " + nameValuePairs);
        Utils.log(null, "Response : " + response);
    }

    /**
     * Returns the dialog without showing it, so callers must call show(). textColor is a color
     * resource id, not a color value, since it goes through getResources().getColor; -1 picks the
     * default. The dialog is always non-cancelable, so back presses and outside taps do nothing
     * and one of the buttons must close it.
     */
    public static Dialog generateIosDialog(Activity activity, String title, String message, String positiveButton, String negativeButton, final CustomDialogButtonClicksListener customDialogButtonClicksListener, int textColor) {
        final Dialog dialog = new Dialog(activity);

        // Must come before setContentView, because window features are fixed once content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.ios_alert_dialog);

        // Full width, with the default frame replaced by a transparent background so only the
        // layout's own drawing shows.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        // A null or empty title hides the view rather than leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        }

        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        tvMessage.setGravity(Gravity.CENTER);

        TextView tvOk = (TextView) dialog.findViewById(R.id.tv_ok);
        tvOk.setText(positiveButton);
        if (textColor == -1) {
            textColor = R.color._1375e2;
        }
        tvOk.setTextColor(activity.getResources().getColor(textColor));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means a callback that finishes the activity finds
                // the dialog already closed.
                dialog.dismiss();
                customDialogButtonClicksListener.positiveButtonClick();
            }
        });

        TextView tvCancel = (TextView) dialog.findViewById(R.id.tv_cancel);
        tvCancel.setText(negativeButton);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                customDialogButtonClicksListener.negativeButtonClick();
            }
        });
        // A null negative label hides Cancel and its divider; the listener stays attached but
        // cannot be clicked.
        if (negativeButton == null) {
            tvCancel.setVisibility(View.GONE);
            dialog.findViewById(R.id.view_divider).setVisibility(View.GONE);
        }
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Reads the same package-named file as savePreferences; a missing key gives an empty string,
     * and a non-string value under the key throws inside getString, which is swallowed and also
     * gives an empty string.
     */
    public static String loadPreferences(Context context, String key) {
        String result = "";
        log(null, "mContext.getPackageName() : " + context.getPackageName());
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        try {
            result = sharedPreferences.getString(key, "");
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Checks the GPS provider only, so a device with only network-based location turned on reports
     * false.
     */
    public static boolean isGpsEnabled(Context context) {
        LocationManager service = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean isGeoLocationEnabled = service
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGeoLocationEnabled;
    }

    /**
     * Returns null when the activity is finishing or construction throws; callers must check for
     * null before dismissing.
     */
    public static ProgressDialog showProgressDialog(Activity activity) {

        ProgressDialog progressDialog = null;
        if (!activity.isFinishing()) {
            try {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Loading..");
                progressDialog.setCancelable(false);
                progressDialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return progressDialog;
    }

    /**
     * Parses JSON into a new instance of clas; a null or empty response gives null, and malformed
     * JSON throws JsonSyntaxException.
     */
    public static <T> T getSpecificVo(String response, Class<T> clas) {
        Gson gson = new Gson();
        T t = gson.fromJson(response, clas);
        return t;
    }

    /**
     * Always posts with id 0, so each call replaces the previous notification, and
     * setAutoCancel(false) keeps it after a tap. On Android O and later the channel is created on
     * every call; creating an existing channel again keeps the importance and vibration it was
     * first given.
     */
    public static void showNotification(Context context, String title, String message) {
        NotificationCompat.Builder builder = new NotificationCompat
                .Builder(context);
        builder.setSmallIcon(R.drawable.icon);
        builder.setContentTitle(title).setContentText(message)
                .setAutoCancel(false)
                .setSound(
                        Settings.System.DEFAULT_NOTIFICATION_URI);


        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final String CHANNEL_ID = "10001";
            final String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_CHANNEL_NAME";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            // Configure the notification channel.
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Values alternate wait and vibrate durations in milliseconds, starting with a wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            builder.setChannelId(CHANNEL_ID);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(0, builder.build());
    }

    /**
     * month is zero-based as in Calendar, so month 0 formats as 01 under MM. Time-of-day fields
     * keep the current time, and the lenient Calendar rolls an out-of-range day into the next
     * month, e.g. day 30 in month 1 lands in month 2. Formatting uses the default locale.
     */
    public static String getFormatedDateString(int year, int month, int dayOfMonth, String format) {
        Calendar calcDate = Calendar.getInstance();
        calcDate.set(Calendar.YEAR, year);
        calcDate.set(Calendar.MONTH, month);
        calcDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat sdf1 = new SimpleDateFormat(format);
        return sdf1.format(calcDate.getTime());
    }

    /**
     * From A to B with animation
     */
    public Animation fromAtoB(float fromX, float fromY, float toX, float toY, Animation.AnimationListener listener, int duration) {
        // Offsets are absolute pixels relative to the view's laid-out position. The interpolator
        // with tension 1 pulls back a little before moving and overshoots the target before
        // settling; the listener is optional.
        Animation anim = new TranslateAnimation(Animation.ABSOLUTE, fromX,
                Animation.ABSOLUTE, toX, Animation.ABSOLUTE, fromY,
                Animation.ABSOLUTE, toY);
        anim.setDuration(duration);
        anim.setInterpolator(new AnticipateOvershootInterpolator(1.f));

        if (listener != null)
            anim.setAnimationListener(listener);

        return anim;
    }

    public static void setTutorialShown(Context context, boolean shown) {
        // Stores the flag as the string true or false; isTutorialShown reads it back, and any
        // other stored value, including a key never set, parses as false.
        savePreferences(context, "tutorialShown", String.valueOf(shown));
    }

    public static boolean isTutorialShown(Context context) {
        return Boolean.parseBoolean(loadPreferences(context, "tutorialShown"));
    }

    public static String getCommaSeparatedString(ArrayList<String> list) {
        // Joins with commas and no spaces, e.g. [a, b] gives "a,b"; a null list gives null.
        return StringUtils.join(list, ",");
    }

    public static void forceCrash() {
        // Throws an unchecked exception on every call, ending the app unless a caller catches it.
        throw new RuntimeException("This is a crash");
    }

    public static Dialog showTransparentDialog(Activity activity) {
        // Shows an empty full-screen, undimmed, transparent and non-cancelable dialog that covers
        // the activity until the returned dialog is dismissed.
        Dialog dialog = new Dialog(activity);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
