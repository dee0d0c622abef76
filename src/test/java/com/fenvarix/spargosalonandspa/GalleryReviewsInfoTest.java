/*
 * Opens the gallery, iPad gallery and reviews screens with the extras SpaHome passes, and checks
 * them against the backend's data: grid items and their clicks, the photo pager they open, and the
 * review rows. Robolectric records started activities instead of launching them, so the tests take
 * the next started intent from the shadow and build the following screen from it.
 */
package com.fenvarix.spargosalonandspa;

import static com.fenvarix.testsupport.Ui.text;
import static com.fenvarix.testsupport.Ui.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.gallery.Gallery;
import com.fenvarix.spargosalonandspa.gallery.GalleryDescription;
import com.fenvarix.spargosalonandspa.reviews.ReviewDetail;
import com.fenvarix.spargosalonandspa.reviews.ReviewsList;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.testsupport.Ui;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** The photo galleries, the reviews list, and the salon's about, hours and map screens. */
@RunWith(RobolectricTestRunner.class)
public class GalleryReviewsInfoTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
    }

    static Intent to(Class<?> c) {
        return new Intent(RuntimeEnvironment.getApplication(), c);
    }

    static GridView grid(Activity a) {
        GridView g = a.findViewById(R.id.profileGrid);
        // Ui.waitFor is given the condition that the adapter holds at least one item, so counts
        // and views are read only after the gallery has loaded.
        waitFor(() -> g.getAdapter().getCount() > 0);
        return g;
    }

    @Test
    public void gallery_gridOpensThePhotoPagerAtThePickedPhoto() {
        // as SpaHome.gallery starts it
        Gallery gallery = Robolectric.buildActivity(Gallery.class, to(Gallery.class).putExtra("galName", "Gallery").putExtra("fromgal", true)
                .putExtra("module_id", 21)).setup().visible().get();
        GridView g = grid(gallery);
        assertEquals(2, g.getAdapter().getCount());
        assertEquals("Updo", text(g.getAdapter().getView(1, null, g), R.id.staffName));
        // Clicking position 1 picks the second photo, Updo.
        g.performItemClick(g.getAdapter().getView(1, null, g), 1, 1);

        GalleryDescription pager = Robolectric.buildActivity(GalleryDescription.class, shadowOf(gallery).getNextStartedActivity()).setup().visible().get();
        // Idling lets the pager lay out its pages before its children are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager vp = pager.findViewById(R.id.pager);
        // The pager must open at the picked position.
        assertEquals(1, vp.getCurrentItem());
        // A ViewPager keeps neighbouring pages as children in no fixed order, so the shown pages
        // are compared as a set.
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int c = 0; c < vp.getChildCount(); c++) shown.add(text(vp.getChildAt(c), R.id.galTitle) + ": " + text(vp.getChildAt(c), R.id.galDesc));
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Balayage: Soft balayage by Anna.", "Updo: Bridal updo.")), shown);
    }

    @Test
    public void ipadGallery_categoryPhotosOpenWithTheirShopLink() {
        // as SpaHome.ipadgallery starts it for the category picked
        com.fenvarix.spargosalonandspa.ipadgallery.Gallery gallery = Robolectric.buildActivity(com.fenvarix.spargosalonandspa.ipadgallery.Gallery.class,
                to(com.fenvarix.spargosalonandspa.ipadgallery.Gallery.class).putExtra("galName", "Products").putExtra("fromgal", true)
                        .putExtra("module_id", 31).putExtra("gallery_category_id", 601)).setup().visible().get();
        GridView g = grid(gallery);
        assertEquals("Shine Serum", text(g.getAdapter().getView(0, null, g), R.id.staffName));
        g.performItemClick(g.getAdapter().getView(0, null, g), 0, 0);
        Intent i = shadowOf(gallery).getNextStartedActivity();
        // The intent must carry the picked position and the photo object with its shop link.
        assertEquals(0, i.getIntExtra("extra_image", -1));
        assertEquals("https://salon-shop.example/shop/",
                ((com.fenvarix.spargosalonandspa.ipadgallery.GalleryObj) i.getSerializableExtra("staffObj")).getGal_url());
    }

    @Test
    public void reviews_listShowsTheReviewsAndOpensWriteAReview() {
        // The screen is not made visible, because only the adapter's rows and the button click are
        // used.
        ReviewsList reviews = Robolectric.buildActivity(ReviewsList.class, to(ReviewsList.class)).setup().get();
        ListView lv = reviews.findViewById(R.id.lv_reviews);
        // Rows come from the backend, so the list is polled until the adapter has at least one.
        waitFor(() -> lv.getAdapter().getCount() > 0);
        android.view.View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("Great cut", text(row, R.id.tv_comment));
        assertEquals("By Lisa on 05/02/2025", text(row, R.id.tv_date));
        reviews.findViewById(R.id.submitReview).performClick();
        // Ui.next is given the list screen and ReviewDetail, the screen the button is expected to
        // open.
        Ui.next(reviews, ReviewDetail.class);
    }
}
