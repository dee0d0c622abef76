/*
 * Exercises the before-and-after photo album kept on the device: photos are taken through the
 * cropper, saved as files with their names in shared preferences, compared side by side, shared
 * and deleted. Photos enter through takePhoto, which plays the album, the cropper and the image
 * picker in turn and hands each result back by hand. Rows are read through the list adapter, so
 * clicks reach the listeners that the adapter sets. The saved() string is the album's persisted
 * state, which the tests parse and seed directly.
 */
package com.fenvarix.spargosalonandspa.imagegallery;

import static com.fenvarix.testsupport.Ui.freshFileProvider;
import static com.fenvarix.testsupport.Ui.message;
import static com.fenvarix.testsupport.Ui.next;
import static com.fenvarix.testsupport.Ui.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.fenvarix.spargosalonandspa.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** "Before & After" album kept on the device: take photos through the cropper, compare a row, share it, delete it. */
@RunWith(RobolectricTestRunner.class)
public class ImageAlbumTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Clears FileProvider's per-process cache so share Uris resolve against this test's own
        // files folders.
        freshFileProvider();
        context = RuntimeEnvironment.getApplication();
        // Granting both permissions up front keeps the album from stopping to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ImageAlbum openAlbum() {
        ImageAlbum album = Robolectric.buildActivity(ImageAlbum.class, new Intent(context, ImageAlbum.class)).setup().get();
        // The album greets each opening with a hint dialog, which must be dismissed before the
        // list is used.
        assertTrue(message().startsWith("Left column shows your before image"));
        ok();
        return album;
    }

    private static View cell(ImageAlbum album, int position, int id) {
        ListView list = album.findViewById(R.id.imageAlbum_lv);
        // A null convertView makes the adapter build a fresh row; its views carry the same click
        // listeners as the ones on screen.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    /** Taps the empty image of the row; the picked photo goes through the cropper back to the album. */
    private void takePhoto(ImageAlbum album, int position, int id) throws Exception {
        // Tapping an empty image starts the cropper for a result; the cropper in turn starts an
        // image picker for a result.
        cell(album, position, id).performClick();
        ShadowActivity.IntentForResult cropStart = shadowOf(album).getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropStart.intent).setup().get();
        ShadowActivity.IntentForResult pick = shadowOf(crop).getNextStartedActivityForResult();
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 40×30 PNG gives the cropper something it can decode and crop.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answers the picker with the temporary file, as a gallery app would.
        shadowOf(crop).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // Confirming in the cropper sets its result code and Intent, which the next line forwards
        // to the album unchanged.
        clickButton(crop, context.getString(android.R.string.ok));
        shadowOf(album).receiveResult(cropStart.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    private static void clickButton(Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Throws IndexOutOfBoundsException if no view carries the label, which fails the test at
        // the missing button.
        found.get(0).performClick();
    }

    private String saved() {
        // Returns an empty string when the album has saved nothing.
        return context.getSharedPreferences(ImageAlbum.SHARED_PREF, 0).getString("IMAGE_SHARED_PREF", "");
    }

    @Test
    public void beforeAndAfterPhotos_areKept_comparedAndShared() throws Exception {
        ImageAlbum album = openAlbum();
        takePhoto(album, 0, R.id.before_iv);
        takePhoto(album, 0, R.id.after_iv);
        // the full pair moves down and a new empty row opens on top
        String[] pair = saved().split("SDATA")[0].split("SIMAGE");
        assertTrue(pair[0].startsWith("Before_Image") && pair[1].startsWith("After_Image"));
        // The saved name is a file in the album's cache folder, so the photo was written to disk.
        assertTrue(new FileCache(context).getFile(pair[0]).exists());
        // Two rows: the new empty one on top and the full pair below it.
        assertEquals(2, ((ListView) album.findViewById(R.id.imageAlbum_lv)).getAdapter().getCount());

        // Tapping a full row opens the comparison screen rather than the camera.
        cell(album, 1, R.id.before_iv).performClick();
        ImageMatch match = next(album, ImageMatch.class);
        assertTrue(((ImageView) match.findViewById(R.id.before_iv)).getDrawable() instanceof BitmapDrawable);
        assertTrue(((ImageView) match.findViewById(R.id.after_iv)).getDrawable() instanceof BitmapDrawable);

        match.findViewById(R.id.share).performClick();
        // The share goes through a chooser, so the send Intent is nested inside the started
        // Intent.
        Intent share = shadowOf(match).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        // The second Uri is the after photo, matched by its saved file name.
        assertTrue(images.get(1).toString(), images.get(1).toString().endsWith(pair[1]));
        // the mail app reads the photos through the app's file provider
        assertTrue(context.getContentResolver().openInputStream(images.get(0)).read() != -1);
    }

    @Test
    public void longPress_deletesTheRowAndItsPhotos() throws Exception {
        FileCache files = new FileCache(context);
        // Creates empty files under the names the seeded preference refers to, so deletion can be
        // checked on disk.
        new FileOutputStream(files.getFile("Before_Image1")).close();
        new FileOutputStream(files.getFile("After_Image1")).close();
        // One saved pair and no "SDATA" separator; on screen it becomes row 1, under the empty row
        // 0.
        context.getSharedPreferences(ImageAlbum.SHARED_PREF, 0).edit().putString("IMAGE_SHARED_PREF", "Before_Image1SIMAGEAfter_Image1").commit();
        ImageAlbum album = openAlbum();

        // A long press on either image of the row asks to remove the whole row.
        cell(album, 1, R.id.after_iv).performLongClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to remove this image?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion posted by the confirm button run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(files.getFile("Before_Image1").exists());
        assertFalse(files.getFile("After_Image1").exists());
        // Removing the only pair leaves an empty saved string, and only the empty row remains.
        assertEquals("", saved());
        assertEquals(1, ((ListView) album.findViewById(R.id.imageAlbum_lv)).getAdapter().getCount());
    }
}
