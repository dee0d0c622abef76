/*
 * Covers flows for a signed-in client, who is identified by salon and client ids saved in
 * preferences: ordering a beverage, picking up products from a prescription, and showing the
 * account's loyalty points and gift card balance. Screens are opened in the order the app opens
 * them, and each next one is built from the Intent the previous one started. The backend's lists
 * show what was stored, and its failNext makes the next named request fail. The product list is
 * also read from the static Products.product_list.
 */
package com.fenvarix.spargosalonandspa.integration;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.next;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** A signed-in client orders a beverage, and picks up the products of a prescription. */
@RunWith(RobolectricTestRunner.class)
public class ClientOrdersTest {

    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The salon id is later passed on to the pickup screen, and the client id marks the client
        // as signed in.
        Globals.savePreferences(context, "slc_id", "SLC336");
        Globals.savePreferences(context, "client_id", "CL1001");
    }

    @Test
    public void orderABeverage() {
        BevarageList bev = Robolectric.buildActivity(BevarageList.class, new Intent(context, BevarageList.class)).setup().get();
        ListView list = bev.findViewById(R.id.bevarages);
        // Waits for at least two rows, because row 1 is the one read.
        waitFor(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Green Tea", text(row, R.id.bevarage_title));
        assertEquals("Organic sencha", text(row, R.id.bevarage_desc));
        row.findViewById(R.id.order_btn).performClick();
        assertEquals("Your Green Tea is on its way.", message());
        // The stored order holds Green Tea's beverage id, 402.
        assertEquals("402", backend.list("beverage_orders").get(0).getAsJsonObject().get("beverage_id").getAsString());
        ok();
        // After a successful order, dismissing the dialog closes the list.
        assertTrue(bev.isFinishing());
    }

    @Test
    public void orderABeverage_refusedOrFailing_staysOnList() {
        // Blank ids make the order be refused before anything is stored.
        Globals.savePreferences(context, "slc_id", "");
        Globals.savePreferences(context, "client_id", "");
        BevarageList bev = Robolectric.buildActivity(BevarageList.class, new Intent(context, BevarageList.class)).setup().get();
        ListView list = bev.findViewById(R.id.bevarages);
        waitFor(() -> list.getAdapter().getCount() > 0);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.order_btn).performClick();
        assertEquals("Unable to place the order.", message());
        ok();
        // Only the next order request fails, so the error message comes from a failed call and not
        // a refusal.
        backend.failNext("order_beverage");
        row.findViewById(R.id.order_btn).performClick();
        assertEquals("Please try later", message());
        ok();
        assertTrue(!bev.isFinishing());
        // Neither attempt stored an order, and the list stayed open through both.
        assertEquals(0, backend.list("beverage_orders").size());
    }

    /** My Account's prescriptions, the first one tapped: its products, loaded. */
    private Products products() {
        // The static client id is set before My Account opens, alongside the preferences saved in
        // setUp.
        ConfirmAppts.clientId = "CL1001";
        MyAccount account = Robolectric.buildActivity(MyAccount.class, new Intent(context, MyAccount.class)).setup().get();
        account.findViewById(R.id.prescriptions).performClick();
        // The prescriptions screen is started only after a load, so the test waits for the start.
        waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);
        Prescriptions presc = next(account, Prescriptions.class);
        ListView list = presc.findViewById(R.id.prescription_listview);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Anna Reed", text(row, R.id.stylist));
        // Tapping the first prescription opens the products screen for it.
        list.performItemClick(row, 0, 0);

        Products products = next(presc, Products.class);
        ListView prods = products.findViewById(R.id.prods_listview);
        // the list is the static one of the last screen until the load ends
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && prods.getAdapter().getCount() > 1);
        return products;
    }

    @Test
    public void prescriptionProductPickedUp() {
        Products products = products();
        ListView prods = products.findViewById(R.id.prods_listview);
        View serum = prods.getAdapter().getView(0, null, prods);
        assertEquals("Shine Serum", text(serum, R.id.prod_name));
        serum.findViewById(R.id.pick).performClick();

        ShadowActivity.IntentForResult started = shadowOf(products).getNextStartedActivityForResult();
        // The pickup screen gets the salon id saved in setUp.
        assertEquals("SLC336", started.intent.getStringExtra("slc_id"));
        ProdPickup pickup = Robolectric.buildActivity(ProdPickup.class, started.intent).setup().get();
        pickup.findViewById(R.id.send).performClick();
        // Sending without a date is refused.
        assertEquals("Please select the date and time.", message());
        ok();
        pickup.findViewById(R.id.selectdate).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker fills the date field in the form yyyy-MM-dd HH:mm, which the next
        // check matches.
        picker.findViewById(R.id.SetDateTime).performClick();
        assertTrue(text(pickup, R.id.selectdate).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        pickup.findViewById(R.id.send).performClick();
        // On success the pickup screen closes with RESULT_OK.
        waitFor(pickup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pickup).getResultCode());
        // Shine Serum is product 811.
        assertEquals("811", backend.lastRequest("order_product").get("product_id"));
        assertEquals("1", backend.list("prescription_products").get(0).getAsJsonObject().get("is_ordered").getAsString());
        // Both the backend record and the static list show the product as ordered.
        assertEquals("1", Products.product_list.get(0).getIs_ordered());
    }

    /** Pick all on the prescription's products, and a pickup date set. */
    private ProdPickup pickAllWithADate() {
        Products products = products();
        products.findViewById(R.id.pick_all).performClick();
        // Pick all starts the same pickup screen for a result.
        ProdPickup pickup = Robolectric.buildActivity(ProdPickup.class, shadowOf(products).getNextStartedActivityForResult().intent).setup().get();
        pickup.findViewById(R.id.selectdate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.SetDateTime).performClick();
        return pickup;
    }

    @Test
    public void pickAll_onAFreshStart_ordersEveryProduct() {
        ProdPickup.prod_obj = null; // as after a fresh start: no single "Pick" tapped yet
        ProdPickup pickup = pickAllWithADate();
        pickup.findViewById(R.id.send).performClick();
        waitFor(pickup::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pickup).getResultCode());
        // Both of the prescription's products are flagged as ordered, on the backend and in the
        // static list.
        for (int i = 0; i < 2; i++) {
            assertEquals("1", backend.list("prescription_products").get(i).getAsJsonObject().get("is_ordered").getAsString());
            assertEquals("1", Products.product_list.get(i).getIs_ordered());
        }
    }

    @Test
    public void pickAll_failing_saysSo() {
        ProdPickup pickup = pickAllWithADate();
        // Only the order-all request fails, and its error dialog is shown.
        backend.failNext("order_all_products");
        pickup.findViewById(R.id.send).performClick();
        assertEquals("Error occured. Please try again later", message());
    }

    @Test
    public void myAccount_showsTheLoyaltyPointsAndGiftCardBalanceOfTheLastReceipt() {
        Globals.savePreferences(context, "reviewEmail", "jane@mail.example");
        Globals.savePreferences(context, "reviewPassword", "80202");
        // Opening ConfirmAppts with the saved email and password loads the last receipt into
        // LastReceiptDB.
        Robolectric.buildActivity(ConfirmAppts.class).setup();
        // Loyalty points read "0" until that load has stored the receipt.
        waitFor(() -> !"0".equals(new LastReceiptDB(context).getMyAccountData().get(0).getLoyaltyPts()));
        MyAccount account = Robolectric.buildActivity(MyAccount.class, new Intent(context, MyAccount.class)).setup().get();
        account.findViewById(R.id.loyalty_pts).performClick();
        // Both values come from the stored receipt: 120 points and a balance of 25.
        assertEquals("Your Loyalty Points : 120", message());
        ok();
        account.findViewById(R.id.gc_bal).performClick();
        assertEquals("Your Gift Card Balance : 25", message());
    }
}
