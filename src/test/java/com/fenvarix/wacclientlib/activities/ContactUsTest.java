/*
 * Checks the Contact Us screen opened from the services footer's contact icon, under Robolectric.
 * The test waits for every loading dialog to close and then reads the salon details text. It then
 * checks the intents started by the email and call buttons, the footer's own call button and the
 * broadcast sent by the footer's home icon. The phone number and e-mail address shown in the
 * details text are the same values expected in those intents.
 */
package com.fenvarix.wacclientlib.activities;

import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.constants.Constants;
import com.fenvarix.wacclientlib.customviews.ServicesFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Contact us, reached from the services footer, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactUsTest {

    @Before
    public void setUp() {
        // Runs before each test, so the screen has a backend to load the salon details from.
        TestBackend.start();
    }

    /**
     * Polls through Ui.waitFor until no dialog that ShadowDialog has recorded is still showing. If
     * no dialog was ever shown, the condition is true at once.
     */
    private static void waitForLoading() {
        waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) return false;
            return true;
        });
    }

    @Test
    public void footerOpensContactUs_emailAndCallUseTheSalonsDetails() {
        // A bare Activity hosts the footer so that shadowOf(host) can capture the intent the
        // contact icon starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServicesFooter footer = new ServicesFooter(host);
        footer.findViewById(R.id.iv_contact_us).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        // Building ContactUs from the captured intent gives it the same extras it gets in the app.
        ContactUs contact = Robolectric.buildActivity(ContactUs.class, open).setup().get();
        // The details text is filled only after loading, so the assertions below must wait for the
        // dialogs to close.
        waitForLoading();
        assertEquals("Contact Us", contact.getTitle().toString());
        assertEquals("Spargo Salon and Spa\n100 Main Street\nDenver, CO 80202\nPhone: 555-0100\nEmail:hello@salon.example",
                ((TextView) contact.findViewById(R.id.textView2)).getText().toString());

        contact.findViewById(R.id.btn_email_us).performClick();
        // The email button goes through a chooser, so the ACTION_SEND intent with the address and
        // subject sits in the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertEquals("hello@salon.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Contact Form from App", email.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        contact.findViewById(R.id.btn_call_us).performClick();
        Intent call = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        // Dials the phone number shown in the details text above, as a tel: URI, without placing
        // the call.
        assertEquals("tel:555-0100", call.getDataString());

        // the footer's own call button dials the same number
        waitForLoading();
        // The footer was built on host, so its call intent is read from host and not from the
        // contact screen.
        footer.findViewById(R.id.iv_call_us).performClick();
        assertEquals("tel:555-0100", shadowOf(host).getNextStartedActivity().getDataString());

        // home: asks the app's home screen to come back
        Intent[] home = new Intent[1];
        // The one-element array lets the anonymous receiver hand the intent back, because a local
        // variable it captures must be effectively final.
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                home[0] = intent;
            }
        }, new IntentFilter(Constants.Actions.NAVIGATE_TO_SPA_HOME));
        shadowOf(Looper.getMainLooper()).idle();
        footer.findViewById(R.id.iv_home).performClick();
        // androidx LocalBroadcastManager delivers sendBroadcast through a main-looper handler, so
        // without this idle home[0] would still be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home[0].getBooleanExtra("getHideSplash", false));
    }
}
