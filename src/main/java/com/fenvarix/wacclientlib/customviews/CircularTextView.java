/*
 * Text view that paints a filled circle with a border ring behind its text and forces itself
 * square at the larger of its width and height. Colors and stroke width come from the setters;
 * both colors stay 0, fully transparent, until set.
 */
package com.fenvarix.wacclientlib.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircularTextView extends AppCompatTextView {

    int strokeColor;
    int solidColor;
    private float strokeWidth;
    private int appliedDiameter;

    public CircularTextView(Context context) {
        super(context);
    }

    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        Paint solidPaint = new Paint();
        solidPaint.setColor(solidColor);//Fill Color
        solidPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        Paint strokePaint = new Paint();
        strokePaint.setColor(strokeColor);//Border Color
        strokePaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();

        int diameter;
        // A 40 by 60 view gets diameter 60 and radius 30; integer division makes 61 give radius 30
        // as well.
        diameter = Math.max(h, w);
        int radius = diameter / 2;

        // appliedDiameter records the last size pushed, so setHeight and setWidth run only when
        // the size changes rather than on every draw.
        if (diameter != appliedDiameter) {
            appliedDiameter = diameter;
            this.setHeight(diameter);
            this.setWidth(diameter);
        }

        canvas.drawCircle(radius, radius, radius, strokePaint);
        // The fill circle is smaller by strokeWidth and drawn over the full-size stroke circle,
        // leaving a ring; with strokeWidth 4 and radius 30 the fill radius is 26.
        canvas.drawCircle(radius, radius, radius - strokeWidth, solidPaint);

        // Called last so the text is drawn over both circles.
        super.draw(canvas);
    }

    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to pixels; 2 dp at density 2.0 gives 4 px.
        strokeWidth = (float) (dp * scale);
    }

    public void setStrokeColor(String color) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        strokeColor = Color.parseColor(color);
    }

    public void setSolidColor(String color) {
        solidColor = Color.parseColor(color);
    }
}
