/*
 * Checks the shared header, footer and CustomDialog widgets by setting real app layouts on a bare
 * Robolectric activity and clicking their views. Each test hands the widget its activity before
 * any click, because the clicks finish that activity or start other screens through it. The shadow
 * activity queues launched intents in click order, and the tests read them back from that queue.
 */
package com.fenvarix.spargosalonandspa.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.footer.Footer;
import com.fenvarix.spargosalonandspa.header.Header;
import com.fenvarix.spargosalonandspa.header.HeaderTransparent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What the screens' header, footer and dialog do when the user taps them. */
@RunWith(RobolectricTestRunner.class)
public class CoreViewsTest {

    /**
     * The activity is built and set up first, and only then given the layout. aboutus holds both a
     * header and a footer.
     */
    private static Activity screen(int layout) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(layout);
        return activity;
    }

    @Test
    public void headerShowsTitleAndBackClosesTheScreen() {
        Activity activity = screen(R.layout.aboutus);
        Header header = activity.findViewById(R.id.header);
        header.setActivityAndTitle(activity, "About Us");
        assertEquals("About Us", ((TextView) header.findViewById(R.id.header_title_text)).getText().toString());
        // getRightTextView hands back the header_right view itself, so text set through it shows
        // in the layout.
        header.getRightTextView().setText("Logout");
        assertEquals("Logout", ((TextView) activity.findViewById(R.id.header_right)).getText().toString());
        // Checked before the tap, so the true that follows comes from the back button.
        assertFalse(activity.isFinishing());
        header.findViewById(R.id.header_back).performClick();
        assertTrue(activity.isFinishing());

        // HeaderTransparent is bound with a differently named method, but its back button finishes
        // the screen in the same way.
        Activity other = screen(R.layout.activity_gift_card_faq);
        HeaderTransparent transparent = other.findViewById(R.id.header);
        transparent.connectThisActivityAndTitle(other, "FAQ");
        transparent.findViewById(R.id.header_back).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void footerStartsTheScreenItNames() {
        Activity activity = screen(R.layout.aboutus);
        Footer footer = activity.findViewById(R.id.footer);
        footer.setActivity(activity);

        footer.findViewById(R.id.footer_home).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fenvarix.spargosalonandspa.SpaHome", home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes Android return to an existing SpaHome by closing the
        // screens above it, rather than stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        footer.findViewById(R.id.footer_directions).performClick();
        assertEquals("com.fenvarix.spargosalonandspa.MapHome",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        footer.findViewById(R.id.footer_share).performClick();
        // Share wraps its send intent in a chooser. The real intent sits in EXTRA_INTENT, and its
        // text carries the store link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com"));
    }

    @Test
    public void dialogButtonsCloseItAndCallTheirListener() {
        Activity activity = screen(R.layout.aboutus);
        // Records the listener calls in order. The list is final so the anonymous listeners can
        // add to it.
        final List<String> calls = new ArrayList<String>();
        CustomDialog dialog = new CustomDialog(activity).title("Email Address").message("Please enter your email address")
                .input("Please enter email address")
                .positiveButton("OK", new CustomDialog.OnPositiveButtonClick() {
                    @Override
                    public void positiveButtonClick(CustomDialog d) {
                        // getInputFieldText reads the field at click time, so it captures the
                        // address typed after show().
                        calls.add("ok:" + d.getInputFieldText());
                    }
                })
                .negativeButton("Cancel", new CustomDialog.OnNegativeButtonClick() {
                    @Override
                    public void negativeButtonClick(CustomDialog d) {
                        calls.add("cancel");
                    }
                });
        dialog.show();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText("jane@mail.example");
        assertEquals("OK", ((TextView) dialog.findViewById(android.R.id.button1)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        // Each button dismisses the dialog as well as calling its listener.
        assertFalse(dialog.isShowing());

        // A dismissed dialog can be shown again and keeps its buttons and listeners.
        dialog.show();
        dialog.findViewById(android.R.id.button2).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[ok:jane@mail.example, cancel]", calls.toString());

        // a message-only dialog has no cancel button
        CustomDialog alert = new CustomDialog(activity).message("Saved").positiveButton("OK", null);
        // A null positive listener is accepted. With no negativeButton call, button2 is GONE.
        alert.show();
        assertEquals(android.view.View.GONE, alert.findViewById(android.R.id.button2).getVisibility());
    }
}
