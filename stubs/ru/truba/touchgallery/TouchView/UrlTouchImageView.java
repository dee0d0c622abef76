// Stand-in for TouchGallery (ru.truba.touchgallery, not served by any registry): small working replacement on androidx ViewPager, PhotoView 1.2.4 and Picasso.
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.util.AttributeSet;

import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;

/** A pinch-zoomable image loaded from a URL. */
public class UrlTouchImageView extends PhotoView {

    public UrlTouchImageView(Context context) {
        super(context);
    }

    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUrl(String imageUrl) {
        Picasso.get().load(imageUrl).into(this);
    }
}
