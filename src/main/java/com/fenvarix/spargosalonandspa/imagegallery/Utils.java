/*
 * Static API level checks: true from Honeycomb on, and from Jelly Bean on, for the running device.
 */
package com.fenvarix.spargosalonandspa.imagegallery;

import android.os.Build;

/**
 * Platform version checks for the galleries.
 */
public class Utils {

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
