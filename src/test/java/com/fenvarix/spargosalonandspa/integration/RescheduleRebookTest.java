/*
 * Covers the two routes into BookConfirm's search for openings. One reschedules a confirmed
 * appointment from the My Account list; the other rebooks from the past tab of NewAppts. setUp
 * stores the client and salon ids and the ui type in preferences, and sets SpaHome's static flags
 * and context, because these screens read that state and the home screen never runs here. Each
 * test walks from screen to screen with Ui.next and waits for lists that load asynchronously. It
 * then checks the scan-for-openings request the backend recorded and the first row of openings.
 */
package com.fenvarix.spargosalonandspa.integration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.bookonline.BookConfirm;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;

import backend.Backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rescheduling a confirmed appointment in BookConfirm (My Account → My Confirmed Appointments) and rebooking a past one (NewAppts' Past tab). */
@RunWith(RobolectricTestRunner.class)
public class RescheduleRebookTest {
    /**
     * Recreated before each test; it records the body of each request by path so the searches can
     * be inspected.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        Context c = RuntimeEnvironment.getApplication();
        Globals.savePreferences(c, "client_id", "CL1001");
        Globals.savePreferences(c, "slc_id", "SLC336");
        Globals.savePreferences(c, "ui_type", "0"); // the salon's online_booking_design, saved by the home screen
        // Both flags are static and outlive a single test, so each test sets them again.
        SpaHome.show_cancel = 1; // the salon's show_cancel_appt / show_reschedule_appt, read by the home screen
        SpaHome.show_appt = 1;
        org.robolectric.util.ReflectionHelpers.setStaticField(SpaHome.class, "ctx", c); // set by the home screen
    }

    /** Picks a day in the date picker the range button opens. */
    private static void pick(BookConfirm b, int id, LocalDate day) {
        // The range button opens a DatePickerDialog, and the latest dialog shown is taken to be
        // that picker.
        b.findViewById(id).performClick();
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based while LocalDate months run from 1 to 12, so March,
        // month 3, is passed as 2.
        d.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the posted date-set callback, so the chosen day is stored
        // before the next step.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void reschedule_refusesAnEmptyDateRange_thenSearchesTheChosenOne() {
        ConfirmAppts a = Robolectric.buildActivity(ConfirmAppts.class).setup().get();
        // Starts recorded during setup are cleared so that Ui.next finds the one caused by the row
        // click.
        shadowOf(a).clearNextStartedActivities();
        Ui.row(a.findViewById(R.id.myaccountlist), 1).performClick(); // My Confirmed Appointments
        MillList m = Ui.next(a, MillList.class);
        ListView lv = m.findViewById(R.id.androidlist);
        Ui.waitFor(() -> lv.getAdapter().getCount() > 0);
        // On a confirmed appointment this button asks whether to reschedule or cancel, and the
        // positive button chooses reschedule.
        Ui.row(lv, 0).findViewById(R.id.cancel_appt).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to reschedule this appointment, or cancel?", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BookConfirm b = Ui.next(m, BookConfirm.class);

        ((Spinner) b.findViewById(R.id.date)).setSelection(4); // Pick a Date Range
        // Idling lets the spinner's selection listener run, and that listener is what shows the
        // date layout checked below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, b.findViewById(R.id.date_layout).getVisibility());
        // With no From or To date chosen, the search is refused with a toast and no scan request
        // is sent.
        b.findViewById(R.id.check_availablity).performClick();
        assertEquals("Please select From and To for Date", ShadowToast.getTextOfLatestToast());
        assertEquals(null, backend.lastRequest("scan-for-openings"));

        // The range starts a week ahead and spans seven days, so it lies wholly in the future.
        LocalDate from = LocalDate.now().plusDays(7), to = from.plusDays(6);
        pick(b, R.id.fromDate, from);
        pick(b, R.id.toDate, to);
        b.findViewById(R.id.check_availablity).performClick();
        ListView openings = b.findViewById(R.id.available_appts_list);
        Ui.waitFor(() -> openings.getAdapter().getCount() > 0);
        // FromDate is expected in yyyy-MM-dd form, which is what LocalDate.toString produces.
        assertEquals(from.toString(), backend.lastRequest("scan-for-openings").get("FromDate"));
        assertEquals("8001", backend.lastRequest("scan-for-openings").get("past_ap_id"));
        LocalDate first = from.getDayOfWeek() == DayOfWeek.SUNDAY ? from.plusDays(1) : from; // the salon is closed on Sundays
        // The first opening is expected at 09:00 AM, shown with US month abbreviations in MMM dd,
        // yyyy form.
        assertEquals(first.format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US)) + "\n09:00 AM",
                Ui.text(openings.getAdapter().getView(0, null, openings), R.id.date_time));
    }

    @Test
    public void pastTab_rebooksThePastAppointment() {
        ConfirmAppts a = Robolectric.buildActivity(ConfirmAppts.class).setup().get();
        shadowOf(a).clearNextStartedActivities();
        // The appointments button opens NewAppts, which starts on the upcoming list.
        a.findViewById(R.id.appts).performClick();
        NewAppts n = Ui.next(a, NewAppts.class);
        ListView lv = n.findViewById(R.id.androidlist);
        // The adapter stays null until the first load completes, so both conditions are checked.
        Ui.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        n.findViewById(R.id.pastappts).performClick();
        // The past tab reloads the same ListView, so the wait also requires Color in the first row
        // to be sure past data, not the upcoming list, is showing.
        Ui.waitFor(() -> lv.getAdapter().getCount() > 0 && Ui.text(Ui.row(lv, 0), R.id.make).equals("Color"));
        View past = Ui.row(lv, 0);
        // For a past appointment the same button is labelled Rebook instead of offering cancel.
        assertEquals("Rebook", Ui.text(past, R.id.cancel_appt));
        past.findViewById(R.id.cancel_appt).performClick();
        BookConfirm b = Ui.next(n, BookConfirm.class);
        assertEquals(true, b.getIntent().getBooleanExtra("is_rebook", false));
        ListView openings = b.findViewById(R.id.available_appts_list);
        Ui.waitFor(() -> openings.getAdapter().getCount() > 0);
        // The search is limited to the rebooked appointment's service id rather than every
        // service.
        assertEquals("302", backend.lastRequest("scan-for-openings").get("ServiceIds"));
        assertEquals("Color with Anna Reed", Ui.text(openings.getAdapter().getView(0, null, openings), R.id.service));

        // The first request map is kept so that the wait below can tell when a newer request has
        // replaced it.
        Map<String, String> first = backend.lastRequest("scan-for-openings");
        ((Header) b.findViewById(R.id.header)).getRightTextView().performClick(); // Choose Date
        ((Spinner) b.findViewById(R.id.date)).setSelection(3); // This Week
        shadowOf(android.os.Looper.getMainLooper()).idle();
        b.findViewById(R.id.check_availablity).performClick(); // a second search keeps the rebooked service
        // Compares by reference, relying on each recorded request being a new map.
        Ui.waitFor(() -> backend.lastRequest("scan-for-openings") != first);
        assertEquals("302", backend.lastRequest("scan-for-openings").get("ServiceIds"));
    }
}
