/*
 * Exercises the scratch-off screen. On opening it sends a trial request carrying the device id. A
 * touch on the card reveals the prize and shows the claim button, and the claim dialog sends a
 * name and e-mail that are stored on the play. setUp starts a fresh backend and fixes ANDROID_ID,
 * so requests and stored plays can be matched to one device. The second test records a play for
 * that device in advance and expects the screen to refuse and finish.
 */
package com.fenvarix.spargosalonandspa.lottery;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.testsupport.TestBackend;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

/** "SCRATCH OFF": the trial on opening, the check on the first scratch, claiming the gift won (one play per device). */
@RunWith(RobolectricTestRunner.class)
public class ScratchOffTest {

    /**
     * Recreated before each test; it holds the lottery_plays list that both tests read or seed.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // ANDROID_ID is the value the screen sends as unique_device_id, so fixing it lets the
        // tests match that id in requests and stored plays.
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.ANDROID_ID, "device-1");
    }

    private ScratchOff open() {
        ScratchOff scratch = Robolectric.buildActivity(ScratchOff.class,
                new Intent(RuntimeEnvironment.getApplication(), ScratchOff.class)).setup().get();
        // Waits for both the trial request and the activity's callWebService flag, so the screen
        // is ready before the test scratches.
        waitFor(() -> backend.lastRequest("lottery_trial") != null && scratch.callWebService);
        return scratch;
    }

    private static void claim(ScratchOff scratch, String name, String email) {
        // The second claim button opens a dialog with name and e-mail fields, and positive submits
        // them.
        scratch.findViewById(R.id.claim2).performClick();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) popup.findViewById(R.id.username)).setText(name);
        ((EditText) popup.findViewById(R.id.emailAddr)).setText(email);
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void scratching_winsTheGiftWhichIsClaimed() {
        ScratchOff scratch = open();
        assertEquals("device-1", backend.lastRequest("lottery_trial").get("unique_device_id"));
        // The claim button stays hidden until the card has been scratched.
        assertEquals(View.GONE, scratch.findViewById(R.id.claim).getVisibility());

        long t = SystemClock.uptimeMillis();
        // A single ACTION_DOWN at (10, 10), with equal down and event times, is all the test sends
        // as the first scratch that triggers the check.
        scratch.findViewById(R.id.img1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        waitFor(() -> scratch.findViewById(R.id.claim).getVisibility() == View.VISIBLE);
        assertEquals("Congratulations!! You won \nFree blow-dry\nClick the Claim button below to claim your gift.",
                text(scratch, R.id.label));

        // Empty fields are refused with a dialog, which ok dismisses before the real claim is
        // made.
        claim(scratch, "", "");
        assertEquals("Please enter all the fields", message());
        ok();
        claim(scratch, "Jane", "jane@mail.example");
        assertEquals("Congratulations. The voucher code has been emailed to you.", message());
        // The claim is recorded on the play: its random_number and the e-mail under claimed.
        JsonObject play = backend.list("lottery_plays").get(0).getAsJsonObject();
        assertEquals("LT5001", play.get("random_number").getAsString());
        assertEquals("jane@mail.example", play.get("claimed").getAsString());
        ok();
        assertTrue(scratch.isFinishing());
    }

    @Test
    public void aDevicePlaysOnce() {
        JsonObject played = new JsonObject();
        played.addProperty("device", "device-1");
        // A play already stored for this device makes opening go straight to the already-played
        // dialog, with no scratching needed.
        backend.list("lottery_plays").add(played);
        ScratchOff scratch = Robolectric.buildActivity(ScratchOff.class,
                new Intent(RuntimeEnvironment.getApplication(), ScratchOff.class)).setup().get();
        assertEquals("You have already played. Thank you!", message());
        ok();
        assertTrue(scratch.isFinishing());
    }
}
