/*
 * Asks the user whether to call SpaHome.phonenumber. On YES it opens the dialer with that number
 * filled in, using ACTION_DIAL, which does not place the call itself.
 */
package com.fenvarix.spargosalonandspa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fenvarix.utilslib.Utils;
import com.fenvarix.utilslib.interfaces.CustomDialogButtonClicksListener;

public class Call {
    Context context;
    String num;

    public void call(Context ctx) {
        this.context = ctx;

        // The context is cast to Activity for the dialog, so call must be given an Activity.
        Utils.generateIosDialog((Activity) context, "", "Do you want to call\n" + SpaHome.phonenumber, "YES", "NO", new CustomDialogButtonClicksListener() {

            @Override
            public void positiveButtonClick() {
                context.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:" + SpaHome.phonenumber)));
            }

            @Override
            public void negativeButtonClick() {
            }
        }, R.color._1375e2).show();
    }
}
