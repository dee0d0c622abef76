/*
 * Exercises Globals, the app-wide static helpers, against a bare Robolectric activity and the test
 * backend. It covers preferences shared with the Utils library, salon URLs rebuilt by
 * refreshStaticVariables, the booking chooser that appts opens, the book-online terms dialog and
 * the cart total. Several tests change static state (SALON_ID, GALLERY_ID, cartList), so tearDown
 * puts it back for the next test. Background calls are awaited with waitFor, which runs the main
 * looper until a condition holds. The started helper reports which activity the last action
 * launched.
 */
package com.fenvarix.spargosalonandspa.constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.async.GetSalonHours;
import com.fenvarix.spargosalonandspa.customviews.CustomDialog;
import com.fenvarix.spargosalonandspa.products.ProductObj;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.utilslib.Utils;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The app's globals: preferences, the salon's URLs, the appointment entry and the cart. */
@RunWith(RobolectricTestRunner.class)
public class GlobalsTest {

    private Activity activity;

    @Before
    public void setUp() {
        TestBackend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Static fields outlive a single test, so this restores salon 336, rebuilds the URLs that
     * depend on it and empties the cart.
     */
    @After
    public void tearDown() {
        Globals.SALON_ID = 336;
        Globals.refreshStaticVariables();
        Globals.cartList.clear();
    }

    /**
     * Polls the condition for up to ten seconds, idling the main looper between 20 ms sleeps so
     * results posted from background work reach the UI thread. On timeout it returns quietly and
     * leaves the following assert to fail. The last idle runs any tasks posted just after the
     * condition turned true.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Rethrows as an unchecked exception so the helper needs no throws clause.
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next intent the test activity launched and returns its class name. It returns null
     * when nothing was started, which lets a test assert that a tap opened no screen.
     */
    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void preferencesRoundTripAndAreSharedWithTheLibraryHelpers() {
        // An unset key reads back as an empty string, not null.
        assertEquals("", Globals.loadPreferences(activity, "slc_id"));
        Globals.savePreferences(activity, "slc_id", "SLC336");
        assertEquals("SLC336", Globals.loadPreferences(activity, "slc_id"));
        // Utils reads back what Globals saved, and the reverse holds for booking_types below, so
        // both helpers use one store.
        assertEquals("SLC336", Utils.loadPreferences(activity, "slc_id"));
        Utils.savePreferences(activity, "booking_types", "Book Online");
        assertEquals("Book Online", Globals.getBookingTypes(activity));

        // isCalledToday turns true only once the key holds the string getTodayDateString returns.
        assertFalse(Globals.isCalledToday(activity, "specialGeofence"));
        Globals.savePreferences(activity, "specialGeofence", Globals.getTodayDateString());
        assertTrue(Globals.isCalledToday(activity, "specialGeofence"));
    }

    @Test
    public void urlsFollowTheSalonIdAndReachTheBackend() {
        // Salon 336 comes first in the path. The ipad variant puts its second argument (31) before
        // its first (5).
        assertEquals("https://salon-service.example/wsgallery/gallery_list/336/21", Globals.getGalleryURLDYN(21));
        assertEquals("https://salon-service.example/wsgallery/ipad_gallery_list/336/31/5", Globals.getGalleryURLDYN_ipad(5, 31));
        Globals.GALLERY_ID = 21;
        assertEquals(Globals.getGalleryURLDYN(21), Globals.getGalleryURL());

        // refreshStaticVariables rebuilds the derived URL fields from the new id, as
        // ALL_SALON_DATA then showing 451 proves.
        Globals.SALON_ID = 451;
        Globals.refreshStaticVariables();
        assertEquals("https://service.example/wssaloninfo/all_salon_data/451", Globals.ALL_SALON_DATA);
        assertEquals("https://reviews.example/wsreviews/save_review/451", Globals.getReviewSaveUrl(activity));
        Globals.SALON_ID = 336;
        Globals.refreshStaticVariables();

        // the hours the Hours screen shows come from the salon_hours call
        new GetSalonHours(activity).execute();
        // execute works off the main thread, so the test waits until the saved hours are
        // non-empty.
        waitFor(() -> Globals.getSalonHours(activity).length() > 0);
        assertTrue(Globals.getSalonHours(activity).startsWith("Mon-Fri 9:00 AM"));
    }

    @Test
    public void apptsOffersTheSalonsBookingTypesAndFillsTheRequestForm() {
        // With a single booking type, appts goes straight to the request form without a chooser.
        // The stylist name reaches the form without its "staff@" prefix.
        Globals.savePreferences(activity, "booking_types", "Request a new Appt");
        Globals.appts(activity, activity, activity, false, "staff@Anna Reed", "", "");
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenvarix.spargosalonandspa.Reservation", request.getComponent().getClassName());
        assertEquals("Anna Reed", request.getStringExtra("stylist_name"));

        Globals.savePreferences(activity, "booking_types", "Book Online,Request a new Appt");
        // Two comma-separated types give a two-item chooser. Item 1 opens the request form with
        // the service name, category and menu id as extras.
        Globals.appts(activity, activity, activity, false, "service@Women's Haircut", "Hair", "101");
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, chooser.getListView().getCount());
        shadowOf(chooser).clickOnItem(1);
        request = shadowOf(activity).getNextStartedActivity();
        assertEquals("Women's Haircut", request.getStringExtra("service_name"));
        assertEquals("Hair", request.getStringExtra("requested_service_cat"));
        assertEquals("101", request.getStringExtra("menu_id"));

        // book online without an online booking URL: signed out goes to login, signed in to booking
        shadowOf(chooser).clickOnItem(0);
        // Item 0 is Book Online. With no slc_id saved it goes to CustomLogin. Once slc_id is
        // saved, bookOnline opens ScrollService directly.
        assertEquals("com.fenvarix.spargosalonandspa.integration.CustomLogin", started());
        Globals.savePreferences(activity, "slc_id", "SLC336");
        Globals.bookOnline(activity);
        assertEquals("com.fenvarix.spargosalonandspa.newbookonline.ScrollService", started());
    }

    @Test
    public void bookOnlineTermsMustBeAgreedTo() {
        // A saved slc_id is what makes the user count as signed in here.
        Globals.savePreferences(activity, "slc_id", "SLC336");
        new Globals.GetBookOnlineTerms(activity).execute();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        CustomDialog terms = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) terms.findViewById(android.R.id.message)).getText().toString().contains("no-shows"));
        // The negative button (button2) launches nothing. The positive one (button1) agrees and
        // opens booking.
        terms.findViewById(android.R.id.button2).performClick();
        assertNull(started());
        terms.findViewById(android.R.id.button1).performClick();
        assertEquals("com.fenvarix.spargosalonandspa.newbookonline.ScrollService", started());
    }

    @Test
    public void cartTotalIsPriceTimesQuantityOfEachProduct() {
        // Worked total: 12.5 × 2 + 5 × 1 = 30. Deleting index 0 leaves only 5 × 1 = 5.
        Globals.addToCart(product("1", 12.5f, 2));
        Globals.addToCart(product("2", 5f, 1));
        assertEquals(30f, Globals.getTotalPrice(), 0.001);
        Globals.deleteProductAtIndex(0);
        assertEquals(1, Globals.cartList.size());
        assertEquals(5f, Globals.getTotalPrice(), 0.001);
    }

    private static ProductObj product(String id, float price, int quantity) {
        ProductObj p = new ProductObj();
        p.setId(id);
        p.setPrice(price);
        p.setQuantity(quantity);
        return p;
    }
}
