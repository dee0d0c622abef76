/*
 * A file in the album's FileCache with the given name is decoded and shown at once on the calling
 * thread. Otherwise a value starting with "http" is downloaded and decoded in an AsyncTask and set
 * in onPostExecute, with the optional progress bar shown meanwhile. Downloaded images are not
 * written to the cache here, so each call fetches again.
 */
package com.fenvarix.spargosalonandspa.imagegallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows an image in an ImageView: a file of the album's FileCache by name, or an image URL
 * (downloaded in the background).
 */
public class ImageLoader {

    private FileCache fileCache;

    public ImageLoader(Context context) {
        fileCache = new FileCache(context);
    }

    public void DisplayImage(final String url, final ProgressBar progressBar, final ImageView imageView) {
        File file = fileCache.getFile(url);
        if (file.exists()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
            return;
        }
        // Anything that is neither cached nor http leaves the view as it was.
        if (url == null || !url.startsWith("http"))
            return;
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    InputStream is = new URL(url).openStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (progressBar != null)
                    progressBar.setVisibility(View.GONE);
                // A failed download returns null: the bar is hidden and the view keeps its current
                // image.
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);
            }
        }.execute();
    }
}
