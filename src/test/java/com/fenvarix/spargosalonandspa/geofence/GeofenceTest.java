/*
 * Follows the geofence check-in chain. A boot broadcast reaches onRestartReciever, which schedules
 * a repeating alarm aimed at GeofenceReceiver. Once its location client reports connected, that
 * receiver fetches the salon locations from the backend and registers for location updates. The
 * second test feeds ReceiveTransitionsIntentService the enter event Play services would send, and
 * expects a notification and a switch of the app's salon. The original SALON_ID is captured when
 * the test object is created, so tearDown can restore it.
 */
package com.fenvarix.spargosalonandspa.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import backend.Backend;

/** Geofence check-in: the restart receiver arms GeofenceReceiver, which registers the salon's locations; a transition notifies. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {
    private Backend backend;
    private Application app;
    private final int salonId = Globals.SALON_ID;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // Location permissions are granted up front because the receiver asks for location
        // updates.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        Globals.SALON_ID = salonId; // a transition switches the app's salon
        Globals.refreshStaticVariables();
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void restartReceiver_armsTheCheck_thatRegistersTheSalonLocations() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The alarm may be set after the broadcast returns, so the test waits for it.
        Ui.waitFor(() -> alarms().peekNextScheduledAlarm() != null);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.interval);
        // The intent saved in the alarm's PendingIntent shows what the alarm will deliver: a call
        // to GeofenceReceiver.
        Intent check = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(GeofenceReceiver.class.getName(), check.getComponent().getClassName());

        GeofenceReceiver receiver = new GeofenceReceiver();
        receiver.onReceive(app, check);
        receiver.onConnected(null); // what Play services calls once the location client is connected
        // Registration follows a backend fetch, so the test waits for a listener. The first
        // listener is the receiver itself.
        Ui.waitFor(() -> !shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().isEmpty());
        assertTrue(backend.lastRequest("all_locations_latlngs") != null);
        assertEquals(receiver, shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).getLocationUpdateListeners().get(0));

        // the setting turned off: the restart receiver disarms the check
        app.getSharedPreferences("settings", 0).edit().putBoolean("geo_value", false).commit();
        // With geo_value false in the "settings" preferences, the same boot broadcast cancels the
        // alarm instead of scheduling it.
        new onRestartReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(alarms().peekNextScheduledAlarm());
    }

    @Test
    public void enteringASalonsGeofence_notifiesAndSwitchesToThatSalon() {
        // The request id carries the salon name and, after "#", the id 1435 that SALON_ID is
        // expected to take.
        Geofence parkHill = new GeofenceReceiver().addGeofence("Spargo Salon and Spa#1435", 39.753048, -104.877388);
        ArrayList<byte[]> fences = new ArrayList<>();
        // The fence is serialized into bytes, the form the geofence_list extra carries.
        fences.add(SafeParcelableSerializer.serializeToBytes((SafeParcelable) parkHill));
        // the Intent Play services sends to the PendingIntent GeofenceReceiver registers
        Intent event = new Intent(app, ReceiveTransitionsIntentService.class)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
        // handleIntent runs the service's work on this thread, so the results can be checked right
        // after.
        Robolectric.buildIntentService(ReceiveTransitionsIntentService.class, event).handleIntent();

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(notifications).getNotification(0);
        // The title uses the name part of the request id, before "#".
        assertEquals("Spargo Salon and Spa is near to you", shadowOf(n).getContentTitle().toString());
        assertEquals(1435, Globals.SALON_ID);
        // once a day only
        notifications.cancelAll();
        // cancelAll runs first, so a count of 0 proves the repeated event posted nothing new.
        Robolectric.buildIntentService(ReceiveTransitionsIntentService.class, event).handleIntent();
        assertEquals(0, shadowOf(notifications).size());
    }
}
