/*
 * Drives the login screen through e-mail sign-in, the field checks, the wrong-password and
 * server-error dialogs, the round trip through Registration, and the terms screen. A backend
 * started fresh in setUp records each request body by path, so tests can check what was sent or
 * that nothing was. setUp also resets the static login globals and SpaHome's static context, since
 * the screens read them and statics outlive a single test. signIn types both fields and taps the
 * button. Tests then wait for the next started activity, or read the latest toast or dialog
 * message.
 */
package com.fenvarix.spargosalonandspa.integration;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.type;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.SpaHome;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import backend.Backend;

/** Login: e-mail sign-in against the backend stand-in, the field checks, wrong password and server error. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Recreated before each test; lastRequest gives the latest body sent to a path, or null when
     * none was sent, and failNext makes the next call to that path fail.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // Static fields keep their values across tests in the same run, so both are put back to
        // zero before each test.
        Globals.LOGIN_TYPE = 0;
        Globals.isAccorReferorCheckin = 0;
        setUpLaunchContext();
    }

    /** The launcher's context, which the requests' device id reads (SpaHome always runs first). */
    static void setUpLaunchContext() {
        // These tests open screens without launching SpaHome, so its static ctx field is set by
        // reflection to the application context.
        ReflectionHelpers.setStaticField(SpaHome.class, "ctx", RuntimeEnvironment.getApplication());
    }

    private static Login signIn(String email, String password) {
        // setup runs the activity through creation and resume, so the e-mail and password fields
        // exist before typing into them.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.email, email);
        type(login, R.id.password, password);
        login.findViewById(R.id.signin).performClick();
        return login;
    }

    @Test
    public void signIn_savesTheClientAndOpensTheAppointments() {
        Login login = signIn("jane@mail.example", "secret12");
        // Sign-in finishes asynchronously, so the test polls until a started activity is recorded;
        // peek leaves it queued for getNextStartedActivity below.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MillList.class.getName(), next.getComponent().getClassName());
        assertEquals("SLC336", Globals.loadPreferences(login, "slc_id"));
        assertEquals("CL1001", Globals.loadPreferences(login, "client_id"));
        // The password is expected in the login request exactly as typed.
        assertEquals("secret12", backend.lastRequest("wsuserlogin/login").get("login_password"));
        // the e-mail and password are filled in next time
        assertEquals("jane@mail.example", com.fenvarix.testsupport.Ui.text(Robolectric.buildActivity(Login.class).setup().get(), R.id.email));
    }

    @Test
    public void signIn_checksFieldsWrongPasswordAndServerError() {
        // An address without an at sign, and then an empty password, are each refused with a
        // toast; the null lastRequest below shows that neither attempt reached the backend.
        signIn("jane", "secret12");
        assertEquals("Please enter your valid email address", ShadowToast.getTextOfLatestToast());
        signIn("jane@mail.example", "");
        assertEquals("Please enter password", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("wsuserlogin/login"));

        // A wrong password reaches the backend and is rejected, so a dialog appears and slc_id is
        // still empty in preferences.
        Login login = signIn("jane@mail.example", "wrong");
        assertEquals("Please check your credentials or register.", message());
        assertEquals("", Globals.loadPreferences(login, "slc_id"));

        // The armed failure makes this otherwise valid sign-in end in the connection-error dialog.
        backend.failNext("wsuserlogin/login");
        signIn("jane@mail.example", "secret12");
        assertEquals("Cannot connect to the server. Please try again later.", message());
    }

    @Test
    public void register_opensRegistrationWithTheTypedAccount() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.email, "new@mail.example");
        type(login, R.id.password, "pw1234");
        // Register starts Registration for a result, handing over the typed e-mail and a type
        // extra of 1.
        login.findViewById(R.id.register).performClick();
        Intent i = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(Registration.class.getName(), i.getComponent().getClassName());
        assertEquals("new@mail.example", i.getStringExtra("email"));
        assertEquals(1, i.getIntExtra("type", 0));
    }

    /** Login → Register → Registration links the salon account by e-mail and zip; on OK Login signs in. */
    @Test
    public void registration_linksTheAccountThenLoginSignsIn() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.email, "jane@mail.example");
        type(login, R.id.password, "newpass9");
        login.findViewById(R.id.register).performClick();
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        // Registration is built from the exact intent Login started, so it sees the same extras.
        android.app.Activity reg = Robolectric.buildActivity(Registration.class, started).setup().get();
        // On Registration the password field is where the zip code goes: an empty value gets one
        // dialog and a non-matching zip another.
        type(reg, R.id.password, "");
        reg.findViewById(R.id.register).performClick();
        assertEquals("Please enter your zip code", message());
        com.fenvarix.testsupport.Ui.ok();
        type(reg, R.id.password, "11111");
        reg.findViewById(R.id.register).performClick();
        assertEquals("Sorry, the ZIP code doesn't match with your email ID. Please try again", message());
        com.fenvarix.testsupport.Ui.dialog().dismiss();

        type(reg, R.id.password, "80202");
        reg.findViewById(R.id.register).performClick();
        assertEquals("You're registered successfully. Please login to continue", message());
        com.fenvarix.testsupport.Ui.ok();
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(reg).getResultCode());
        // The stored client record carries the password that was typed on the Login screen, not
        // the zip.
        assertEquals("newpass9", backend.list("clients").get(0).getAsJsonObject().get("password").getAsString());

        // Earlier starts are cleared so that the wait below sees only a start caused by the
        // delivered result.
        shadowOf(login).clearNextStartedActivities();
        // Hands Registration's RESULT_OK back to Login, which is expected to sign in with the
        // fields already typed and open MillList.
        shadowOf(login).receiveResult(started, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MillList.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsAndConditions_showsTheSalonTerms() {
        TermsAndConditions terms = Robolectric.buildActivity(TermsAndConditions.class).setup().get();
        // The terms load asynchronously, so the test waits for non-empty text before comparing it
        // with the salon record's terms.
        waitFor(() -> com.fenvarix.testsupport.Ui.text(terms, R.id.content).length() > 0);
        assertEquals(backend.object("salon").get("terms").getAsString(), com.fenvarix.testsupport.Ui.text(terms, R.id.content));
    }
}
