/*
 * Inflates the footer layout into itself and routes the home, directions and share buttons to one
 * listener. The listener acts only after setActivity has supplied an activity. It uses that
 * activity to start the home screen, the map screen, or a share chooser whose message names the
 * app and salon and gives a store link built from the package name.
 */
package com.fenvarix.spargosalonandspa.footer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fenvarix.spargosalonandspa.R;
import com.fenvarix.spargosalonandspa.constants.Globals;

/**
 * Bottom bar of the inner screens: back to the home screen, directions to the salon, share the app.
 */
public class Footer extends LinearLayout {

    /**
     * Null until setActivity is called; taps before then do nothing.
     */
    private Activity mActivity;

    private OnClickListener mFooterListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mActivity == null)
                return;
            switch (v.getId()) {
                case R.id.footer_home:
                    // Target activities are named by string, so renaming those classes breaks
                    // these taps only at run time, with ActivityNotFoundException.
                    Intent home = new Intent().setClassName(mActivity, "com.fenvarix.spargosalonandspa.SpaHome");
                    // CLEAR_TOP together with SINGLE_TOP returns to a running SpaHome and closes
                    // the screens above it, instead of stacking a new home screen.
                    home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    mActivity.startActivity(home);
                    break;
                case R.id.footer_directions:
                    mActivity.startActivity(new Intent().setClassName(mActivity, "com.fenvarix.spargosalonandspa.MapHome"));
                    break;
                case R.id.footer_share:
                    // The link is PLAY_STORE_SHARE followed by this app's package name, so it
                    // follows whatever package the app is built under.
                    String extraMessage = "Hi,\n\nCheck out the " + mActivity.getResources().getString(R.string.app_name) + " - " + Globals.SALON_NAME
                            + " mobile app!\n\n You can download it from\n\n" + Globals.PLAY_STORE_SHARE + mActivity.getPackageName();
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, extraMessage);
                    // The chooser lets the user pick the sending app on each tap, and the subject
                    // line is the salon name.
                    mActivity.startActivity(Intent.createChooser(sendIntent, "Share via"));
                    break;
                default:
                    break;
            }
        }
    };

    public Footer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the inflated layout a child of this view, so the findViewById
        // calls below find its buttons.
        LayoutInflater.from(context).inflate(R.layout.footer, this, true);
        findViewById(R.id.footer_home).setOnClickListener(mFooterListener);
        findViewById(R.id.footer_directions).setOnClickListener(mFooterListener);
        findViewById(R.id.footer_share).setOnClickListener(mFooterListener);
    }

    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }
}
