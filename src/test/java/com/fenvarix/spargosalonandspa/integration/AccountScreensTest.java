/*
 * Robolectric tests cover the signed-in client's account screens against the test backend, whose
 * seeded first client stands for the signed-in user. Being signed in means the slc_id and
 * client_id preferences are set. setUp sets them for every test, and a test clears them with
 * signedIn(false) to check the signed-out path. The profile and password screens build their views
 * in code, so field() reaches them by position in the content view. The checks compare what the
 * screens show with what the backend stores after each action.
 */
package com.fenvarix.spargosalonandspa.integration;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.changepassword.ChangesPassword;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.spargosalonandspa.loyalty.LoyaltyAuth;
import com.fenvarix.spargosalonandspa.loyalty.LoyaltyMain;
import com.fenvarix.spargosalonandspa.loyalty.LoyaltyRegister;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The signed-in client's screens: profile, change password, and the loyalty entry. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // Applies the launch setup that LoginTest uses before the sign-in preferences are written.
        LoginTest.setUpLaunchContext();
        signedIn(true);
    }

    /** Signed in as the seeded client (the prefs Login saves), or signed out. */
    private static void signedIn(boolean in) {
        // An empty string stands for signed out; both keys are set or cleared together.
        Globals.savePreferences(RuntimeEnvironment.getApplication(), "slc_id", in ? "SLC336" : "");
        Globals.savePreferences(RuntimeEnvironment.getApplication(), "client_id", in ? "CL1001" : "");
    }

    /** The i-th view of a screen whose layout is built in code. */
    private static TextView field(Activity a, int i) {
        // Takes the content view's first child, the root of the layout built in code, then its
        // i-th child. A view that is not a TextView throws ClassCastException.
        return (TextView) ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    private JsonObject jane() {
        // Reads the backend's first client on each call, so it reflects updates the screens have
        // posted.
        return backend.list("clients").get(0).getAsJsonObject();
    }

    @Test
    public void myProfile_loadsAndSavesTheClient() {
        MyProfile profile = Robolectric.buildActivity(MyProfile.class).setup().get();
        // A non-empty email field means the profile has loaded.
        waitFor(() -> field(profile, 2).getText().length() > 0);
        // On the profile screen, field 0 is the first name, 2 the email and 3 the save button.
        assertEquals(jane().get("firstname").getAsString(), field(profile, 0).getText().toString());
        assertEquals("jane@mail.example", field(profile, 2).getText().toString());

        // An empty first name is refused with a dialog, and nothing is posted before the valid
        // save below.
        field(profile, 0).setText("");
        field(profile, 3).performClick();
        assertEquals("Please enter your first name", message());
        ok();
        field(profile, 0).setText("Janet");
        field(profile, 3).performClick();
        assertEquals("Profile updated successfully", message());
        // The saved first name reaches the backend's client record.
        assertEquals("Janet", jane().get("firstname").getAsString());
        ok();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void changePassword_isPostedAndChecked() {
        ChangesPassword screen = Robolectric.buildActivity(ChangesPassword.class).setup().get();
        // On this screen, fields 0, 1 and 2 are the old, new and confirm passwords and 3 the
        // submit button.
        field(screen, 0).setText("secret12");
        field(screen, 1).setText("newpass1");
        field(screen, 2).setText("other");
        field(screen, 3).performClick();
        assertEquals("Confirm password doesn't match", message());
        ok();

        field(screen, 0).setText("wrong");
        field(screen, 2).setText("newpass1");
        field(screen, 3).performClick();
        assertEquals("Old password is incorrect.", message());
        ok();
        // A wrong old password leaves the stored password unchanged.
        assertEquals("secret12", jane().get("password").getAsString());

        field(screen, 0).setText("secret12");
        field(screen, 3).performClick();
        assertEquals("Your password has been changed successfully.", message());
        assertEquals("newpass1", jane().get("password").getAsString());
    }

    @Test
    public void loyalty_opensTheCardWhenSignedInElseTheLogin() {
        LoyaltyRegister reg = Robolectric.buildActivity(LoyaltyRegister.class).setup().get();
        assertEquals(LoyaltyMain.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        // When signed in, the register screen opens the card screen and puts slc_id into
        // LoyaltyMain's static userid.
        assertEquals("SLC336", LoyaltyMain.userid);

        signedIn(false);
        reg = Robolectric.buildActivity(LoyaltyRegister.class).setup().get();
        // The login screen started depends on LOGIN_SCREEN_TYPE: 1 opens Login, any other value
        // opens CustomLogin.
        String login = Globals.LOGIN_SCREEN_TYPE == 1 ? Login.class.getName() : CustomLogin.class.getName();
        assertEquals(login, shadowOf(reg).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reg.isFinishing());
    }

    @Test
    public void loyaltyAuth_refusesAWrongCode_thenApprovesThePunch() {
        // With the user signed in, the register screen forwards to the card screen, which next()
        // returns.
        LoyaltyMain card = Ui.next(Robolectric.buildActivity(LoyaltyRegister.class).setup().get(), LoyaltyMain.class);
        // Field 1 of the card screen opens the code screen for a result.
        field(card, 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(card).getNextStartedActivityForResult();
        LoyaltyAuth auth = Robolectric.buildActivity(LoyaltyAuth.class, started.intent).setup().get();
        Ui.type(auth, R.id.editText1, "1111");
        auth.findViewById(R.id.button1).performClick();
        // A wrong code shows only a toast, so the test polls for its text and the code screen
        // stays open.
        waitFor(() -> "Invalid authorization code".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(auth.isFinishing());

        Ui.type(auth, R.id.editText1, "4321");
        auth.findViewById(R.id.button1).performClick();
        // The accepted code closes the code screen once the backend replies.
        waitFor(auth::isFinishing);
        // The code screen's result is handed back to the card screen under the original request,
        // which then shows the approval text.
        shadowOf(card).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
        assertEquals("The punch has been approved!", field(card, 0).getText().toString());
        // The punch is counted on the backend's second loyalty user.
        assertEquals(1, backend.list("loyalty_users").get(1).getAsJsonObject().get("punches").getAsInt());
    }
}
