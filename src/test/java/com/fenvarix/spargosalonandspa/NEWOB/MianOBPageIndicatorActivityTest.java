/*
 * Walks one booking through the NEWOB screens inside MianOBPageIndicatorActivity: a service
 * category and service, then a day on the provider's calendar, a time slot, and the confirm step.
 * The confirm step must add exactly one record to the backend's appointments. setUp starts the
 * backend, registers Picasso's provider for the image loads, and saves the salon and client ids to
 * preferences before the activity reads them. The item helper reaches rows by index in each
 * RecyclerView, with the tall screen from the config giving room for them.
 */
package com.fenvarix.spargosalonandspa.NEWOB;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.squareup.picasso.PicassoProvider;

import java.time.DayOfWeek;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The NEWOB booking steps as MillRegister starts them after a sign-up (client SLC336): service, date, time, confirm. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MianOBPageIndicatorActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        Context c = RuntimeEnvironment.getApplication();
        Globals.savePreferences(c, "slc_id", "SLC336");
        Globals.savePreferences(c, "client_id", "CL1001");
    }

    /**
     * getChildAt sees only rows the RecyclerView has laid out. So this waits until at least count
     * rows exist before returning row i, which also covers lists that fill after a load.
     */
    private static View item(View root, int rv, int count, int i) {
        RecyclerView list = root.findViewById(rv);
        waitFor(() -> list.getChildCount() >= count);
        return list.getChildAt(i);
    }

    @Test
    public void booksAHaircutWithAnyProvider() {
        Context c = RuntimeEnvironment.getApplication();
        MianOBPageIndicatorActivity a = Robolectric.buildActivity(MianOBPageIndicatorActivity.class,
                new Intent(c, MianOBPageIndicatorActivity.class)).setup().get();
        View root = a.findViewById(R.id.fragment_container);
        View hair = item(root, R.id.rv_services, 2, 0);
        assertEquals("Hair", text(hair, R.id.tv_category_name));
        assertEquals("Spa", text(item(root, R.id.rv_services, 2, 1), R.id.tv_category_name));
        hair.findViewById(R.id.tv_category_name).performClick();
        // Clicking the category name expands it. Its services then sit in a RecyclerView nested
        // inside the first category row.
        View haircut = item(item(root, R.id.rv_services, 2, 0), R.id.rv_inner_services, 2, 0);
        assertEquals("Women's Haircut", text(haircut, R.id.tv_service_name));
        haircut.findViewById(R.id.item_sub_item).performClick();
        assertEquals("Cart: 1", text(a, R.id.ctv_cart_count));

        root.findViewById(R.id.btn_next).performClick();
        waitFor(() -> root.findViewById(R.id.gridview) != null);
        View provider = item(root, R.id.rv_service_providers, 1, 0);
        assertEquals("Women's Haircut", text(provider, R.id.sr_name));

        // the first open day after today in this month (the salon is closed on Sundays), else today
        LocalDate day = LocalDate.now();
        // If today is the 30th and the 31st is a Sunday, the loop ends without a match and day
        // stays today. The slot time check further down is then skipped.
        for (LocalDate d = day.plusDays(1); d.getMonth() == day.getMonth(); d = d.plusDays(1)) {
            if (d.getDayOfWeek() != DayOfWeek.SUNDAY) {
                day = d;
                break;
            }
        }
        GridView grid = a.findViewById(R.id.gridview);
        // indexOf only finds the cell if dayString holds days in the yyyy-MM-dd form that
        // LocalDate.toString produces. The position is then used both as the clicked view's
        // position and as its id.
        int position = NewOBCalendarAdapter.dayString.indexOf(day.toString());
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Choosing a day shows a dialog while the slots load, so the slots are read only after it
        // closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        View first = item(root, R.id.rv_available_slots, 1, 0);
        assertEquals("SELECT A TIME", text(a, R.id.tv_select_provicer));
        // Today's first free slot depends on the current hour, so 09:00 AM is asserted only for a
        // later day.
        if (!day.equals(LocalDate.now())) assertEquals("09:00 AM", text(first, R.id.date));
        first.findViewById(R.id.card).performClick();
        assertEquals(View.VISIBLE, root.findViewById(R.id.btn_next).getVisibility());

        // Counting before the confirm lets the last assertion prove that exactly one appointment
        // was created.
        int before = backend.list("appointments").size();
        root.findViewById(R.id.btn_next).performClick();
        waitFor(() -> a.findViewById(R.id.btn_confirm) != null);
        // The summary is passed as the failure message, so a mismatch shows the full text.
        assertTrue(text(a, R.id.tv_summary), text(a, R.id.tv_summary).startsWith("Women's Haircut with Anna Reed\n"));
        a.findViewById(R.id.btn_confirm).performClick();
        assertEquals("Your appointment has been booked.", message());
        assertEquals(before + 1, backend.list("appointments").size());
    }
}
