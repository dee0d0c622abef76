/*
 * Checks two referral screens against backend data: the details shown for each reward voucher
 * saved on the device, and the list of friends the signed-in client referred. Vouchers are added
 * locally through ReferGlobals, and their details come from the backend's referral_vouchers list.
 * Friends come from referred_persons, linked by the referrer email matching the saved reviewEmail.
 */
package com.fenvarix.spargosalonandspa.refer;

import static com.fenvarix.testsupport.Ui.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Referral rewards details and the list of referred friends, opened from the referral screens. */
@RunWith(RobolectricTestRunner.class)
public class ReferListsTest {

    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void rewardMoreInfoShowsVoucherDetails() {
        // Two voucher numbers are saved on the device; the backend already holds the details for
        // the first one.
        ReferGlobals.addGiftcard(context, "REF-3001");
        ReferGlobals.addGiftcard(context, "REF-3002");
        JsonObject second = new JsonObject();
        second.addProperty("voucher", "REF-3002");
        second.addProperty("title", "$5 off");
        second.addProperty("desc", "$5 off a retail product");
        // Adds the details for the second voucher, so both rows can resolve theirs.
        backend.list("referral_vouchers").add(second);
        ReferMy my = Robolectric.buildActivity(ReferMy.class, new Intent(context, ReferMy.class)).setup().get();
        ListView list = my.findViewById(R.id.lv_reviews);
        // Waits until both saved vouchers appear as rows.
        Ui.waitFor(() -> list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.moreInfo).performClick();

        ReferMyDetails details = Ui.next(my, ReferMyDetails.class);
        // The details screen shows the values of the row tapped, each with its label.
        assertEquals("Code: REF-3001", text(details, R.id.voucher));
        assertEquals("Title: $10 off", text(details, R.id.title));
        assertEquals("Description: $10 off your first visit", text(details, R.id.desc));

        // scrolled: the list hands the same row back for the second reward
        list.getAdapter().getView(1, row, list).findViewById(R.id.moreInfo).performClick();
        // The recycled row's button now opens the second voucher's details, so the button is
        // rebound on reuse.
        assertEquals("Code: REF-3002", text(Ui.next(my, ReferMyDetails.class), R.id.voucher));
    }

    @Test
    public void referredFriendsListShowsRedeemedStatusAndSource() {
        JsonObject mailed = new JsonObject();
        // The "_referrer_email" value equals the reviewEmail saved below, which ties this friend
        // to the signed-in client.
        for (String[] kv : new String[][]{{"redeemed", "true"}, {"added_on", "2025-05-01"}, {"referred_email", "lee@mail.example"},
                {"referred_name", "Lee"}, {"source", "mail"}, {"_referrer_email", "jane@mail.example"}})
            mailed.addProperty(kv[0], kv[1]);
        backend.list("referred_persons").add(mailed);
        Globals.savePreferences(context, "reviewEmail", "jane@mail.example");
        ReferMain main = Robolectric.buildActivity(ReferMain.class, new Intent(context, ReferMain.class)).setup().get();
        main.findViewById(R.id.refer_friendlist).performClick();
        Ui.waitFor(() -> org.robolectric.Shadows.shadowOf(main).peekNextStartedActivity() != null);

        ReferedFriendList friends = Ui.next(main, ReferedFriendList.class);
        ListView list = friends.findViewById(R.id.referedlist);
        // Two friends: the one already on the backend and the one added here.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Name : Sam\nEmail : sam@mail.example\nRedeemed status: No\nAdded on : 2025-04-10\nRedeemed Source : email",
                text(list.getAdapter().getView(0, null, list), R.id.refered_itemname));
        // A stored "true" is shown as "Yes", and the stored source "mail" is shown as "email".
        assertEquals("Name : Lee\nEmail : lee@mail.example\nRedeemed status: Yes\nAdded on : 2025-05-01\nRedeemed Source : email",
                text(list.getAdapter().getView(1, null, list), R.id.refered_itemname));
    }
}
