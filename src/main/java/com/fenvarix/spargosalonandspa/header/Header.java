package com.fenvarix.spargosalonandspa.header;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvarix.spargosalonandspa.R;

/**
 * Title bar of the screens: a back button that closes the screen, the title, and a text
 * button on the right that the screen may use.
 */
public class Header extends LinearLayout {

    private Activity mActivity;
    private TextView title, rightTextView;

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.header, this, true);
        title = (TextView) findViewById(R.id.header_title_text);
        rightTextView = (TextView) findViewById(R.id.header_right);
        findViewById(R.id.header_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null)
                    mActivity.finish();
            }
        });
    }

    public void setActivityAndTitle(Activity activity, String titleStr) {
        this.mActivity = activity;
        title.setText(titleStr);
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
