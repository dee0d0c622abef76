/*
 * Tests how a client's appointment requests are listed, answered and changed, with the requests
 * held in the backend's appt_requests list. setUp supplies what the home screen would otherwise
 * store: SpaHome's static context, the slc_id and the booking types. open() reaches
 * AppointmentList through the ConfirmAppts screen. The tests then follow taps into ApptInfo for a
 * recommended request, or into Reservation for a pending one, and check both the screen text and
 * the changed backend records. push() sends the type 3 broadcast and walks through Botspopup,
 * which either opens the list or leaves an already open list to reload.
 */
package com.fenvarix.spargosalonandspa.appointments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.Botspopup;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.Reservation;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.integration.ConfirmAppts;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;
import com.google.gson.JsonObject;

import backend.Backend;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** This device's appointment requests: the list, a recommendation answered in ApptInfo, a pending one edited and cancelled, a push reloading it. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentListTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Application c = RuntimeEnvironment.getApplication();
        // SpaHome is never started in these tests, so its static context is set reflectively.
        ReflectionHelpers.setStaticField(SpaHome.class, "ctx", c); // set by the home screen
        Globals.savePreferences(c, "slc_id", "SLC336");
        Globals.savePreferences(c, "booking_types", "Book Online,Request a new Appt"); // saved by the home screen
    }

    /** My Account's pending appointments button, as the client taps it; waits for the rows. */
    private static AppointmentList open() {
        ConfirmAppts a = Robolectric.buildActivity(ConfirmAppts.class).setup().get();
        shadowOf(a).clearNextStartedActivities();
        // Checked visible first, so the test fails here if the button is hidden rather than later.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.pendingappt).getVisibility());
        a.findViewById(R.id.pendingappt).performClick();
        AppointmentList l = Ui.next(a, AppointmentList.class);
        // The adapter being set marks the rows as loaded.
        Ui.waitFor(() -> list(l).getAdapter() != null);
        return l;
    }

    private static ListView list(AppointmentList l) {
        // The list is the first child of the content view, not found by id.
        return (ListView) ((android.view.ViewGroup) l.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Searches the backend's list by appointment_id and returns null once the record is gone; the
     * cancel tests rely on that null.
     */
    private JsonObject request(String id) {
        for (com.google.gson.JsonElement e : backend.list("appt_requests"))
            if (e.getAsJsonObject().get("appointment_id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    @Test
    public void recommendation_isAnsweredInApptInfo() {
        AppointmentList l = open();
        ListView lv = list(l);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("01/15/2030 10:00 AM\nWomen's Haircut\nPending", lv.getAdapter().getItem(0));
        assertEquals("01/16/2030 02:00 PM\nColor\nRecommended", lv.getAdapter().getItem(1));
        // Position 1 is the recommended request, which opens ApptInfo rather than Reservation.
        lv.performItemClick(null, 1, 1);
        ApptInfo info = Ui.next(l, ApptInfo.class);
        assertEquals("Recommended Appt", Ui.text(info, R.id.header_title));
        assertEquals("Notes: Anna is off on the 16th", Ui.text(info, R.id.recommendationNotes));
        ListView recom = info.findViewById(R.id.recomlist);
        // getView builds the second offered time's check box; clicking it selects that time before
        // sending.
        CheckBox second = (CheckBox) recom.getAdapter().getView(1, null, recom);
        assertEquals("01/18/2030 11:00 AM", second.getText().toString());
        second.performClick();
        info.findViewById(R.id.send).performClick();
        assertEquals("Thank you. All recommended times and dates are not guaranteed unless we send you a confirmation.", Ui.message());
        // The chosen time string is stored as request 502's recommendation_response.
        assertEquals("01/18/2030 11:00 AM", request("502").get("recommendation_response").getAsString());
    }

    @Test
    public void recommendation_isCancelledInApptInfo() {
        AppointmentList l = open();
        list(l).performItemClick(null, 1, 1);
        ApptInfo info = Ui.next(l, ApptInfo.class);
        info.findViewById(R.id.clear).performClick();
        assertEquals("Are you sure you want to cancel the appointment?", Ui.message());
        Ui.ok();
        // The record is removed only after OK, so the test waits for it to disappear.
        Ui.waitFor(() -> request("502") == null);
        assertNull(request("502"));
    }

    @Test
    public void pendingRequest_isEditedThenCancelledInReservation() {
        AppointmentList l = open();
        list(l).performItemClick(null, 0, 0);
        // The edit intent is kept so Reservation's result can be handed back to the list later.
        Intent edit = shadowOf(l).peekNextStartedActivity();
        Reservation r = Ui.next(l, Reservation.class);
        assertEquals("Edit Appointment", Ui.text(r, R.id.header_title));
        assertEquals("Jane Doe", Ui.text(r, R.id.name));
        assertEquals("Update", Ui.text(r, R.id.send));
        assertEquals("01/15/2030 10:00 AM", Ui.text(r, R.id.dateTime));
        Ui.type(r, R.id.info, "Side door please");
        r.findViewById(R.id.send).performClick();
        assertEquals("We will be in touch within 1 business day of receiving your request to confirm your appointment.", Ui.message());
        // The count stays at two because record 501 is updated in place rather than added again.
        assertEquals(true, request("501").get("info").getAsString().contains("Side door please"));
        assertEquals(2, backend.list("appt_requests").size());
        Ui.ok();
        // Robolectric does not deliver results by itself, so Reservation's result code and intent
        // are passed to the list by hand.
        shadowOf(l).receiveResult(edit, shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());

        Ui.waitFor(() -> shadowOf(l).peekNextStartedActivity() == null && Ui.dialog() == null);
        list(l).performItemClick(null, 0, 0);
        r = Ui.next(l, Reservation.class);
        // Opening the same pending row again offers Cancel, which deletes request 501 and finishes
        // Reservation after OK.
        assertEquals("Cancel", Ui.text(r, R.id.clear));
        r.findViewById(R.id.clear).performClick();
        assertEquals("Your appointment is cancelled", Ui.message());
        assertEquals(1, backend.list("appt_requests").size());
        assertEquals(null, request("501"));
        Ui.ok();
        assertEquals(true, r.isFinishing());
    }

    /** A push of type 3 (appointment request answered) arrives through the app's receiver and Botspopup. */
    private Botspopup push() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // The action and default category target the app's receiver, which starts Botspopup with
        // the message and type.
        app.sendBroadcast(new Intent("com.fenvarix.spargosalonandspa.pushpops").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("message", "Your appointment request is confirmed").putExtra("type", "3"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Botspopup b = Robolectric.buildActivity(Botspopup.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Your appointment request is confirmed", Ui.message());
        Ui.ok();
        return b;
    }

    @Test
    public void push_opensTheList_andReloadsItWhileItIsOnTop() {
        AppointmentList l = Ui.next(push(), AppointmentList.class);
        Ui.waitFor(() -> list(l).getAdapter() != null);
        assertEquals("01/15/2030 10:00 AM\nWomen's Haircut\nPending", list(l).getAdapter().getItem(0));

        // Changed directly in the backend so a reload can be told apart from the first load.
        request("501").addProperty("status_reservation", "Confirmed"); // the salon confirms the request
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(l, AppointmentList.class);
        // Makes ActivityManager report AppointmentList as the top activity; in that case Botspopup
        // starts nothing and the open list reloads instead.
        shadowOf((ActivityManager) l.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        Botspopup b = push();
        assertEquals(null, shadowOf(b).getNextStartedActivity());
        Ui.waitFor(() -> list(l).getAdapter().getItem(0).toString().endsWith("Confirmed"));
        assertEquals("01/15/2030 10:00 AM\nWomen's Haircut\nConfirmed", list(l).getAdapter().getItem(0));
    }
}
