/*
 * Robolectric tests that walk the client library's booking v2 screens against the test backend,
 * with client CL1001 of salon SLC336 stored in preferences first. The step helpers build on one
 * another: hairServices opens the categories and the Hair services, stylistsForHaircut chooses the
 * first service, and dateTimeForHaircut picks a stylist. confirmHaircutWithAnna then picks a date
 * and the 10:00 AM slot; each step takes the screen the previous one started, through next. Lists
 * fill from background requests, so item waits for the expected count before reading a row. Tests
 * check the screens' texts and extras and the appointment and client records the backend keeps,
 * plus the cart and the change password handler.
 */
package com.fenvarix.wacclientlib.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RobolectricTestRunner;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.handlers.ChangePasswordHandler;
import com.fenvarix.wacclientlib.pojos.ChangePasswordVo;
import com.fenvarix.wacclientlib.pojos.LocalServiceVo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Online booking v2 of the client library, driven screen by screen against the backend stand-in (client SLC336). */
@RunWith(RobolectricTestRunner.class)
public class BookOnlineV2FlowTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        Context c = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so both ids are stored before any screen or handler reads
        // them.
        c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("slc_id", "SLC336").putString("client_id", "CL1001").commit();
    }

    // ------------------------------------------------------------ helpers

    private static void waitFor(BooleanSupplier condition) {
        // Each pass advances the main looper by 100 ms of fake time, running posted results, and
        // sleeps 20 ms so background threads can progress; after 10 s it returns silently and the
        // next assertion fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The final idle runs whatever the last pass posted, even when the condition already held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Reading the next started intent consumes it, so each started screen can be followed
        // once; the class check fails fast when the wrong screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The item view at position of the list once it has count items. */
    private static View item(Activity a, int listId, int count, int position) {
        RecyclerView rv = a.findViewById(listId);
        // Rows exist only after the background request fills the adapter, so the expected count is
        // awaited first.
        waitFor(() -> rv.getAdapter().getItemCount() == count);
        // findViewHolderForAdapterPosition gives null for rows not bound, so the list is scrolled
        // to the position and the wait lets it lay out.
        rv.scrollToPosition(position);
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        // Repeating the count check makes a timed-out wait fail on the counts rather than on a
        // null holder.
        assertEquals(count, rv.getAdapter().getItemCount());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String cartCount(Activity a) {
        // The cart badge may not be in the view tree right after setup, so wait until it can be
        // found.
        waitFor(() -> a.getWindow().getDecorView().findViewById(R.id.ctv_cart_count) != null);
        return text(a, R.id.ctv_cart_count);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog is showing or the dialog has no tv_message view, which makes this
        // usable as a waitFor condition.
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.tv_message);
        return message == null ? null : message.getText().toString();
    }

    /** Book online (as BookOnlineV2.navigate starts it) → the "Hair" category. */
    private static ServicesListActivity hairServices() {
        // A bare activity serves as the caller, so the screen that navigate starts can be
        // captured.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        BookOnlineV2.navigate(caller);
        BookOnlineV2 categories = next(caller, BookOnlineV2.class);
        // The categories list must hold two rows, Hair at position 0 and Spa at 1.
        assertEquals("Spa", text(item(categories, R.id.rv_categories, 2, 1), R.id.tv_category_name));
        View hair = item(categories, R.id.rv_categories, 2, 0);
        assertEquals("Hair", text(hair, R.id.tv_category_name));
        hair.performClick();
        return next(categories, ServicesListActivity.class);
    }

    private static void tapService(ServicesListActivity services, int position) {
        // Tapping a row's header toggles the service in or out of the selection; the idle lets the
        // cart badge update.
        item(services, R.id.rv_services_list, 2, position).findViewById(R.id.ll_header).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Haircut → the stylists step. */
    private static SelectServiceProviderActivity stylistsForHaircut() {
        ServicesListActivity services = hairServices();
        tapService(services, 0);
        services.findViewById(R.id.incl_next).performClick();
        SelectServiceProviderActivity providers = next(services, SelectServiceProviderActivity.class);
        assertEquals("Women's Haircut", text(item(providers, R.id.rv_selected_services, 1, 0), R.id.tv_service_name));
        return providers;
    }

    /** Haircut with the stylist at position → the date and time step. */
    private static SelectDateTimeActivity dateTimeForHaircut(int stylist) {
        SelectServiceProviderActivity providers = stylistsForHaircut();
        // The stylist grid holds three cells: two stylists at 0 and 1, and an any-stylist entry at
        // 2.
        item(providers, R.id.rv_stylists, 3, stylist).performClick();
        providers.findViewById(R.id.incl_next).performClick();
        return next(providers, SelectDateTimeActivity.class);
    }

    private static void pickDate(SelectDateTimeActivity dateTime, LocalDate date) {
        dateTime.findViewById(R.id.tv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are 0-based, so a date in March, month value 3, is passed as 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LocalDate nextOpenDay() {
        // One week ahead, moved to Monday when it falls on a Sunday, since a Sunday gets no
        // openings, as dateTimeStep_aClosedDayHasNoOpenings shows.
        LocalDate d = LocalDate.now().plusDays(7);
        return d.getDayOfWeek() == DayOfWeek.SUNDAY ? d.plusDays(1) : d;
    }

    /** Haircut with Anna at 10:00 AM on the date → the confirmation screen. */
    private static ConfirmBooking confirmHaircutWithAnna(LocalDate date) {
        SelectDateTimeActivity dateTime = dateTimeForHaircut(0);
        pickDate(dateTime, date);
        // The open day must offer 17 slots, the first at 09:00 AM and the third at 10:00 AM.
        assertEquals("09:00 AM", text(item(dateTime, R.id.rv_time_slots, 17, 0), R.id.tv_time_slot));
        View ten = item(dateTime, R.id.rv_time_slots, 17, 2);
        assertEquals("10:00 AM", text(ten, R.id.tv_time_slot));
        ten.performClick();
        dateTime.findViewById(R.id.incl_next).performClick();
        return next(dateTime, ConfirmBooking.class);
    }

    private List<JsonObject> appointmentsOn(LocalDate date) {
        List<JsonObject> l = new ArrayList<>();
        // Appointments store dates as MM/dd/yyyy, so 5 January 2026 is matched as "01/05/2026".
        String day = String.format("%02d/%02d/%d", date.getMonthValue(), date.getDayOfMonth(), date.getYear());
        for (JsonElement e : backend.list("appointments")) {
            if (e.getAsJsonObject().get("date").getAsString().equals(day)) l.add(e.getAsJsonObject());
        }
        return l;
    }

    // ------------------------------------------------------------ the steps

    @Test
    public void servicesStep_listsTheCategoryServices_cartCountsTheChosenOnes() {
        ServicesListActivity services = hairServices();
        assertEquals("Hair", text(services, R.id.tv_category_name));
        View haircut = item(services, R.id.rv_services_list, 2, 0);
        assertEquals("Women's Haircut", text(haircut, R.id.tv_service_name));
        assertEquals("$45.00", text(haircut, R.id.tv_amount));
        assertEquals("Color", text(item(services, R.id.rv_services_list, 2, 1), R.id.tv_service_name));

        services.findViewById(R.id.incl_next).performClick();
        // With nothing chosen, next only shows a toast and starts no screen.
        assertEquals("Please choose at least one service", ShadowToast.getTextOfLatestToast());

        // Color then Haircut gives a count of two; tapping Color again removes it, leaving one.
        tapService(services, 1);
        tapService(services, 0);
        assertEquals("2", cartCount(services));
        tapService(services, 1);
        assertEquals("1", cartCount(services));
        services.findViewById(R.id.incl_next).performClick();
        // The chosen services travel in the key1 extra as a serialized list; only the haircut, id
        // 301, is left.
        ArrayList<LocalServiceVo> chosen = (ArrayList<LocalServiceVo>) shadowOf(services).getNextStartedActivity().getSerializableExtra("key1");
        assertEquals(1, chosen.size());
        assertEquals("301", chosen.get(0).getServiceId());
    }

    @Test
    public void stylistStep_showsTheServiceStylistsAndAny_passesThePickedOne() {
        SelectServiceProviderActivity providers = stylistsForHaircut();
        assertEquals("Anna", text(item(providers, R.id.rv_stylists, 3, 0), R.id.tv_stylist_name));
        assertEquals("Cara", text(item(providers, R.id.rv_stylists, 3, 1), R.id.tv_stylist_name));
        // The third cell is the any-stylist entry, recognised by its visible ll_any view.
        assertEquals(View.VISIBLE, item(providers, R.id.rv_stylists, 3, 2).findViewById(R.id.ll_any).getVisibility());
        assertEquals("1", cartCount(providers));
        View screen = providers.getWindow().getDecorView(); // drawing runs the stylist grid's layout animation
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));

        item(providers, R.id.rv_stylists, 3, 1).performClick();
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing()); // picking the last service's stylist leaves the screen unblocked
        providers.findViewById(R.id.incl_next).performClick();
        ArrayList<LocalServiceVo> chosen = (ArrayList<LocalServiceVo>) shadowOf(providers).getNextStartedActivity().getSerializableExtra("key1");
        // The second stylist's employee id, 203, is set on the only chosen service.
        assertEquals("203", chosen.get(0).getSelectedServiceProviderVo().getEmployeeIid());
    }

    @Test
    public void wholeBooking_fromCategoriesToTheAppointmentId() {
        LocalDate date = nextOpenDay();
        ConfirmBooking confirm = confirmHaircutWithAnna(date);
        // The confirmation shows the date in ISO form, e.g. 2026-01-05.
        assertEquals(date.toString(), text(confirm, R.id.tv_date));
        assertEquals("10:00 AM", text(confirm, R.id.tv_time));
        assertEquals("Confirm Appointment", text(confirm, R.id.tv_next_button));
        assertEquals("Women's Haircut", text(item(confirm, R.id.rv_selected_services, 1, 0), R.id.tv_service_name));

        List<Intent> home = new ArrayList<>();
        // The receiver is registered before booking, so the navigateToSpaHome broadcast sent on OK
        // is caught.
        LocalBroadcastManager.getInstance(confirm).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                home.add(intent);
            }
        }, new IntentFilter("navigateToSpaHome"));
        confirm.findViewById(R.id.incld_next).performClick();
        // Booking posts in the background, and the result alert appears only when the answer
        // arrives.
        waitFor(() -> dialogMessage() != null);

        List<JsonObject> booked = appointmentsOn(date);
        // Exactly one appointment is stored on that date: service 301 with staff 201, the first
        // stylist, at 10:00 in 24-hour form, under the salon id from setUp.
        assertEquals(1, booked.size());
        JsonObject appt = booked.get(0);
        assertEquals("301", appt.get("service_id").getAsString());
        assertEquals("201", appt.get("staff_id").getAsString());
        assertEquals("10:00", appt.get("time").getAsString());
        assertEquals("SLC336", appt.get("_slc_id").getAsString());
        // The alert carries the ap_id the backend assigned to the new appointment.
        assertEquals("Your appointment has been booked.\nYour Appointment Id : " + appt.get("ap_id").getAsString(), dialogMessage());

        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK sends exactly one broadcast, with getHideSplash set to true.
        assertEquals(1, home.size());
        assertTrue(home.get(0).getBooleanExtra("getHideSplash", false));
    }

    // ------------------------------------------------------------ branches

    @Test
    public void dateTimeStep_aClosedDayHasNoOpenings() {
        // Position 2 picks the any-stylist entry; next stays invisible until a slot is chosen.
        SelectDateTimeActivity dateTime = dateTimeForHaircut(2);
        assertEquals(View.INVISIBLE, dateTime.findViewById(R.id.incl_next).getVisibility());
        // TemporalAdjusters.next gives the first Sunday strictly after today, never today itself.
        pickDate(dateTime, LocalDate.now().with(java.time.temporal.TemporalAdjusters.next(DayOfWeek.SUNDAY)));
        waitFor(() -> "No available appointments found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No available appointments found", ShadowToast.getTextOfLatestToast());
        // Both the slot list and next stay hidden, so the booking cannot go on from this date.
        assertEquals(View.INVISIBLE, dateTime.findViewById(R.id.rv_time_slots).getVisibility());
        assertEquals(View.INVISIBLE, dateTime.findViewById(R.id.incl_next).getVisibility());
    }

    @Test
    public void confirmStep_aSlotTakenMeanwhileIsRefused() {
        LocalDate date = nextOpenDay();
        ConfirmBooking confirm = confirmHaircutWithAnna(date);
        // The first booking succeeds; its alert is dismissed, so dialogMessage returns null until
        // a new alert shows.
        confirm.findViewById(R.id.incld_next).performClick();
        waitFor(() -> dialogMessage() != null);
        ShadowDialog.getLatestDialog().dismiss();

        // the same slot once more: the stand-in refuses it
        ConfirmBooking again = Robolectric.buildActivity(ConfirmBooking.class, confirm.getIntent()).setup().get();
        // A second ConfirmBooking built from the same intent resubmits the identical slot; the
        // backend refuses it and still holds a single appointment for the date.
        again.findViewById(R.id.incld_next).performClick();
        waitFor(() -> dialogMessage() != null);
        assertEquals("Sorry, the selected time is no longer available.", dialogMessage());
        assertEquals("Error", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
        assertEquals(1, appointmentsOn(date).size());
    }

    @Test
    public void cart_listsTheChosenServices_removingOneUpdatesTheServicesScreen() {
        ServicesListActivity services = hairServices();
        tapService(services, 0);
        tapService(services, 1);
        ((View) services.getWindow().getDecorView().findViewById(R.id.ctv_cart_count).getParent()).performClick();
        // Clicking the badge's parent opens the cart screen, listing both chosen services.
        CartListActivity cart = next(services, CartListActivity.class);
        View haircut = item(cart, R.id.rv_selected_services, 2, 0);
        assertEquals("Color", text(item(cart, R.id.rv_selected_services, 2, 1), R.id.tv_service_name));
        // Each selected service's row shows its delete control.
        assertEquals(View.VISIBLE, haircut.findViewById(R.id.ll_delete_service).getVisibility());

        haircut.findViewById(R.id.iv_delete_service).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You want to Delete this Service", shadowOf(ask).getTitle().toString());
        // Confirming the delete question removes the haircut from the selection.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Color", text(item(cart, R.id.rv_selected_services, 1, 0), R.id.tv_service_name));
        // The services screen, still open behind the cart, reflects the removal: its badge drops
        // to one and next passes only Color, id 302.
        assertEquals("1", cartCount(services));
        services.findViewById(R.id.incl_next).performClick();
        ArrayList<LocalServiceVo> chosen = (ArrayList<LocalServiceVo>) shadowOf(services).getNextStartedActivity().getSerializableExtra("key1");
        assertEquals(1, chosen.size());
        assertEquals("302", chosen.get(0).getServiceId());
    }

    @Test
    public void changePassword_checksTheFormThenTheOldPasswordOnTheServer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each row is old, new and confirm password followed by the expected alert; the first five
        // are refused by the form checks, the last by the server.
        String[][] cases = {
                {"", "newpass99", "newpass99", "Please enter old password"},
                {"secret12", "", "", "Please enter new password"},
                {"secret12", "newpass99", "", "Please enter confirm password"},
                {"secret12", "newpass99", "newpass98", "Confirm password doesn't match"},
                {"secret12", "secret12", "secret12", "Password should not match with old password"},
                {"wrongpw1", "newpass99", "newpass99", "Old password is incorrect."},
        };
        for (String[] c : cases) {
            changePassword(activity, c[0], c[1], c[2]);
            // Waiting matters for the server case, whose alert arrives only after a background
            // request.
            waitFor(() -> c[3].equals(dialogMessage()));
            assertEquals(c[3], dialogMessage());
            // Dismissing lets the next case's wait see only its own alert, as dialogMessage
            // ignores dialogs that are not showing.
            ShadowDialog.getLatestDialog().dismiss();
        }

        // salons 1324, 1325 and 1435 also want letters and digits
        String salon = LibGlobals.SALON_ID;
        // SALON_ID is static and shared across tests, so it is restored in finally even if the
        // assertion fails; "password" has letters but no digits.
        LibGlobals.SALON_ID = "1435";
        try {
            changePassword(activity, "secret12", "password", "password");
            assertEquals("Password must contain at least 8 characters and should include numbers and alphabets", dialogMessage());
            ShadowDialog.getLatestDialog().dismiss();
        } finally {
            LibGlobals.SALON_ID = salon;
        }

        // A valid change stores the new password on the first client record, and OK on the success
        // alert finishes the activity.
        changePassword(activity, "secret12", "newpass99", "newpass99");
        waitFor(() -> "Your password has been changed successfully.".equals(dialogMessage()));
        assertEquals("Your password has been changed successfully.", dialogMessage());
        assertEquals("newpass99", backend.list("clients").get(0).getAsJsonObject().get("password").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * The handler is driven directly with a filled ChangePasswordVo, so no change password screen
     * is needed; onChangePasswordClick runs the form checks and then the server call.
     */
    private static void changePassword(Activity activity, String oldPassword, String newPassword, String confirmPassword) {
        ChangePasswordVo vo = new ChangePasswordVo();
        vo.setOldPassword(oldPassword);
        vo.setNewPassword(newPassword);
        vo.setConfirmPassword(confirmPassword);
        new ChangePasswordHandler(activity, vo).onChangePasswordClick();
    }
}
