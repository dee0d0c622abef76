/*
 * Checks the special detail screen opened with the extras the specials list sends. With slc_id
 * saved, its add-to-wallet button posts the special to the wallet and then opens MyWallet. A
 * second add is refused with a dialog. Without slc_id the button is hidden, and tapping the image
 * opens a zoomable viewer for the full image path. setUp starts a fresh backend, registers
 * Picasso's provider for the image loads, and copies the salon's app_myaccount_settings into
 * preferences before any screen opens.
 */
package com.fenvarix.spargosalonandspa.modules;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.next;
import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.cache.TouchImageViewActivity;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.wacclientlib.activities.MyWallet;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import uk.co.senab.photoview.PhotoView;

/** A special shown as an image (zoomable on tap), added to the signed-in client's wallet, then the wallet. */
@RunWith(RobolectricTestRunner.class)
public class SpecialsImageTest {

    /**
     * Recreated before each test; it supplies the special and the wallet list that both tests
     * read.
     */
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // The settings string is copied from the salon record into preferences, where these tests
        // expect it to be present before the screen opens.
        Globals.savePreferences(context, "app_myaccount_settings", backend.object("salon").get("app_myaccount_settings").getAsString());
    }

    /** Opened as the specials list opens it. */
    private SpecialsImage open() {
        // The first special in the backend supplies the image, code, title and description extras.
        JsonObject special = backend.list("specials").get(0).getAsJsonObject();
        Intent i1 = new Intent(context, SpecialsImage.class);
        i1.putExtra("image", special.get("specials_image").getAsString());
        i1.putExtra("unique_code", special.get("unique_code").getAsString());
        i1.putExtra("title", special.get("specials_title").getAsString());
        i1.putExtra("content", special.get("specials_description").getAsString());
        return Robolectric.buildActivity(SpecialsImage.class, i1).setup().get();
    }

    @Test
    public void special_isAddedToTheWalletWhichOpens() {
        // A saved slc_id stands for a signed-in client; the second test leaves it unset and
        // expects no wallet button.
        Globals.savePreferences(context, "slc_id", "SLC336");
        SpecialsImage special = open();
        assertEquals("20% off Color", text(special, R.id.header_title_text));
        assertEquals("20% off any color service this month.", text(special, R.id.text));

        special.findViewById(R.id.btn_add_to_wallet).performClick();
        // The add request completes asynchronously, and the wallet is only opened after it
        // succeeds.
        waitFor(() -> shadowOf(special).peekNextStartedActivity() != null);
        MyWallet wallet = next(special, MyWallet.class);
        assertEquals("My Wallet", wallet.getIntent().getStringExtra("title"));
        // The newest wallet entry is the last in the list, tagged with the client's id and the
        // special's code.
        JsonObject added = backend.list("wallet").get(backend.list("wallet").size() - 1).getAsJsonObject();
        assertEquals("SLC336", added.get("_slc_id").getAsString());
        assertEquals("SPC501", added.get("unique_code").getAsString());

        // A second tap finds the code already in the wallet and shows a dialog instead of adding
        // it again.
        special.findViewById(R.id.btn_add_to_wallet).performClick();
        assertEquals("This special is already in your wallet.", message());
    }

    @Test
    public void special_withoutSignInHasNoWalletButton_imageOpensZoomable() {
        SpecialsImage special = open();
        assertEquals(View.GONE, special.findViewById(R.id.btn_add_to_wallet).getVisibility());

        // Tapping the image opens the zoom screen with the image extra prefixed by the upload
        // path.
        special.findViewById(R.id.imageView01).performClick();
        TouchImageViewActivity zoom = next(special, TouchImageViewActivity.class);
        assertEquals(Globals.IMAGE_UPLOAD + "special_color.jpg", zoom.getIntent().getStringExtra("image"));
        PhotoView image = (PhotoView) ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
        // Waits until the PhotoView's drawable has an intrinsic width of 1, the width the test
        // expects of the loaded image.
        waitFor(() -> image.getDrawable() != null && image.getDrawable().getIntrinsicWidth() == 1);
        assertEquals(1, image.getDrawable().getIntrinsicWidth());
    }
}
