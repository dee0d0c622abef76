/*
 * Drives the app's home screen. It shows a splash layout, swaps to the home layout after two
 * seconds, and then loads the website settings and the full salon record from the server into
 * preferences, static fields and the shared module lists in Globals. Home tiles and popup menus
 * read those lists and preferences to choose which screen or web page to open, and show a chooser
 * when a module kind has several entries. The static ctx set in onCreate is what every static
 * helper uses to start screens and show alerts. Push payloads in the intent extras type and
 * message are routed once the salon data has loaded, and again whenever a new intent arrives.
 */
package com.fenvarix.spargosalonandspa;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;
import android.widget.ViewSwitcher;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.estimote.coresdk.scanning.scheduling.SystemAlarmManager;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.fenvarix.beaconlib.BeaconTracker;
import com.fenvarix.spargosalonandspa.appointments.AppointmentList;
import com.fenvarix.spargosalonandspa.appointments.AvailableApptList;
import com.fenvarix.spargosalonandspa.appointments.AvailableApptObj;
import com.fenvarix.spargosalonandspa.async.GetSalonHours;
import com.fenvarix.spargosalonandspa.constants.Constants;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.constants.ModuleModel;
import com.fenvarix.spargosalonandspa.constants.SocialModel;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.utilslib.customviews.CustomProgressDialog;
import com.fenvarix.spargosalonandspa.events.EventsList;
import com.fenvarix.spargosalonandspa.feedback.FeedbackMain;
import com.fenvarix.spargosalonandspa.footer.HomeFooter;
import com.fenvarix.spargosalonandspa.gallery.Gallery;
import com.fenvarix.spargosalonandspa.gallery.GalleryUrlActivity;
import com.fenvarix.spargosalonandspa.geofence.GeofenceReceiver;
import com.fenvarix.spargosalonandspa.giftcard2.GiftCardV2;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardMain;
import com.fenvarix.spargosalonandspa.helpers.LocationActivity;
import com.fenvarix.spargosalonandspa.imagegallery.ImageAlbum;
import com.fenvarix.spargosalonandspa.integration.ConfirmAppts;
import com.fenvarix.wacclientlib.activities.ContactUs;
import com.fenvarix.spargosalonandspa.integration.CustomLogin;
import com.fenvarix.spargosalonandspa.integration.Login;
import com.fenvarix.spargosalonandspa.integration.MillList;
import com.fenvarix.spargosalonandspa.lottery.ScratchOff;
import com.fenvarix.spargosalonandspa.loyalty.LoyaltyRegister;
import com.fenvarix.spargosalonandspa.modules.Menu;
import com.fenvarix.spargosalonandspa.modules.Specials;
import com.fenvarix.spargosalonandspa.modules.Videos;
import com.fenvarix.spargosalonandspa.newbookonline.ScrollService;
import com.fenvarix.spargosalonandspa.products.Categories;
import com.fenvarix.spargosalonandspa.refer.ReferMain;
import com.fenvarix.spargosalonandspa.refer.ReferMain2;
import com.fenvarix.spargosalonandspa.reviews.ReviewDetail;
import com.fenvarix.spargosalonandspa.reviews.ReviewsList;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.ServiceResponseListener;
import com.fenvarix.wacclientlib.helpers.DynamicPermissionsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home activity built on LocationActivity; it also serves as the click listener that onClick maps
 * from tile ids to actions.
 */
public class SpaHome extends LocationActivity implements View.OnClickListener {

    VideoView vv;
    /**
     * Parallel lists rebuilt by dyService: entry i of dynListItems is a module name and entry i of
     * dynListvalues is its module id, so one chooser index selects both. They are static because
     * dyService is static and its dialog listener reads them later, at click time.
     */
    static List<String> dynListItems = new ArrayList<String>();
    static List<Integer> dynListvalues = new ArrayList<Integer>();
    static CharSequence[] dynCharSequenceItems;
    /**
     * Activity used by every static helper to start screens and show alerts. It is assigned only
     * in onCreate, and only when the SDK and manufacturer check there passes; the offline branches
     * cast it to Activity.
     */
    static Context ctx;
    LinearLayout homebg, topbg;
    List<String> list;
    List<Integer> listImg;
    TextView locationName;
    CharSequence[] charSequenceItems;
    /**
     * Parallel title and URL lists for the social chooser, cleared and rebuilt by multiSocial from
     * Globals.socialmodels on each call.
     */
    List<String> listItems = new ArrayList<String>();
    List<String> listvalues = new ArrayList<String>();
    ImageButton imgButton;
    ViewSwitcher switcher;
    Handler handler;
    /**
     * Module kind last passed to dyService, kept static so the chooser's click listener, which
     * runs after dyService returns, branches on the same kind.
     */
    static String typeoo = "";
    private LinearLayout home_layout;
    private static final int MULTI_ALARM_RC = 1;
    private static final int NO_FLAGS = 0;
    private static final int PERMISSION_REQUEST_CODE = 1;
    AsyncTask<Void, Void, Void> mRegisterTask;

    GeofenceReceiver geoReceiver;
    /**
     * Filled from the salon record by DownloadPhoneNumber: amexcode from salon_code and
     * emailString from config_emailid, which emailUs uses as its only recipient.
     */
    public static String amexcode = "", emailString = "";
    /**
     * Starting coordinates, replaced by salon_latitude and salon_longitude when
     * DownloadPhoneNumber parses the salon record.
     */
    public static String lat = "43.084190";
    public static String lon = "-88.245990";
    /**
     * Salon phone taken from config_phone and published in DownloadPhoneNumber.onPostExecute; the
     * dial prompts and the gift card Call button build their tel: URI from it.
     */
    public static String phonenumber;
    /**
     * Parsed as integers from the show_cancel_appt and show_reschedule_appt fields of the salon
     * record.
     */
    public static int show_cancel, show_appt;

    ImageView ic1, ic2, ic3, ic4, ic5, ic6, ic7, ic8, ic9, ic10, ic11, ic12, dots;
    ImageButton instagram, twitter, giftcards, fbLink, shar;
    ImageButton share;

    /**
     * Overwritten for each element while ipadgallery1 parses a category list, so after parsing
     * they hold the last element's values; the picker itself reads the local lists, not these.
     */
    private static int gallery_category_id;
    private static String gallery_category_title, typesLength;
    private static String[] types;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION_ACCESS = 99;
    public static int datePicker;
    /**
     * Prompt text from the salon record's location_permission field, shown by locationpermission.
     */
    private static String location_permission;

    private final BroadcastReceiver mHandleMessageReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Splash layout; home_layout is looked up in it, while init later looks up its views in
        // R.layout.home after the swap.
        setContentView(R.layout.main);
        home_layout = (LinearLayout) findViewById(R.id.home_layout);

        // A VmPolicy built from an empty builder enables no detections, so this replaces any VM
        // policy set earlier in the process with one that checks nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        // ctx is assigned only when the SDK level is above 7 and isKindleFire returns false; all
        // the static helpers below read it.
        if (Build.VERSION.SDK_INT > 7 && !isKindleFire()) {
            ctx = this;

        }

        // A java.util.Timer runs its task on its own background thread, not on the main thread.
        Timer logoTimer = new Timer();

        handler = new Handler();
        // after the splash layout, switch to the home screen
        logoTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                // The handler was created on the main thread in onCreate, so posting to it moves
                // setContentView and init onto the main thread, where view changes have to happen.
                handler.post(new Runnable() {
                    public void run() {
                        setContentView(R.layout.home);
                        // init must come after setContentView(R.layout.home), because it finds the
                        // footer and home_layout views in that layout.
                        init();
                    }
                });
            }
        }, 2000);

        // Runs before the token request; DONT_KILL_APP lets the component change take effect
        // without stopping the app's process.
        disableEstimoteBroadCastReceiver();
        // The listener is bound to this activity through the Task API, so it is removed when the
        // activity stops and does not fire afterwards.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        // The token is stored in Globals.RegistrationId below even when there is
                        // no connection to upload it.
                        final String newToken = instanceIdResult.getToken();
                        Utils.log(this, "newToken : " + newToken);

                        // now updating it to server
                        Globals.RegistrationId = newToken;
                        if (Globals.haveInternet(SpaHome.this)) {

                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("uniqueAddress", Globals.getDeviceId(SpaHome.this));

                            // The path appends the token and a literal 2, so a token abc is sent
                            // to Globals.PUSH_TOKEN + "abc/2/"; the device id goes in the
                            // uniqueAddress field and the reply is only logged.
                            Utils.makeServiceCall(SpaHome.this, Globals.PUSH_TOKEN + newToken + "/" + 2 + "/", map, new ServiceResponseListener() {
                                @Override
                                public void onServiceResponse(String resp) {
                                    Utils.log(this, "onSuccess() :: response : " + resp);
                                }
                            });

                        }
                    }
                });

    }

    /**
     * Disables the beacon SDK's alarm broadcast receiver at the package manager level, so the
     * system stops delivering its scheduled alarms to it; the setting is stored by the package
     * manager and persists across launches.
     */
    private void disableEstimoteBroadCastReceiver() {
        ComponentName component = new ComponentName(SpaHome.this, SystemAlarmManager.AlarmBroadcastReceiver.class);
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
        Utils.log(SpaHome.this, "Cancelled SystemAlarmManager.AlarmBroadcastReceiver");
    }


    /**
     * Exact, case-sensitive match on Build.MANUFACTURER; onCreate uses it to decide whether to set
     * ctx, and share uses it to pick the store link.
     */
    public static boolean isKindleFire() {
        return (Build.MANUFACTURER.equals("Amazon"));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs once the home layout is shown: links the footer to this activity, then, only when
     * online, requests the website settings and starts DownloadPhoneNumber with the launch
     * intent's type and message extras.
     */
    void init() {
        String message = getIntent().getStringExtra("message");
        String  type=getIntent().getStringExtra("type");
        ((HomeFooter) findViewById(R.id.layoutFooter)).setActivity(this);
         homebg = (LinearLayout) findViewById(R.id.home_layout);

        // Offline, neither request is made, so preferences and the Globals lists keep whatever an
        // earlier run saved.
        if (!Globals.haveInternet(this)) {
            Utils.showIosAlertAndGoBack(this, getString(R.string.app_name), "Please Check Your Internet Connection.");
        }
        else {
            // The URL is WEBSITE_SETTING followed by the salon id and a slash, so salon id 42
            // requests WEBSITE_SETTING + "42/".
            ServerMethod.makeServiceCallGet(Globals.WEBSITE_SETTING + Globals.SALON_ID + "/", new ServiceResponseListener() {

                @Override
                public void onServiceResponse(String response) {
                    // An empty response saves nothing and keeps earlier values; a body that is not
                    // a JSON object saves empty strings, which the ic8 and ic11 tiles treat as not
                    // configured.
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optString yields an empty string for a missing key, so a key absent
                            // from the reply also clears that preference.
                            Globals.savePreferences(SpaHome.ctx, "policies_faq_content", jsonObject.optString("policies_faq_content"));
                            Globals.savePreferences(SpaHome.ctx, "membership_url", jsonObject.optString("membership_url"));
                            Globals.savePreferences(SpaHome.ctx, "mobile_popup_signup_url", jsonObject.optString("mobile_popup_signup_url"));
                        } catch (Exception ignored) {
                            Globals.savePreferences(SpaHome.ctx, "policies_faq_content", "");
                            Globals.savePreferences(SpaHome.ctx, "membership_url", "");
                            Globals.savePreferences(SpaHome.ctx, "mobile_popup_signup_url", "");
                        }
                    }

                    Globals.log(ctx, "WebSittings  :: " + response);
                }
            });

           // Started right after the settings request, not after its reply; the two run
           // independently and either may finish first.
           new DownloadPhoneNumber(type,message).execute();
        }
    }

    @Override
    public void onClick(View arg0) {
        switch (arg0.getId()) {

            case R.id.finish:
                finish();
                break;

            case R.id.ic1:

                // This tile checks connectivity itself before handing off to Globals.appts, with
                // three empty string arguments.
                if (Globals.haveInternet(ctx)) {
                    Globals.appts(SpaHome.this, this, ctx, true, "", "","");
                } else {
                    Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
                }
                break;

            // Each dyService tile passes a module kind and the matching Globals list filled by
            // modulesmethod; dyService opens a single module directly and shows a chooser when
            // there are several.
            case R.id.ic2:
                dyService("Service", Globals.menu);
                break;

            case R.id.ic3:
                dyService("Staff",Globals.staff2);
                break;

            // For iPad_Gallery, dyService keeps only modules whose name contains Products.
            case R.id.ic4:
                dyService("iPad_Gallery",Globals.ipad_gallery);
                break;

            case R.id.ic5:
                dyService("Specials",Globals.specials);
                break;

            case R.id.ic6:
                // giftCards decides between an in-app screen, a message dialog and a web page from
                // the giftcard_url preference.
                giftCards(SpaHome.ctx);
                break;

            case R.id.ic7:
                dyService("Events",Globals.events);
                break;

            case R.id.ic8:
                // membership_url is saved by init from the website settings; it is empty when that
                // request failed, lacked the key or has not finished yet.
                if (!Globals.loadPreferences(SpaHome.ctx, "membership_url").equalsIgnoreCase("")) {
                    Globals.log(ctx, "  SHOP_URL :: membership_url");
                    loadUrlInWebView(ctx, "Memberships", Globals.loadPreferences(ctx, "membership_url"));
                } else {
                    Utils.showIosAlert((Activity) ctx, "", "Coming soon");
                }
                break;

            case R.id.ic9:
                dyService("Gallery",Globals.gallery);
                break;

            case R.id.ic10:
                aboutUs(ctx);
                break;

            case R.id.ic11:
                // policies_faq_content also comes from the website settings; its text is shown as
                // the body of a Policies dialog with a single OK button.
                if (!Globals.loadPreferences(SpaHome.ctx, "policies_faq_content").equalsIgnoreCase("")) {
                    Globals.log(ctx, "  SHOP_URL :: policies_faq_content");
                    new CustomDialog(ctx)
                            .title("Policies")
                            .message(Globals.loadPreferences(ctx, "policies_faq_content"))
                            .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                                @Override
                                public void positiveButtonClick(CustomDialog dialog) {

                                }
                            }).show();
                } else {
                    Utils.showIosAlert((Activity) ctx, "", "Not Found");
                }
                break;

            case R.id.ic12:
                reviews(ctx);
                break;

            case R.id.myaccount:
                // With integration enabled, account opens ConfirmAppts for a saved client id or
                // the login screen otherwise; without it, the appointment list opens directly.
                if (Globals.IS_INTEGRATION_ENABLED == 1) {
                    account();

                } else {
                    checkAppt();
                }
                break;

            case R.id.messages:
                messages(ctx);
                break;

            case R.id.beforeafter:
                // The before-and-after tile actually opens the social links chooser built from the
                // salon record.
                multiSocial();
                break;

        }
    }

    /**
     * Chooses between the two referral flows by the referrals_type preference saved from the salon
     * record; any other value, including empty, does nothing.
     */
    void dynamicreferrals(){
        if (Utils.loadPreferences(ctx, "referrals_type").equalsIgnoreCase("Referrals2")) {
            referFriend2();


        }
        else if(Utils.loadPreferences(ctx, "referrals_type").equalsIgnoreCase("Referrals")){
            referFriend();
        }
    }
    /**
     * Sets LOGIN_TYPE 6 before branching, then opens the appointment list when a non-blank slc_id
     * is saved and the login screen otherwise.
     */
    void appointmentList() {
        Globals.LOGIN_TYPE = 6;
        // slcidStr is an instance field shared with DownloadAppointments, so each flow reloads it
        // from preferences before use.
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            checkAppt();
        } else {
            Appts();
        }
    }
    /**
     * isAccorReferorCheckin 3 is the value that makes DownloadAppointments open MillList with
     * SHOW_CHECK_IN instead of ConfirmAppts.
     */
    void checkIn() {
        Globals.isAccorReferorCheckin = 3;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        Globals.log("slcidStr : " + slcidStr);
        if (slcidStr.trim().length() > 0) {
            // slcidStr has to be set before execute, because doInBackground reads it on the worker
            // thread.
            new DownloadAppointments().execute();
        } else {
            Appts();
        }
    }

    /**
     * The ctx parameter shadows the static field here, so the caller's context starts the product
     * gallery and shows the offline alert.
     */
    static void products(String galName, Context ctx, int module_id, String titile) {
        if (Globals.haveInternet(ctx)) {
            Intent in = new Intent(ctx, Gallery.class).putExtra("galName", galName)
                    .putExtra("title", titile).putExtra("module_id", module_id);
            ctx.startActivity(in);

        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");

        }
    }

    /**
     * Sets LOGIN_TYPE 1 and isAccorReferorCheckin 1 before branching, then opens ConfirmAppts for
     * a saved slc_id or the login screen otherwise.
     */
    void account() {
        Globals.LOGIN_TYPE = 1;
        Globals.isAccorReferorCheckin = 1;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            confirmAppts();
        } else {
            Appts();
        }
    }

    void prodCategories() {
        startActivity(new Intent(this, Categories.class));
    }

    void confirmAppts() {
        // This call binds to the static startActivity(Class) helper at the end of this class, not
        // to Activity.startActivity, so it checks connectivity and launches from ctx.
        startActivity(ConfirmAppts.class);
    }

    /**
     * Item index 0 opens the shop page and index 1 the gift card page, each in WebviewLoad under
     * the matching title.
     */
    void multiGiftcards() {
        final CharSequence[] items = {
                "Shop",
                "Gift Cards"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose an option to continue");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        loadUrlInWebView(ctx, "Shop", "https://salon-shop.example/shop/");
                        break;
                    case 1:
                        loadUrlInWebView(ctx, "Gift Cards", "https://salon-giftcards.example/");

                }
            }
        });
        builder.create().show();
    }

    /**
     * ACTION_DIAL only fills the dialer with phonenumber and the user still places the call, so no
     * call permission is needed.
     */
    void bookPopup1() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        // setCancelable(false) stops back presses and outside taps from closing it; only OK or
        // Cancel does.
        builder.setMessage("CALL NOW TO BOOK").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                ctx.startActivity(new Intent(android.content.Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phonenumber)));

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same flow as bookPopup1 with a gift card message; OK opens the dialer with the phonenumber
     * field.
     */
    void bookPopup2() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setMessage("Please Call 555-555-0100 to get a gift card").setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                ctx.startActivity(new Intent(android.content.Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phonenumber)));

            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Cancelable variant with a single Ok button that opens the dialer with phonenumber; closing
     * it by back or an outside tap does nothing else.
     */
    void bookPopup() {
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setMessage("Please Call(555)555-0101 to get a gift card");
        alt_bld.setCancelable(true);
        alt_bld.setNeutralButton(
                "Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        ctx.startActivity(new Intent(android.content.Intent.ACTION_DIAL,
                                Uri.parse("tel:" + phonenumber)));


                    }
                });
        AlertDialog alert = alt_bld.create();
        alert.show();
    }

    /**
     * The chooser lets the user pick a mail app; the only recipient is emailString from the salon
     * record, and FLAG_ACTIVITY_NEW_TASK starts the send in its own task.
     */
    void emailUs() {
        // Launching the Email Program...
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("plain/text");
        String[] mailid = {emailString};
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, mailid);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Contact Form from App");
        startActivity(Intent.createChooser(emailIntent, "Send mail via"));
    }

    /**
     * Goes through the static startActivity helper, so it uses the class field ctx rather than its
     * own ctx argument; specials, addAppt, aboutUs, contactUs and reviews do the same.
     */
    static void messages(Context ctx) {
        SpaHome.startActivity(Messages.class);
    }

    void lottery() {
        startActivity(ScratchOff.class);
    }

    void loyalty() {
        startActivity(LoyaltyRegister.class);
    }

    void events() {
        startActivity(EventsList.class);
    }

    /**
     * LOGIN_SCREEN_TYPE 1 selects Login and any other value CustomLogin; both go through the
     * connectivity-checked helper.
     */
    void Appts() {
        if (Globals.LOGIN_SCREEN_TYPE == 1) {
            startActivity(Login.class);
        } else {
            startActivity(CustomLogin.class);
        }
    }

    void beforeNAfter() {
        startActivity(new Intent(this, ImageAlbum.class));
    }

    public static void specials(Context ctx) {
        SpaHome.startActivity(Specials.class);
    }

    /**
     * Sets Globals.fromApptorMenu before opening Menu; multiServices sets Globals.currentMenuId
     * before calling this.
     */
    void services() {
        Globals.fromApptorMenu = true;
        startActivity(Menu.class);
    }
    /**
     * Opens the module screen for one kind from a Globals module list. With no matching module it
     * shows a Not found alert titled with the kind, with one it opens that module at once, and
     * with two or more it shows a picker whose index selects the same position in dynListItems and
     * dynListvalues. It works on static state, so it needs SpaHome.ctx set and must not run again
     * while its picker is open, since that would rebuild the lists the pending listener reads.
     */
    public static void dyService(String tooo,List<ModuleModel> tOM){
        typeoo=tooo;
        // Set for every kind, not only Service.
        Globals.fromApptorMenu=true;

        dynListItems.clear();
        dynListvalues.clear();
        // Reset so a previous call's array is never shown.
        dynCharSequenceItems=null;
        for(int i=0;i<tOM.size();i++){
            String text=tOM.get(i).getModule_name();
            int locid=tOM.get(i).getModule_id();
            // Uses contains rather than equals on both strings, so a module list of Products and
            // Looks keeps only Products for this kind.
            if(tooo.contains("iPad_Gallery")){
                if (text.contains("Products")){
                    dynListItems.add(text);
                    dynListvalues.add(locid);
                }
            }
            else {
                dynListItems.add(text);
                dynListvalues.add(locid);
            }

        }
        if(dynListItems.size()>0){

            dynCharSequenceItems = dynListItems.toArray(new CharSequence[dynListItems.size()]);
            // The picker appears only for two or more entries; with exactly one, the else branch
            // opens it without asking.
            if(dynCharSequenceItems.length>1) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setTitle("Choose an option to continue");
                builder.setItems(dynCharSequenceItems, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Kinds other than the six handled here do nothing on click.
                        if(typeoo.equals("Service"))
                        {
                            // The title extra is the module name and module_id is the id from the
                            // same list position.
                            ctx.startActivity(new Intent(ctx,Menu.class).putExtra("title",dynListItems.get(which).toString())
                                    .putExtra("module_id",dynListvalues.get(which)));
                        }
                        else if(typeoo.equals("Gallery"))
                        {
                            gallery(dynListItems.get(which).toString(),ctx,dynListvalues.get(which));
                        }
                        else if(typeoo.equals("iPad_Gallery"))
                        {
                            ipadgallery1(dynListItems.get(which).toString(),ctx,dynListvalues.get(which));
                        }
                        else if(typeoo.equals("Events"))
                        {
                            ctx.startActivity(new Intent(ctx,EventsList.class).putExtra("title",dynListItems.get(which).toString())
                                    .putExtra("module_id",dynListvalues.get(which))
                                    .putExtra("salon_id", Globals.SALON_ID));
                        }
                        else if(typeoo.equals("Staff"))
                        {
                            Log.d("size", "" + String.valueOf(dynListvalues.get(which)));
                            staff(ctx,dynListvalues.get(which),0);

                        }
                        else if(typeoo.equals("Specials"))
                        {
                            ctx.startActivity(new Intent(ctx,Specials.class).putExtra("title",dynListItems.get(which).toString())
                                    .putExtra("module_id",dynListvalues.get(which))
                                    .putExtra("salon_id", Globals.SALON_ID));
                        }
                    }
                });

                AlertDialog alert = builder.create();
                alert.show();
            }
            else {
                // Single entry: index 0 of both lists goes through the same per-kind branches as
                // the picker.
                if(typeoo.equals("Service"))
                {
                    ctx.startActivity(new Intent(ctx,Menu.class).putExtra("title",dynListItems.get(0).toString())
                            .putExtra("module_id",dynListvalues.get(0)));
                }
                else if(typeoo.equals("Gallery"))
                {
                    gallery(dynListItems.get(0).toString(),ctx,dynListvalues.get(0));
                }
                else if(typeoo.equals("iPad_Gallery"))
                {
                    ipadgallery1(dynListItems.get(0).toString(),ctx,dynListvalues.get(0));
                }
                else if(typeoo.equals("Events"))
                {
                    ctx.startActivity(new Intent(ctx,EventsList.class).putExtra("title",dynListItems.get(0).toString())
                            .putExtra("module_id",dynListvalues.get(0))
                            .putExtra("salon_id", Globals.SALON_ID));
                }
                else if(typeoo.equals("Staff"))
                {
                    Log.d("size", "" + String.valueOf(dynListvalues.get(0)));
                    staff(ctx,dynListvalues.get(0),0);
                }
                else if(typeoo.equals("Specials"))
                {
                    ctx.startActivity(new Intent(ctx,Specials.class).putExtra("title",dynListItems.get(0).toString())
                            .putExtra("module_id",dynListvalues.get(0))
                            .putExtra("salon_id", Globals.SALON_ID));
                }
            }
        }
        else {
            // Reached when the list is empty, or for iPad_Gallery when no module name contains
            // Products.
            Utils.showIosAlert((Activity) ctx, typeoo, "Not found");
        }
    }
    void videos() {
        startActivity(Videos.class);
    }

    public static void addAppt(Context ctx) {
        SpaHome.startActivity(Reservation.class);
    }

    void checkAppt() {
        AppointmentList.shouldShowAlert = 1;
        startActivity(AppointmentList.class);
    }

    static void aboutUs(Context ctx) {
        SpaHome.startActivity(AboutUs.class);
    }
    static void contactUs(Context ctx) {
        SpaHome.startActivity(ContactUs.class);
    }

    public static void callUs() {
        new Call().call(ctx);
    }

    /**
     * Picker index 0, 1 and 2 set Globals.currentMenuId to 1, 2 and 3 before services opens Menu.
     */
    void multiServices() {
        final CharSequence[] items = {
                "Hair & Beauty Services",
                "Bridal Services In Salon",
                "Locational Bridal Services"
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose a menu to continue");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        Globals.currentMenuId = 1;
                        services();
                        break;
                    case 1:
                        Globals.currentMenuId = 2;
                        services();
                        break;
                    case 2:
                        Globals.currentMenuId = 3;
                        services();
                        break;
                }

            }
        });
        builder.create().show();
    }

    /**
     * Rebuilds the social chooser from Globals.socialmodels, which DownloadPhoneNumber fills from
     * the social_media object with each key as title and its value as URL; choosing item i loads
     * listvalues[i] in WebviewLoad titled listItems[i].
     */
    void multiSocial() {
        listItems.clear();
        listvalues.clear();
        charSequenceItems=null;
        for(int i=0;i<Globals.socialmodels.size();i++){
            String text=Globals.socialmodels.get(i).getTitle();
            String value = Globals.socialmodels.get(i).getUrl();
            listItems.add(text);
            listvalues.add(value);
        }
        charSequenceItems = listItems.toArray(new CharSequence[listItems.size()]);
        Log.d("size", "" + charSequenceItems.length);
        // An empty list, as before the salon data arrives or when social_media could not be
        // parsed, shows Not found instead of a chooser.
        if(charSequenceItems.length>0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);

            builder.setTitle("Choose an option to continue");
            builder.setItems(charSequenceItems, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int item) {
                    loadUrlInWebView(ctx, listItems.get(item), listvalues.get(item));
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
        else {
            Utils.showIosAlert((Activity) ctx, "Social", "Not found");
        }
    }

    /**
     * Starts getAvailableAppts, which loads last-minute openings for the module id saved as lma,
     * only when online.
     */
    void availableAppts() {
        if (Globals.haveInternet(ctx))
            new getAvailableAppts().execute();
        else
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
    }


    /**
     * Stores the id in Globals.GALLERY_ID before DownloadFilesImages requests
     * Globals.getGalleryURL().
     */
    void gallery(int id) {
        Globals.GALLERY_ID = id;
        new DownloadFilesImages().execute();
    }

    /**
     * Two-step iPad gallery: fetches the category list for module_id, shows one picker entry per
     * category, and passes the chosen title and id to ipadgallery. Titles and ids sit at matching
     * positions of two local lists. A reply that is not a JSON array is only logged and no picker
     * appears, while an empty array shows a picker with just its title.
     */
    static void ipadgallery1(final String galName, final Context ctx, final int module_id) {
        Utils.makeServiceCall(ctx, Globals.IPAD_GALLERY_CATEGORY_LIST + module_id, null,
                new ServiceResponseListener() {
                    @Override
                    public void onServiceResponse(String response) {
                        final List<String> categories = new ArrayList<>();
                        final List<Integer> categories_id = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                typesLength = jsonObject.optString("gallery_category_title ");
                                gallery_category_id = jsonObject.optInt("gallery_category_id");
                                categories.add(typesLength);
                                categories_id.add(gallery_category_id);
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                            builder.setTitle("Choose to continue");
                            builder.setItems(categories.toArray(new String[0]), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    // The click index selects the same position in both lists, so
                                    // item 1 passes the second title and the second id.
                                    ipadgallery(categories.get(item), ctx, module_id, categories_id.get(item));
                                }
                            });
                            builder.create().show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /**
     * Targets the ipadgallery package's Gallery class, not the Gallery imported for the other
     * gallery helpers, and passes both the module id and the category id.
     */
    static void ipadgallery(String galName, Context ctx, int module_id, int gallery_cat_id) {
        if (Globals.haveInternet(ctx)) {
            Intent in = new Intent(ctx, com.fenvarix.spargosalonandspa.ipadgallery.Gallery.class).
                    putExtra("galName", galName).putExtra("fromgal", true).
                    putExtra("module_id", module_id).
                    putExtra("gallery_category_id", gallery_cat_id);
            Globals.log(ctx, "module_id :: " + module_id);
            Globals.log(ctx, "gallery_category_id :: " + gallery_cat_id);
            ctx.startActivity(in);
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");

        }

    }


    /**
     * Opens the regular Gallery for a module with fromgal set to true; multiGallery calls it with
     * module id 0 after choosing Globals.GALLERY_ID.
     */
    static void gallery(String galName, Context ctx, int module_id) {
        if (Globals.haveInternet(ctx)) {
            Intent in = new Intent(ctx, Gallery.class).
                    putExtra("galName", galName).putExtra("fromgal", true).
                    putExtra("module_id", module_id);
            ctx.startActivity(in);
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");

        }

    }

    /**
     * Opens Staff2List as the Team menu with an empty slc_id, the given module id and fromTeamMenu
     * set to true.
     */
    static void staff(Context ctx, int module_id, int typeofActivity) {
        if (Globals.haveInternet(ctx)) {
            Intent in = new Intent(ctx, Staff2List.class).
                    putExtra("title", "Team").putExtra("slc_id", "").
                    putExtra("module_id", module_id).
                    putExtra("fromTeamMenu", true);
            ctx.startActivity(in);
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");

        }

    }

    /**
     * Each listed choice sets Globals.GALLERY_ID from its matching constant before opening Gallery
     * with module id 0.
     */
    void multiGallery() {
        final CharSequence[] items = {
                "Look Good Go Natural Looks",
                "Weddings",
                " Before & After "
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose the gallery to continue");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                switch (item) {
                    case 0:
                        Globals.GALLERY_ID = Globals.GALLERY_ID_1;
                        gallery("Look Good Go Natural Looks", SpaHome.this, 0);
                        break;
                    case 1:
                        Globals.GALLERY_ID = Globals.GALLERY_ID_2;
                        gallery("Weddings", SpaHome.this, 0);
                        break;
                    case 2:
                        Globals.GALLERY_ID = Globals.GALLERY_ID_3;
                        gallery("Before & After", SpaHome.this, 0);
                        break;
                    case 3:
                        Globals.GALLERY_ID = Globals.GALLERY_ID_4;
                        gallery(" Before & After ", SpaHome.this, 0);
                        break;
                    case 4:
                        Globals.GALLERY_ID = Globals.GALLERY_ID_5;
                        gallery("Spa", SpaHome.this, 0);
                        break;
                }

            }
        });
        builder.create().show();
    }


    /**
     * Book Online prefers the appt_url preference from the salon record and opens it in
     * WebviewLoad; when it is empty, bookOnline chooses between ScrollService and login. Index 1
     * opens Reservation and index 2 loads last-minute openings.
     */
    void multiAppts() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose to continue");
        builder.setItems(
                new CharSequence[]{
                        "Book Online", "Request a new Appt","Last Minute Appts"},
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                String aptUrl = Globals.loadPreferences(ctx, "appt_url");
                                if (aptUrl.length() > 0) {
                                    loadUrlInWebView(ctx, "BookOnline", aptUrl);
                                } else {
                                    bookOnline();
                                }

                                break;
                            case 1:
                                addAppt(ctx);
                                break;
                            case 2:
                                availableAppts();
                                break;
                        }
                    }
                });
        builder.create().show();
    }

    void multiAboutUs() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Choose to continue");
        // Index 0 opens AboutUs and index 1 the Team staff list with module id 0.
        builder.setItems(new CharSequence[]{"About Us", "Staff"},  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        aboutUs(SpaHome.this);
                        break;
                    case 1:
                        staff(SpaHome.this,0,0);
                        break;
                }
            }
        });
        builder.create().show();
    }

    /**
     * Opens any URL in WebviewLoad under the given title; unlike the static startActivity helper
     * it does not check connectivity, and it prints the URL to standard output.
     */
    public static void loadUrlInWebView(Context ctx, String title, String url) {
        Intent in = new Intent(ctx, WebviewLoad.class)
                .putExtra("title", title).putExtra("url", url);
        System.out.println(url);
        ctx.startActivity(in);


    }

    /**
     * Both go through the connectivity-checked static helper.
     */
    void directions() {
        startActivity(MapHome.class);
    }

    void hours() {
        startActivity(Hours.class);
    }

    static void reviews(Context ctx) {
        SpaHome.startActivity(ReviewsList.class);
    }

    /**
     * Reads giftcard_url from the salon record: empty opens the in-app GiftcardMain, a value
     * starting with # is shown as a message with a Call button, and anything else loads in
     * WebviewLoad.
     */
    static void giftCards(final Context ctx) {
        String url = Globals.loadPreferences(ctx, "giftcard_url");
        if (url.length() > 0) {
            // a leading "#" marks a message to show instead of a gift card URL
            if (url.startsWith("#")) {

                // replace removes every #, not just the leading one, so "#Call us #today" displays
                // as "Call us today".
                new CustomDialog(ctx)
                        .title("Gift Card")
                        .message(url.replace("#", ""))
                        .positiveButton("Call", new CustomDialog.OnPositiveButtonClick() {
                            @Override
                            public void positiveButtonClick(CustomDialog dialog) {
                                // Call opens the dialer with phonenumber from the salon record;
                                // Cancel only closes the dialog.
                                ctx.startActivity(new Intent(android.content.Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + phonenumber)));
                            }
                        }).negativeButton("Cancel", new CustomDialog.OnNegativeButtonClick() {
                    @Override
                    public void negativeButtonClick(CustomDialog dialog) {

                    }
                }).show();
            } else {
                loadUrlInWebView(ctx, "Gift Cards", url);
            }
        } else {
            SpaHome.startActivity(GiftcardMain.class);
        }
    }

    /**
     * Unlike giftCards, a value starting with # is loaded as a URL too, and the fallback screen is
     * GiftCardV2.
     */
    static void giftCards2(Context ctx) {
        String url = Globals.loadPreferences(ctx, "giftcard_url");
        if (url.length() > 0) {
            loadUrlInWebView(ctx, "Gift Cards", url);
        } else {
            SpaHome.startActivity(GiftCardV2.class);
        }
    }

    void feedback() {
        startActivity(FeedbackMain.class);
    }

    void referFriend() {
        startActivity(ReferMain.class);
    }

    /**
     * Same pattern as account with LOGIN_TYPE 2 and isAccorReferorCheckin 2: a saved slc_id opens
     * ReferMain2, otherwise the login screen.
     */
    void referFriend2() {
        Globals.LOGIN_TYPE = 2;
        Globals.isAccorReferorCheckin = 2;
        slcidStr = Globals.loadPreferences(ctx, "slc_id");
        if (slcidStr.trim().length() > 0) {
            startActivity(ReferMain2.class);
        } else {
            Appts();
        }
    }

    /**
     * Sets LOGIN_TYPE 3 and isAccorReferorCheckin 4 before branching; with a saved slc_id it opens
     * ScrollService, otherwise Login or CustomLogin by LOGIN_SCREEN_TYPE, as Appts does but
     * without the helper.
     */
    void bookOnline() {
        if (Globals.haveInternet(ctx)) {
            Globals.LOGIN_TYPE = 3;
            Globals.isAccorReferorCheckin = 4;
            slcidStr = Globals.loadPreferences(ctx, "slc_id");
            if (slcidStr.trim().length() > 0) {
                startActivity(new Intent(ctx,ScrollService.class));
            } else {
                if (Globals.LOGIN_SCREEN_TYPE == 1) {
                    startActivity(new Intent(this, Login.class));
                } else {
                    startActivity(new Intent(this, CustomLogin.class));
                }

            }
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");
        }
    }

    /**
     * Builds the share text from the app name, the salon name and a store link made of a prefix
     * constant plus this package name; on devices matched by isKindleFire a different prefix
     * constant replaces the default one.
     */
    public static void share(Context ctx) {
        String extraMessage = "Hi,\n\nCheck out the " + ctx.getResources().getString(R.string.app_name) + " - " + Globals.SALON_NAME + " mobile app!\n\n You can download it from\n\n" + Globals.PLAY_STORE_SHARE + ctx.getPackageName();
        if (isKindleFire()) {
            extraMessage = "Hi,\n\nCheck out the " + ctx.getResources().getString(R.string.app_name) + " - " + Globals.SALON_NAME + " mobile app!\n\n You can download it from\n\n" + Globals.AMAZON_SHARE + ctx.getPackageName();
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The subject is the salon name; the chooser lets the user pick the sharing app.
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME);
        sendIntent.putExtra(Intent.EXTRA_TEXT, extraMessage);
        ctx.startActivity(Intent.createChooser(sendIntent, "Share via"));
    }

    /**
     * These four each open one fixed Globals URL with ACTION_VIEW, so the system picks the app
     * that handles it.
     */
    void website() {
        final Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(Globals.SALON_URL));
        startActivity(myIntent);
    }

    void facebook() {
        final Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(Globals.SALON_FB_URL));
        startActivity(myIntent);
    }

    void twitter() {
        final Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(Globals.SALON_TWITTER_URL));
        startActivity(myIntent);
    }

    void instagram() {
        final Intent myIntent = new Intent(Intent.ACTION_VIEW);
        myIntent.setData(Uri.parse(Globals.SALON_INSTAGRAM_URL));
        startActivity(myIntent);
    }

    /**
     * Goes straight to Login whatever LOGIN_SCREEN_TYPE is, and with no connectivity check.
     */
    void millenniumAppt() {
        startActivity(new Intent(this, Login.class));
    }

    /**
     * Collects an email in a plain EditText and posts it with NewsLetter; the text is sent as
     * typed, with no format check here.
     */
    private void newsLetterDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Email Address");
        alert.setMessage("Please enter your email address" + "*By entering your email address, your email address is secure with us, and will not be shared to any third party");

// Set an EditText view to get user input
        final EditText input = new EditText(this);
        alert.setView(input);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Dismissed first so the NewsLetter progress dialog is the only one showing.
                dialog.dismiss();
                new NewsLetter(input.getText().toString()).execute();
            }
        });
        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                    }
                });

        alert.show();
    }

    /**
     * Replays the current launch intent through onNewIntent, so a push that launched the app is
     * routed the same way as one arriving while it runs; DownloadPhoneNumber calls this once the
     * salon data has loaded.
     */
    public void pushmethod() {
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, including the salon_id and module_id reads in
        // alertDialog, see this intent's extras.
        setIntent(intent);
        String msg=intent.getStringExtra("message");
        String type = intent.getStringExtra("type");
        Globals.log(SpaHome.this, " type SpaHome:: " + type);
        Globals.log(SpaHome.this, " msg SpaHome:: " + msg);
        System.out.print(type);
        // Only intents carrying a type extra show the notification dialog.
        if (type!=null){
            alertDialog(msg,type);
        }
    }
    /**
     * Shows the push message and, on OK, routes by the type code. Codes 1 and 4 set
     * notificationIntent, which is started at the end; the other known codes act in their own
     * branch, and unknown codes repeat the message as a plain alert when it is not empty. salon_id
     * and module_id come from the current intent and default to 0.
     */
    public void alertDialog(final String msg, final String type) {

        new CustomDialog(ctx)
                .message(msg)
                .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog dialog) {
                        // Sets this activity's result to RESULT_OK before routing; it only matters
                        // when SpaHome was started for a result.
                        setResult(Activity.RESULT_OK);

                        Intent notificationIntent  = null;
                        int salonId = getIntent().getIntExtra("salon_id", 0);
                        int moduleId = getIntent().getIntExtra("module_id", 0);
                        Globals.log(this," type Alert MSG:: " +type);
                        if(type!=null)
                        {

                            if(type.equals("1")) // Reviews
                            {
                                notificationIntent = new Intent(ctx, ReviewDetail.class);

                            }
                            else if(type.equals("2"))// Specials
                            {
                                Intent specialsIntent = new Intent(ctx, Specials.class);
                                specialsIntent.putExtra("module_id", moduleId);
                                specialsIntent.putExtra("salon_id", salonId);
                                specialsIntent.putExtra("title", "Special");
                                startActivity(specialsIntent);

                            }
                            else if(type.equals("3")) // Appointments
                            {
                                Utils.log(this, "AppointmentList :: type  SpaHome :" + type);

                                Globals.log(this," type Alert Type:: " +type);
                                Globals.log(this," msg Alert Type:: " +msg);

                                // If AppointmentList is already in front, a local broadcast whose
                                // action is that class's canonical name goes to it instead of
                                // opening another copy.
                                if (Globals.isTopActivity(ctx, AppointmentList.class)) {
                                    Utils.log(this, "AppointmentList :: isTopActivity()");
                                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(AppointmentList.class.getCanonicalName()));
                                }
                                else {
                                    // Otherwise integration-enabled salons go through
                                    // appointmentList, which checks for a saved client id, and
                                    // others open the list directly.
                                    if (Globals.IS_INTEGRATION_ENABLED == 1) {
                                        appointmentList();
                                    } else {
                                        checkAppt();
                                    }
                                }
                            }
                            else if(type.equals("4")) // Confirmed Appointments
                            {
                                notificationIntent = new Intent(SpaHome.ctx, MillList.class).putExtra("title", "My Confirmed Appointments");
                            }

                            else if(type.equals("Customer alert") || type.equals("5"))
                            {

                            }
                            else if(type.equals("6")) //lottery Game
                            {
                                lottery();
                            }
                            else if(type.equals("7")) // Events
                            {
                                Intent eventsIntent = new Intent(ctx, EventsList.class);
                                eventsIntent.putExtra("module_id", moduleId);
                                eventsIntent.putExtra("salon_id", salonId);
                                eventsIntent.putExtra("title", "Events");
                                startActivity(eventsIntent);
                            }

                            else if(type.equals("10")) // last minute appointments
                            {
                                // Globals' own task loads the last-minute openings using ctx.
                                new Globals.GetAvailableAppts(ctx).execute();
                            }
                            else if(type.equals("11")) // Referer
                            {
                                // Same top-activity check as code 3, applied to ReferMain2.
                                if (Globals.isTopActivity(ctx, ReferMain2.class)) {
                                    LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent(ReferMain2.class.getCanonicalName()));
                                }
                                else {
                                    if (Globals.IS_INTEGRATION_ENABLED == 1) {
                                        referFriend2();
                                    } else {
                                        referFriend();
                                    }
                                }
                            }
                            else if(type.equals("12")) // Giftcards
                            {
                                giftCards(SpaHome.this);
                            }
                            else if(type.equals("13")) // Loyalty
                            {
                                loyalty();
                            }
                            else if(type.equals("17")) // Book Online
                            {
                                bookOnline();
                            }
                            else if(type.equals("18")) // Check In
                            {
                            }
                            else {

                                // Any other code falls back to repeating the message in an alert
                                // titled Alert, skipped when the message is null or empty.
                                if (msg!= null && msg.length() > 0) {
                                    Utils.showIosAlert((Activity) SpaHome.ctx, "Alert", msg);
                                }

                            }

                            Globals.log(this,"notificationIntent : "+notificationIntent);
                            // Only codes 1 and 4 set notificationIntent; the other branches have
                            // already acted or do nothing.
                            if (notificationIntent != null) {
                                startActivity(notificationIntent);


                            }

                        }

                    }
                }).show();
    }
    /**
     * Asks, with the server's text, whether to enable location features. YES requests
     * ACCESS_FINE_LOCATION on API 23 and later, and on grant saves locStatus 1 and sets up
     * geofences; below API 23 permissions are granted at install, so it does both at once. NO also
     * saves locStatus 1, which stops DownloadPhoneNumber asking again, but a denied runtime
     * request leaves locStatus unset, so the prompt returns on the next load.
     */
    void locationpermission(){
        new CustomDialog(ctx)
                .message(location_permission)
                .positiveButton("YES", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog dialog) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestDynamicPermissions(new DynamicPermissionsActivity.DynamicPermissionsListener() {
                                @Override
                                public void addRequiredPermissions(LinkedHashSet permissionsSet) {
                                    permissionsSet.add(Manifest.permission.ACCESS_FINE_LOCATION);
                                }
                                @Override
                                public void onRequestedPermissionsGranted() {
                                    Globals.savePreferences(ctx,
                                            "locStatus", "1");
                                    Globals.setGeofenceSettings(SpaHome.this);
                                }
                            });
                        } else {
                            Globals.savePreferences(ctx,
                                    "locStatus", "1");
                            Globals.setGeofenceSettings(SpaHome.this);
                        }
                    }
                })
                .negativeButton("NO", new CustomDialog.OnNegativeButtonClick() {
                    @Override
                    public void negativeButtonClick(CustomDialog dialog) {
                        Globals.savePreferences(ctx, "locStatus", "1");
                    }

                })
                .show();
    }


    /**
     * Loads the full salon record on a worker thread and applies it on the main thread.
     * doInBackground fills preferences, the static fields above and the Globals module, social and
     * review lists; onPostExecute then publishes the phone number, handles GOTO_SPECIALS, enables
     * the special beacon, loads salon hours, replays the push intent and asks about location if
     * needed. Its Boolean result is always null and onPostExecute does not read it.
     */
    public class DownloadPhoneNumber extends AsyncTask<Void, Integer, Boolean> {
        ProgressDialog pd;
        String txt;
        boolean callLastMinWs;
        /**
         * Push type and message from the launching intent, passed in by init; only Dtype is logged
         * here, because pushmethod reads the extras again from the intent.
         */
        String Dtype;
        String msg1;

        DownloadPhoneNumber(String type,String msg){
            Dtype=type;
            msg1=msg;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Wrapped so a failure while closing the dialog does not stop the steps below.
            try {
                pd.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
            phonenumber = txt;

            // Runs after doInBackground has refilled Globals.specials, so the chooser sees the
            // modules from this load.
            if(getIntent().getBooleanExtra("GOTO_SPECIALS", false)){
                dyService("Specials",Globals.specials);
            }

            // The beacon tracker is keyed by the salon id as text.
            BeaconTracker.getInstance(SpaHome.this, String.valueOf(Globals.SALON_ID)).enableSpecialBeacon(true);

            phonenumber = txt;
            Globals.log(this, "DownloadPhoneNumber :: type : " + Dtype);
            new GetSalonHours(SpaHome.this).execute();
            // Push routing waits for the salon data, so routes such as gift cards and referrals
            // see the downloaded preferences.
            pushmethod();
            // locStatus becomes 1 once the user answers NO or grants the permission; any other
            // value, including unset, shows the prompt.
            if(!Globals.loadPreferences(ctx, "locStatus").equals("1")){
                locationpermission();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pd = new CustomProgressDialog(ctx);
                pd.setCancelable(false);
                pd.setMessage("Loading...");
                // Shown only if the activity is not finishing; the dialog is still created, so
                // onPostExecute can cancel it either way.
                if (!isFinishing()) {
                    pd.show();
                }
                // Cleared before the download so the parsed entries replace, rather than add to,
                // those from an earlier load.
                Globals.socialmodels.clear();
                Globals.reviewsmodels.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Parses ALL_SALON_DATA field by field. getString throws JSONException for a missing
            // key, which jumps to the outer catch and skips every later field, so a partial record
            // keeps only the fields before the gap and earlier values stay for the rest; optString
            // fields fall back to an empty string instead.
            JSONObject json;
            String sourceCode = ServerMethod
                    .getSourceCode(Globals.ALL_SALON_DATA);
            System.out.println("SalonInfo"+Globals.ALL_SALON_DATA);
            try {
                json = new JSONObject(sourceCode);
                txt = json.getString("config_phone");
                emailString = json.getString("config_emailid");
                Globals.savePreferences(SpaHome.ctx, "hours", json.getString("config_hours"));
                lat = json.getString("salon_latitude");
                lon = json.getString("salon_longitude");
                amexcode = json.getString("salon_code");
                location_permission = json.getString("location_permission");
                // These keys are read from string resources, so those resource values have to
                // match the server's field names.
                Utils.savePreferences(SpaHome.ctx, "review_prompt", json.optString(getResources().getString(R.string._reviewPrompt)));
                Utils.savePreferences(SpaHome.ctx, "google_url", json.optString(getResources().getString(R.string._review_google_rl)));
                Utils.savePreferences(SpaHome.ctx, "yelp_url", json.optString(getResources().getString(R.string._yelp_review_url)));
                Utils.savePreferences(SpaHome.ctx, "rating_type", json.optString(getResources().getString(R.string._rating_review_type)));
                Utils.savePreferences(SpaHome.ctx, "ob_group_booking", json.optString(getResources().getString(R.string._obGroupBooking)));
                Utils.savePreferences(SpaHome.ctx, "review_enabled", json.optString(getResources().getString(R.string._review_enabled)));
                Utils.savePreferences(SpaHome.ctx, "review_type", json.optString("review_type"));


                try {

                    // social_media holds a JSON object as a string; each key becomes a SocialModel
                    // title and its value the URL, so {"news":"u1"} gives title news and URL u1.
                    // Its own try keeps a bad value from stopping the fields below.
                    JSONObject json2 = new JSONObject(json.getString("social_media"));

                    Iterator i = json2.keys();
                    String value = "";
                    String name = "";
                    while (i.hasNext()) {
                        SocialModel dm = new SocialModel();
                        name = (String) i.next();
                        value = json2.getString(name);
                        dm.setTitle(name);
                        dm.setUrl(value);
                        Globals.socialmodels.add(dm);
                    }
                } catch (Exception e) {
                }

                try {
                    // Reviews is parsed the same way into Globals.reviewsmodels, again in its own
                    // try.
                    JSONObject json4 = new JSONObject(json.getString("Reviews"));
                    Iterator i = json4.keys();
                    String value = "";
                    String name = "";
                    while (i.hasNext()) {
                        SocialModel dm = new SocialModel();
                        name = (String) i.next();
                        value = json4.getString(name);
                        dm.setTitle(name);
                        dm.setUrl(value);
                        Globals.reviewsmodels.add(dm);
                    }
                } catch (Exception e) {
                }


                try{


                    // Each Globals list is replaced from its array under modules; Appointments
                    // gets a throwaway list because only its side effect, saving the id as apptid,
                    // is needed. A missing key fails only that call, since modulesmethod catches
                    // internally.
                    JSONObject json3 = new JSONObject(json.get("modules").toString());
                    modulesmethod(json3,"Menu", Globals.menu);
                    modulesmethod(json3,"Gallery", Globals.gallery);
                    modulesmethod(json3,"iPad_Gallery", Globals.ipad_gallery);
                    modulesmethod(json3,"Events", Globals.events);
                    modulesmethod(json3,"Staff2", Globals.staff2);
                    modulesmethod(json3,"Last_min_appointments",Globals.last_min_appointment);
                    modulesmethod(json3,"Specials",Globals.specials);
                    modulesmethod(json3,"Appointments",new ArrayList<ModuleModel>());

                }
                catch (Exception e){

                }

                // Parsing resumes in the outer try, so a failure in one of the nested blocks above
                // does not skip these fields.
                show_cancel =Integer.parseInt(json.getString("show_cancel_appt"));
                show_appt =Integer.parseInt(json.getString("show_reschedule_appt"));
                Utils.savePreferences(SpaHome.ctx, "ui_type", json.getString(Constants.online_booking_design));
                // appt_url is what multiAppts checks before falling back to bookOnline.
                Globals.savePreferences(SpaHome.ctx, "appt_url", json.getString("online_booking_url"));
                Globals.savePreferences(SpaHome.ctx, "beacons", json.getString("beacons"));
                // giftcard_url drives giftCards: empty, a message starting with #, or a URL.
                Globals.savePreferences(SpaHome.ctx, "giftcard_url", json.getString("gift_card_url"));
                Globals.savePreferences(SpaHome.ctx, "booking_types", json.getString("appointment_booking_types"));
                Globals.savePreferences(SpaHome.ctx, "onlinebookingtype", json.getString("onlinebooking_type"));
                Utils.savePreferences(SpaHome.this, "loyalty_points", json.getString("loyalty_points"));
                Utils.savePreferences(SpaHome.ctx, "app_myaccount_settings", json.getString("app_myaccount_settings"));
                // referrals_type is what dynamicreferrals compares against Referrals and
                // Referrals2.
                Utils.savePreferences(SpaHome.ctx, "referrals_type", json.getString("referrals_type"));

            } catch (JSONException e) {
                e.printStackTrace();
                System.out.println("debug" + e.getMessage());
            }
            return null;
        }

    }
    /**
     * Clears tOM, then appends one ModuleModel per element of json3[type] with its module_id and
     * module_name. For Last_min_appointments and Appointments each element also overwrites a
     * Globals id and its preference, so the last element's id is kept: ids 5 then 9 leave lma as
     * 9. Any failure is swallowed and leaves the entries added before it; a missing key leaves tOM
     * empty.
     */
    public void modulesmethod(JSONObject json3,String type,List<ModuleModel> tOM){
        try {

            tOM. clear();
            JSONArray json = json3.getJSONArray(type);
            Log.d("StringValue", json.toString());
            for (int i = 0; i < json.length(); i++) {
                ModuleModel dm=new ModuleModel();
                int id=json.getJSONObject(i).getInt("module_id");
                String name = json.getJSONObject(i).getString("module_name");
                dm.setModule_id(id);
                dm.setModule_name(name);
                if (type.equals("Last_min_appointments")){
                    Globals.LASTMIN_APPT_ID =id;
                    Globals.savePreferences(ctx, "lma", "" + Globals.LASTMIN_APPT_ID);
                }
                if (type.equals("Appointments")){
                    Globals.APPT_ID = id;
                    Globals.savePreferences(ctx, "apptid", "" + Globals.APPT_ID);
                }
                Log.d("StringValue",id+"  "+name);
                tOM.add(dm);
            }
            Log.d("Lastimin",""+Globals.LASTMIN_APPT_ID);
        }
        catch(Exception e){

        }

    }

    /**
     * Fetches STAFF2_URL, turns each record into a Staff2Obj in a new Staff2List.staff2List and
     * opens Staff2List titled Staff; an empty array shows No Staff found instead.
     */
    private class getStaff2 extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();
            try {
                JSONArray json = new JSONArray(result);
                Log.v("debug", "staff array size" + json.length());
                if (json.length() == 0) {
                    Utils.showIosAlert(SpaHome.this, "Staff", "No Staff found.");
                } else {
                    Staff2List.staff2List = new ArrayList<Staff2Obj>();
                    for (int i = 0; i < json.length(); i++) {
                        // Each record is parsed in its own try, so one with a missing field is
                        // skipped and the rest still load.
                        try {
                            JSONObject rec = json.getJSONObject(i);

                            String staff_id = rec.getString("staff_id");
                            String name = rec.getString("name");
                            String designation = rec.getString("designation");
                            String image = rec.getString("image");
                            String description = rec.getString("description");
                            String product1_name = rec.getString("product1_name");
                            String product1 = rec.getString("product1");
                            String product2_name = rec.getString("product2_name");
                            String product2 = rec.getString("product2");
                            String product3_name = rec.getString("product3_name");
                            String product3 = rec.getString("product3");
                            String product4_name = rec.getString("product4_name");
                            String product4 = rec.getString("product4");
                            String staff_order = rec.getString("staff_order");
                            String email = rec.getString("email");
                            String password = rec.getString("password");
                            String phone = rec.getString("phone");
                            String status = rec.getString("status");
                            String gallery_url = rec.getString("gallery_url");
                            String url = rec.getString("url");
                            String hours = rec.getString("hours");

                            // Service ids are joined with commas and no trailing separator, so
                            // ["3","7","9"] becomes "3,7,9"; an empty array gives an empty string.
                            JSONArray staffServices = rec.getJSONArray("service");
                            String serv_ids = "";
                            for (int j = 0; j < staffServices.length(); j++) {
                                if (j == 0) {
                                    serv_ids = staffServices.getString(j);
                                } else {
                                    serv_ids = serv_ids + "," + staffServices.getString(j);
                                }
                            }
                            Staff2Obj tempStaff2 = new Staff2Obj();

                            tempStaff2.setStaff_id(staff_id);
                            tempStaff2.setName(name);
                            tempStaff2.setDesignation(designation);
                            tempStaff2.setImage(image);
                            tempStaff2.setDescription(description);
                            tempStaff2.setProduct1_name(product1_name);
                            tempStaff2.setProduct1(product1);
                            tempStaff2.setProduct2_name(product2_name);
                            tempStaff2.setProduct2(product2);
                            tempStaff2.setProduct3_name(product3_name);
                            tempStaff2.setProduct3(product3);
                            tempStaff2.setProduct4_name(product4_name);
                            tempStaff2.setProduct4(product4);
                            tempStaff2.setStaff_order(staff_order);
                            tempStaff2.setEmail(email);
                            tempStaff2.setPassword(password);
                            tempStaff2.setPhone(phone);
                            tempStaff2.setStatus(status);
                            tempStaff2.setGallery_url(gallery_url);
                            tempStaff2.setUrl(url);
                            tempStaff2.setHours(hours);
                            tempStaff2.setStaff_services(serv_ids);

                            Staff2List.staff2List.add(tempStaff2);
                        } catch (JSONException e) {
                            Log.v("debug", "exception" + e.getMessage());

                            e.printStackTrace();
                        }
                    }
                    SpaHome.this.startActivity(new Intent(SpaHome.this, Staff2List.class).putExtra("title", "Staff"));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(SpaHome.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return ServerMethod.getSourceCode(Globals.STAFF2_URL);
        }
    }

    /**
     * Loads the gallery JSON from Globals.getGalleryURL() and fills GalleryUrlActivity's three
     * static lists in step, so index i of items, itemNames and itemdesc describes the same image;
     * new lists replace the old ones before GalleryUrlActivity starts.
     */
    private class DownloadFilesImages extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();
            try {
                JSONArray json = new JSONArray(result);

                if (json.length() == 0) {
                    // An empty array shows an alert and leaves GalleryUrlActivity's lists as they
                    // were.
                    Utils.showIosAlert(SpaHome.this, "Gallery", "No images found.");
                } else {
                    GalleryUrlActivity.items = new ArrayList<String>();
                    GalleryUrlActivity.itemNames = new ArrayList<String>();
                    GalleryUrlActivity.itemdesc = new ArrayList<String>();
                    for (int i = 0; i < json.length(); i++) {
                        GalleryUrlActivity.items.add(json.getJSONObject(i).getString("gallery_image"));
                        GalleryUrlActivity.itemNames.add(json.getJSONObject(i).getString("gallery_title"));
                        GalleryUrlActivity.itemdesc.add(json.getJSONObject(i).getString("gallery_description"));
                    }

                    Intent intent = new Intent(SpaHome.this, GalleryUrlActivity.class);
                    startActivity(intent);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(SpaHome.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            return ServerMethod.getSourceCode(Globals.getGalleryURL());
        }
    }


    /**
     * Compares the server's current_version with Globals.getVersionFloat and prompts an update
     * when the server value is higher. Versions are compared as floats, so "2.5" beats 2.4 while
     * "2.10" parses as 2.1. A false status, bad JSON or an unparsable version shows nothing.
     */
    class CheckVersion extends AsyncTask<Void, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String URL = Globals.URL_CHECK_VERSION;
            String responce = ServerMethod.getSourceCode(URL);
            return responce;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.getBoolean("status")) {
                    String version = jsonObject.getString("current_version");
                    float currentversion = 0;
                    try {
                        currentversion = Float.parseFloat(version);
                        if (currentversion > Globals.getVersionFloat(SpaHome.ctx)) {
                            Globals.goPlayStore(SpaHome.ctx, Globals.SALON_NAME, "Please download latest " + Globals.SALON_NAME + " app from google playstore.");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static launcher used by many helpers; instance calls such as startActivity(Menu.class) bind
     * here because Activity has no startActivity(Class) overload. It needs ctx set, and ctx must
     * be an Activity, since the offline branch casts it.
     */
    static void startActivity(Class<?> clz) {
        if (Globals.haveInternet(ctx)) {
            ctx.startActivity(new Intent(ctx, clz));
        } else {
            Utils.showIosAlert((Activity) ctx, "", "Please check your internet connection.");

        }

    }

    /**
     * Set by the login-gated flows from the slc_id preference; DownloadAppointments sends it to
     * URL_SLC_APPTS.
     */
    String slcidStr = "";

    public static String encode(String data) {
        return "";
    }

    /**
     * Posts to LASTMIN_APPTS_DYN plus the saved lma module id and a slash, so lma 42 requests
     * LASTMIN_APPTS_DYN + "42/"; lma is written by modulesmethod.
     */
    class getAvailableAppts extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(SpaHome.this);
            pd.setMessage("Please wait...");
            // Showing is wrapped so a failure to show the dialog does not stop the request.
            try {
                pd.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            String URL = Globals.LASTMIN_APPTS_DYN + Globals.loadPreferences(ctx, "lma")+"/";
            String jsonResponse = ServerMethod.postGetAvailableAppts(URL);
            // An empty reply returns null, which onPostExecute reports as Please try again later.
            if (jsonResponse.length() == 0) {
                return null;
            }

            JSONObject json;
            String msg = "";
            try {
                // Cleared before parsing, so a reply that fails to parse or has msg other than
                // true leaves the list empty and leads to No Last Minute Appts Found.
                AvailableApptList.availableApt.clear();
                json = new JSONObject(jsonResponse);
                JSONArray jsonArray = json.getJSONArray("appt_list");
                msg = json.getString("msg");
                // Entries are read only when msg is the text true, in any letter case.
                if (msg.equalsIgnoreCase("true")) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        AvailableApptObj objAppt = new AvailableApptObj();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String availabel_appts_id = jsonObject.getString("avail_appts_id");
                        String date = jsonObject.getString("date");
                        String time = jsonObject.getString("time");
                        String service = jsonObject.getString("service");
                        String with = jsonObject.getString("with");
                        String notes = jsonObject.getString("notes");
                        objAppt.setAppt_id(availabel_appts_id);
                        objAppt.setDate(date);
                        objAppt.setTime(time);
                        objAppt.setService(service);
                        objAppt.setWith(with);
                        objAppt.setNotes(notes);
                        AvailableApptList.availableApt.add(objAppt);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The raw reply, not a success flag, is returned; onPostExecute only tests it for null
            // and then checks the list size.
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                pd.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result == null) {
                Utils.showIosAlert((Activity) SpaHome.ctx, "Error", "Please try again later");
            } else if (AvailableApptList.availableApt.size() == 0) {
                Utils.showIosAlert((Activity) SpaHome.ctx, Globals.SALON_NAME, "No Last Minute Appts Found");
            } else {

                startActivity(new Intent(SpaHome.this, AvailableApptList.class));


            }


        }
    }

    /**
     * Posts mEmail to SALON_NEWSLETTER; a numeric msg of 1 means the address was added and any
     * other number means an error.
     */
    class NewsLetter extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;
        String mEmail;

        public NewsLetter(String _email) {
            mEmail = _email;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(SpaHome.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... arg0) {
            return ServerMethod.postNewsLetter(SpaHome.ctx, Globals.SALON_NEWSLETTER, mEmail);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            try {
                JSONObject json = new JSONObject(result);
                int status = json.getInt("msg");

                if (status == 1) {
                    Utils.showIosAlert((Activity) SpaHome.ctx, "Success", "Your email address successfully added for Newsletter");
                } else {
                    Utils.showIosAlert((Activity) SpaHome.ctx, "Error", "Error occured. Please try again later");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the signed-in client's appointments for slcidStr and passes them on through statics:
     * ConfirmAppts.isMillorBiz from appt_type, ConfirmAppts.ApptisEmpty and MillList.jsonString.
     * isAccorReferorCheckin 3, set by checkIn, opens MillList with check-in shown; any other value
     * opens ConfirmAppts.
     */
    public class DownloadAppointments extends AsyncTask<Void, Integer, String> {
        ProgressDialog pd;
        String txt;

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.cancel();
            Globals.log("result : " + result);
            // An empty reply means the request failed; a reply that lacks the text status is
            // ignored once the dialog closes.
            if (result.equals("")) {
                Utils.showIosAlert((Activity) SpaHome.ctx, "", "Cannot connect to the server. Please try again later.");
            } else if (result.contains("status")) {
                Log.v("debug", "mill list response : " + result);
                try {
                    JSONObject json = new JSONObject(result);
                    boolean status = json.getBoolean("status");
                    JSONArray json1 = json.getJSONArray("appointments");

                    // isMillorBiz changes only when the reply mentions appt_type, and otherwise
                    // keeps its earlier value; mill or biz in any letter case sets it true.
                    if (result.contains("appt_type")) {

                        String mbtype = json.getString("appt_type");
                        if (mbtype.equalsIgnoreCase("mill") || mbtype.equalsIgnoreCase("biz")) {
                            ConfirmAppts.isMillorBiz = true;
                        } else {
                            ConfirmAppts.isMillorBiz = false;
                        }
                    }
                    // ApptisEmpty is set false for an empty appointments array and true when it
                    // has at least one entry.
                    if (json1.length() == 0) {
                        ConfirmAppts.ApptisEmpty = false;
                    } else {
                        ConfirmAppts.ApptisEmpty = true;
                    }
                    // The appointments array is stored as text in MillList.jsonString before
                    // either screen starts.
                    MillList.jsonString = json1.toString();
                    Intent intent;
                    Globals.log("Globals.isAccorReferorCheckin : " + Globals.isAccorReferorCheckin);
                    if (Globals.isAccorReferorCheckin == 3) {
                        intent = new Intent(SpaHome.this, MillList.class).putExtra("SHOW_CHECK_IN", true);
                    } else {
                        intent = new Intent(SpaHome.this, ConfirmAppts.class);
                    }
                    startActivity(intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new CustomProgressDialog(SpaHome.this);
            pd.setMessage("Loading..");
            pd.show();
        }

        @Override
        protected String doInBackground(Void... params) {
            ServerMethod serverMethod = new ServerMethod();
            // slcidStr is read here on the worker thread, so checkIn sets it before calling
            // execute.
            String data = serverMethod.getSlcAppts(Globals.URL_SLC_APPTS, slcidStr);
            return data;
        }
    }
}
