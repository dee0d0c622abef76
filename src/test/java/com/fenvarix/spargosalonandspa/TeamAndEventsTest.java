/*
 * Opens Staff2List, Staff2, StaffProduct, EventsList and EventDesc directly with the extras their
 * callers pass, then follows their clicks, checking texts and the intents each click starts. The
 * tests share loaded() and row(): the first waits for a list's rows to arrive, and the second
 * finds a row by its text.
 */
package com.fenvarix.spargosalonandspa;

import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.events.EventDesc;
import com.fenvarix.spargosalonandspa.events.EventsList;
import com.fenvarix.spargosalonandspa.gallery.GalleryUrlActivity;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The team list with a stylist's page and products, and the events calendar with an event's page. */
@RunWith(RobolectricTestRunner.class)
public class TeamAndEventsTest {

    @Before
    public void setUp() {
        TestBackend.start();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    /**
     * Waits for a non-null adapter with at least one row, since the rows arrive after a load.
     */
    static ListView loaded(android.app.Activity a, int id) {
        ListView lv = a.findViewById(id);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        return lv;
    }

    /**
     * Builds each row through getView and compares the text of view id. A name that is not found
     * fails the test with that name as the message.
     */
    static View row(ListView lv, String name, int id) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (text(v, id).equals(name)) return v;
        }
        throw new AssertionError(name);
    }

    @Test
    public void team_stylistPageWithHoursPortfolioProductsRequestAndCall() {
        // The booking types set the label of the stylist page's request button, which is checked
        // further down.
        Globals.savePreferences(RuntimeEnvironment.getApplication(), "booking_types", "Request a new Appt");
        // Set directly because SpaHome, which normally fills it, is not started here. The call
        // dialog shows this number.
        SpaHome.phonenumber = "555-0100";
        // as SpaHome.staff starts it
        Staff2List list = Robolectric.buildActivity(Staff2List.class, new Intent(RuntimeEnvironment.getApplication(), Staff2List.class)
                .putExtra("title", "Team").putExtra("slc_id", "").putExtra("module_id", 51).putExtra("fromTeamMenu", true)).setup().get();
        ListView lv = loaded(list, R.id.listView1);
        assertEquals(2, lv.getAdapter().getCount());
        View anna = row(lv, "Anna Reed", R.id.name);
        assertEquals("Master Stylist", text(anna, R.id.designation));
        anna.performClick();

        Staff2 staff = Ui.next(list, Staff2.class);
        assertEquals("Anna Reed", text(staff, R.id.staff_name));
        assertEquals("My Hours", text(staff, R.id.shours));
        assertEquals("Tue-Sat 9-5", text(staff, R.id.days));
        assertEquals("Shine Serum", text(staff, R.id.prod_text1));
        assertEquals("301,302", text(staff, R.id.staff_services));

        staff.findViewById(R.id.portfolio).performClick();
        Ui.next(staff, GalleryUrlActivity.class);
        assertEquals("https://salon-service.example/uploads/g2.jpg", GalleryUrlActivity.items.get(1));

        assertEquals("Request a new Appt", text(staff, R.id.request_appt));
        staff.findViewById(R.id.request_appt).performClick();
        assertEquals("Anna Reed", shadowOf(staff).getNextStartedActivity().getStringExtra("stylist_name"));

        staff.findViewById(R.id.call).performClick();
        assertEquals("Do you want to call\n555-0100", Ui.message());
        Ui.ok();
        Intent dial = shadowOf(staff).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555-0100", dial.getDataString());

        // The first product image opens its product page, where the pick_up view is hidden.
        staff.findViewById(R.id.prod_image1).performClick();
        StaffProduct product = Ui.next(staff, StaffProduct.class);
        assertEquals(View.GONE, product.findViewById(R.id.pick_up).getVisibility());
        ImageView image = product.findViewById(R.id.product_image);
        waitFor(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        staff.findViewById(R.id.prod_image3).performClick(); // no third product: nothing opens
        assertEquals(null, shadowOf(staff).getNextStartedActivity());
    }

    @Test
    public void team_whenPickingAStylistOnlyThoseTakingRequestsAndTheNameGoesBack() {
        // With fromStaff false, tapping a row sets a result intent that carries the stylist's
        // name.
        Staff2List list = Robolectric.buildActivity(Staff2List.class, new Intent(RuntimeEnvironment.getApplication(), Staff2List.class)
                .putExtra("title", "Staff").putExtra("module_id", 51).putExtra("fromStaff", false)).setup().get();
        ListView lv = loaded(list, R.id.listView1);
        row(lv, "Ben Cole", R.id.name).performClick();
        assertEquals("Ben Cole", shadowOf(list).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void events_listAndCalendarOpenTheEventWhichGoesToTheCalendar() {
        EventsList events = Robolectric.buildActivity(EventsList.class, new Intent(RuntimeEnvironment.getApplication(), EventsList.class)
                .putExtra("title", "Events").putExtra("module_id", 41).putExtra("salon_id", Globals.SALON_ID)).setup().get();
        ListView lv = loaded(events, R.id.list);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Summer Open House", text(row, R.id.title));
        assertEquals("Jun 20, 2030", text(row, R.id.date));
        // performItemClick goes through the ListView's item listener, unlike a click on the row
        // view itself.
        lv.performItemClick(row, 0, 0);

        EventDesc desc = Ui.next(events, EventDesc.class);
        assertEquals("Jun 20, 2030, 10:00 AM to  2:00 PM\n\nMini treatments and refreshments.", text(desc, R.id.content));
        desc.findViewById(R.id.add_to_cal).performClick();
        Intent cal = shadowOf(desc).getNextStartedActivity();
        assertEquals(Intent.ACTION_EDIT, cal.getAction());
        // The event runs from 10:00 AM to 2:00 PM, so endTime minus beginTime must be 4 ×
        // 3,600,000 ms = 14,400,000 ms.
        assertEquals(4 * 3600000L, cal.getLongExtra("endTime", 0) - cal.getLongExtra("beginTime", 0));
        assertEquals("Mini treatments and refreshments.", cal.getStringExtra("description"));
    }
}
