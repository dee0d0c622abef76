/*
 * Checks that GalleryUrlActivity pages through the images in its three static lists. It shows each
 * page's title and description and loads the image from the test backend through Picasso. The test
 * fills items, itemNames and itemdesc from the backend's gallery list in the same order, before it
 * builds the activity. The activity pairs the three lists by index, so the order must match.
 */
package com.fenvarix.spargosalonandspa.gallery;

import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.wacclientlib.activities.ContactUs;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.picasso.PicassoProvider;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.UrlTouchImageView;

import backend.Backend;

/** The gallery pager: the images SpaHome hands it, page by page with their titles and descriptions. */
@RunWith(RobolectricTestRunner.class)
public class GalleryUrlActivityTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // Picasso takes its context from this provider, which has to be registered by hand.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @Test
    public void pagesShowTheImagesWithTheirTitles() {
        // as SpaHome fills them from the gallery list
        GalleryUrlActivity.items = new ArrayList<String>();
        GalleryUrlActivity.itemNames = new ArrayList<String>();
        GalleryUrlActivity.itemdesc = new ArrayList<String>();
        for (JsonElement e : backend.list("gallery")) {
            JsonObject g = e.getAsJsonObject();
            GalleryUrlActivity.items.add(g.get("gallery_image").getAsString());
            GalleryUrlActivity.itemNames.add(g.get("gallery_title").getAsString());
            GalleryUrlActivity.itemdesc.add(g.get("gallery_description").getAsString());
        }
        GalleryUrlActivity gallery = Robolectric.buildActivity(GalleryUrlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryUrlActivity.class)).setup().visible().get();
        GalleryViewPager pager = gallery.findViewById(R.id.viewer);
        // The backend's two gallery entries give two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Balayage", text(gallery, R.id.galtitle));
        assertEquals("Soft balayage by Anna.", text(gallery, R.id.galdesc));
        UrlTouchImageView page = (UrlTouchImageView) pager.getChildAt(0);
        // The image loads asynchronously, so the test waits for the drawable. A width of 1 ties
        // the drawable to the image the backend returned.
        waitFor(() -> page.getDrawable() != null);
        assertEquals(1, page.getDrawable().getIntrinsicWidth());

        pager.setCurrentItem(1);
        // Idling the looper lets the page change reach the title and description views before they
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Updo", text(gallery, R.id.galtitle));
        assertEquals("Bridal updo.", text(gallery, R.id.galdesc));

        // The info button opens the library's ContactUs screen.
        gallery.findViewById(R.id.ga_info).performClick();
        assertEquals(ContactUs.class.getName(), shadowOf(gallery).getNextStartedActivity().getComponent().getClassName());
    }
}
