/*
 * Holds the app's shared state in static fields, with the helpers that read it. A static
 * initializer calls refreshStaticVariables once, building every per-salon service URL from
 * SALON_ID; after any later change to SALON_ID it must be called again, or those URLs keep the old
 * id. Preferences live in a private file named after the package, and several helpers (bookOnline,
 * appts, isSingleService, isCalledToday) decide by reading keys from it. appts picks among the
 * offered booking types and leads to a web page, bookOnline, the request form or the
 * GetAvailableAppts task; GetBookOnlineTerms also ends in bookOnline. The class also keeps the
 * shop cart, builds push notifications and schedules the geofence alarm.
 */
package com.fenvarix.spargosalonandspa.constants;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;

import androidx.core.app.NotificationCompat;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.ServerMethod;
import com.fenvarix.spargosalonandspa.appointments.AvailableApptList;
import com.fenvarix.spargosalonandspa.appointments.AvailableApptObj;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.spargosalonandspa.products.ProductObj;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.google.gson.Gson;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The app's globals: salon settings, service URLs (rebuilt from SALON_ID by
 * refreshStaticVariables), session state, module lists, the cart, preferences and common helpers.
 */
public class Globals {

    // Salon settings
    public static int SALON_ID = 336;
    /**
     * Kept apart from SALON_ID and not used by refreshStaticVariables, so changing SALON_ID leaves
     * this value as it was.
     */
    public static int SALON_ID_GC = 336;
    public static String SALON_NAME = "Spargo Salon and Spa";
    public static int IS_INTEGRATION_ENABLED = 1;
    /**
     * bookOnline opens integration.Login when this is 1 and integration.CustomLogin for any other
     * value.
     */
    public static int LOGIN_SCREEN_TYPE = 2;

    // Session state
    public static int LOGIN_TYPE = 0;
    /**
     * bookOnline sets this to 4 and LOGIN_TYPE to 3 before it starts the next screen.
     */
    public static int isAccorReferorCheckin = 0;
    public static int PAYMENT_METHOD = 0;
    public static int APPT_ID = 0;
    public static int LASTMIN_APPT_ID = 0;
    public static int STAFF_ID_2 = 0;
    public static int currentMenuId = 0;
    /**
     * getGalleryURL reads this at call time, so set it before building the gallery URL.
     */
    public static int GALLERY_ID = 0;
    public static int GALLERY_ID_1 = 0;
    public static int GALLERY_ID_2 = 0;
    public static int GALLERY_ID_3 = 0;
    public static int GALLERY_ID_4 = 0;
    public static int GALLERY_ID_5 = 0;
    public static boolean fromApptorMenu = false;
    public static boolean addDayToCal = false;
    public static boolean hideSplash = false;
    public static String RegistrationId = "";
    public static String Special_Image = "";
    public static String Specials_Title = "";
    public static String Specials_Desc = "";

    // Modules of the salon, social and review links
    public static ArrayList<ModuleModel> menu = new ArrayList<ModuleModel>();
    public static ArrayList<ModuleModel> gallery = new ArrayList<ModuleModel>();
    public static ArrayList<ModuleModel> ipad_gallery = new ArrayList<ModuleModel>();
    public static ArrayList<ModuleModel> events = new ArrayList<ModuleModel>();
    public static ArrayList<ModuleModel> staff2 = new ArrayList<ModuleModel>();
    /**
     * appts offers the "Last Minute Appts" choice only from the home screen and only when this
     * list is not empty.
     */
    public static ArrayList<ModuleModel> last_min_appointment = new ArrayList<ModuleModel>();
    public static ArrayList<ModuleModel> specials = new ArrayList<ModuleModel>();
    public static ArrayList<SocialModel> socialmodels = new ArrayList<SocialModel>();
    public static ArrayList<SocialModel> reviewsmodels = new ArrayList<SocialModel>();
    public static ArrayList<String> mylist = new ArrayList<String>();
    public static ArrayList<String> mylistid = new ArrayList<String>();
    public static ArrayList<Activity> savedActivities = new ArrayList<Activity>();
    /**
     * The shop cart: addToCart appends, deleteProductAtIndex removes by position, and
     * getTotalPrice sums it.
     */
    public static ArrayList<ProductObj> cartList = new ArrayList<ProductObj>();

    // Share links and images
    public static String PLAY_STORE_SHARE = "https://play.google.com/store/apps/details?id=";
    public static String AMAZON_SHARE = "http://www.amazon.com/gp/mas/dl/android?p=";
    public static String IMAGE_UPLOAD = "https://salon-service.example/uploads/";
    public static String URL_GIFTCARD_IMAGES = "https://salon-giftcards.example/uploads/giftcards/";
    public static String URL_AMEX = "https://payments.example/amex/";
    public static String URL_REFERAL_LINK = "https://loyalty-host.example/getData/referral_voucherCode/";

    // Online booking (not per salon)
    public static String URL_SCAN_AVAIL_APPTS = "https://booking.example/api/onlinebooking/scan-for-openings";
    public static String URL_BOOK = "https://booking.example/api/onlinebooking/book-appointment";
    public static String NEW_OB_CAT_SERVICE = "http://appointments.example/api/onlinebooking/categories-services";
    public static String URL_PROVIDERS1 = "http://appointments.example/api/onlinebooking/employees_and_addons";
    public static String NEW_OB_SLOTS = "http://appointments.example/api/onlinebooking/slots";
    public static String STORE_CATEGORIES = "http://dev.shop.example/demo/shop/index.php?route=ws/fetchcategories";
    public static String ADD_TO_WALLET = "https://wallet-service.example/wswallet/add_to_wallet/";
    public static String SPECIALS_DYN = "https://salon-service.example/wsspecials/specials_list/";
    public static String URL_EVENTS_DYN = "https://salon-service.example/wsevents/events_list/";
    public static String WEBSITE_SETTING = "https://service.example/wswebsitesettings/website_settings/";

    // Per salon URLs, built by refreshStaticVariables()
    public static String PUSH_TOKEN, ALL_SALON_DATA, ABOUT_US, SALON_NEWSLETTER, URL_CHECK_VERSION, URL_NOTIFICATIONS,
            SAVE_SETTINGS, MENU_CATEGORY_DYN, MENU_DETAILS_DYN, STAFF2_URL, STAFF2_URL_DYN, INTEGRATION_MYSTYLISTS,
            IPAD_GALLERY_CATEGORY_LIST, URL_VIDEOS, URL_GET_REVIEWS, URL_FEEDBACK_ADD, URL_FEEDBACK_GLAMOUR_ADD,
            APPT_ADD_DYN, APPT_RECOMMENDED_UPDATE, LASTMIN_APPTS_DYN, INTEGRATION_USERLOGIN,
            INTEGRATION_USERLOGIN_FORGOT_PWD, INTEGRATION_REGISTRATION, USER_REGISTER, IRIS_APT, INTEGRATION_APPT_LIST,
            URL_SLC_APPTS, URL_PAST_APPTS, BEVARAGES, ORDER_BEVERAGE, GET_ALL_SALON_LOC_LATLNGS,
            INTEGRATION_CLIENT_PRESCRIPTIONS, INTEGRATION_PRESC_PRODS, INTEGRATION_PRESC_ALL_PRODS_ORDER,
            INTEGRATION_PRESC_PROD_ORDER, LOYALTY_SET_USER_PUNCH, URL_LOTTERY_TRAIL, URL_LOTTERY_CHECK,
            URL_LOTTERY_SUBMIT_WINNER, REFERRAR_ADD, REFERRALS_SLC_USERS, REFERRAL_REWARDS_SLC_USERS,
            URL_REFERED_FRIEND_LIST, URL_REFERAL_GET_REFID, URL_REFERAL_CHECK_VOUCHER,
            URL_REFERAL_CHECK_MULTIPLE_VOUCHERS, URL_GIFTCARD_DROPDOWN, URL_CHECK_GIFTCARD, URL_GIFTCARD_DETAILS,
            PROMO_APPLY, PROD_URL_PAYMENT_INFO, PROD_ORDER, PROD_URL_PAYMENT, PROD_URL_COUPON, URL_PROD_ORDERS, URL_GLAMOUR_TNC,
            URL_REVIEWS_TNC, URL_REFERRAL_INFO, INTEGRATION_LOGINHELP, INTEGRATION_REG_TERMS, INTEGRATION_REG_PRIVACY,
            SALON_URL, SALON_FB_URL, SALON_TWITTER_URL, SALON_INSTAGRAM_URL, SALON_GOOGLEPLUS_URL;

    static {
        // Static initializers run in source order, so SALON_ID already holds its declared value
        // when the URLs are built here.
        refreshStaticVariables();
    }

    /**
     * Builds the salon's URLs again after SALON_ID has changed.
     */
    public static void refreshStaticVariables() {
        // Each URL is a fixed prefix plus SALON_ID as a path segment. The ones ending in "/"
        // expect the caller to append another segment, and one carries a fixed extra segment after
        // the id.
        PUSH_TOKEN = "https://service.example/wspushnotification/register_device/" + SALON_ID + "/";
        ALL_SALON_DATA = "https://service.example/wssaloninfo/all_salon_data/" + SALON_ID;
        ABOUT_US = "https://service.example/wssaloninfo/about_us/" + SALON_ID;
        SALON_NEWSLETTER = "https://service.example/wsnewsletter/subscribe/" + SALON_ID;
        URL_CHECK_VERSION = "https://service.example/wsappversion/check_version/" + SALON_ID + "/2";
        URL_NOTIFICATIONS = "https://service.example/wspushnotification/notifications/" + SALON_ID;
        SAVE_SETTINGS = "https://service.example/wspushnotification/save_settings/" + SALON_ID;
        MENU_CATEGORY_DYN = "https://salon-service.example/wsmenu/menu_list/" + SALON_ID + "/";
        MENU_DETAILS_DYN = "https://salon-service.example/wsmenu/sub_menu_list/" + SALON_ID + "/";
        STAFF2_URL = "https://salonapi.example/wssaloninfo/staff2_list/" + SALON_ID;
        STAFF2_URL_DYN = "https://salonapi.example/wssaloninfo/staff2_list/" + SALON_ID + "/";
        INTEGRATION_MYSTYLISTS = "https://apptservice.example/wsuserlogin/my_stylists/" + SALON_ID;
        IPAD_GALLERY_CATEGORY_LIST = "https://salon-service.example/wsgallery/ipad_gallery_category_list/" + SALON_ID + "/";
        URL_VIDEOS = "https://salon-service.example/wsvideos/videos_list/" + SALON_ID;
        URL_GET_REVIEWS = "https://reviews.example/wsreviews/reviews_list/" + SALON_ID;
        URL_FEEDBACK_ADD = "https://reviews.example/wsfeedback/add_feedback/" + SALON_ID;
        URL_FEEDBACK_GLAMOUR_ADD = "https://reviews.example/wsfeedback/add_glamour_feedback/" + SALON_ID;
        APPT_ADD_DYN = "https://backend.example/wsappoinments/wsAppoinmentSave/" + SALON_ID + "/";
        APPT_RECOMMENDED_UPDATE = "https://backend.example/wsappoinments/recommended_update/" + SALON_ID + "/";
        // GetAvailableAppts appends the saved "lma" value and a trailing "/" to this prefix.
        LASTMIN_APPTS_DYN = "https://backend.example/wslastminappts/avail_appts_list/" + SALON_ID + "/";
        INTEGRATION_USERLOGIN = "https://service.example/wsuserlogin/login/" + SALON_ID;
        INTEGRATION_USERLOGIN_FORGOT_PWD = "https://service.example/wsuserlogin/forgot_password/" + SALON_ID;
        INTEGRATION_REGISTRATION = "https://service.example/wsuserlogin/registration/" + SALON_ID;
        USER_REGISTER = "https://service.example/wsuserlogin/user_register/" + SALON_ID;
        IRIS_APT = "https://service.example/wsuserlogin/last_receipt/" + SALON_ID;
        INTEGRATION_APPT_LIST = "https://service.example/wsuserlogin/appointments_list/" + SALON_ID;
        URL_SLC_APPTS = "https://apptservice.example/wsuserlogin/get_appointments_by_slc_id/" + SALON_ID;
        URL_PAST_APPTS = "https://apptservice.example/wsuserlogin/get_past_appointments_by_slc_id/" + SALON_ID;
        BEVARAGES = "https://booking.example/wsbeverages/beverages_list/" + SALON_ID;
        ORDER_BEVERAGE = "https://booking.example/wsbeverages/order_beverage/" + SALON_ID;
        GET_ALL_SALON_LOC_LATLNGS = "https://service.example/wssaloninfo/all_locations_latlngs/" + SALON_ID;
        INTEGRATION_CLIENT_PRESCRIPTIONS = "https://salonapi.example/wsprescriptions/client_prescriptions/" + SALON_ID + "/";
        INTEGRATION_PRESC_PRODS = "https://salonapi.example/wsprescriptions/prescription_products/" + SALON_ID + "/";
        INTEGRATION_PRESC_ALL_PRODS_ORDER = "https://salonapi.example/wsprescriptions/order_all_products/" + SALON_ID + "/";
        INTEGRATION_PRESC_PROD_ORDER = "https://salonapi.example/wsprescriptions/order_product/" + SALON_ID + "/";
        LOYALTY_SET_USER_PUNCH = "https://loyalty-host.example/wsloyalty/set_user_punch/" + SALON_ID + "/";
        URL_LOTTERY_TRAIL = "https://loyalty-host.example/wslottery/lottery_trial/" + SALON_ID;
        URL_LOTTERY_CHECK = "https://loyalty-host.example/wslottery/lottery_check/" + SALON_ID;
        URL_LOTTERY_SUBMIT_WINNER = "https://loyalty-host.example/wslottery/submit_winner/" + SALON_ID;
        REFERRAR_ADD = "https://loyalty-host.example/wsreferral2/referrer_add/" + SALON_ID;
        REFERRALS_SLC_USERS = "https://loyalty-host.example/wsreferral2/referrals_slc_users/" + SALON_ID;
        REFERRAL_REWARDS_SLC_USERS = "https://loyalty-host.example/wsreferral2/referral_rewards_slc_users/" + SALON_ID;
        URL_REFERED_FRIEND_LIST = "https://loyalty-host.example/wsreferral/refered_friend_list/" + SALON_ID;
        URL_REFERAL_GET_REFID = "https://loyalty-host.example/wsreferral/get_ref_id/" + SALON_ID;
        URL_REFERAL_CHECK_VOUCHER = "https://loyalty-host.example/wsreferral/check_voucher/" + SALON_ID;
        URL_REFERAL_CHECK_MULTIPLE_VOUCHERS = "https://loyalty-host.example/wsreferral/check_multiple_vouchers/" + SALON_ID;
        URL_GIFTCARD_DROPDOWN = "https://salon-giftcards.example/wsgiftcards/dropdown_values/" + SALON_ID;
        URL_CHECK_GIFTCARD = "https://salon-giftcards.example/wsgiftcards/check_giftcard/" + SALON_ID;
        URL_GIFTCARD_DETAILS = "https://salon-giftcards.example/wsgiftcards/giftcard_details/" + SALON_ID;
        PROMO_APPLY = "https://salon-giftcards.example/wsgiftcards/promo_apply/" + SALON_ID;
        PROD_URL_PAYMENT_INFO = "https://salon-shop.example/wsshop/payment_info/" + SALON_ID;
        PROD_ORDER = "https://salon-shop.example/wsshop/place_order/" + SALON_ID;
        PROD_URL_PAYMENT = "https://salon-shop.example/wsshop/stripe_payment/" + SALON_ID;
        PROD_URL_COUPON = "https://salon-shop.example/wsshop/apply_coupon/" + SALON_ID;
        URL_PROD_ORDERS = "https://salon-shop.example/wsshop/orders_list/" + SALON_ID;
        URL_GLAMOUR_TNC = "https://backend.example/pages/glamour_terms/" + SALON_ID;
        URL_REVIEWS_TNC = "https://backend.example/pages/reviews_terms/" + SALON_ID;
        URL_REFERRAL_INFO = "https://backend.example/pages/referral_info/" + SALON_ID;
        INTEGRATION_LOGINHELP = "https://backend.example/pages/login_help/" + SALON_ID;
        INTEGRATION_REG_TERMS = "https://backend.example/pages/reg_terms/" + SALON_ID;
        INTEGRATION_REG_PRIVACY = "https://backend.example/pages/reg_privacy/" + SALON_ID;
        SALON_URL = "https://salon-service.example/pages/site/" + SALON_ID;
        SALON_FB_URL = "https://salon-service.example/pages/facebook/" + SALON_ID;
        SALON_TWITTER_URL = "https://salon-service.example/pages/twitter/" + SALON_ID;
        SALON_INSTAGRAM_URL = "https://salon-service.example/pages/instagram/" + SALON_ID;
        SALON_GOOGLEPLUS_URL = "https://salon-service.example/pages/googleplus/" + SALON_ID;
    }

    /**
     * Returns the id as decimal text.
     */
    public static String getSalonId() {
        return String.valueOf(SALON_ID);
    }

    /**
     * Returns "" when no "slc_id" has been saved, which bookOnline treats as not signed in.
     */
    public static String getSlcId(Context context) {
        return loadPreferences(context, "slc_id");
    }

    public static String getGalleryURL() {
        return getGalleryURLDYN(GALLERY_ID);
    }

    public static String getGalleryURLDYN(int moduleId) {
        return "https://salon-service.example/wsgallery/gallery_list/" + SALON_ID + "/" + moduleId;
    }

    public static String getGalleryURLDYN_ipad(int categoryId, int moduleId) {
        // The path carries moduleId before categoryId, the reverse of the parameter order.
        return "https://salon-service.example/wsgallery/ipad_gallery_list/" + SALON_ID + "/" + moduleId + "/" + categoryId;
    }

    public static String getReviewSaveUrl(Context context) {
        return "https://reviews.example/wsreviews/save_review/" + SALON_ID;
    }

    /** The salon's review type ("3.0" reads the reviews of the newer service). */
    public static String getReviewsType(Context context) {
        // Returns "" when the key was never saved.
        return loadPreferences(context, "review_type");
    }

    /** The appointment booking types the salon offers, e.g. "Book Online,Request a new Appt". */
    public static String getBookingTypes(Context context) {
        return loadPreferences(context, "booking_types");
    }

    public static String getSalonHours(Context context) {
        return loadPreferences(context, "hours");
    }

    /** Online booking takes one service at a time unless the salon has group booking. */
    public static boolean isSingleService(Context context) {
        // True unless the saved value is "yes" in any letter case; a missing value gives "" and so
        // counts as single service.
        return !loadPreferences(context, "ob_group_booking").equalsIgnoreCase("yes");
    }

    // ---- logging

    public static void log(Object context, String message) {
        // Appends the caller's canonical class name. A null context, or an anonymous class whose
        // canonical name is null, logs "null".
        Log.i("SKP", message + " :: " + (context != null ? context.getClass().getCanonicalName() : "null"));
    }

    public static void log(String message) {
        Log.i("SKP", message);
    }

    /**
     * Writes three log lines; the parameter list prints through its toString.
     */
    public static void logWsDetails(String url, List<NameValuePair> nameValuePairs, String response) {
        log("RequestUrl : " + url);
        log("RequestParams : " + nameValuePairs);
        log("Response : " + response);
    }

    // ---- preferences (the same file as utilslib's Utils)

    public static void savePreferences(Context context, String key, String value) {
        // commit writes synchronously, so the value is on disk when this returns, but the calling
        // thread waits for the write.
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(key, value);
        edit.commit();
    }

    public static String loadPreferences(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Missing keys give "" rather than null; the callers here rely on that when they call
        // trim, equals or length on the result.
        return sharedPreferences.getString(key, "");
    }

    public static String getTodayDateString() {
        // Makes a new formatter on each call, using the default locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** Whether the action saved under key was already done today. */
    public static boolean isCalledToday(Context context, String key) {
        // True only when the stored text equals today's "yyyy-MM-dd". Saving getTodayDateString()
        // under the key marks the action done until the date changes.
        return loadPreferences(context, key).equals(getTodayDateString());
    }

    // ---- checks and formats

    public static boolean haveInternet(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // No active network gives null and so false; a network that exists but is not connected
        // also gives false.
        return info != null && info.isConnected();
    }

    public static boolean emailValidate(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static String base64Encode(String text) {
        // NO_WRAP keeps the output on one line; the bytes come from the platform default charset,
        // which is UTF-8 on Android.
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    public static <T> T getSpecificVo(String response, Class<T> clas) {
        // Gson fills a new instance of clas; malformed JSON throws rather than returning null.
        return new Gson().fromJson(response, clas);
    }

    public static String formatDateStr(String date, String fromFormat, String toFormat) {
        try {
            // Parses with fromFormat and rewrites with toFormat. parse reads only as much text as
            // the pattern needs, so trailing characters are ignored. On failure the input comes
            // back unchanged.
            return new SimpleDateFormat(toFormat).format(new SimpleDateFormat(fromFormat).parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return date;
        }
    }

    /** Parses "yyyy-MM-dd hh:mm a" (an event's date and start or end time). */
    public static Date formatDate(String dateTime) {
        try {
            // Unparseable input gives the current time, so a caller cannot tell a failure from a
            // real value.
            return new SimpleDateFormat("yyyy-MM-dd hh:mm a").parse(dateTime);
        } catch (Exception e) {
            e.printStackTrace();
            return new Date();
        }
    }

    /** Compares two "yyyy-MM-dd" dates: 0 when the same day, below 0 when the first is earlier. */
    public static int compareDates(String date1, String date2) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // A failure to parse either date gives 0, the same answer as for equal dates.
            return sdf.parse(date1).compareTo(sdf.parse(date2));
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** "HH:mm:ss" to "hh:mm a". */
    public static String convetTo12formatWithSeconds(String time) {
        // For example, "14:30:00" becomes "02:30 PM"; text that does not parse is returned as
        // given.
        return formatDateStr(time, "HH:mm:ss", "hh:mm a");
    }

    public static float getVersionFloat(Context context) {
        try {
            // versionName must be a plain number: "2.5" gives 2.5, while "2.5.1" fails to parse
            // and gives 0.
            return Float.parseFloat(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isTopActivity(Context context, Class<?> activityClass) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Compares the top activity of the first running task with the class name; any
            // exception, such as an empty task list, gives false.
            return am.getRunningTasks(1).get(0).topActivity.getClassName().equals(activityClass.getName());
        } catch (Exception e) {
            return false;
        }
    }

    public static ProgressDialog showProgressDialog(Activity activity) {
        ProgressDialog progressDialog = new CustomProgressDialog(activity);
        // Showing a dialog over a finishing activity can fail, so it is shown only while the
        // activity lives. It is returned either way so the caller can dismiss it.
        if (!activity.isFinishing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    // ---- navigation

    public static void loadUrlInWebView(Context context, String title, String url) {
        // Passes the title and the address as the "title" and "url" extras.
        Intent intent = new Intent(context, WebviewLoad.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static void goPlayStore(final Context context, String title, String message) {
        new CustomDialog(context)
                .title(title)
                .message(message)
                .positiveButton("Update", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog dialog) {
                        // Opens the store page for this package; the "Later" listener is empty.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_SHARE + context.getPackageName())));
                    }
                })
                .negativeButton("Later", new CustomDialog.OnNegativeButtonClick() {
                    @Override
                    public void negativeButtonClick(CustomDialog dialog) {
                    }
                }).show();
    }

    private static void startScreen(Context context, String className) {
        // className is relative to the app package, for example "integration.Login".
        context.startActivity(new Intent().setClassName(context, "com.fenvarix.spargosalonandspa." + className));
    }

    /** Online booking: the booking screen when signed in, else the login screen. */
    public static void bookOnline(Context context) {
        // When offline, the context is cast to Activity for the alert, so callers must pass an
        // Activity.
        if (haveInternet(context)) {
            LOGIN_TYPE = 3;
            isAccorReferorCheckin = 4;
            // A stored "slc_id" that is not blank after trimming counts as signed in and goes
            // straight to the booking screen.
            if (loadPreferences(context, "slc_id").trim().length() > 0) {
                startScreen(context, "newbookonline.ScrollService");
            } else if (LOGIN_SCREEN_TYPE == 1) {
                startScreen(context, "integration.Login");
            } else {
                startScreen(context, "integration.CustomLogin");
            }
        } else {
            Utils.showIosAlert((Activity) context, "", "Please check your internet connection.");
        }
    }

    /**
     * The appointment entry: the booking types the salon offers (and, from the home screen, the
     * last minute appointments), one chosen directly or from a list. requested is "staff@name" or
     * "service@name" to fill in the request form, title the service's category, menuId its menu.
     */
    public static void appts(Activity parentActivity, final Activity activity, final Context ctx, boolean fromHome,
                             final String requested, final String title, final String menuId) {
        // contains matches substrings of the saved comma text, so each type is found wherever it
        // sits in the list.
        String bookingTypes = getBookingTypes(activity);
        final List<String> choices = new ArrayList<String>();
        if (bookingTypes.contains(Keys.BOOK_ONLINE))
            choices.add(Keys.BOOK_ONLINE);
        if (bookingTypes.contains(Keys.REQUEST_A_NEW_APPT))
            choices.add(Keys.REQUEST_A_NEW_APPT);
        if (fromHome && last_min_appointment.size() > 0)
            choices.add("Last Minute Appts");

        // which indexes choices, so its positions follow the order in which the entries were added
        // above.
        final DialogInterface.OnClickListener onChoice = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String choice = choices.get(which);
                if (choice.equals(Keys.BOOK_ONLINE)) {
                    // A saved "appt_url" replaces the in-app flow and opens in the web view.
                    String aptUrl = loadPreferences(ctx, "appt_url");
                    if (aptUrl.length() > 0) {
                        loadUrlInWebView(ctx, "BookOnline", aptUrl);
                    } else {
                        bookOnline(ctx);
                    }
                } else if (choice.equals(Keys.REQUEST_A_NEW_APPT)) {
                    Intent reservation = new Intent().setClassName(ctx, "com.fenvarix.spargosalonandspa.Reservation");
                    // requested must not be null. The prefix picks the extra: "service@Haircut"
                    // sends "Haircut" with the category title and menu id, and any other text adds
                    // no extras.
                    if (requested.startsWith("staff@")) {
                        reservation.putExtra("stylist_name", requested.substring("staff@".length()));
                    } else if (requested.startsWith("service@")) {
                        reservation.putExtra("service_name", requested.substring("service@".length()));
                        reservation.putExtra("requested_service_cat", title);
                        reservation.putExtra("menu_id", menuId);
                    }
                    ctx.startActivity(reservation);
                } else {
                    // Any other choice is the last-minute list.
                    new GetAvailableAppts(ctx).execute();
                }
            }
        };

        // With no choices an alert is shown. With exactly one, the listener runs at once with a
        // null dialog and index 0, and it never reads the dialog. Otherwise the user picks from a
        // list.
        if (choices.size() == 0) {
            Utils.showIosAlert(activity, SALON_NAME, "Appointments are not available at the moment.");
        } else if (choices.size() == 1) {
            onChoice.onClick(null, 0);
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("Choose to continue")
                    .setItems(choices.toArray(new CharSequence[choices.size()]), onChoice)
                    .create().show();
        }
    }

    // ---- cart of the shop

    public static void addToCart(ProductObj product) {
        cartList.add(product);
    }

    public static void deleteProductAtIndex(int index) {
        // An index outside the list throws IndexOutOfBoundsException.
        cartList.remove(index);
    }

    public static float getTotalPrice() {
        // Sums price times quantity for each line: 12.5 × 2 plus 5 × 1 gives 30.0, and an empty
        // cart gives 0.
        float total = 0;
        for (ProductObj product : cartList) {
            total += product.getPrice() * product.getQuantity();
        }
        return total;
    }

    // ---- notifications and geofence

    /** Shows a push message; tapping it opens the home screen, which acts on its type. */
    public static void generateNotification(Context context, Map<String, String> data) {
        // A missing "message" key leaves null in the notification text and in the extras.
        String message = data.get("message");
        Intent intent = new Intent().setClassName(context, "com.fenvarix.spargosalonandspa.SpaHome");
        // CLEAR_TOP with SINGLE_TOP reuses an existing SpaHome and removes the screens above it,
        // so the extras go to that instance instead of a new copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("message", message);
        intent.putExtra("type", data.get("type"));
        try {
            // Both ids sit in one try, so a missing or non-numeric salon_id also skips module_id;
            // the notification still goes out without them.
            intent.putExtra("salon_id", Integer.parseInt(data.get("salon_id")));
            intent.putExtra("module_id", Integer.parseInt(data.get("module_id")));
        } catch (Exception e) {
            // no salon or module in this message
        }
        // The truncated clock value serves as both the request code and the notification id. Each
        // push therefore gets its own entry and its own PendingIntent instead of replacing the
        // last one.
        int notificationId = (int) System.currentTimeMillis();
        // Newer Android versions require a mutability flag on PendingIntents; FLAG_UPDATE_CURRENT
        // refreshes the extras if the same request code comes up again.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The builder and the channel must use the same id, or the notification is not shown on
        // Android O and later.
        final String CHANNEL_ID = "10001";
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(SALON_NAME)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists only updates its name and description, so
            // repeating this on each call keeps the user's channel settings.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            notificationManager.createNotificationChannel(channel);
        }
        notificationManager.notify(notificationId, builder.build());
        // BroadcastPushPops (registered by MyApplication) shows it in Botspopup while the app is open
        context.sendBroadcast(new Intent("com.fenvarix.spargosalonandspa.pushpops").setPackage(context.getPackageName())
                .putExtra("message", message).putExtra("type", data.get("type")));
    }

    /**
     * Starts or stops the geofence check (GeofenceReceiver, every 15 minutes) as the "geo_value"
     * setting says.
     */
    public static void setGeofenceSettings(Context context) {
        // Reads a separate "settings" file, not the package-named one; an unset value counts as
        // on.
        boolean geo = context.getSharedPreferences("settings", 0).getBoolean("geo_value", true);
        Intent intent = new Intent().setClassName(context, "com.fenvarix.spargosalonandspa.geofence.GeofenceReceiver");
        // The same intent and request code each time yield a matching PendingIntent, which is what
        // lets cancel stop an alarm set earlier.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (geo) {
            // The first run is due now, then roughly every fifteen minutes; inexact timing lets
            // the system batch the alarm.
            alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
                    AlarmManager.INTERVAL_FIFTEEN_MINUTES, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
        }
        log(context, "setGeofenceSettings : " + geo);
    }

    /**
     * Last minute appointments: shown in the list screen (the list as the "appt_list" extra, JSON),
     * or a message when there are none.
     */
    public static class GetAvailableAppts extends AsyncTask<Void, Integer, String> {
        private Context ctx;
        private ProgressDialog pd;

        public GetAvailableAppts(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread before the work starts and dismissed in onPostExecute, so
            // ctx must be a context that can show windows.
            pd = new CustomProgressDialog(ctx);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String result = ServerMethod.getSourceCode(LASTMIN_APPTS_DYN + loadPreferences(ctx, "lma") + "/");
            try {
                // The shared list is cleared first, so a parse failure leaves it empty or holding
                // only the entries read before the bad one.
                AvailableApptList.availableApt.clear();
                JSONObject json = new JSONObject(result);
                // Entries are read only when "msg" is the text "true", in any letter case.
                if (json.getString("msg").equalsIgnoreCase("true")) {
                    JSONArray apptList = json.getJSONArray("appt_list");
                    for (int i = 0; i < apptList.length(); i++) {
                        JSONObject sub = apptList.getJSONObject(i);
                        AvailableApptObj obj = new AvailableApptObj();
                        obj.setAppt_id(sub.getString("avail_appts_id"));
                        obj.setDate(sub.getString("date"));
                        obj.setTime(sub.getString("time"));
                        obj.setService(sub.getString("service"));
                        obj.setWith(sub.getString("with"));
                        obj.setNotes(sub.getString("notes"));
                        AvailableApptList.availableApt.add(obj);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The raw response is returned whatever happened during parsing, so onPostExecute can
            // tell an empty reply from an empty list.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // An empty response reports an error before the list size is checked, because a failed
            // call also leaves the list empty.
            if (result.length() == 0) {
                Utils.showIosAlert((Activity) ctx, "Error", "Please try again later");
            } else if (AvailableApptList.availableApt.size() == 0) {
                Utils.showIosAlert((Activity) ctx, SALON_NAME, "No Last Minute Appts Found");
            } else {
                // The entries travel in the static AvailableApptList.availableApt filled above;
                // the intent carries no extra.
                ctx.startActivity(new Intent(ctx, AvailableApptList.class));
            }
        }
    }

    /**
     * Shows the salon's online booking terms; agreeing goes on to online booking.
     */
    public static class GetBookOnlineTerms extends AsyncTask<Void, Integer, String> {
        private Context ctx;
        private ProgressDialog pd;

        public GetBookOnlineTerms(Context ctx) {
            this.ctx = ctx;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(ctx);
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            String terms = "";
            try {
                // Any failure, including a response without "terms", leaves the text empty.
                terms = new JSONObject(ServerMethod.getSourceCode("https://backend.example/API/booking_terms/" + SALON_ID)).getString("terms");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return terms;
        }

        @Override
        protected void onPostExecute(String terms) {
            super.onPostExecute(terms);
            pd.dismiss();
            // When there are no terms, whether none are set or the call failed, the dialog is
            // skipped and bookOnline runs directly.
            if (terms.length() == 0) {
                bookOnline(ctx);
                return;
            }
            new CustomDialog(ctx)
                    .title("Terms & Conditions")
                    .message(terms)
                    .positiveButton("Agree", new CustomDialog.OnPositiveButtonClick() {
                        @Override
                        public void positiveButtonClick(CustomDialog dialog) {
                            // Only agreeing continues; the Cancel listener is empty.
                            bookOnline(ctx);
                        }
                    })
                    .negativeButton("Cancel", new CustomDialog.OnNegativeButtonClick() {
                        @Override
                        public void negativeButtonClick(CustomDialog dialog) {
                        }
                    }).show();
        }
    }
}
