/*
 * All the work happens in one pass inside onCreate: read the extras, decode, crop, overwrite the
 * same file as JPEG at quality 90, then finish with the result, so no layout is ever shown. An
 * absent or undecodable file, or a failed write, ends with RESULT_CANCELED.
 */
package com.fenvarix.spargosalonandspa.imagecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;

/** Crops the picture at "image-path" to the aspectX:aspectY frame (centre), writes it back and returns "image-path". */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = getIntent().getStringExtra("image-path");
        int aspectX = getIntent().getIntExtra("aspectX", 1);
        int aspectY = getIntent().getIntExtra("aspectY", 1);
        Bitmap bmp = path == null ? null : BitmapFactory.decodeFile(path);
        if (bmp == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        int w = bmp.getWidth(), h = bmp.getHeight();
        // Cross-multiplying compares w/h with aspectX/aspectY without fractions, and the wider
        // side is cut. Example 400x300 at 1:1: 400 > 300, so w becomes 300 and the crop starts at
        // x 50, y 0.
        if (w * aspectY > h * aspectX) {
            w = h * aspectX / aspectY;
        } else {
            h = w * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(bmp, (bmp.getWidth() - w) / 2, (bmp.getHeight() - h) / 2, w, h);
        try {
            FileOutputStream out = new FileOutputStream(path);
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (Exception e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", path));
        finish();
    }
}
