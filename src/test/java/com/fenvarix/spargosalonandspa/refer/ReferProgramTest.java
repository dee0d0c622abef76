/*
 * Exercises the referral program screens against the test backend. The program helper builds
 * ReferMain2 and waits until either the totals are filled or a dialog appears. That wait covers
 * both the signed-in case and the not-signed-in case, where nothing is saved and a login prompt
 * shows. Tests that expect totals save the salon and client ids first, then follow the
 * sent-referrals and rewards screens. The last test checks that three ReferMain buttons each start
 * their own screen.
 */
package com.fenvarix.spargosalonandspa.refer;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.next;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in referral program: totals, the referrals sent (remind a friend), the rewards earned; the menu screens. */
@RunWith(RobolectricTestRunner.class)
public class ReferProgramTest {

    private Context context;

    @Before
    public void setUp() {
        TestBackend.start();
        context = RuntimeEnvironment.getApplication();
    }

    private ReferMain2 program() {
        ReferMain2 main = Robolectric.buildActivity(ReferMain2.class, new Intent(context, ReferMain2.class)).setup().get();
        // Either outcome ends the wait, so a missing sign-in fails on its assertion rather than
        // timing out.
        waitFor(() -> text(main, R.id.totalReferrals).length() > 0 || com.fenvarix.testsupport.Ui.dialog() != null);
        return main;
    }

    private static View row(android.app.Activity a, int position) {
        ListView list = a.findViewById(R.id.referralsList);
        waitFor(() -> list.getAdapter().getCount() > position);
        // Unlike the shop helper, this only builds the row and does not click it.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void program_showsTotals_referralsSentAndReminded() {
        Globals.savePreferences(context, "slc_id", "SLC336");
        Globals.savePreferences(context, "client_id", "CL1001");
        ReferMain2 main = program();
        assertEquals("1", text(main, R.id.totalReferrals));
        assertEquals("$10.00", text(main, R.id.totalAmount));
        assertEquals("Refer a friend", text(main, R.id.reftitle));

        main.findViewById(R.id.referralsusent).performClick();
        MyReferrals sent = next(main, MyReferrals.class);
        View sam = row(sent, 0);
        assertEquals("Sam", text(sam, R.id.name));
        assertEquals("Redeemed: No", text(sam, R.id.isredeemed));
        // The remind button is shown for a referral that has not been redeemed.
        assertEquals(View.VISIBLE, sam.findViewById(R.id.remind).getVisibility());
        sam.findViewById(R.id.remind).performClick();
        // Remind starts a share intent whose text must begin with the referral link from
        // MyReferrals' own intent, then a newline, and must name the sender from its name extra.
        String reminder = shadowOf(sent).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(reminder.startsWith(sent.getIntent().getStringExtra("ref_link") + "\n"));
        assertTrue(reminder.contains(" by " + sent.getIntent().getStringExtra("name") + "."));
    }

    @Test
    public void rewards_listedWithDetails() {
        Globals.savePreferences(context, "slc_id", "SLC336");
        Globals.savePreferences(context, "client_id", "CL1001");
        ReferMain2 main = program();
        main.findViewById(R.id.referralrewards).performClick();
        MyRewards rewards = next(main, MyRewards.class);
        View reward = row(rewards, 0);
        assertEquals("RW-2001", text(reward, R.id.voucher));
        assertEquals("Reward Expires on 12/31/2030", text(reward, R.id.expdate));
        // More opens RewardInfo for that reward, with the same expiry as the list row.
        reward.findViewById(R.id.more).performClick();
        RewardInfo info = next(rewards, RewardInfo.class);
        assertEquals("Title: Referral reward", text(info, R.id.title));
        assertEquals("Reward Expire Date: 12/31/2030", text(info, R.id.expdate));
    }

    @Test
    public void program_notSignedIn_toldToLogIn() {
        ReferMain2 main = program();
        assertEquals("Please login to refer your friends.", message());
        ok();
        // With neither id saved, the prompt's OK closes the program screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void menu_opensReferFriendAddAndMyVouchers() {
        ReferMain main = Robolectric.buildActivity(ReferMain.class, new Intent(context, ReferMain.class)).setup().get();
        main.findViewById(R.id.refer_friend).performClick();
        // getNextStartedActivity removes the intent it returns, so after each tap the next call
        // sees only the activity that tap started.
        assertEquals(ReferFriend.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.refer_add).performClick();
        assertEquals(ReferAdd.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.refer_rewards).performClick();
        assertEquals(ReferMy.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
