/*
 * Robolectric tests of the utilslib Utils helpers, each run on a bare Activity. makeServiceCall is
 * checked end to end against the test backend: the form reaches the change_password route and the
 * answer comes back through the callback. A failed request answers "", and with no network no
 * request is made and an alert shows instead. The other tests cover the iOS-style dialogs and
 * their button callbacks, stored preferences and the tutorial flag, and date and list formatting.
 * The call helper turns the asynchronous callback into a blocking call.
 */
package com.fenvarix.utilslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RobolectricTestRunner;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;
import com.fenvarix.utilslib.pojos.NormalResponseVo;

import backend.Backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    /**
     * The backend started by TestBackend records requests sent to this address under
     * change_password.
     */
    private static final String CHANGE_PASSWORD = "https://service.example/wsuserlogin/change_password/336";
    private Activity activity;

    @Before
    public void setUp() {
        // A plain Activity is enough as the host for the calls' progress dialogs and alerts.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private String call(HashMap<String, String> params) throws InterruptedException {
        // A one-element array lets the lambda store the answer, since a local variable it captures
        // must be effectively final.
        final String[] response = {null};
        Utils.makeServiceCall(activity, CHANGE_PASSWORD, params, r -> response[0] = r);
        // The loop ends on any non-null answer, "" included, or after 20 seconds, in which case
        // null is returned and the caller's assertions fail.
        long end = System.currentTimeMillis() + 20000;
        while (response[0] == null && System.currentTimeMillis() < end) {
            // Idling runs the callback once the background request has posted it to the main
            // thread; the sleep gives that request time to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return response[0];
    }

    @Test
    public void makeServiceCallPostsTheFormAndHandsBackTheAnswer() throws Exception {
        Backend backend = TestBackend.start();
        HashMap<String, String> params = new HashMap<>();
        params.put("slc_id", "SLC336");
        params.put("old_password", "wrong");
        NormalResponseVo vo = Utils.getSpecificVo(call(params), NormalResponseVo.class);
        assertEquals("wrong", backend.lastRequest("change_password").get("old_password"));
        assertFalse(vo.getStatus());
        assertEquals("Old password is incorrect.", vo.getMessage());
        // The latest dialog here is the call's progress dialog, which must be hidden once the
        // answer has arrived.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the progress dialog is gone

        // a failed call answers ""
        backend.failNext("change_password");
        // A failed request hands "" to the callback, which call accepts as an answer because it is
        // not null.
        assertEquals("", call(params));
        // Callers of getSpecificVo must check for null, as "" parses to no object.
        assertNull(Utils.getSpecificVo("", NormalResponseVo.class));

        // offline: no call, an alert instead
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the connectivity check fails before any request is made.
        shadowOf(cm).setActiveNetworkInfo(null);
        final boolean[] called = {false};
        Utils.makeServiceCall(activity, CHANGE_PASSWORD, params, r -> called[0] = true);
        // Idling runs anything the call posted; the callback flag must still be false afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(called[0]);
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_message);
        assertEquals("Please Check Your Internet Connection.", message.getText().toString());
    }

    @Test
    public void iosDialogShowsOnlyWhatItIsGivenAndReportsClicks() {
        final String[] clicked = {null};
        // The empty title hides the title view; the listener records which button was pressed.
        Dialog dialog = Utils.generateIosDialog(activity, "", "Do you want to Check in ?", "Yes", "No", new CustomDialogButtonClicksListener() {
            @Override
            public void positiveButtonClick() {
                clicked[0] = "yes";
            }

            @Override
            public void negativeButtonClick() {
                clicked[0] = "no";
            }
        }, -1);
        dialog.show();
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_cancel).getVisibility());
        // Cancel runs negativeButtonClick and also dismisses the dialog.
        dialog.findViewById(R.id.tv_cancel).performClick();
        assertEquals("no", clicked[0]);
        assertFalse(dialog.isShowing());

        // a plain alert: title shown, only OK; OK closes it and the screen stays
        Utils.showIosAlert(activity, "Spa", "Saved");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, alert.findViewById(R.id.tv_title).getVisibility());
        assertEquals(View.GONE, alert.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, alert.findViewById(R.id.view_divider).getVisibility());
        alert.findViewById(R.id.tv_ok).performClick();
        assertFalse(alert.isShowing());
        assertFalse(activity.isFinishing());

        // ...AndGoBack: OK closes the screen
        Utils.showIosAlertAndGoBack(activity, "", "Your password has been changed successfully.");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void preferencesAndFormatting() {
        // A key never saved reads back as "", not null.
        assertEquals("", Utils.loadPreferences(activity, "slc_id"));
        Utils.savePreferences(activity, "slc_id", "SLC336");
        // Saving through the activity and reading through the application context reach the same
        // stored value.
        assertEquals("SLC336", Utils.loadPreferences(activity.getApplicationContext(), "slc_id"));

        assertFalse(Utils.isTutorialShown(activity));
        Utils.setTutorialShown(activity, true);
        assertTrue(Utils.isTutorialShown(activity));

        // month is 0-based, as the DatePicker gives it
        assertEquals("2026-01-05", Utils.getFormatedDateString(2026, 0, 5, "yyyy-MM-dd"));
        // The items are joined in list order with commas and no spaces.
        assertEquals("301,302", Utils.getCommaSeparatedString(new ArrayList<>(Arrays.asList("301", "302"))));
    }
}
