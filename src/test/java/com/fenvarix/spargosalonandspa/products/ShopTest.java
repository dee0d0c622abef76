/*
 * Exercises the shop against the test backend: categories lead to products, a product description,
 * the cart, guest shipping details, card checkout and the order list. Setup registers Picasso's
 * provider so image loading works under Robolectric, and it clears the static Globals.cartList so
 * each test starts with an empty cart. The row helper both builds a row and clicks it, so each
 * call also opens the next screen. Checkout is declined first, and it succeeds only after the test
 * tells the backend to approve payments. Other tests cover empty-cart and long-press removal, the
 * sign-in path, promo codes and subcategory links.
 */
package com.fenvarix.spargosalonandspa.products;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.next;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.type;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import org.robolectric.shadows.ShadowToast;

/** The shop: browse categories to a product, put it in the cart, give shipping details, pay (declined, then approved by the test), order listed. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    private backend.Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        // Registering PicassoProvider gives Picasso its context, which product rows use to load
        // images.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Globals.cartList.clear();
    }

    private static View row(Activity a, int position) {
        ListView list = a.findViewById(R.id.listView1);
        waitFor(() -> list.getAdapter().getCount() > position);
        View v = list.getAdapter().getView(position, null, list);
        // Clicking the row right after building it means each row call also navigates, so callers
        // follow it with next.
        list.performItemClick(v, position, position);
        return v;
    }

    @Test
    public void browseAddToCartAndCheckout_declinedThenOrderPlacedAndListed() {
        Globals.savePreferences(context, "slc_id", "SLC336");
        Categories cats = Robolectric.buildActivity(Categories.class, new Intent(context, Categories.class)).setup().get();
        assertEquals("Hair Care", text(row(cats, 0), R.id.sp_title));
        ProductsList products = next(cats, ProductsList.class);
        View p = row(products, 0);
        assertEquals("Shine Serum", text(p, R.id.title));
        assertEquals("$18.00", text(p, R.id.desc));

        ProductDescription desc = next(products, ProductDescription.class);
        waitFor(() -> text(desc, R.id.price).length() > 0);
        assertEquals("$18.00\nSRM-50", text(desc, R.id.price));
        assertTrue(text(desc, R.id.desc).startsWith("Frizz control."));
        desc.findViewById(R.id.increase).performClick();
        desc.findViewById(R.id.increase).performClick();
        desc.findViewById(R.id.decrease).performClick();
        // From a starting quantity of 1, two increases and one decrease leave 2.
        assertEquals("2", text(desc, R.id.quantity));
        desc.findViewById(R.id.addToCart).performClick();
        assertEquals("The product has been successfully added to the cart.", message());
        ok();
        desc.findViewById(R.id.viewCart).performClick();

        CartList cart = next(desc, CartList.class);
        // 2 × $18.00 gives 36.0, shown unformatted after a "$ " prefix.
        assertEquals("$ 36.0", text(cart, R.id.totalPrice));
        cart.findViewById(R.id.next).performClick();
        // Next saves the cart as JSON with each product id and quantity under productsobj.
        assertEquals("{\"products\":[{\"product_id\":50,\"quantity\":2}]}", Globals.loadPreferences(context, "productsobj"));

        GuestDetails guest = next(cart, GuestDetails.class);
        type(guest, R.id.fname, "Jane");
        guest.findViewById(R.id.next).performClick();
        // A blank last name stops the step with a toast; the later Next proceeds only after every
        // field is filled.
        assertEquals("Please enter last name", ShadowToast.getTextOfLatestToast());
        type(guest, R.id.lname, "Doe");
        type(guest, R.id.email, "jane@mail.example");
        type(guest, R.id.addr, "1 Main St");
        type(guest, R.id.city, "Denver");
        type(guest, R.id.zip, "80202");
        guest.findViewById(R.id.next).performClick();
        // The guest details are stored in preferences, where checkout reads them.
        assertEquals("Denver", Globals.loadPreferences(context, "city"));

        CartCheckout checkout = next(guest, CartCheckout.class);
        waitFor(() -> text(checkout, R.id.total).length() > 0);
        assertEquals("Sub Total:  $36.0", text(checkout, R.id.cartAmount));
        assertEquals("Flat Shipping Rate:  $5.0", text(checkout, R.id.shippingAmount));
        // 36.0 + 5.0 shipping + 2.88 gives 43.88; the 2.88 is 8% of the 36.0 subtotal.
        assertEquals("Total Amount:  $43.88", text(checkout, R.id.total));
        type(checkout, R.id.cardNum, "4242424242424242");
        type(checkout, R.id.cardExp_month, "1");
        type(checkout, R.id.cardExp_year, "30");
        type(checkout, R.id.cardCode, "12");
        checkout.findViewById(R.id.checkout).performClick();
        // A two-digit cvv is refused, but that attempt has already padded the month to "01" and
        // widened the year to "2030".
        assertEquals("Please enter valid cvv", ShadowToast.getTextOfLatestToast());
        assertEquals("01", text(checkout, R.id.cardExp_month));
        assertEquals("2030", text(checkout, R.id.cardExp_year));
        type(checkout, R.id.cardCode, "123");
        checkout.findViewById(R.id.checkout).performClick();
        assertEquals("Your card was declined.", message());
        assertEquals(0, backend.list("declined_orders").size());
        // A decline leaves the cart's single entry in place and adds nothing to declined_orders.
        assertEquals(1, Globals.cartList.size());
        ok();

        // From here the backend accepts card payments.
        backend.approvePayments();
        checkout.findViewById(R.id.checkout).performClick();
        assertEquals("Order placed successfully", message());
        assertTrue(backend.lastRequest("place_order").get("token").startsWith("tok_"));
        assertEquals("43.88", backend.lastRequest("place_order").get("grand_total"));
        ((android.app.AlertDialog) com.fenvarix.testsupport.Ui.dialog()).getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        waitFor(() -> Globals.cartList.isEmpty());
        assertEquals(0, Globals.cartList.size());
        assertTrue(checkout.isFinishing());

        OrderList orders = Robolectric.buildActivity(OrderList.class, new Intent(context, OrderList.class)).setup().get();
        ListView list = orders.findViewById(R.id.listView1);
        // The backend already holds one order, so the new order is the second row, number 7002.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Order #7002", text(list.getAdapter().getView(1, null, list), R.id.title));
        // A null view is passed because the listener works from the position; the details intent
        // carries the products as JSON with quantity "2" and total "36.0000".
        list.performItemClick(null, 1, 1);
        assertEquals("[{\"name\":\"Shine Serum\",\"quantity\":\"2\",\"total\":\"36.0000\"}]",
                shadowOf(orders).getNextStartedActivity().getStringExtra("product_data"));
    }

    @Test
    public void cart_emptyGoesBack_longPressDeletes_guestMustSignIn() {
        CartList empty = Robolectric.buildActivity(CartList.class, new Intent(context, CartList.class)).setup().get();
        // An empty cart shows this message, and its OK closes the cart screen.
        assertEquals("The cart is empty", message());
        ok();
        assertTrue(empty.isFinishing());

        ProductObj a = new ProductObj();
        a.setId("50");
        a.setPrice(18f);
        a.setQuantity(1);
        ProductObj b = new ProductObj();
        b.setId("51");
        b.setPrice(22f);
        b.setQuantity(2);
        Globals.addToCart(a);
        Globals.addToCart(b);
        CartList cart = Robolectric.buildActivity(CartList.class, new Intent(context, CartList.class)).setup().get();
        // 18 × 1 + 22 × 2 gives 62.0.
        assertEquals("$ 62.0", text(cart, R.id.totalPrice));
        ListView list = cart.findViewById(R.id.list);
        // Long-press is called on the listener directly for position 1; confirming removes product
        // 51 and leaves 18.0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        assertEquals("Are you sure you want to delete this product from the cart?", message());
        ok();
        assertEquals("$ 18.0", text(cart, R.id.totalPrice));

        cart.findViewById(R.id.next).performClick();
        // No salon id is saved in this test, unlike the checkout tests, and Next sets LOGIN_TYPE
        // to 4 and starts the login screen instead of guest details.
        assertEquals(4, Globals.LOGIN_TYPE);
        assertEquals("com.fenvarix.spargosalonandspa.integration.Login", shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkoutPromoCode_goodTakesItsPercentOff_wrongShowsTheShopsError() {
        Globals.savePreferences(context, "slc_id", "SLC336");
        ProductObj serum = new ProductObj();
        serum.setId("50");
        serum.setPrice(18f);
        serum.setQuantity(2);
        Globals.addToCart(serum);
        CartList cart = Robolectric.buildActivity(CartList.class, new Intent(context, CartList.class)).setup().get();
        cart.findViewById(R.id.next).performClick();
        GuestDetails guest = next(cart, GuestDetails.class);
        type(guest, R.id.fname, "Jane");
        type(guest, R.id.lname, "Doe");
        type(guest, R.id.email, "jane@mail.example");
        type(guest, R.id.addr, "1 Main St");
        type(guest, R.id.city, "Denver");
        type(guest, R.id.zip, "80202");
        guest.findViewById(R.id.next).performClick();
        CartCheckout checkout = next(guest, CartCheckout.class);
        waitFor(() -> text(checkout, R.id.total).length() > 0);

        type(checkout, R.id.promoCode, "NOPE");
        checkout.findViewById(R.id.apply).performClick();
        waitFor(() -> text(checkout, R.id.promocode_status).length() > 0);
        assertEquals("Warning: Coupon is either invalid, expired or reached its usage limit!", text(checkout, R.id.promocode_status));
        // A refused code shows the backend's warning and leaves the total at 43.88.
        assertEquals("Total Amount:  $43.88", text(checkout, R.id.total));

        type(checkout, R.id.promoCode, "SAVE10");
        checkout.findViewById(R.id.apply).performClick();
        waitFor(() -> text(checkout, R.id.promocode_status).length() > 0);
        assertEquals("Promocode applied successfully.", text(checkout, R.id.promocode_status));
        // The 10% coupon takes 36.0 down to 32.4.
        assertEquals("Sub Total:  $32.4", text(checkout, R.id.cartAmount));
        // 32.4 + 5.0 shipping + 2.592, which is 8% of 32.4, gives 39.992, shown unrounded.
        assertEquals("Total Amount:  $39.992", text(checkout, R.id.total));
        assertEquals("SAVE10", backend.lastRequest("apply_coupon").get("coupon"));
    }

    @Test
    public void subCategoriesListedAndOpenTheirPath() {
        Intent i = new Intent(context, SubCategories.class).putExtra("id", "20").putExtra("name", "Hair Care");
        SubCategories sub = Robolectric.buildActivity(SubCategories.class, i).setup().get();
        assertEquals("Shampoo", text(row(sub, 0), R.id.sp_title));
        // Tapping the Shampoo row starts the next screen with an href whose path joins parent id
        // 20 and child id 21 with an underscore.
        assertEquals("http://catalog.example/index.php?route=ws/fetchsubcategory&path=20_21",
                shadowOf(sub).getNextStartedActivity().getStringExtra("href"));
    }
}
