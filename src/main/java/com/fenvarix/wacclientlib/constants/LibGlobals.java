/*
 * Static helpers and settings shared by the client library's screens: server addresses built
 * around SALON_ID, reads of the app's private preferences, dialog, dialing, email and image
 * helpers, and a background wallet delete. No state is kept beyond the public static fields.
 * getBitmapFromURL blocks and returns null on failure. setImageFromUrl and deleteWallet make their
 * requests on background threads and report back on the main thread.
 */
package com.fenvarix.wacclientlib.constants;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.ImageView;

import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Global constants and helpers of the client library (the library's twin of the app's Globals).
 */
public class LibGlobals {

    /**
     * Taken once from SalonLocations.LOCATION_1 when the class loads. The addresses below that end
     * in the id are joined at that moment, so assigning SALON_ID later leaves them holding the old
     * id. It must stay declared above them, or their initializers will not compile.
     */
    public static String SALON_ID = String.valueOf(SalonLocations.LOCATION_1.getSalonId());

    // Salon information
    public static String ABOUT_US = "https://service.example/wssaloninfo/about_us/" + SALON_ID;
    /**
     * Same shape as the about-us address: a fixed path with SALON_ID as its last part.
     */
    public static String CONTACT_US = "https://service.example/wssaloninfo/contact_us/" + SALON_ID;
    public static String SALON_NEWSLETTER = "https://service.example/wsnewsletter/subscribe/" + SALON_ID;
    /**
     * A base folder ending in a slash, so a file name is appended with no extra separator.
     */
    public static String IMAGE_UPLOAD = "https://salon-service.example/uploads/";

    // Online booking v2
    public static String GET_SERVICE_TYPES = "https://booking.example/api/onlinebooking/service-types";
    /**
     * Unlike the salon-info addresses, these booking endpoints carry no salon id in their path.
     */
    public static String GET_SERVICES = "https://booking.example/api/onlinebooking/services-by-category";
    public static String GET_SERVICE_PROVIDERS = "https://booking.example/api/onlinebooking/service-providers";
    public static String URL_SCAN_AVAIL_APPTS = "https://booking.example/api/onlinebooking/scan-for-openings";
    public static String URL_BOOK = "https://booking.example/api/onlinebooking/book-appointment";

    // Wallet
    public static String URL_DELETE_WALLET = "https://wallet-service.example/wswallet/delete_wallet/" + SALON_ID;

    /**
     * Public mutable values shared across screens. They start false or empty and keep whatever a
     * screen last assigned until the process ends.
     */
    public static boolean fromApptorMenu = false;
    public static String Special_Image = "";
    public static String Specials_Title = "";
    public static String Specials_Desc = "";

    public static String getSalonId() {
        return SALON_ID;
    }

    public static String getSlcId(Context context) {
        // Both ids come from the preference file read by loadPreferences, so each is "" until
        // something has saved it.
        return loadPreferences(context, "slc_id");
    }

    public static String getClientId(Context context) {
        return loadPreferences(context, "client_id");
    }

    public static String loadPreferences(Context context, String key) {
        // The file is named after the app's package, and MODE_PRIVATE keeps it to this app; a
        // missing key yields "" rather than null.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, "");
    }

    /*
     * Options of the My Account screen, saved comma separated from the salon data ("app_myaccount_settings").
     */
    public static List<String> getAppMyAccountSettings(Context context) {
        List<String> settings = new ArrayList<String>();
        // Splits on commas, trims each part and drops blanks, so " gallery, ,staff " gives
        // [gallery, staff] and an unsaved key gives an empty list.
        for (String item : loadPreferences(context, Constants.ResponseKeys.APP_MYACCOUNT_SETTINGS).split(",")) {
            if (item.trim().length() > 0) settings.add(item.trim());
        }
        return settings;
    }

    public static boolean emailValidate(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isNullOrEmpty(String value) {
        // True for null, "" and whitespace-only text such as "  ", because the value is trimmed
        // first.
        return value == null || TextUtils.isEmpty(value.trim());
    }

    public static void showAlert(Context context, String title, String message) {
        // The OK button has no listener, so tapping it only closes the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton("OK", null).show();
    }

    public static void showAlertAndGoBack(final Activity activity, String title, String message) {
        // Not cancelable, so back or an outside tap cannot close it; OK is the only way out, and
        // it finishes the activity.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                }).show();
    }

    /**
     * Builds the dialog without showing it, so the caller must call show. It cannot be cancelled,
     * and listener is called from the button handlers, so it must be non-null.
     */
    public static Dialog generateIosDialog(Activity activity, String title, String message, String positiveButton, String negativeButton, final CustomDialogButtonClicksListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).setCancelable(false);
        builder.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.positiveButtonClick();
            }
        });
        // A null negativeButton leaves only the positive button, and negativeButtonClick is then
        // never called.
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.negativeButtonClick();
                }
            });
        }
        return builder.create();
    }

    public static void call(Context context, String phoneNumber) {
        // ACTION_DIAL opens the dialer with the number filled in but places no call, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Needed when context is not an Activity, such as an application context; startActivity
        // throws there without it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openActionSendIntent(Activity activity, String[] emails, String chooserTitle, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email, and emails fills
        // the To field.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, emails);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, chooserTitle));
    }

    public static String getApplicationName(Activity activity) {
        ApplicationInfo applicationInfo = activity.getApplicationInfo();
        return activity.getPackageManager().getApplicationLabel(applicationInfo).toString();
    }

    public static void setImageFromUrl(Context context, final String url, final ImageView imageView) {
        // The download runs on the shared thread pool, so several images can load at once instead
        // of waiting in the default one-at-a-time queue; onPostExecute then sets the image on the
        // main thread.
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                return getBitmapFromURL(url);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A failed download leaves the ImageView showing whatever it had.
                if (bitmap != null) imageView.setImageBitmap(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static Bitmap getBitmapFromURL(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            // decodeStream also gives null when the bytes are not an image, so callers get null
            // both for that and for a failed connection.
            return BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            Log.d("EX", "" + e.getMessage());
            return null;
        }
    }

    public static Uri saveBitmapImage(Bitmap bitmap) {
        // Always the same file name in the public Pictures folder, so each call overwrites the
        // last saved image.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "share_image.png");
        try {
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returned whether or not the write above succeeded; after a failed write the file is as
        // before, possibly absent.
        return Uri.fromFile(file);
    }

    /*
     * Deletes the wallet item on the server; on success the screen is left after the message.
     */
    public static void deleteWallet(final Context context, final String walletId) {
        // The POST runs in the background, and the reply is handled in onPostExecute on the main
        // thread, where dialogs can be shown.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(URL_DELETE_WALLET);
                try {
                    List<NameValuePair> urlParameters = new ArrayList<NameValuePair>(2);
                    // slc_id comes from saved preferences and is sent as "" when none was saved.
                    urlParameters.add(new BasicNameValuePair("slc_id", getSlcId(context)));
                    urlParameters.add(new BasicNameValuePair("wallet_id", walletId));
                    httpPost.setEntity(new UrlEncodedFormEntity(urlParameters, "UTF-8"));
                    HttpResponse response = httpClient.execute(httpPost);
                    // Lines are joined without breaks, which the JSON parse below does not need.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    return sb.toString();
                } catch (Exception e) {
                    // Any failure returns "", which the JSON parse below turns into the generic
                    // error alert.
                    return "";
                }
            }

            @Override
            protected void onPostExecute(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a true status with an Activity context leaves the screen after the
                    // message; otherwise msg is just shown. For example,
                    // {"status":true,"msg":"Deleted"} from an Activity shows Deleted, then
                    // finishes it.
                    if (jsonObject.getBoolean("status") && context instanceof Activity) {
                        showAlertAndGoBack((Activity) context, "", jsonObject.getString("msg"));
                    } else {
                        showAlert(context, "", jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    // Reached on an empty reply, text that is not JSON, or a missing status or msg
                    // key.
                    showAlert(context, "Error", "Error occured. Please try again later");
                }
            }
        }.execute();
    }
}
