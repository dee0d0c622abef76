/*
 * Inflates the shared header layout into itself and makes its first child transparent so the
 * background shows through. The back button finishes the activity passed to
 * connectThisActivityAndTitle; until that call, back taps do nothing.
 */
package com.fenvarix.spargosalonandspa.header;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;

/**
 * Title bar over a background image: back button that closes the screen and the title.
 */
public class HeaderTransparent extends LinearLayout {

    private Activity mActivity;
    private TextView title;

    public HeaderTransparent(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header, this, true);
        // attachToRoot true makes the inflated layout child 0 of this view; only that child's own
        // background is cleared, not the backgrounds of the views inside it.
        getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
        title = (TextView) findViewById(R.id.header_title_text);
        findViewById(R.id.header_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null)
                    mActivity.finish();
            }
        });
    }

    public void connectThisActivityAndTitle(Activity activity, String titleStr) {
        // Without this call, mActivity stays null and the back button is ignored.
        this.mActivity = activity;
        title.setText(titleStr);
    }
}
