/*
 * Maps names to files in an ImageAlbum folder under the app's private files directory and creates
 * that folder on construction; callers save, find and delete album images by name through it.
 */
package com.fenvarix.spargosalonandspa.imagegallery;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The folder where the album's before and after images are kept, by file name.
 */
public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getFilesDir(), "ImageAlbum");
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    public File getFile(String name) {
        return new File(cacheDir, name);
    }

    public void saveImageFile(Bitmap bitmap, String name) {
        try {
            FileOutputStream out = new FileOutputStream(getFile(name));
            // PNG at quality 100 replaces any file of that name; errors are printed and swallowed,
            // so callers get no signal.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteFile(String name) {
        if (name != null && name.length() > 0) {
            getFile(name).delete();
        }
    }
}
