/*
 * Robolectric tests of the ReviewDetail screen, run against the test backend that setUp reseeds.
 * The backend's salon record supplies the review prompt, Google page and rating type, which are
 * saved to preferences before any screen opens. The review helper opens a fresh screen, taps a
 * star, fills the form and submits; each test then reads the alert with message and the stored
 * review with lastReview. Covered are a normal save, a second post updating the same review, the
 * Google prompt after five stars, an invalid email and a failed post.
 */
package com.fenvarix.spargosalonandspa.reviews;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;
import com.fenvarix.testsupport.TestBackend;
import com.fenvarix.wacclientlib.activities.WebviewLoad;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** "REVIEW US": a star rating and review posted to the backend stand-in; a high rating is asked to go on to Google. */
@RunWith(RobolectricTestRunner.class)
public class ReviewDetailTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
        // the salon's review settings, as SpaHome saves them from the salon data
        Context c = RuntimeEnvironment.getApplication();
        JsonObject salon = backend.object("salon");
        Globals.savePreferences(c, "review_prompt", salon.get("review_prompt").getAsString());
        Globals.savePreferences(c, "google_url", salon.get("review_google_url").getAsString());
        Globals.savePreferences(c, "rating_type", salon.get("rating_review_type").getAsString());
    }

    /** Opened as ReviewsList opens it; the e-mail check takes top-level domains of 2 to 4 letters. */
    private ReviewDetail review(int star, String email) {
        // A new activity is built on every call, so whatever links two posts must outlive the
        // screen instance.
        ReviewDetail review = Robolectric.buildActivity(ReviewDetail.class,
                new Intent(RuntimeEnvironment.getApplication(), ReviewDetail.class)).setup().get();
        // star is a view id such as R.id.rate3; it is clicked before any text is typed.
        review.findViewById(star).performClick();
        type(review, R.id.et_nickname, "Jane");
        type(review, R.id.et_email_address, email);
        type(review, R.id.et_review_title, "Lovely");
        type(review, R.id.et_review_desc, "Anna is great");
        // Submitting returns at once; the caller's message call is what waits for the post to end.
        review.findViewById(R.id.txtSub).performClick();
        return review;
    }

    private JsonObject lastReview() {
        JsonArray reviews = backend.list("reviews");
        // The newest review is the last element; an empty list would make the index -1 and throw.
        return reviews.get(reviews.size() - 1).getAsJsonObject();
    }

    @Test
    public void threeStars_reviewIsSavedAndThanked() {
        ReviewDetail review = review(R.id.rate3, "jane@mail.test");
        assertEquals("Your review has been sent to the salon. Thank you for taking the time to review us.", message());
        assertEquals(3, lastReview().get("rating").getAsInt());
        assertEquals("Anna is great", lastReview().get("description").getAsString());
        ok();
        assertTrue(review.isFinishing());

        // the saved review id makes the next post update the same review
        int count = backend.list("reviews").size();
        review(R.id.rate2, "jane@mail.test");
        // message is called here only to wait until the second post has finished before counting.
        message();
        // An unchanged count together with the new rating shows that the earlier review was
        // updated, not that a second one was added.
        assertEquals(count, backend.list("reviews").size());
        assertEquals(2, lastReview().get("rating").getAsInt());
    }

    @Test
    public void fiveStars_offersTheGoogleReviewPage() {
        ReviewDetail review = review(R.id.rate5, "jane@mail.test");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.note_google_review), message());
        assertEquals(5, lastReview().get("rating").getAsInt());
        ok();
        // Confirming the prompt starts WebviewLoad with the salon's Google review URL in its url
        // extra.
        Intent web = shadowOf(review).getNextStartedActivity();
        assertEquals(WebviewLoad.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.object("salon").get("review_google_url").getAsString(), web.getStringExtra("url"));
    }

    @Test
    public void checksEmailAndFailedPost() {
        int count = backend.list("reviews").size();
        review(R.id.rate4, "jane.mail");
        assertEquals("Please enter valid email address", message());
        ok();
        // The email without @ was refused before any post; the next save_review request is now
        // made to fail, and the unchanged count below covers both attempts.
        backend.failNext("save_review");
        review(R.id.rate4, "jane@mail.test");
        assertEquals("Error occured. Please try again later.", message());
        assertEquals(count, backend.list("reviews").size());
    }
}
