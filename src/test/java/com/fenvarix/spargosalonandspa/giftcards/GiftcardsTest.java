/*
 * Robolectric tests drive the gift card screens against the test backend started in setUp,
 * checking the dialog text, the requests the backend received and the voucher codes stored under
 * the GIFTCARD_VOUCHERS preference. Adding a card sends the typed or scanned code to
 * check_giftcard and keeps it in that preference only when the card is accepted. The list and
 * wallet screens read the preference when they open and send the kept codes to giftcard_details.
 * Because of this, each listing test writes the preference before it opens its screen.
 */
package com.fenvarix.spargosalonandspa.giftcards;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.next;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.type;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.giftcard2.GiftCardWallet;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Gift cards kept on the device: add one by number (typed or scanned), list them with their details, the v2 wallet. */
@RunWith(RobolectricTestRunner.class)
public class GiftcardsTest {

    /**
     * Test backend handle; tests seed failures with failNext and read back what the app sent with
     * lastRequest and list.
     */
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        // Grants camera and storage up front so the screens that check these permissions go on
        // without stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Builds the screen from an explicit intent and runs it through setup(), so it is created,
     * started and resumed before the test touches its views.
     */
    private <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
    }

    /**
     * Waits until the adapter has more than position items, because the list fills after a backend
     * reply; for example, position 1 waits for at least two rows. It then builds the row with no
     * recycled view, so the checks read what the adapter binds for that position.
     */
    private static View row(Activity a, int position) {
        ListView list = a.findViewById(R.id.lv_reviews);
        waitFor(() -> list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void add_scannedCardIsCheckedAndKept() throws Exception {
        GiftcardAdd add = open(GiftcardAdd.class);
        add.findViewById(R.id.scan).performClick();
        // The scanner screen must finish for the scanned code to reach the add screen's code
        // field.
        assertTrue(Ui.scan(add, "GC-1001").isFinishing());
        assertEquals("GC-1001", text(add, R.id.code));

        add.findViewById(R.id.addlayout).performClick();
        assertEquals("Congratulations. The card has been added to your gift cards.", message());
        // The scanned code is what goes to check_giftcard, and after acceptance it is the whole
        // stored value because nothing was kept before.
        assertEquals("GC-1001", backend.lastRequest("check_giftcard").get("voucher_code"));
        assertEquals("GC-1001", Globals.loadPreferences(context, "GIFTCARD_VOUCHERS"));
        // The add screen finishes only once the success dialog is dismissed.
        ok();
        assertTrue(add.isFinishing());
    }

    @Test
    public void add_checksNumberWrongCardDuplicateAndFailure() {
        GiftcardAdd add = open(GiftcardAdd.class);
        type(add, R.id.code, "GC-1");
        add.findViewById(R.id.addlayout).performClick();
        // Each refusal shows a dialog that must be dismissed with ok() before the next click,
        // otherwise message() would still see the old one.
        assertEquals("Please enter a valid giftcertificate number", message());
        ok();
        type(add, R.id.code, "GC-9999");
        add.findViewById(R.id.addlayout).performClick();
        assertEquals("Invalid voucher", message());
        ok();
        // Makes the next check_giftcard call fail, so this click reaches the error message rather
        // than the invalid-voucher one.
        backend.failNext("check_giftcard");
        type(add, R.id.code, "GC-1002");
        add.findViewById(R.id.addlayout).performClick();
        assertEquals("Error occured. Please try again later.", message());
        ok();
        // None of the three refused codes was stored.
        assertEquals("", Globals.loadPreferences(context, "GIFTCARD_VOUCHERS"));

        // Seeding the code still in the field makes the same click hit the duplicate check.
        Globals.savePreferences(context, "GIFTCARD_VOUCHERS", "GC-1002");
        add.findViewById(R.id.addlayout).performClick();
        assertEquals("This giftcard has already been added.", message());
        // The duplicate is not kept a second time; the preference still holds the single code.
        assertEquals("GC-1002", Globals.loadPreferences(context, "GIFTCARD_VOUCHERS"));
    }

    @Test
    public void myGiftcards_listsValuesAndShowsDetails() {
        // Kept codes are stored comma-separated, in order.
        Globals.savePreferences(context, "GIFTCARD_VOUCHERS", "GC-1001,GC-1002");
        GiftcardMy my = open(GiftcardMy.class);
        assertEquals("$25", text(row(my, 1), R.id.value));
        // Checked only after row 1 exists, which means the details reply has come back; the codes
        // go out as a JSON array in stored order.
        assertEquals("[\"GC-1001\",\"GC-1002\"]", backend.lastRequest("giftcard_details").get("voucher_codes"));
        View first = row(my, 0);
        assertEquals("$50", text(first, R.id.value));

        first.findViewById(R.id.moreInfo).performClick();
        GiftcardMyDetails details = next(my, GiftcardMyDetails.class);
        assertEquals("GC-1001", text(details, R.id.voucher));
        // The details screen formats the value as "Value: $ 50", with a space, unlike the list's
        // "$50".
        assertEquals("Value: $ 50", text(details, R.id.value));
        assertEquals("From: Jane Doe", text(details, R.id.from));
        assertEquals("Message: Enjoy!", text(details, R.id.message));
    }

    @Test
    public void myGiftcards_noneKept_saysSoAndGoesBack() {
        // No codes are seeded, so the list screen has nothing to show.
        GiftcardMy my = open(GiftcardMy.class);
        assertEquals("No giftcards available", message());
        ok();
        // The screen closes itself once the "none" dialog is dismissed.
        assertTrue(my.isFinishing());
    }

    @Test
    public void wallet_showsTheKeptCards() {
        Globals.savePreferences(context, "GIFTCARD_VOUCHERS", "GC-1002");
        // The wallet uses the same list id, lv_reviews, so the row helper works for it too.
        View card = row(open(GiftCardWallet.class), 0);
        assertEquals("$25", text(card, R.id.value));
        assertEquals("From: Tom Ray", text(card, R.id.from));
        // The wallet wraps the sender's message in quotes and spaces and ends it with a period.
        assertEquals("' Happy birthday '.", text(card, R.id.message));
    }
}
