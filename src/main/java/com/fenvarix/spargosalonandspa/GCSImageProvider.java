/*
 * Lets other apps write one file into this app's internal files folder: a content URI's last path
 * segment names the file, which openFile opens for reading and writing and creates when absent.
 * Only openFile and getType do any work; the other provider calls return nothing.
 */
package com.fenvarix.spargosalonandspa;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera write the gift card photo into the app's own storage when there is no
 * external storage: CONTENT_URI is opened as a file in the app's files folder.
 */
public class GCSImageProvider extends ContentProvider {

    /**
     * Must match the authority the provider is registered under, or CONTENT_URI resolves to no
     * provider.
     */
    public static final String AUTHORITY = "com.fenvarix.spargosalonandspa.GCSImageProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/temp_photo.jpg");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The file name comes from the request URI, so CONTENT_URI maps to temp_photo.jpg; the
        // mode argument is not used.
        File file = new File(getContext().getFilesDir(), uri.getLastPathSegment());
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
