// Stand-in for TouchGallery (ru.truba.touchgallery, not served by any registry): small working replacement on androidx ViewPager, PhotoView 1.2.4 and Picasso.
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager for zoomable pages: a zoomed page keeps its drags (PhotoView asks the pager not to intercept them). */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            return super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // ViewPager loses track of the pointer when a pinch ends inside a page
            return false;
        }
    }
}
