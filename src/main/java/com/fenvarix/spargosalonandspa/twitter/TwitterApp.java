package com.fenvarix.spargosalonandspa.twitter;

import android.app.Activity;

/**
 * Twitter sign-in. Sign-in is a host the app can't reach here: this is a plain stand-in, with no
 * Twitter SDK or OAuth service to talk to, so authorize() reports an error to the listener.
 */
public class TwitterApp {

    public interface TwDialogListener {
        void onComplete(String value);

        void onError(String value);
    }

    private Activity activity;
    private String consumerKey, consumerSecret;
    private String accessToken;
    private TwDialogListener mListener;

    public TwitterApp(Activity activity, String consumerKey, String consumerSecret) {
        this.activity = activity;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }

    public void setListener(TwDialogListener listener) {
        mListener = listener;
    }

    public void authorize() {
        if (mListener != null)
            mListener.onError("Twitter sign-in is not available");
    }

    public void resetAccessToken() {
        accessToken = null;
    }
}
