/*
 * Exercises the launcher activity SpaHome and the screens reached from it, all against data served
 * by TestBackend. home() builds SpaHome, waits until the home layout has replaced the splash and
 * the salon phone number is loaded, then dismisses the first-run location prompt. Most tests start
 * from there and follow a click into the next screen with Ui.next or open. Globals holds the salon
 * id and module lists statically, and SpaHome.phonenumber is static too. For that reason tearDown
 * restores salon 336 and home() clears the phone number before each start.
 */
package com.fenvarix.spargosalonandspa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.SessionState;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.fcm.MyFirebaseMessagingService;
import com.fenvarix.spargosalonandspa.home.MultiSalonHome;
import com.fenvarix.spargosalonandspa.integration.CustomLogin;
import com.fenvarix.spargosalonandspa.reviews.ReviewDetail;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The launcher: splash, then the home screen with the salon data and modules from the backend stand-in, and where its buttons lead. */
@RunWith(RobolectricTestRunner.class)
public class SpaHomeTest {

    /**
     * Tests read recorded requests from it and edit its lists and objects before starting screens.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // FirebaseInitProvider is registered under the app's own authority so the messaging
        // service tests find a default FirebaseApp.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.fenvarix.spargosalonandspa.firebaseinitprovider");
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    @After
    public void tearDown() {
        // Clearing FirebaseApp lets the next test's provider initialise it again. The salon id
        // goes back to 336 because mapMarker_opensTheHomeOfThatLocation switches it to 1435, and
        // Globals' static values are then refreshed for it.
        FirebaseApp.clearInstancesForTest();
        Globals.SALON_ID = 336;
        Globals.refreshStaticVariables();
    }

    /** Starts SpaHome as the launcher does and waits past the splash until the salon data is loaded. */
    static SpaHome home() {
        // Cleared so the wait below succeeds only once this start has loaded the number, not on a
        // value left from an earlier test.
        SpaHome.phonenumber = null;
        SpaHome home = Robolectric.buildActivity(SpaHome.class).setup().get();
        // Ready when the footer exists, so the splash is gone, and the phone number is set, and
        // either the location prompt is up or locStatus was already saved as "1".
        Ui.waitFor(() -> home.findViewById(R.id.layoutFooter) != null && SpaHome.phonenumber != null
                && (Ui.dialog() != null || Globals.loadPreferences(home, "locStatus").equals("1")));
        // android.R.id.button2 is the dialog's negative button.
        if (Ui.dialog() != null) Ui.dialog().findViewById(android.R.id.button2).performClick(); // the first start's location prompt: NO
        return home;
    }

    /** Clicks a view of the home screen and names what it opened: the started screen, or "dialog". */
    static String open(SpaHome home, int id) {
        // Clearing first ensures the intent read below was started by this click.
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(id).performClick();
        // A click may start a screen, open a dialog or open an AlertDialog; the wait ends at
        // whichever comes first.
        Ui.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null || Ui.dialog() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
        Intent i = shadowOf(home).getNextStartedActivity();
        // The dialog is dismissed and the AlertDialog record reset so the next call to open starts
        // clean.
        if (Ui.dialog() != null) Ui.dialog().dismiss();
        ShadowAlertDialog.reset();
        // Started screens are named by class; intents without a component, such as the share
        // chooser, are named by their action.
        return i == null ? "dialog" : i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    @Test
    public void splash_thenHomeWithTheSalonDataAndModules() {
        // create() alone leaves the activity in onCreate, so the home icons are absent and the
        // second child of home_layout shows the salon name.
        SpaHome home = Robolectric.buildActivity(SpaHome.class).create().get(); // the splash, before its 2 s timer
        assertNull(home.findViewById(R.id.ic1));
        assertEquals("Spargo Salon and Spa", ((TextView) ((android.view.ViewGroup) home.findViewById(R.id.home_layout)).getChildAt(1)).getText().toString());

        home = home();
        assertNotNull(home.findViewById(R.id.ic12));
        // Values served by the backend for salon 336.
        assertEquals("555-0100", SpaHome.phonenumber);
        assertEquals("Services Menu", Globals.menu.get(0).getModule_name());
        assertEquals("Our Team", Globals.staff2.get(0).getModule_name());
        assertEquals("Specials", Globals.specials.get(0).getModule_name());
    }

    @Test
    public void homeButtonsAndFooterOpenTheScreensTheyName() {
        SpaHome home = home();
        // Package prefixes of the app's own screens and of the client library's screens.
        String app = "com.fenvarix.spargosalonandspa.", lib = "com.fenvarix.wacclientlib.activities.";
        assertEquals(app + "modules.Menu", open(home, R.id.ic2));
        assertEquals(app + "Staff2List", open(home, R.id.ic3));
        assertEquals(app + "modules.Specials", open(home, R.id.ic5));
        assertEquals(lib + "WebviewLoad", open(home, R.id.ic6));
        assertEquals(app + "events.EventsList", open(home, R.id.ic7));
        assertEquals(app + "gallery.Gallery", open(home, R.id.ic9));
        assertEquals(app + "AboutUs", open(home, R.id.ic10));
        // ic11 opens a dialog rather than a screen.
        assertEquals("dialog", open(home, R.id.ic11));
        assertEquals(app + "reviews.ReviewsList", open(home, R.id.ic12));
        assertEquals(app + "Messages", open(home, R.id.messages));
        assertEquals(app + "MapHome", open(home, R.id.imageButton2));
        // The share button starts a chooser, which has no component.
        assertEquals(Intent.ACTION_CHOOSER, open(home, R.id.imageButton3));
    }

    @Test
    public void appointments_lastMinuteAppts_listsTheSalonsOpenings() {
        SpaHome home = home();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.ic1).performClick();
        // The booking choices appear on the click itself; item 2 is the entry that the next test
        // removes from the modules.
        android.app.AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Last Minute Appts", choose.getListView().getAdapter().getItem(2).toString());
        shadowOf(choose).clickOnItem(2);
        Ui.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        com.fenvarix.spargosalonandspa.appointments.AvailableApptList open = Ui.next(home, com.fenvarix.spargosalonandspa.appointments.AvailableApptList.class);
        // The list is the first child of the content view, not found by id.
        android.widget.ListView openings = (android.widget.ListView) ((android.view.ViewGroup) open.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, openings.getAdapter().getCount());
        // Each row joins the date and time, the service with its stylist, and the slot kind,
        // separated by newlines.
        assertEquals("01/20/2030 3:00 PM\nWomen's Haircut with Anna Reed\nCancellation slot", openings.getAdapter().getItem(0));
    }

    @Test
    public void appointments_salonWithoutLastMinuteAppts_offersNone() {
        // Removing the module before the home loads drops the third choice, leaving two.
        backend.object("modules").remove("Last_min_appointments");
        SpaHome home = home();
        home.findViewById(R.id.ic1).performClick();
        assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
    }

    @Test
    public void myAccount_asksForTheLoginFirst() {
        SpaHome home = home();
        // With no saved login, My Account leads to CustomLogin.
        assertEquals("com.fenvarix.spargosalonandspa.integration.CustomLogin", open(home, R.id.myaccount));
    }

    @Test
    public void ipadGallery_homeButtonThenCategoryShowsItsPhotos() {
        SpaHome home = home();
        // Reset so earlier dialogs are not taken for the category list; the wait skips
        // ProgressDialog, which is itself an AlertDialog.
        ShadowAlertDialog.reset();
        home.findViewById(R.id.ic4).performClick();
        Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        ShadowAlertDialog categories = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("Hair Care", categories.getItems()[0].toString());
        categories.clickOnItem(0);

        com.fenvarix.spargosalonandspa.ipadgallery.Gallery gallery = Ui.next(home, com.fenvarix.spargosalonandspa.ipadgallery.Gallery.class);
        GridView g = gallery.findViewById(R.id.profileGrid);
        // The gallery's photos arrive after the screen starts, so the adapter is polled until it
        // has rows.
        Ui.waitFor(() -> g.getAdapter() != null && g.getAdapter().getCount() > 0);
        assertEquals(1, g.getAdapter().getCount());
        // getView without a recycled view builds a fresh row to read the product name from.
        assertEquals("Shine Serum", Ui.text(g.getAdapter().getView(0, null, g), R.id.staffName));
    }

    @Test
    public void settings_showTheVersionAndSaveToTheServer() {
        SpaHome home = home();
        // Built with an intent from home so it starts as it would from the home screen.
        Settings settings = Robolectric.buildActivity(Settings.class, new Intent(home, Settings.class)).setup().get();
        assertEquals("Version : 1.0", Ui.text(settings, R.id.version_name));
        // no e-mail known yet: nothing is sent
        settings.findViewById(R.id.settings_save).performClick();
        // With no reviewEmail preference the save is refused on the device with this message, and
        // no save_settings request is sent.
        assertEquals("Please login using Check Appt button in the home page, to save your preferences", Ui.message());
        Ui.ok();
        assertNull(backend.lastRequest("save_settings"));

        // Once an e-mail is saved, choosing e-mail yes and text no sends options "1" and "0" and
        // stores email_value on the device.
        Globals.savePreferences(home, "reviewEmail", "jane@mail.example");
        settings.findViewById(R.id.emailYes).performClick();
        settings.findViewById(R.id.txtNo).performClick();
        settings.findViewById(R.id.settings_save).performClick();
        assertEquals("Your preferences have been saved.", Ui.message());
        assertEquals("{\"email\":\"jane@mail.example\",\"email_option\":\"1\",\"text_option\":\"0\"}", backend.list("settings").get(0).toString());
        assertTrue(settings.getSharedPreferences("settings", 0).getBoolean("email_value", false));
    }

    @Test
    public void mapMarker_opensTheHomeOfThatLocation() {
        SpaHome home = home();
        home.findViewById(R.id.imageButton2).performClick();
        MapHome map = Ui.next(home, MapHome.class);
        MultiSalonHome.startSalon(map, 1); // the second marker: Park Hill
        Ui.waitFor(() -> shadowOf(map).peekNextStartedActivity() != null);
        // Cleared again so the wait detects the new salon's data rather than the old phone number.
        SpaHome.phonenumber = null;
        Ui.next(map, SpaHome.class);
        Ui.waitFor(() -> SpaHome.phonenumber != null);
        // The new SpaHome switched the global salon id to 1435 and requested that salon's data;
        // tearDown restores 336.
        assertEquals(1435, Globals.SALON_ID);
        assertNotNull(backend.lastRequest("all_salon_data/1435"));
    }

    @Test
    public void pushWhileTheAppIsOpen_showsBotspopupThatOpensItsScreen() {
        home();
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Type 1 is the push that leads to the review screen, as the last assertion checks.
        fcm.onMessageReceived(new RemoteMessage.Builder("336@gcm.googleapis.com").addData("message", "Tell us how we did").addData("type", "1").build());
        // Idling runs the service's posted work. The intent it started is then taken from the
        // application and built by hand, because Robolectric records started activities instead of
        // launching them.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        Botspopup popup = Robolectric.buildActivity(Botspopup.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        assertEquals("Tell us how we did", Ui.message());
        Ui.ok();
        assertEquals(ReviewDetail.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationTappedWhileOpen_opensThePushedSpecials() {
        SpaHome home = home();
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Type 2 carries salon and module ids, which end up in the notification's content intent.
        fcm.onMessageReceived(new RemoteMessage.Builder("336@gcm.googleapis.com").addData("message", "Spring special")
                .addData("type", "2").addData("salon_id", "336").addData("module_id", "44").build());
        android.app.NotificationManager nm = (android.app.NotificationManager) home.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        shadowOf(home).clearNextStartedActivities();
        // Delivers the notification's saved intent to the open home screen, as a tap would while
        // the app is running.
        home.onNewIntent(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
        assertEquals("Spring special", Ui.message());
        Ui.ok();
        // After OK, the home opens the pushed module, 44 as sent.
        assertEquals(44, shadowOf(home).getNextStartedActivity().getIntExtra("module_id", 0));
    }

    @Test
    public void facebookSignIn_cancelled_endsAsTheSdkReportsIt() {
        SpaHome home = home();
        home.findViewById(R.id.myaccount).performClick();
        Ui.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        CustomLogin login = Ui.next(home, CustomLogin.class);
        login.findViewById(R.id.fb_sign_in).performClick();
        // The Facebook button starts the SDK's LoginActivity for a result.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.LoginActivity", started.intent.getComponent().getClassName());
        shadowOf(login).clearNextStartedActivities();
        // Replies to that login with RESULT_CANCELED and no data.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        // After cancellation the session state is CLOSED_LOGIN_FAILED, and the login screen
        // neither starts another screen nor finishes.
        assertEquals(SessionState.CLOSED_LOGIN_FAILED, Session.getActiveSession().getState());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aboutUs_showsTheSalonText_newsletterTakesOnlyAGoodEmail() {
        SpaHome home = home();
        home.findViewById(R.id.ic10).performClick();
        AboutUs about = Ui.next(home, AboutUs.class);
        // The About text arrives after the screen starts and is shown with a trailing newline.
        Ui.waitFor(() -> Ui.text(about, R.id.content).length() > 0);
        assertEquals(backend.object("salon").get("config_aboutus").getAsString() + "\n", Ui.text(about, R.id.content));

        // An address with no domain is rejected with a toast and sends no request.
        newsletter(about, "jane@");
        assertEquals("Please enter valid email address.", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("wsnewsletter"));
        // A valid address is sent and stored once, as the list shows.
        newsletter(about, "new@mail.example");
        assertEquals("Your email address successfully added for Newsletter", Ui.message());
        assertEquals("[{\"email\":\"new@mail.example\"}]", backend.list("newsletter").toString());
    }

    private static void newsletter(AboutUs about, String email) {
        // Each call opens the newsletter dialog afresh, types into its edit field and presses OK.
        about.findViewById(R.id.newsletter).performClick();
        ((TextView) Ui.dialog().findViewById(android.R.id.edit)).setText(email);
        Ui.ok();
    }
}
