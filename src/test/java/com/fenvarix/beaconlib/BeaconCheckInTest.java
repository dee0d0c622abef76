/*
 * Drives the beacon library end to end under Robolectric. Each test starts a tracker through the
 * same entry points the app uses, then feeds it beacons through BeaconManager.putInRange or
 * location fixes through GeoFenceTracker.onLocationChanged. The outcome is read from the dialogs
 * shown and the requests the test backend recorded. Most tests wait until
 * BeaconUtils.getBeaconsDataHM is filled before putting beacons in range. BeaconTracker and
 * GeoFenceTracker keep static instances, so forgetTrackers clears them after each test. All
 * waiting goes through waitFor, which idles the main looper between polls.
 */
package com.fenvarix.beaconlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.estimote.coresdk.recognition.packets.Beacon;
import com.estimote.coresdk.service.BeaconManager;
import org.robolectric.RobolectricTestRunner;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.utilslib.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Beacon special, beacon / geofence / manual check-in, driven through BeaconTracker and BeaconUtils as the app starts them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BeaconCheckInTest.PlayServicesInstalled.class)
public class BeaconCheckInTest {

    /** The device has Google Play services (the location host); location fixes are handed to the tracker by the test. */
    @Implements(GooglePlayServicesUtil.class)
    public static class PlayServicesInstalled {
        @Implementation
        protected static int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    /**
     * Proximity UUID shared by both beacons; they differ by minor (1 and 2) and by the last
     * constructor argument.
     */
    private static final UUID ESTIMOTE = UUID.fromString("B9407F30-F5F8-466E-AFF9-25556B57FE6D");
    /**
     * Major 100 is the value checkInBeaconInRangeChecksIn expects in the checkInBeacon request.
     */
    private static final Beacon FRONT_DESK = new Beacon(ESTIMOTE, 100, 1, -59, -60);
    /**
     * Minor 2 is the value expected in the get_beacon_info request when this beacon triggers the
     * special lookup.
     */
    private static final Beacon RETAIL_SHELF = new Beacon(ESTIMOTE, 100, 2, -59, -65);
    /**
     * Salon coordinates given to the check-in entry points. The fix (39.76340, -105.01160) built
     * with at() is roughly ten metres from the first, (39.75310, -104.87740) is a few metres from
     * the second, and (39.70, -105.10) is several kilometres from both.
     */
    private static final ArrayList<LatLng> LOCATIONS = new ArrayList<>(Arrays.asList(new LatLng(39.763373, -105.01171), new LatLng(39.753048, -104.877388)));

    private Backend backend;
    private Activity activity;

    /**
     * Each test gets a fresh backend, PicassoProvider registered so Picasso can initialise,
     * Bluetooth switched on and a plain resumed Activity to use as the context.
     */
    @Before
    public void setUp() {
        backend = TestBackend.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The trackers are process singletons: forget them (and the tracker's beacon scanning) between tests. */
    @After
    public void forgetTrackers() throws Exception {
        // The old singleton is kept so its BeaconManager can still be disconnected; the manager
        // field is read reflectively because it is not reachable from here.
        Object tracker = setStatic(BeaconTracker.class, "beaconTracker");
        if (tracker != null) {
            Field f = BeaconTracker.class.getDeclaredField("beaconManager");
            f.setAccessible(true);
            // The manager may still be null, so it is disconnected only when set.
            if (f.get(tracker) != null) ((BeaconManager) f.get(tracker)).disconnect();
        }
        setStatic(GeoFenceTracker.class, "geoFenceTracker");
    }

    /**
     * Nulls a static field and returns its previous value; a name not declared on c throws
     * NoSuchFieldException and fails the teardown.
     */
    private static Object setStatic(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, null);
        return old;
    }

    @Test
    public void specialBeaconInRangeShowsItsSpecial() {
        // as SpaHome does once the salon data is in
        BeaconTracker.getInstance(activity, "336").enableSpecialBeacon(true);
        // Beacons are put in range only after the beacon list for salon "336" has loaded.
        waitFor(() -> !BeaconUtils.getBeaconsDataHM(activity).isEmpty());
        assertEquals(2, BeaconUtils.getBeaconsDataHM(activity).get("336").getSalonBeaconArrayList().size());

        BeaconManager.putInRange(RETAIL_SHELF);
        // The popup counts as shown once its OK button exists.
        waitFor(() -> latest() != null && latest().findViewById(R.id.btn_ok) != null);
        Dialog popup = latest();
        assertEquals("Buy one serum, get one half price", text(popup, R.id.tv_title));
        // The backend keeps the latest get_beacon_info request, so the minor sent shows which
        // beacon triggered the lookup.
        assertEquals("2", backend.lastRequest("get_beacon_info").get("minor"));
        popup.findViewById(R.id.btn_ok).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void specialOncePerDayAndNoCheckInUnlessEnabled() {
        // Today's date in yyyy/MM/dd, stored as the last launch date, marks today's special as
        // already shown, so neither beacon triggers a lookup.
        Utils.savePreferences(activity, "LAST_LAUNCH_DATE", new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date()));
        BeaconTracker.getInstance(activity, "336").enableSpecialBeacon(true);
        waitFor(() -> !BeaconUtils.getBeaconsDataHM(activity).isEmpty());
        BeaconManager.putInRange(RETAIL_SHELF, FRONT_DESK);
        // Nothing is expected to happen, so settle waits its full 1.5 s instead of polling for a
        // condition.
        settle();
        assertNull(backend.lastRequest("get_beacon_info"));
        // No check-in request is sent either, because only enableSpecialBeacon was called and
        // check-in was never started.
        assertNull(backend.lastRequest("checkForUncheckedAppointments"));
    }

    @Test
    public void bluetoothOffLoadsNoBeacons() {
        // This turns off the Bluetooth that setUp enabled; with it off, the tracker never requests
        // the salon modules.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        BeaconTracker.getInstance(activity, "336").enableSpecialBeacon(true);
        settle();
        assertNull(backend.lastRequest("get_salon_information_modules"));
    }

    @Test
    public void checkInBeaconInRangeChecksIn() {
        // The appointment object is kept so the test can read the _checked_in mark that the
        // check-in sets on it.
        JsonObject appt = todaysAppointment("SLC336");
        // the last two arguments become the tracker's slc id and client id
        BeaconUtils.performAutoCheckIn(activity, "336", LOCATIONS, "SLC336", "CL1001");
        waitFor(() -> !BeaconUtils.getBeaconsDataHM(activity).isEmpty());

        BeaconManager.putInRange(FRONT_DESK);
        answerYes();
        // The mark names the route that checked in: Beacon here, GeoFence and Manual in the tests
        // below.
        assertEquals("Beacon", appt.get("_checked_in").getAsString());
        assertEquals("100", backend.lastRequest("checkInBeacon").get("major"));
        // The confirmation repeats the appointment's 10:00 time.
        assertEquals("You are checked in for your 10:00 appointment. Please have a seat.", text(latest(), R.id.tv_message));
    }

    @Test
    public void atTheSalonGeofenceChecksInAndBeaconDoesNotAgain() {
        JsonObject appt = todaysAppointment("SLC336");
        BeaconUtils.performAutoCheckIn(activity, "336", LOCATIONS, "SLC336", "CL1001");
        waitFor(() -> !BeaconUtils.getBeaconsDataHM(activity).isEmpty());

        // About ten metres from the first salon location, close enough to check in.
        GeoFenceTracker.getInstance(activity).onLocationChanged(at(39.76340, -105.01160));
        answerYes();
        assertEquals("GeoFence", appt.get("_checked_in").getAsString());
        // A geofence check-in also posts exactly one notification.
        assertEquals(1, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // The appointment is already checked in, so the beacon must not cause a second check-in.
        // The earlier requests still carry the slc id and client id given to performAutoCheckIn.
        BeaconManager.putInRange(FRONT_DESK);
        settle();
        assertNull(backend.lastRequest("checkInBeacon"));
        assertEquals("SLC336", backend.lastRequest("checkForUncheckedAppointments").get("slc_id"));
        assertEquals("CL1001", backend.lastRequest("checkInGeoFence").get("client_id"));
    }

    @Test
    public void manualCheckInAtTheSalon() {
        JsonObject appt = todaysAppointment("SLC336");
        BeaconUtils.performManualCheckIn(activity, "336", LOCATIONS, "SLC336", "CL1001");
        // A fix a few metres from the second location, so either location in the list counts.
        GeoFenceTracker.getInstance(activity).onLocationChanged(at(39.75310, -104.87740));
        answerYes();
        assertEquals("Manual", appt.get("_checked_in").getAsString());
        assertEquals("You are checked in for your 10:00 appointment. Please have a seat.", text(latest(), R.id.tv_message));
    }

    @Test
    public void manualCheckInAwayOrWithoutAppointmentSaysWhy() {
        BeaconUtils.performManualCheckIn(activity, "336", LOCATIONS, "SLC336", "CL1001");
        // Several kilometres from both locations: the app shows not_in_radius_message and does not
        // even query appointments.
        GeoFenceTracker.getInstance(activity).onLocationChanged(at(39.70, -105.10));
        settle();
        assertEquals(activity.getString(R.string.not_in_radius_message), text(latest(), R.id.tv_message));
        assertNull(backend.lastRequest("checkForUncheckedAppointments"));

        // Now in range; with no appointment added, the query finds nothing and no checkInManual
        // request follows.
        GeoFenceTracker.getInstance(activity).onLocationChanged(at(39.76340, -105.01160));
        waitFor(() -> "You have no appointment to check in today.".equals(text(latest(), R.id.tv_message)));
        assertEquals("You have no appointment to check in today.", text(latest(), R.id.tv_message));
        assertNull(backend.lastRequest("checkInManual"));
    }

    @Test
    public void autoCheckInWithoutAppointmentStaysSilent() {
        // Unlike the manual route, automatic check-in without an appointment shows no message and
        // posts no notification.
        BeaconUtils.performAutoCheckIn(activity, "336", LOCATIONS, "SLC336", "CL1001");
        waitFor(() -> !BeaconUtils.getBeaconsDataHM(activity).isEmpty());
        GeoFenceTracker.getInstance(activity).onLocationChanged(at(39.76340, -105.01160));
        // Waits until the appointments query was sent and any dialog it opened is no longer
        // showing.
        waitFor(() -> backend.lastRequest("checkForUncheckedAppointments") != null && !latest().isShowing());
        assertNull(text(latest(), R.id.tv_message));
        assertEquals(0, shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    @Test
    public void beaconDistanceFromSignalLoss() {
        // Equal signal values give one metre, and a last argument 20 dB lower gives ten metres.
        assertEquals(1.0, BeaconUtils.getBeaconDistance(new Beacon(ESTIMOTE, 100, 1, -59, -59)), 1e-9);
        assertEquals(10.0, BeaconUtils.getBeaconDistance(new Beacon(ESTIMOTE, 100, 1, -59, -79)), 1e-9);
    }

    private JsonObject todaysAppointment(String slcId) {
        JsonObject a = new JsonObject();
        a.addProperty("service", "Women's Haircut");
        // Dated today in MM/dd/yyyy, so the appointment is due on whatever day the test runs.
        a.addProperty("date", new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date()));
        a.addProperty("time", "10:00");
        a.addProperty("_slc_id", slcId);
        backend.list("appointments").add(a);
        return a;
    }

    private static Location at(double lat, double lng) {
        // Only latitude and longitude are set; accuracy, time and other fields stay at their
        // defaults.
        Location l = new Location("fused");
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    /** Answers "Yes" to "Do you want to Check in ?" and waits for the server's answer. */
    private static void answerYes() {
        waitFor(() -> "Do you want to Check in ?".equals(text(latest(), R.id.tv_message)));
        Dialog ask = latest();
        ask.findViewById(R.id.tv_ok).performClick();
        // Waits for a different dialog that carries a message, which is the server's reply rather
        // than the question.
        waitFor(() -> latest() != ask && text(latest(), R.id.tv_message) != null);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of a view of a showing dialog, else null. */
    private static String text(Dialog d, int id) {
        // Also null when the dialog is dismissed or lacks the view, so waitFor conditions need no
        // null checks.
        return d == null || !d.isShowing() || d.findViewById(id) == null ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    /** Gives the app's background work time to run when nothing is expected to happen. */
    private static void settle() {
        // A condition that is never true makes waitFor run the full 1500 ms, idling the looper
        // throughout.
        waitFor(() -> false, 1500);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Default limit of ten seconds; on timeout waitFor returns quietly and the next assertion
        // reports the failure.
        waitFor(condition, 10000);
    }

    private static void waitFor(BooleanSupplier condition, long millis) {
        // Polls every 20 ms and idles the main looper before each sleep so posted callbacks run,
        // while background threads get real time during the sleep.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interrupts are rethrown unchecked so waitFor needs no throws clause.
                throw new RuntimeException(e);
            }
        }
        // A final idle runs anything posted after the last check, including after a timeout.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
