package com.fenvarix.spargosalonandspa.giftcards;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

/** Shows the gift card picture the buyer chose (whichImage 1: the buyer's own photo in bmp). */
public class GiftcardPreview extends Activity {

    public static Bitmap bmp;
    public static int whichImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        if (whichImage == 1 && bmp != null) {
            image.setImageBitmap(bmp);
        }
        setContentView(image);
    }
}
