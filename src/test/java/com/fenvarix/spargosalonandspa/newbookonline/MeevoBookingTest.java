/*
 * Drives online booking end to end under Robolectric against a local test backend, and checks the
 * appointments the backend stores. A type-17 push opens a popup whose OK leads to the service
 * list, then to provider choice, date and time, a review screen and the booking call. Each test
 * starts the backend and saves the salon and client ids in preferences before any screen is built.
 * It also clears the static ServiceGlobals.savedList, so services chosen in one test never reach
 * the next. The rebook test instead reaches the date screen from a past appointment's Rebook
 * button.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.Botspopup;
import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.integration.ConfirmAppts;
import com.fenvarix.spargosalonandspa.integration.NewAppts;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The Meevo-style online booking (newbookonline) as Globals.bookOnline starts it for the signed-in client, and NewAppts' rebook. */
@RunWith(RobolectricTestRunner.class)
public class MeevoBookingTest {
    private Backend backend;
    /**
     * Tomorrow, unless tomorrow is a Sunday, in which case the day after; run on a Saturday this
     * gives the Monday, so the tests never pick a Sunday.
     */
    private final LocalDate day = LocalDate.now().plusDays(1).getDayOfWeek() == DayOfWeek.SUNDAY ? LocalDate.now().plusDays(2) : LocalDate.now().plusDays(1);

    @Before
    public void setUp() {
        // Keeps the started Backend so tests can read the last request sent to an endpoint and the
        // lists it stores, such as appointments.
        backend = TestBackend.start();
        Context c = RuntimeEnvironment.getApplication();
        Globals.savePreferences(c, "slc_id", "SLC336");
        Globals.savePreferences(c, "client_id", "CL1001");
        // savedList is static and outlives each activity, so without this the service count would
        // start from what an earlier test picked.
        ServiceGlobals.savedList.clear();
    }

    private static View row(ListView lv, int i) {
        // Lists fill asynchronously, so this waits until the adapter exists and holds position i;
        // for i = 1 that means at least two items.
        Ui.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > i);
        return Ui.row(lv, i);
    }

    private static View child(Activity a, int i) {
        // Returns the i-th child of the activity's root layout, so callers depend on layout order:
        // on BookingDateTime, 0 is the date field, 1 the times list and 2 the continue control; on
        // ServiceProviders, 0 is the list and 1 the next control.
        return ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    /** Picks the day in BookingDateTime's date picker and waits for its times. */
    private ListView pickDay(BookingDateTime when) {
        child(when, 0).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so a LocalDate month of 3 is passed as 2.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ListView times = (ListView) child(when, 1);
        Ui.waitFor(() -> times.getAdapter() != null);
        // The date field must show the picked day in the ISO form that LocalDate.toString gives.
        assertEquals(day.toString(), ((TextView) child(when, 0)).getText().toString());
        return times;
    }

    private static String dialogText() {
        // Waits because the dialog appears only after the async reply; the text is read from the
        // custom layout's text_dialog view.
        Ui.waitFor(() -> Ui.dialog() != null);
        return ((TextView) Ui.dialog().findViewById(R.id.text_dialog)).getText().toString();
    }

    /** The "Book Online" push (type 17): its popup's OK calls Globals.bookOnline; picks the haircut and its add-on. */
    private static ScrollService haircutWithConditioning() {
        Application app = RuntimeEnvironment.getApplication();
        // The action, the default category and the type extra must all match the receiver; type
        // "17" is the Book Online push.
        app.sendBroadcast(new Intent("com.fenvarix.spargosalonandspa.pushpops").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("message", "Book your next visit online").putExtra("type", "17"));
        Ui.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Building Botspopup from the intent that was actually started runs its full lifecycle
        // with the push's extras.
        Botspopup popup = Robolectric.buildActivity(Botspopup.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Book your next visit online", Ui.message());
        Ui.ok();
        ScrollService services = Ui.next(popup, ScrollService.class);
        TabLayout tabs = services.findViewById(R.id.tablayout);
        Ui.waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Hair", ((TextView) tabs.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_title)).getText().toString());
        ListView list = services.findViewById(R.id.list_view_service);
        View haircut = row(list, 0);
        assertEquals("Women's Haircut", Ui.text(haircut, R.id.head));
        assertEquals("Cut and style", Ui.text(haircut, R.id.headsub));
        haircut.performClick();
        // Choosing the haircut sets the shared count to 1; its add-on raises it to 2, so add-ons
        // count as items of their own.
        assertEquals("1", ScrollService.textcount.getText().toString());
        // The add-on checkbox sits in the haircut row's sublist; the row is fetched again after
        // the click that changed it.
        CheckBox conditioning = (CheckBox) row(row(list, 0).findViewById(R.id.sublist), 0);
        assertEquals("Deep Conditioning", conditioning.getText().toString());
        conditioning.performClick();
        assertEquals("2", ScrollService.textcount.getText().toString());
        return services;
    }

    @Test
    public void booksAHaircutWithAnna_thenTheSameSlotIsRefused() {
        ScrollService services = haircutWithConditioning();

        services.findViewById(R.id.nextTV).performClick();
        ServiceProviders providers = Ui.next(services, ServiceProviders.class);
        ListView plist = (ListView) child(providers, 0);
        // The first click on the service row opens its staff sublist, so the row is read again
        // before the sublist is used.
        row(plist, 0).performClick();
        View service = row(plist, 0);
        assertEquals("Women's Haircut", Ui.text(service, R.id.textname));
        ListView staff = service.findViewById(R.id.sublist);
        assertEquals("Anna Reed", ((TextView) row(staff, 1)).getText().toString());
        row(staff, 1).performClick();
        assertEquals("Service Provider: Anna Reed", Ui.text(row(plist, 0), R.id.textemployee));

        child(providers, 1).performClick();
        BookingDateTime when = Ui.next(providers, BookingDateTime.class);
        ListView times = pickDay(when);
        assertEquals("09:00 AM", ((TextView) row(times, 0).findViewById(R.id.textView1)).getText().toString());
        // The scan request lists one employee id per chosen item, both 201, alongside the two
        // service ids 301 and 304, each comma-joined.
        assertEquals("201,201 301,304", backend.lastRequest("scan-for-openings").get("EmployeeIds") + " " + backend.lastRequest("scan-for-openings").get("ServiceIds"));
        // Row 1 is the 09:30 slot; the review then places the add-on an hour later, at 10:30.
        row(times, 1).performClick();
        child(when, 2).performClick();
        SericeRivision review = Ui.next(when, SericeRivision.class);
        assertEquals("Women's Haircut\nwith Anna Reed\n" + day + " at  09:30 AM",
                ((TextView) row(review.findViewById(R.id.sublist), 0)).getText().toString());
        assertEquals("Deep Conditioning\nwith Anna Reed\n" + day + " at  10:30 AM",
                ((TextView) row(review.findViewById(R.id.sublist), 1)).getText().toString());

        // Counted first, so the two new appointments can be read at before and before + 1.
        int before = backend.list("appointments").size();
        review.findViewById(R.id.nextTV).performClick();
        assertEquals("Thank you. Your appointment has been booked. Your booking Id# 8003", dialogText());
        // The new appointments are checked in order: haircut 301 with staff 201 at 09:30, then
        // add-on 304 with the same staff at 10:30.
        for (int i = 0; i < 2; i++) {
            JsonObject booked = backend.list("appointments").get(before + i).getAsJsonObject();
            assertEquals(new String[]{"301 201 09:30", "304 201 10:30"}[i], booked.get("service_id").getAsString() + " " + booked.get("staff_id").getAsString() + " " + booked.get("time").getAsString());
        }
        Ui.dialog().findViewById(R.id.btn_dialog).performClick();
        // Closing the confirmation dialog goes to the home screen.
        assertEquals(SpaHome.class.getName(), shadowOf(review).getNextStartedActivity().getComponent().getClassName());

        // the same time booked again from the date screen is refused
        child(when, 2).performClick();
        // Booking the same slot again shows the error message, and the stored appointment count
        // stays at before + 2.
        SericeRivision again = Ui.next(when, SericeRivision.class);
        again.findViewById(R.id.nextTV).performClick();
        assertEquals("Please try again later", Ui.message());
        assertEquals(before + 2, backend.list("appointments").size());
    }

    @Test
    public void cartRemovesAChosenService() {
        Globals.savePreferences(RuntimeEnvironment.getApplication(), "ob_group_booking", "yes"); // saved by the home screen
        ScrollService services = haircutWithConditioning();
        View color = row(services.findViewById(R.id.list_view_service), 1);
        assertEquals("Color", Ui.text(color, R.id.head));
        color.performClick();
        // Adding Color raises the count to 3: haircut, add-on and Color.
        assertEquals("3", ScrollService.textcount.getText().toString());

        // The cart button is in the action bar's custom view, not in the content layout.
        services.getSupportActionBar().getCustomView().findViewById(R.id.addcart).performClick();
        ClearService cart = Ui.next(services, ClearService.class);
        ListView chosen = cart.findViewById(R.id.clearlist);
        assertEquals("Women's Haircut", Ui.text(row(chosen, 0), R.id.name));
        // The add-on appears under its parent service with a "+ " prefix instead of as a row of
        // its own.
        assertEquals("+ Deep Conditioning", ((TextView) row(row(chosen, 0).findViewById(R.id.sublist), 0)).getText().toString());
        assertEquals("Color", Ui.text(row(chosen, 1), R.id.name));
        row(chosen, 1).findViewById(R.id.delete).performClick();
        assertEquals("Would you like to delete this service?", dialogText());
        Ui.dialog().findViewById(R.id.btn_dialog).performClick();
        // After the confirm dialog's OK, only the haircut row, with its add-on, is left.
        assertEquals(1, chosen.getAdapter().getCount());

        cart.findViewById(R.id.back).performClick();
        Ui.next(cart, ScrollService.class);
        // Back on the service list, the shared count has dropped from 3 to 2, matching the cart.
        assertEquals("2", ScrollService.textcount.getText().toString());
    }

    @Test
    public void pastTabRebook_searchesThatAppointmentsServiceAndProvider() {
        Context c = RuntimeEnvironment.getApplication();
        Globals.savePreferences(c, "ui_type", "1"); // the salon's online_booking_design, saved by the home screen
        SpaHome.show_cancel = 1; // the salon's show_cancel_appt, read by the home screen
        org.robolectric.util.ReflectionHelpers.setStaticField(SpaHome.class, "ctx", c); // set by the home screen
        ConfirmAppts account = Robolectric.buildActivity(ConfirmAppts.class).setup().get();
        // Clears activities the account screen started during setup, so Ui.next finds the one
        // started by the appointments tap.
        shadowOf(account).clearNextStartedActivities();
        account.findViewById(R.id.appts).performClick();
        NewAppts appts = Ui.next(account, NewAppts.class);
        ListView lv = appts.findViewById(R.id.androidlist);
        // Waits for the upcoming list to load before switching tabs, so the past-tab reply is the
        // last one to fill the adapter.
        row(lv, 0);
        appts.findViewById(R.id.pastappts).performClick();
        // The adapter is refilled when the past tab is chosen, so this waits until row 0 is the
        // past Color appointment.
        Ui.waitFor(() -> lv.getAdapter().getCount() > 0 && Ui.text(row(lv, 0), R.id.make).equals("Color"));
        View color = row(lv, 0);
        // On past appointments the cancel button is labeled Rebook.
        assertEquals("Rebook", Ui.text(color, R.id.cancel_appt));
        color.findViewById(R.id.cancel_appt).performClick();

        // Rebook starts the date screen for a result; it is built from that intent so it gets the
        // appointment's extras.
        BookingDateTime when = Robolectric.buildActivity(BookingDateTime.class, shadowOf(appts).getNextStartedActivityForResult().intent).setup().get();
        ListView times = pickDay(when);
        Map<String, String> scan = backend.lastRequest("scan-for-openings");
        // The scan searches only the past appointment's service 302 with its provider 201.
        assertEquals("302 201", scan.get("ServiceIds") + " " + scan.get("EmployeeIds"));
        row(times, 0).performClick();
        child(when, 2).performClick();
        SericeRivision review = Ui.next(when, SericeRivision.class);
        assertEquals("Color\nwith Anna Reed\n" + day + " at  09:00 AM", ((TextView) row(review.findViewById(R.id.sublist), 0)).getText().toString());
    }
}
