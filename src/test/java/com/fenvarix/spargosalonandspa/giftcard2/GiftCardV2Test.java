/*
 * Drives the v2 gift card screens against a test backend, from the hub screen through the screens
 * it opens, and checks dialogs, saved preferences and backend records. Each test opens a fresh hub
 * and follows the Intents it starts. Purchase state is read from static fields on GiftcardV2Model,
 * which the form fills. The voucher preference always holds the card number most recently added or
 * bought.
 */
package com.fenvarix.spargosalonandspa.giftcard2;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.next;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.type;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.giftcards.GiftcardImageList;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Gift cards v2: add a card by its number, buy one (form, discount, promo; Britebex declines, then approves and the card is sent), FAQ. */
@RunWith(RobolectricTestRunner.class)
public class GiftCardV2Test {

    /**
     * In-process backend started per test; tests seed and inspect its named lists and can make it
     * decline or fail requests.
     */
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        // Started before any screen opens, so the first network call already reaches it.
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        // Registers Picasso's provider by hand; Robolectric does not run manifest providers, and
        // Picasso.get() needs the context that provider captures.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Builds the hub through the full create, start, resume cycle so its click listeners are
     * wired.
     */
    private GiftCardV2 open() {
        return Robolectric.buildActivity(GiftCardV2.class, new Intent(context, GiftCardV2.class)).setup().get();
    }

    @Test
    public void addByNumber_validCardKeptAndWalletOpens_invalidRefused() {
        GiftCardV2 gc = open();
        // Opens the code entry section before the code field and its post button are used.
        gc.findViewById(R.id.code_lyt).performClick();
        type(gc, R.id.code_number, "GC-9999");
        gc.findViewById(R.id.post_the_code).performClick();
        // An unknown voucher number is refused with a dialog, which must be dismissed before
        // typing again.
        assertEquals("Invalid voucher", message());
        ok();
        // The trailing space is deliberate: the stored value at the next check is "GC-1001", so
        // the input is trimmed before lookup and save.
        type(gc, R.id.code_number, "GC-1001 ");
        gc.findViewById(R.id.post_the_code).performClick();
        assertEquals("Congratulations. The card has been added to your gift cards.", message());
        assertEquals("GC-1001", Globals.loadPreferences(context, "GIFTCARD_VOUCHERS"));
        ok();
        // Dismissing the success dialog is what starts the wallet screen.
        assertEquals(GiftCardWallet.class.getName(), shadowOf(gc).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyByMail_formCheckedDiscountedShippedWithPromo_declinedThenPaidAndSent() {
        GiftCardV2 gc = open();
        gc.findViewById(R.id.mail_lyt).performClick();
        EmailGiftCardV2 form = next(gc, EmailGiftCardV2.class);
        // The form enables its next button only after its own background load, so clicks before
        // that would be ignored.
        waitFor(() -> form.findViewById(R.id.next_lyt).isClickable());
        // The mail option passes type 3; the default of 0 makes a missing extra fail the check.
        assertEquals(3, form.getIntent().getIntExtra("type_of_giftcard", 0));
        form.findViewById(R.id.for_me).performClick();
        type(form, R.id.recipientName, "Sam Lee");
        type(form, R.id.recipientEmail, "sam@mail.example");
        type(form, R.id.giftcardValue, "50");
        type(form, R.id.giftcardquantity, "1");
        form.findViewById(R.id.next_lyt).performClick();
        // Every field but the message is filled, so this toast shows that the message is required
        // too.
        assertEquals("Please fill all fields", ShadowToast.getTextOfLatestToast());
        type(form, R.id.message, "Enjoy!");
        type(form, R.id.promo_code, "SPRING10");
        form.findViewById(R.id.post_the_promo_code).performClick();
        assertEquals("Promo code applied: 10% off", message());
        ok();
        form.findViewById(R.id.next_lyt).performClick();
        // The values here, traced: amount 50 with quantity 1 gives 50, the 10% promo gives a
        // discount of 5.0, and the separate amount field holds 52.5.
        assertEquals("50", GiftcardV2Model.giftcard_total_price);
        assertEquals("5.0", GiftcardV2Model.giftcard_special_discount);
        assertEquals("52.5", GiftcardV2Model.giftcard_special_discount_amount);

        BillingActivity billing = next(form, BillingActivity.class);
        // The billing screen's views are found by position under the content root: 0 total, 1 card
        // number, 2 expiry, 3 CVV, 4 pay button.
        ViewGroup root = (ViewGroup) ((ViewGroup) billing.findViewById(android.R.id.content)).getChildAt(0);
        // The charged total is 52.5 less 10%: 52.5 × 0.9 = 47.25.
        assertEquals("Total: $47.25", ((TextView) root.getChildAt(0)).getText().toString());
        ((EditText) root.getChildAt(1)).setText("4111111111111111");
        ((EditText) root.getChildAt(2)).setText("1230");
        ((EditText) root.getChildAt(3)).setText("123");
        root.getChildAt(4).performClick();
        waitFor(() -> Ui.dialog() != null);
        assertEquals("Transaction declined", message());
        // A declined charge still leaves one gateway transaction record, and the billing screen
        // stays open so the pay button can be tapped again.
        assertEquals(1, backend.list("gateway_transactions").size());
        assertTrue(!billing.isFinishing());
        ok();

        // From here on the backend approves, so the same entered card details now go through.
        backend.approvePayments();
        root.getChildAt(4).performClick();
        // The list must reach three entries, which means the purchase added one record, and the
        // thank-you dialog must be up before its text is read.
        waitFor(() -> backend.list("gift_cards").size() == 3 && Ui.dialog() != null);
        assertEquals("Thank you for your purchase. Gift card GC-1003 is on its way.", message());
        // The new card is the third record (index 2); its purchase details are kept under the
        // "_purchase" key.
        com.google.gson.JsonObject bought = backend.list("gift_cards").get(2).getAsJsonObject().getAsJsonObject("_purchase");
        assertEquals("47.25", bought.get("total").getAsString());
        assertEquals("50", bought.get("amount").getAsString());
        assertEquals("Sam Lee", bought.get("receiver_name").getAsString());
        assertEquals("mail", bought.get("delivery_method").getAsString());
        // The bought card replaces the previously saved voucher number.
        assertEquals("GC-1003", Globals.loadPreferences(context, "GIFTCARD_VOUCHERS"));

        // a second card, without a promo code, is charged in full
        gc.findViewById(R.id.mail_lyt).performClick();
        // The hub is still alive, so a second form is started from it.
        EmailGiftCardV2 again = next(gc, EmailGiftCardV2.class);
        waitFor(() -> again.findViewById(R.id.next_lyt).isClickable());
        again.findViewById(R.id.for_me).performClick();
        // Copies the first form's field values, leaving the promo code empty.
        for (int id : new int[]{R.id.recipientName, R.id.recipientEmail, R.id.giftcardValue, R.id.giftcardquantity, R.id.message})
            type(again, id, Ui.text(form, id));
        again.findViewById(R.id.next_lyt).performClick();
        // With no promo applied, the next screen gets promocode 0; the default of -1 makes a
        // missing extra fail the check.
        assertEquals(0, shadowOf(again).getNextStartedActivity().getIntExtra("promocode", -1));
    }

    @Test
    public void eGiftCard_designPickedFromTheListIsShown() throws Exception {
        // Mounted external storage and a cleared FileProvider cache let the form build a camera
        // output Uri through the provider.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Ui.freshFileProvider();
        GiftCardV2 gc = open();
        gc.findViewById(R.id.email_lyt).performClick();
        // Kept as a controller rather than an activity so the form can later be paused, stopped
        // and restarted.
        ActivityController<EmailGiftCardV2> c = Robolectric.buildActivity(EmailGiftCardV2.class, shadowOf(gc).getNextStartedActivity()).setup();
        EmailGiftCardV2 form = c.get();
        waitFor(() -> form.findViewById(R.id.next_lyt).isClickable());
        form.findViewById(R.id.selfie).performClick();
        android.net.Uri photo = shadowOf(form).getNextStartedActivityForResult().intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("content", photo.getScheme()); // a file: Uri handed to the camera app throws on current Android
        form.findViewById(R.id.select_from_gallery).performClick();
        GiftcardImageList images = next(form, GiftcardImageList.class);
        ListView list = images.findViewById(R.id.lv_reviews);
        assertEquals(3, list.getAdapter().getCount());
        // Picks the second of the three designs; the request check at the end shows it is
        // birthday.png.
        list.performItemClick(null, 1, 1);
        // Picking a design closes the list screen and returns to the form.
        assertTrue(images.isFinishing());
        // Drops Picasso's in-memory copy, so showing the design again must fetch it from the
        // backend.
        Picasso.get().invalidate(Globals.URL_GIFTCARD_IMAGES + "birthday.png");
        // Cycling the form through pause, stop and restart makes it show the chosen design when it
        // comes back.
        c.pause().stop().restart();
        ImageView image = form.findViewById(R.id.gift_image);
        // The expected design has an intrinsic width of 1, which tells it apart from whatever the
        // view held before.
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 1);
        assertEquals(1, image.getDrawable().getIntrinsicWidth());
        assertTrue(backend.lastRequest("uploads/giftcards/birthday.png") != null);
    }

    @Test
    public void faqShown() {
        GiftCardV2 gc = open();
        gc.findViewById(R.id.giftcard_faq).performClick();
        GiftCardFAQV2 faq = next(gc, GiftCardFAQV2.class);
        // The FAQ text arrives from a background load, so the wait is for any text at all.
        waitFor(() -> text(faq, R.id.text).length() > 0);
        // Trimmed, because the loaded text may carry surrounding whitespace.
        assertEquals("Do gift cards expire? No.", text(faq, R.id.text).trim());
    }
}
