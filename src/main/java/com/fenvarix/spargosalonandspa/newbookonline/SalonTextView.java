/*
 * A TextView that, once inflated from a layout, swaps its typeface for the OpenSans-Regular asset
 * font when its style is normal, bold, italic or bold italic. The constructors only pass through
 * to TextView, and the swap happens in onFinishInflate. That callback runs for views inflated from
 * XML, so instances built in code keep their default font.
 */
package com.fenvarix.spargosalonandspa.newbookonline;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class SalonTextView extends TextView {

    public SalonTextView(Context context) {
        super(context);

    }

    public SalonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    public SalonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The set Font you want to use.
        try {
            // getTypeface() can return null. The NullPointerException that follows is caught, and
            // the view keeps its current font.
            int typeface_mode = getTypeface().getStyle();
            // Every case loads the same asset, so the style only decides whether a swap happens,
            // not which font is used.
            switch (typeface_mode) {
                case Typeface.BOLD:
                    Typeface typeFaceFrombold = getTypeFaceFrom("OpenSans-Regular.ttf");
                    if (typeFaceFrombold != null) {
                        setTypeface(typeFaceFrombold);
                    }
                    break;
                case Typeface.NORMAL:
                    Typeface typeFaceFromnormal = getTypeFaceFrom("OpenSans-Regular.ttf");
                    if (typeFaceFromnormal != null) {
                        setTypeface(typeFaceFromnormal);
                    }
                    break;
                case Typeface.ITALIC:
                    Typeface typeFaceFromitalic = getTypeFaceFrom("OpenSans-Regular.ttf");
                    if (typeFaceFromitalic != null) {
                        setTypeface(typeFaceFromitalic);
                    }
                    break;
                case Typeface.BOLD_ITALIC:
                    Typeface typeFaceFrom = getTypeFaceFrom("OpenSans-Regular.ttf");
                    if (typeFaceFrom != null) {
                        setTypeface(typeFaceFrom);
                    }
                    break;
            }
        } catch (NullPointerException e) {
            System.out.println("null pointer exception");
        }
    }

    /**
     * Reads the asset again on each call. It returns null when the asset can't be loaded, and
     * callers then leave the typeface unchanged.
     */
    public Typeface getTypeFaceFrom(String fileName) {
        try {
            return Typeface.createFromAsset(getResources().getAssets(), fileName);
        } catch (Exception e) {
            return null;
        }
    }

}
