/*
 * Checks the Messages screen and the push broadcast path against the backend that setUp starts
 * before each test. Tests that need other data edit the backend's "notifications" list before
 * building Messages, so the screen loads the changed list. The push test instead sends the app's
 * broadcast and follows the started Botspopup to the screen that the message type selects.
 */
package com.fenvarix.spargosalonandspa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.integration.MillList;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;

import backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push notifications: the list of past messages (home screen's Messages button) and a push arriving while the app runs. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    @Test
    public void messages_listsTheSalonsNotifications() {
        Messages m = Robolectric.buildActivity(Messages.class).setup().get();
        ListView list = m.findViewById(R.id.messageList);
        // Rows arrive asynchronously, so this waits until the adapter holds the two notifications
        // the backend starts with. getView with a null convertView then builds a fresh row whose
        // texts can be read.
        Ui.waitFor(() -> list.getAdapter().getCount() == 2);
        android.view.View first = list.getAdapter().getView(0, null, list);
        assertEquals("Specials", Ui.text(first, R.id.message_title));
        assertEquals("20% off color this month!", Ui.text(first, R.id.message_desc));
        assertEquals("Events", Ui.text(list.getAdapter().getView(1, null, list), R.id.message_title));
    }

    /**
     * The loop removes index 0 until nothing is left. It relies on list returning the backend's
     * live list on each call, so Messages then loads no notifications at all.
     */
    @Test
    public void noMessages_saysSoAndGoesBack() {
        while (backend.list("notifications").size() > 0) backend.list("notifications").remove(0);
        Messages m = Robolectric.buildActivity(Messages.class).setup().get();
        assertEquals("No messages found", Ui.message());
        Ui.ok();
        assertEquals(true, m.isFinishing());
    }

    @Test
    public void push_showsTheMessageThenOpensItsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The action and the default category have to match the app receiver's filter for
        // delivery. Type "4" is the kind that ends at MillList.
        app.sendBroadcast(new Intent("com.fenvarix.spargosalonandspa.pushpops").addCategory(Intent.CATEGORY_DEFAULT)
                .putExtra("message", "Your appointment is confirmed").putExtra("type", "4"));
        // The receiver and the popup start run on the main looper, so it is run idle before the
        // started intent is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent popup = shadowOf(app).getNextStartedActivity();
        assertEquals(Botspopup.class.getName(), popup.getComponent().getClassName());
        Botspopup b = Robolectric.buildActivity(Botspopup.class, popup).setup().get();
        assertEquals("Your appointment is confirmed", Ui.message());
        Ui.ok();
        assertEquals(MillList.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertEquals(true, b.isFinishing());
    }

    @Test
    public void lastMinuteApptsMessage_opensTheSalonsOpenings() {
        backend.list("notifications").add(com.google.gson.JsonParser.parseString(
                "{\"type\": \"Last minute appts\", \"push_message\": \"New openings today\", \"sent_on\": \"2025-05-04 08:00:00\"}"));
        Messages m = Robolectric.buildActivity(Messages.class).setup().get();
        ListView list = m.findViewById(R.id.messageList);
        Ui.waitFor(() -> list.getAdapter().getCount() == 3);
        // The click goes to the row view that getView built, so the row's own listener does the
        // navigation, not the ListView's item click.
        list.getAdapter().getView(2, null, list).performClick();
        Ui.waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
        com.fenvarix.spargosalonandspa.appointments.AvailableApptList open = Ui.next(m, com.fenvarix.spargosalonandspa.appointments.AvailableApptList.class);
        // AvailableApptList puts a bare ListView as its content, so it is the content frame's
        // first child. Each item is one string of date and time, service with provider, and slot
        // kind, joined by newlines.
        ListView openings = (ListView) ((android.view.ViewGroup) open.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("01/20/2030 3:00 PM\nWomen's Haircut with Anna Reed\nCancellation slot", openings.getAdapter().getItem(0));
    }
}
