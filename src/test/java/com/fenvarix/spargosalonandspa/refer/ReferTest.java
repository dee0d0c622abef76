/*
 * Robolectric tests for the referral screens ReferAdd and ReferFriend, run against the test
 * backend that setUp restarts and reseeds before each test. Each test opens a screen with open,
 * drives it by typing into and clicking its views, and reads the resulting alert through the Ui
 * helpers. It answers each alert with ok before the next step. Results are checked in three
 * places: the alert text, the REFER_VOUCHERS preference or the clipboard, and the requests the
 * backend recorded. The referrer helper unwraps the personal link, so the share and copy paths can
 * be compared on the decoded id alone.
 */
package com.fenvarix.spargosalonandspa.refer;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;

import java.net.URLDecoder;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Referrals: add a referral voucher (typed or scanned), get the personal referral link to share or copy. */
@RunWith(RobolectricTestRunner.class)
public class ReferTest {

    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        // Granting camera and storage up front lets the screens' permission checks pass without a
        // prompt, so a click goes straight on to scanning or sharing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup drives the activity through create, start and resume, so its views exist and
        // respond to clicks as soon as this returns.
        return Robolectric.buildActivity(screen, new Intent(context, screen)).setup().get();
    }

    @Test
    public void add_scannedVoucherIsCheckedAndKept() throws Exception {
        ReferAdd add = open(ReferAdd.class);
        // The click must come first: Ui.scan takes the ScannerActivity this click started for a
        // result and hands the scanner's result back to this screen.
        add.findViewById(R.id.scan).performClick();
        Ui.scan(add, "REF-3001");
        assertEquals("REF-3001", text(add, R.id.editText1));
        add.findViewById(R.id.button1).performClick();
        assertEquals("The voucher has been successfully added. It is available in My Rewards section", message());
        // With a single voucher saved, the preference holds exactly the accepted code.
        assertEquals("REF-3001", Globals.loadPreferences(context, "REFER_VOUCHERS"));
        ok();
        // Dismissing the success alert closes the screen.
        assertTrue(add.isFinishing());
    }

    @Test
    public void add_checksCodeWrongVoucherDuplicateAndFailure() {
        ReferAdd add = open(ReferAdd.class);
        // Each refused case is answered with ok, so the next click shows a fresh alert rather than
        // the old one.
        type(add, R.id.editText1, "REF");
        add.findViewById(R.id.button1).performClick();
        assertEquals("Please enter a valid voucher code to continue", message());
        ok();
        type(add, R.id.editText1, "REF-0000");
        add.findViewById(R.id.button1).performClick();
        assertEquals("This voucher code is invalid or has been redeemed", message());
        ok();
        // failNext makes the next check_voucher request fail, so this error alert comes from the
        // failed request, not from the code's format.
        backend.failNext("check_voucher");
        type(add, R.id.editText1, "REF-3001");
        add.findViewById(R.id.button1).performClick();
        assertEquals("Error occured. Please try again later.", message());
        ok();
        // With the code marked as already added and the backend's records reset, the click, with
        // the same code still in the field, must stop before any request: lastRequest stays null.
        Globals.savePreferences(context, "REFER_VOUCHERS", "REF-3001");
        backend.reset();
        add.findViewById(R.id.button1).performClick();
        assertEquals("This voucher has already been added", message());
        assertEquals(null, backend.lastRequest("check_voucher"));
    }

    /** The salon id and referrer id, base64-encoded three times, at the end of the referral link. */
    private static String referrer(String link) throws Exception {
        // The link itself is the failure message, so a wrong prefix shows the whole text.
        assertTrue(link, link.startsWith(Globals.URL_REFERAL_LINK));
        // The part after the prefix is URL-decoded first, then base64-decoded three times; for the
        // seeded data the result must be "336-1".
        String id = URLDecoder.decode(link.substring(Globals.URL_REFERAL_LINK.length()), "UTF-8");
        for (int i = 0; i < 3; i++) id = new String(Base64.getDecoder().decode(id));
        return id;
    }

    @Test
    public void friend_sharesAndCopiesThePersonalLink() throws Exception {
        ReferFriend friend = open(ReferFriend.class);
        type(friend, R.id.et_nickname, "Jane");
        type(friend, R.id.et_email_address, "jane@mail.example");
        friend.findViewById(R.id.share).performClick();
        // The share intent starts only after background work, so the looper is idled until a start
        // is recorded; peek leaves it queued for getNextStartedActivity below.
        Ui.waitFor(() -> shadowOf(friend).peekNextStartedActivity() != null);
        Intent share = shadowOf(friend).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Jane referred you to " + Globals.SALON_NAME, share.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // The link is the last line of the share text.
        assertEquals("336-1", referrer(text.substring(text.lastIndexOf("\n") + 1)));
        // The entered email was sent to the backend's ref_links route; after the reseed it is the
        // first entry.
        assertEquals("jane@mail.example", backend.list("ref_links").get(0).getAsJsonObject().get("email").getAsString());

        // Copying reuses the filled form and puts the bare link, with no surrounding text, on the
        // clipboard.
        friend.findViewById(R.id.copyLink).performClick();
        assertEquals("The link has been copied to the clipboard.", message());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("336-1", referrer(clipboard.getPrimaryClip().getItemAt(0).getText().toString()));
    }

    @Test
    public void friend_checksNameAndTheServersAnswer() {
        ReferFriend friend = open(ReferFriend.class);
        type(friend, R.id.et_email_address, "jane@mail.example");
        // With no name entered, the name check stops the copy even though the email is valid.
        friend.findViewById(R.id.copyLink).performClick();
        assertEquals("Please enter your name", message());
        ok();
        type(friend, R.id.et_nickname, "Jane");
        // A name alone is not enough: an email without @ is refused next.
        type(friend, R.id.et_email_address, "jane.mail");
        friend.findViewById(R.id.copyLink).performClick();
        assertEquals("Please enter a valid email address.", message());
    }
}
