package com.fenvarix.utilslib.customviews;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Loading dialog shown while a service call runs.
 */
public class CustomProgressDialog extends ProgressDialog {

    public CustomProgressDialog(Context context) {
        super(context);
        setMessage("Loading..");
        setCancelable(false);
    }
}
