/*
 * Adds a binding adapter for an "image" attribute on CircleImageView. A non-empty URL goes to
 * LibGlobals.setImageFromUrl along with the view's context, while a null or empty URL leaves the
 * current image untouched.
 */
package com.fenvarix.wacclientlib.handlers;

import android.text.TextUtils;

import androidx.databinding.BindingAdapter;

import com.fenvarix.wacclientlib.constants.LibGlobals;
import com.fenvarix.wacclientlib.customviews.CircleImageView;

public class ProfileHandler {

    @BindingAdapter("image")
    public static void loadImage(CircleImageView imageView, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            LibGlobals.setImageFromUrl(imageView.getContext(), imageUrl, imageView);
        }
    }
}
