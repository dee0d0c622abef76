/*
 * Robolectric tests open the client's appointment lists and cancel an appointment against the test
 * backend. The screens read the signed-in preferences and SpaHome's static fields, so setUp writes
 * all of them before any screen is built. Each list fills after the backend replies, so the tests
 * wait for adapter rows before checking them. A cancellation goes through a confirm dialog, and
 * the test then checks the appointments left on the backend.
 */
package com.fenvarix.spargosalonandspa.integration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in client's appointments (My Account's Appointments button / SpaHome.addAppt) and cancelling one. */
@RunWith(RobolectricTestRunner.class)
public class ApptListsTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // Staff2List's rows load photos
        Context c = RuntimeEnvironment.getApplication();
        Globals.savePreferences(c, "client_id", "CL1001");
        Globals.savePreferences(c, "slc_id", "SLC336");
        // Static flags, set before each test: a value of 1 for show_cancel goes with the cancel
        // button being there in the rows tapped below.
        SpaHome.show_cancel = 1;
        SpaHome.show_appt = 0;
        org.robolectric.util.ReflectionHelpers.setStaticField(SpaHome.class, "ctx", c); // set by the home screen
    }

    @Test
    public void newAppts_listsTheUpcomingAppointment_andCancelsIt() {
        NewAppts a = Robolectric.buildActivity(NewAppts.class).setup().get();
        ListView lv = a.findViewById(R.id.androidlist);
        // The adapter can still be null before loading, so it is checked before its count.
        Ui.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        assertEquals(1, lv.getAdapter().getCount());
        View row = Ui.row(lv, 0);
        assertEquals(true, Ui.text(row, R.id.make).contains("Women's Haircut"));
        // Cancelling asks for confirmation first; ok() accepts it, and the backend call follows.
        row.findViewById(R.id.cancel_appt).performClick();
        assertEquals("Do you want to cancel this appointment?", Ui.message());
        Ui.ok();
        assertEquals("Your appointment has been cancelled.", Ui.message());
        assertEquals(1, backend.list("appointments").size());
        // The cancelled appointment is gone and the other, 9002, remains.
        assertEquals("9002", backend.list("appointments").get(0).getAsJsonObject().get("appt_id").getAsString());
    }

    @Test
    public void millList_fromAPush_listsTheConfirmedAppointment_andCancelsIt() {
        MillList m = Robolectric.buildActivity(MillList.class, new android.content.Intent(RuntimeEnvironment.getApplication(), MillList.class)
                .putExtra("title", "My Confirmed Appointments")).setup().get();
        ListView lv = m.findViewById(R.id.androidlist);
        Ui.waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals(1, lv.getAdapter().getCount());
        Ui.row(lv, 0).findViewById(R.id.cancel_appt).performClick();
        android.app.AlertDialog d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to cancel this appointment?", org.robolectric.Shadows.shadowOf(d).getMessage().toString());
        // On this screen the cancel is confirmed with the dialog's negative button.
        d.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("Your appointment has been cancelled.", Ui.message());
        assertEquals(1, backend.list("appointments").size());
    }

    @Test
    public void myAccount_appointmentsButtonOpensTheList() {
        ConfirmAppts a = Robolectric.buildActivity(ConfirmAppts.class).setup().get();
        // Clears activities started while the screen was set up, so the next check sees only the
        // one started by the button.
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.appts).performClick();
        assertEquals(NewAppts.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myAccount_serviceProvidersListsTheClientsStylists() {
        // Copies the salon's my-account settings into preferences, which the screen reads to show
        // the "Service Providers" button.
        Globals.savePreferences(RuntimeEnvironment.getApplication(), "app_myaccount_settings", backend.object("salon").get("app_myaccount_settings").getAsString());
        ConfirmAppts a = Robolectric.buildActivity(ConfirmAppts.class).setup().get();
        assertEquals("Service Providers", Ui.text(a, R.id.serviceproviders));
        a.findViewById(R.id.serviceproviders).performClick();
        com.fenvarix.spargosalonandspa.Staff2List list = Ui.next(a, com.fenvarix.spargosalonandspa.Staff2List.class);
        ListView lv = list.findViewById(R.id.listView1);
        Ui.waitFor(() -> lv.getAdapter().getCount() > 0);
        assertEquals(1, lv.getAdapter().getCount());
        // Only the client's own stylist is listed.
        assertEquals("Anna Reed", Ui.text(Ui.row(lv, 0), R.id.name));
    }
}
