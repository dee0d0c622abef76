/*
 * Drives the appointment request form under Robolectric. Each test opens Reservation with the
 * extras a menu pick supplies, dismisses the opening notice, fills in name, e-mail and date, and
 * taps send. It then checks the dialog that follows and what the test backend holds in its
 * appt_requests list. The list starts with two entries: a stored request shows up at index 2, and
 * a refused one leaves the count at 2.
 */
package com.fenvarix.spargosalonandspa.appointments;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.Reservation;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;
import com.google.gson.JsonObject;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Requesting a new appointment (salons without online booking): the form Globals.appts() opens. */
@RunWith(RobolectricTestRunner.class)
public class ReservationTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // Registers Picasso's content provider by hand, since Picasso takes its context from that
        // provider, before any activity under test is built.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        ReflectionHelpers.setStaticField(com.fenvarix.spargosalonandspa.SpaHome.class, "ctx", RuntimeEnvironment.getApplication()); // set by the home screen
    }

    /** Opens the form as Globals.appts() does for a service picked from the menu, fills it in and sends it. */
    private Reservation send(String date) {
        // Clears the static apptObj so that state left by an earlier test does not carry into this
        // form.
        Reservation.apptObj = null;
        Intent i = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.fenvarix.spargosalonandspa.Reservation")
                .putExtra("service_name", "Women's Haircut").putExtra("requested_service_cat", "Hair").putExtra("menu_id", "11");
        Reservation r = Robolectric.buildActivity(Reservation.class, i).setup().get();
        // Opening the form shows this notice first, and Ui.ok() dismisses it. The later
        // Ui.message() then reads the dialog raised by the send tap, not this one.
        assertEquals(true, Ui.message().startsWith("Please note, Once you have submitted"));
        Ui.ok();
        Ui.type(r, R.id.name, "Jane Doe");
        Ui.type(r, R.id.email, "jane@mail.example");
        Ui.type(r, R.id.dateTime, date);
        r.findViewById(R.id.send).performClick();
        return r;
    }

    @Test
    public void request_isStoredAndTheScreenCloses() {
        Reservation r = send("01/15/2030 10:00 AM");
        assertEquals("We will be in touch within 1 business day of receiving your request to confirm your appointment.", Ui.message());
        // Index 2 is the request just sent, because the two seeded entries come first.
        JsonObject a = backend.list("appt_requests").get(2).getAsJsonObject();
        assertEquals("Women's Haircut", a.get("service").getAsString());
        assertEquals("Jane Doe", a.get("name").getAsString());
        assertEquals("01/15/2030 10:00 AM", a.get("appdate").getAsString());
        Ui.ok();
        assertEquals(true, r.isFinishing());
    }

    @Test
    public void closedDay_asksForAnotherDayAndStoresNothing() {
        Reservation r = send("01/13/2030 10:00 AM"); // a Sunday
        assertEquals("Salon Closed. Please select another day", Ui.message());
        // The count is still 2, so the closed day was refused before anything was posted.
        assertEquals(2, backend.list("appt_requests").size());
        Ui.ok();
        // The screen stays open so the user can pick another day.
        assertEquals(false, r.isFinishing());
    }
}
