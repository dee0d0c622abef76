package com.fenvarix.spargosalonandspa.giftcards;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;

import com.fenvarix.spargosalonandspa.constants.Globals;
import com.squareup.picasso.Picasso;

/** Shows the gift card picture the buyer chose (whichImage 1: the buyer's own photo in bmp, else the picked design). */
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
        } else if (GiftcardGive1.selectedImageName.length() > 0) {
            Picasso.get().load(Globals.URL_GIFTCARD_IMAGES + GiftcardGive1.selectedImageName).into(image);
        }
        setContentView(image);
    }
}
