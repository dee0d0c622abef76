/*
 * Covers the two feedback flows reached from FeedbackMain: the written form (Feedback) and the
 * glamour shot (GlamourImage), which follows a camera capture. Each test starts the test backend
 * and drives the screens by taps and typing. It then checks the dialog message and what the
 * backend recorded in its feedback list or last request. openFeedback and glamourWithPhoto follow
 * the path a user takes, with Ui.next building each activity from the intent the previous screen
 * launched.
 */
package com.fenvarix.spargosalonandspa.feedback;

import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.next;
import static com.fenvarix.testsupport.Ui.ok;
import static com.fenvarix.testsupport.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ToggleButton;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.testsupport.TestBackend;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import backend.Backend;

/** Feedback: the written feedback form and the glamour shot (photo + details) posted to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = TestBackend.start();
    }

    /**
     * imageButton2 on the main screen leads to the written form.
     */
    private Feedback openFeedback() {
        FeedbackMain main = Robolectric.buildActivity(FeedbackMain.class).setup().get();
        main.findViewById(R.id.imageButton2).performClick();
        return next(main, Feedback.class);
    }

    /**
     * Both forms share these field ids, so one helper fills either.
     */
    private static void fill(Activity a, String name, String email, String title) {
        type(a, R.id.et_nickname, name);
        type(a, R.id.et_email_address, email);
        type(a, R.id.et_review_title, title);
    }

    @Test
    public void feedback_isPostedAndThanked() {
        Feedback feedback = openFeedback();
        fill(feedback, "Jane", "jane@mail.example", "Lovely visit");
        type(feedback, R.id.et_review_desc, "Great colour");
        feedback.findViewById(R.id.txtsubmit).performClick();

        assertEquals("Thank you for the feedback.", message());
        JsonObject posted = backend.list("feedback").get(0).getAsJsonObject();
        // salon_id is taken from the app's current salon, 336 in these tests.
        assertEquals("336", posted.get("salon_id").getAsString());
        assertEquals("Lovely visit", posted.get("title").getAsString());
        assertEquals("Great colour", posted.get("description").getAsString());
        ok();
        assertTrue(feedback.isFinishing());
        // the name and e-mail are remembered for the next form
        assertEquals("Jane", ((android.widget.TextView) openFeedback().findViewById(R.id.et_nickname)).getText().toString());
    }

    @Test
    public void feedback_checksFieldsAndFailedPost() {
        Feedback feedback = openFeedback();
        // Checks run field by field. An empty submit reports the name first. With name, e-mail and
        // title filled, the missing description is reported next.
        feedback.findViewById(R.id.txtsubmit).performClick();
        assertEquals("Please enter your name", message());
        ok();
        fill(feedback, "Jane", "jane@mail.example", "Lovely visit");
        feedback.findViewById(R.id.txtsubmit).performClick();
        assertEquals("Please enter your feedback", message());
        ok();

        // failNext makes only the next add_feedback call fail. The error dialog then shows and the
        // feedback list stays empty.
        backend.failNext("add_feedback");
        type(feedback, R.id.et_review_desc, "Great colour");
        feedback.findViewById(R.id.txtsubmit).performClick();
        assertEquals("Error occured. Please try again later.", message());
        assertEquals(0, backend.list("feedback").size());
    }

    /** Feedback main → glamour → "Take from camera": the photo the camera wrote goes with the details. */
    private GlamourImage glamourWithPhoto() throws Exception {
        FeedbackMain main = Robolectric.buildActivity(FeedbackMain.class).setup().get();
        main.findViewById(R.id.imageButton1).performClick();
        // Item 0 of the source chooser is the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // The capture intent names the file the app expects the photo in. No camera runs, so the
        // test writes that file itself.
        File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Seven bytes are written, so an image_bytes of 7 in the post shows the whole file was
        // sent.
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        // Handing RESULT_OK back to FeedbackMain is what makes it open GlamourImage with the
        // photo.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        return next(main, GlamourImage.class);
    }

    @Test
    public void glamourShot_photoAndDetailsArePosted() throws Exception {
        GlamourImage glamour = glamourWithPhoto();
        fill(glamour, "Jane", "jane@mail.example", "New look");
        ((ToggleButton) glamour.findViewById(R.id.toggleButton1)).setChecked(true);
        // Submits with the terms toggle (toggleButton1) checked, so the post goes through.
        glamour.findViewById(R.id.btn_submit).performClick();

        assertEquals("Thank you for the feedback.", message());
        JsonObject posted = backend.list("feedback").get(0).getAsJsonObject();
        // Glamour posts land in the same feedback list and are told apart by their type.
        assertEquals("glamour", posted.get("type").getAsString());
        assertEquals("New look", posted.get("notes").getAsString());
        assertEquals(7, posted.get("image_bytes").getAsInt());
    }

    @Test
    public void glamourShot_needsTheTermsAgreed() throws Exception {
        GlamourImage glamour = glamourWithPhoto();
        fill(glamour, "Jane", "jane@mail.example", "New look");
        // The terms toggle is left unchecked here.
        glamour.findViewById(R.id.btn_submit).performClick();
        assertEquals("You need to agree to the terms and conditions to continue", message());
        // A null last request shows the form stopped before calling the backend.
        assertEquals(null, backend.lastRequest("add_glamour_feedback"));
    }
}
