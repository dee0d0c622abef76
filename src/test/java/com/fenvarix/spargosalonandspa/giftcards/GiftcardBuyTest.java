package com.fenvarix.spargosalonandspa.giftcards;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.next;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.type;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Buying a gift card: the form (checks, discount, promo), paying (declined, then approved by the test), picture list and FAQ. */
@RunWith(RobolectricTestRunner.class)
public class GiftcardBuyTest {

    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // delivery_method is static and survives between tests, so it is cleared before each one.
        GiftcardGive2.delivery_method = "";
    }

    private GiftcardGive1 give() {
        GiftcardMain main = Robolectric.buildActivity(GiftcardMain.class, new Intent(context, GiftcardMain.class)).setup().get();
        main.findViewById(R.id.giftcard_give).performClick();
        GiftcardGive1 give = next(main, GiftcardGive1.class);
        Spinner values = give.findViewById(R.id.giftcardValue);
        // The value spinner is filled from the backend; an adapter means the form's settings have
        // loaded.
        waitFor(() -> values.getAdapter() != null);
        return give;
    }

    /**
     * Fills every required field except the delivery choice and the promo; value index 1 is the
     * $50 card.
     */
    private static void fill(GiftcardGive1 g) {
        type(g, R.id.f_recipientName, "Sam");
        type(g, R.id.l_recipientName, "Lee");
        type(g, R.id.recipientEmail, "sam@mail.example");
        type(g, R.id.message, "Enjoy!");
        type(g, R.id.f_name, "Jane");
        type(g, R.id.l_name, "Doe");
        type(g, R.id.email, "jane@mail.example");
        ((Spinner) g.findViewById(R.id.giftcardValue)).setSelection(1);
    }

    @Test
    public void give_pickupCardWithDiscountAndPromo_declinedThenPaidAndSent() {
        GiftcardGive1 g = give();
        assertEquals(3, ((Spinner) g.findViewById(R.id.giftcardValue)).getAdapter().getCount());
        // The promo entry is shown only when the loaded settings allow it.
        assertEquals(View.VISIBLE, g.findViewById(R.id.promolayout).getVisibility());
        fill(g);
        type(g, R.id.promo, "SPRING10");
        g.findViewById(R.id.apply).performClick();
        assertEquals("Promo code applied: 10% off", message());
        ok();
        g.findViewById(R.id.deliver_pickup).performClick();
        g.findViewById(R.id.nextLayout).performClick();
        // 5.0 is a percent: 50 × 0.95 = 47.5. The promo comes off only when paying: 47.5 × 0.9 =
        // 42.75.
        assertEquals("5.0", GiftcardGive2.discount);
        assertEquals("47.5", GiftcardGive2.discountedAmount);
        assertEquals("Sam Lee", GiftcardGive2.rName);

        GiftcardGive2 pay = next(g, GiftcardGive2.class);
        ViewGroup root = (ViewGroup) ((ViewGroup) pay.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Total: $42.75", ((android.widget.TextView) root.getChildAt(0)).getText().toString());
        ((EditText) root.getChildAt(1)).setText("4111111111111111");
        ((EditText) root.getChildAt(2)).setText("1230");
        ((EditText) root.getChildAt(3)).setText("12");
        // A two-digit code in field 3 is refused on the screen, before any gateway call.
        root.getChildAt(4).performClick();
        assertEquals("Please enter valid card details", message());
        ok();
        ((EditText) root.getChildAt(3)).setText("123");
        root.getChildAt(4).performClick();
        // Wait for both the gateway record and the dialog, since either can come first.
        waitFor(() -> backend.list("gateway_transactions").size() > 0 && com.fenvarix.testsupport.Ui.dialog() != null);
        assertEquals("Transaction declined", message());
        assertEquals(42.75, backend.list("gateway_transactions").get(0).getAsJsonObject().get("transaction_amount").getAsDouble(), 0);
        ok();

        backend.approvePayments();
        root.getChildAt(4).performClick();
        waitFor(() -> backend.list("gift_cards").size() == 3 && com.fenvarix.testsupport.Ui.dialog() != null);
        assertEquals("Thank you for your purchase. Gift card GC-1003 is on its way.", message());
        com.google.gson.JsonObject bought = backend.list("gift_cards").get(2).getAsJsonObject().getAsJsonObject("_purchase");
        assertEquals("900002", bought.get("transaction_id").getAsString());
        assertEquals("42.75", bought.get("total").getAsString());
        // The amount here reads "50.0", while GiftCardV2 posts "50".
        assertEquals("50.0", bought.get("amount").getAsString());
        assertEquals("sam@mail.example", bought.get("receiver_email").getAsString());
        assertEquals("pickup", bought.get("delivery_method").getAsString());
        assertEquals("GC-1003", Globals.loadPreferences(context, "GIFTCARD_VOUCHERS"));
    }

    @Test
    public void give_checksFormAndMailAddress_appliesPromo() {
        GiftcardGive1 g = give();
        // On an empty form the recipient's first name is checked first.
        g.findViewById(R.id.nextLayout).performClick();
        assertEquals("Please enter the recipient first name", message());
        ok();
        fill(g);
        // An address without "@" is refused.
        type(g, R.id.recipientEmail, "sam");
        g.findViewById(R.id.nextLayout).performClick();
        assertEquals("Please enter the valid recipient email", message());
        ok();
        type(g, R.id.recipientEmail, "sam@mail.example");
        g.findViewById(R.id.deliver_mail).performClick();
        g.findViewById(R.id.nextLayout).performClick();
        // Mail delivery adds the shipping fields, and their errors come as toasts, not dialogs.
        assertEquals("Please enter the shipping first name", ShadowToast.getTextOfLatestToast());
        type(g, R.id.shipping_firstname, "Sam");
        type(g, R.id.shipping_lastname, "Lee");
        type(g, R.id.shipping_address, "2 Elm St");
        type(g, R.id.shipping_city, "Denver");
        type(g, R.id.shipping_state, "CO");
        type(g, R.id.shipping_zip, "80202");
        g.findViewById(R.id.nextLayout).performClick();
        // Pickup would give 47.5; mail adds the 5 shipping to make 52.5.
        assertEquals("52.5", GiftcardGive2.discountedAmount);
        assertEquals("5", GiftcardGive2.shipping_cost);
        assertEquals(GiftcardGive2.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());

        // fill() leaves the promo empty, so apply asks for a code first.
        g.findViewById(R.id.apply).performClick();
        assertEquals("Please enter Promo Code", message());
        ok();
        type(g, R.id.promo, "SPRING10");
        g.findViewById(R.id.apply).performClick();
        assertEquals("Promo code applied: 10% off", message());
        // The code is sent to promo_apply under "promocode".
        assertEquals("SPRING10", backend.lastRequest("promo_apply").get("promocode"));
    }

    @Test
    public void give_emailCardNeedsSendDate() {
        GiftcardGive1 g = give();
        fill(g);
        g.findViewById(R.id.deliver_email).performClick();
        g.findViewById(R.id.nextLayout).performClick();
        // E-mail delivery needs a send date; without it no activity is started.
        assertEquals("Please enter the email send date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(g).getNextStartedActivity());
        g.findViewById(R.id.enter_senddate).performClick();
        // SetDateTime takes whatever date the dialog shows by default.
        ShadowDialog.getLatestDialog().findViewById(R.id.SetDateTime).performClick();
        String date = text(g, R.id.enter_senddate);
        // The date is written as two digits, two digits and four digits, separated by slashes.
        assertTrue(date.matches("\\d{2}/\\d{2}/\\d{4}"));
        g.findViewById(R.id.nextLayout).performClick();
        assertEquals(date, GiftcardGive2.sendEmailDate);
        assertEquals(GiftcardGive2.class.getName(), shadowOf(g).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void give_amexGatewayWithPromoDeclines_thenApprovedCardSent() throws Exception {
        // With the "amex" gateway type, paying goes through the amexpayment web screen and comes
        // back as an activity result.
        backend.object("giftcard_settings").addProperty("gateway_type", "amex");
        GiftcardGive1 g = give();
        fill(g);
        type(g, R.id.promo, "SPRING10");
        g.findViewById(R.id.apply).performClick();
        assertEquals("Promo code applied: 10% off", message());
        ok();
        g.findViewById(R.id.deliver_pickup).performClick();
        g.findViewById(R.id.nextLayout).performClick();
        ShadowActivity.IntentForResult started = shadowOf(g).getNextStartedActivityForResult();
        assertTrue(started.intent.getStringExtra("url").startsWith(Globals.URL_AMEX));
        assertTrue(started.intent.getStringExtra("url").endsWith("/42.75")); // the promo comes off at the gateway too
        amexpayment amex = Robolectric.buildActivity(amexpayment.class, started.intent).setup().get();
        // When declined, amexpayment has already set RESULT_CANCELED right after setup.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(amex).getResultCode());
        // Robolectric does not pass results between activities, so the result is handed back by
        // hand here and below.
        shadowOf(g).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Transaction Failed.", message());
        ok();

        // approved: the page the WebView loads goes on to itself with ?transid=, which the screen hands back
        backend.approvePayments();
        g.findViewById(R.id.nextLayout).performClick();
        started = shadowOf(g).getNextStartedActivityForResult();
        amex = Robolectric.buildActivity(amexpayment.class, started.intent).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) amex.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        String page = new String(new java.net.URL(url).openStream().readAllBytes(), "UTF-8");
        // The page names its next address after "url=" up to the closing quote; the regex takes it
        // and appends it to the loaded URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, url + page.replaceAll("(?s).*url=([^\"]*)\".*", "$1"));
        shadowOf(g).receiveResult(started.intent, shadowOf(amex).getResultCode(), shadowOf(amex).getResultIntent());
        waitFor(() -> backend.list("gift_cards").size() == 3 && com.fenvarix.testsupport.Ui.dialog() != null);
        assertEquals("Thank you for your purchase. Gift card GC-1003 is on its way.", message());
        com.google.gson.JsonObject bought = backend.list("gift_cards").get(2).getAsJsonObject().getAsJsonObject("_purchase");
        // The id comes from the ?transid= the amex screen returned.
        assertEquals("900001", bought.get("transaction_id").getAsString());
        assertEquals("42.75", bought.get("total").getAsString());
    }

    @Test
    public void imagesPickedForTheCard_andFaqShown() {
        GiftcardGive1 g = give();
        g.findViewById(R.id.giftcardImage).performClick();
        GiftcardImageList images = next(g, GiftcardImageList.class);
        ListView list = images.findViewById(R.id.lv_reviews);
        assertEquals(3, list.getAdapter().getCount());
        // Position 2 is thanks.png, which is kept in the static selectedImageName.
        list.performItemClick(null, 2, 2);
        assertEquals("thanks.png", GiftcardGive1.selectedImageName);
        assertTrue(images.isFinishing());
        // Without this the preview could show Picasso's cached copy, and no request would reach
        // the backend.
        Picasso.get().invalidate(Globals.URL_GIFTCARD_IMAGES + "thanks.png");
        g.findViewById(R.id.preview_giftcard).performClick();
        ImageView preview = (ImageView) ((ViewGroup) next(g, GiftcardPreview.class).findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> preview.getDrawable() != null);
        assertEquals(1, preview.getDrawable().getIntrinsicWidth());
        assertTrue(backend.lastRequest("uploads/giftcards/thanks.png") != null);

        // The FAQ is reached from a new main screen, since GiftcardGive1 has no link to it.
        GiftcardMain main = Robolectric.buildActivity(GiftcardMain.class, new Intent(context, GiftcardMain.class)).setup().get();
        main.findViewById(R.id.giftcard_faq).performClick();
        GiftcardFAQ faq = next(main, GiftcardFAQ.class);
        waitFor(() -> text(faq, R.id.textView2).length() > 0);
        assertTrue(text(faq, R.id.textView2).contains("Do gift cards expire?"));
    }
}
