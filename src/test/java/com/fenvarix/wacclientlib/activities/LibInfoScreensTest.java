/*
 * Tests the library's AboutUs, SpecialsActivity and WebviewLoad screens, plus the module links
 * AboutUs.dyService follows into the Menu and Gallery screens and the footer's map icon. Each test
 * first opens AboutUs and waits for its text. It then captures the intent the screen starts and
 * builds the next activity from that intent. The Backend handle kept from setUp lets the tests
 * read the last request made to an endpoint and the stored lists, and make the next call to an
 * endpoint fail.
 */
package com.fenvarix.wacclientlib.activities;

import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.MapHome;
import com.fenvarix.spargosalonandspa.gallery.Gallery;
import com.fenvarix.spargosalonandspa.modules.Menu;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;
import com.fenvarix.wacclientlib.R;
import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.constants.ModuleModel;
import com.fenvarix.wacclientlib.customviews.ServicesFooter;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The library's about, specials and web screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LibInfoScreensTest {

    /**
     * Returned by TestBackend.start(); the tests use it through lastRequest, list and failNext.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // Picasso.get() takes its context from PicassoProvider, so the provider is set up before
        // any screen loads an image.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    private static AboutUs openAboutUs() {
        AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
        TextView content = about.findViewById(R.id.content);
        // An empty content view means the about text has not arrived yet; the helper returns only
        // after it has.
        waitFor(() -> content.getText().length() > 0);
        return about;
    }

    /** Newsletter: types the e-mail into the dialog and presses OK. */
    private static void enterEmail(AboutUs about, String email) {
        about.findViewById(R.id.newsletter).performClick();
        // The newest alert dialog is taken to be the newsletter prompt, and its custom view is
        // cast to the EditText.
        AlertDialog input = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(input).getView()).setText(email);
        input.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted to the main looper, so the toast or request exists
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aboutUsShowsTheSalonText_newsletterSubscribes() {
        AboutUs about = openAboutUs();
        assertEquals("Spargo Salon and Spa has cared for hair, skin and nails since 1998.\n",
                ((TextView) about.findViewById(R.id.content)).getText().toString());
        assertEquals("About us", about.getTitle().toString());

        enterEmail(about, "new@mail.example");
        assertEquals("Your Email ID is successfully Subscribed to Newsletter'", Ui.message());
        assertEquals("new@mail.example", backend.lastRequest("wsnewsletter").get("email"));
        assertTrue(backend.list("newsletter").toString().contains("new@mail.example"));
    }

    @Test
    public void newsletterErrorPaths() {
        AboutUs about = openAboutUs();
        // the e-mail is checked before anything is sent
        for (String email : new String[]{"", "not-an-email"}) {
            enterEmail(about, email);
            assertEquals("Please enter valid email address.", ShadowToast.getTextOfLatestToast());
        }
        // Still null after both tries, which shows neither address reached the backend.
        assertNull(backend.lastRequest("wsnewsletter"));

        // the backend failing: no success message, nothing stored
        String before = backend.list("newsletter").toString();
        backend.failNext("wsnewsletter");
        enterEmail(about, "new@mail.example");
        // Waits for the latest dialog to close, so the request has finished before the checks
        // below.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(Ui.dialog());
        // The request was still sent with the address; the failure only kept it from being stored.
        assertEquals("new@mail.example", backend.lastRequest("wsnewsletter").get("email"));
        assertEquals(before, backend.list("newsletter").toString());
    }

    /** Specials are reached from the about screen's module links (dyService). */
    private static SpecialsActivity openSpecials(AboutUs about) {
        // dyService is static but starts the screen from the open AboutUs, which is why the intent
        // is read from shadowOf(about); module 71 travels as "module_id".
        AboutUs.dyService("Specials", Arrays.asList(new ModuleModel(71, "Specials")));
        Intent intent = shadowOf(about).getNextStartedActivity();
        assertEquals(71, intent.getIntExtra("module_id", 0));
        return Robolectric.buildActivity(SpecialsActivity.class, intent).setup().get();
    }

    @Test
    public void specialsListOpensTheSpecial() {
        SpecialsActivity specials = openSpecials(openAboutUs());
        ListView list = specials.findViewById(R.id.listView1);
        // The adapter is set only once the specials have loaded.
        waitFor(() -> list.getAdapter() != null);
        assertEquals("Specials", specials.getTitle().toString());
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("20% off Color", ((TextView) row.findViewById(R.id.sp_title)).getText().toString());

        // Clicking the row view opens SpecialsImage with the image, text and code extras. It also
        // sets LibGlobals.Specials_Title as a side effect, which the last assertion checks.
        row.performClick();
        Intent special = shadowOf(specials).getNextStartedActivity();
        assertEquals("com.fenvarix.spargosalonandspa.modules.SpecialsImage", special.getComponent().getClassName());
        assertEquals("special_color.jpg", special.getStringExtra("image"));
        assertEquals("20% off any color service this month.", special.getStringExtra("content"));
        assertEquals("SPC501", special.getStringExtra("unique_code"));
        assertEquals("20% off Color", LibGlobals.Specials_Title);
    }

    @Test
    public void specialsBackendFailureShowsAlertAndGoesBack() {
        AboutUs about = openAboutUs();
        // Set before opening Specials, so the screen's first specials request fails; pressing OK
        // on the alert finishes the activity.
        backend.failNext("wsspecials");
        SpecialsActivity specials = openSpecials(about);
        assertEquals("There are no Specials currently. Please check back later.", Ui.message());
        Ui.ok();
        assertTrue(specials.isFinishing());
    }

    @Test
    public void servicesAndGalleryLinksOpenTheAppsScreens_footerGivesDirections() {
        AboutUs about = openAboutUs();
        AboutUs.dyService("Service", Arrays.asList(new ModuleModel(11, "Services Menu")));
        Menu menu = Ui.next(about, Menu.class);
        ListView categories = menu.findViewById(R.id.listView1);
        waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
        // Position 1 of the category list is expected to be the "Spa" category.
        assertEquals("Spa", Ui.text(categories.getAdapter().getView(1, null, categories), R.id.sp_title));

        AboutUs.dyService("Gallery", Arrays.asList(new ModuleModel(21, "Gallery")));
        GridView photos = Ui.next(about, Gallery.class).findViewById(R.id.profileGrid);
        waitFor(() -> photos.getAdapter().getCount() > 0);
        assertEquals("Updo", Ui.text(photos.getAdapter().getView(1, null, photos), R.id.staffName));

        new ServicesFooter(about).findViewById(R.id.iv_map).performClick();
        // The returned screen is not used; the test passes as long as Ui.next(about,
        // MapHome.class) completes without failing.
        Ui.next(about, MapHome.class);
    }

    @Test
    public void webviewLoadOpensTheUrlWithItsTitle() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "https://backend.example/pages/reg_terms/336";
        // navigate starts WebviewLoad from caller; the title and URL reach the screen only through
        // that intent.
        WebviewLoad.navigate(caller, "Terms", url);
        WebviewLoad web = Robolectric.buildActivity(WebviewLoad.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        assertEquals("Terms", web.getTitle().toString());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
