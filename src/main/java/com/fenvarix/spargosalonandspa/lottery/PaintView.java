/*
 * Turns the view into a scratch card: it builds a screen-sized offscreen bitmap covered with the
 * scratch_image drawable, scaled to the screen. Touches add to one Path. Each redraw after a touch
 * repaints the image into that bitmap and strokes the path with a clearing paint, which cuts
 * transparent lines through the layer. The isTouched flag links the steps: onTouch sets it and
 * onDraw clears it. A registered FirstTouchListener is told about the first touch.
 */
package com.fenvarix.spargosalonandspa.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.fenvarix.spargosalonandspa.R;

public class PaintView extends View implements View.OnTouchListener {
	/**
	 * Holds every stroke made since the view was created. ACTION_DOWN starts a new subpath,
	 * ACTION_MOVE extends it, and nothing ever resets it.
	 */
	Path path;
	Paint paint;
	Paint tempPaint;
	private float startX;
	private float startY;
	Canvas canvasOnTop;
	/**
	 * The offscreen layer that onDraw shows. It starts as the scaled scratch image and has the
	 * path cleared out of it on each redraw that follows a touch.
	 */
	Bitmap transparent;
	private Bitmap scratchOffBitmap;
	private FirstTouchListener firstTouchListner;
	volatile boolean calledFirstTouch = false;
	/**
	 * Starts true so the first onDraw renders the layer. Later redraws with no new touch just
	 * reuse the layer as it is.
	 */
	boolean isTouched = true;

	public PaintView(Context context) {
		super(context);
		initView(context);
	}

	public PaintView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PaintView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);

	}

	private void initView(Context context) {
		this.setOnTouchListener(this);
		paint = new Paint();
		tempPaint = new Paint();
		path = new Path();

		DisplayMetrics displaymetrics = context.getResources()
				.getDisplayMetrics();
		int width = displaymetrics.widthPixels;
		int height = displaymetrics.heightPixels;
		transparent = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

		// stretch the scratch layer to cover the whole screen
		scratchOffBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.scratch_image), width, height, true);
		canvasOnTop = new Canvas();
		canvasOnTop.setBitmap(transparent);

		canvasOnTop.drawBitmap(scratchOffBitmap, 0, 0, tempPaint);
		// CLEAR sets the pixels it covers to transparent, so stroking the path erases the scratch
		// layer. The 120 px round stroke gives wide, soft-edged scratches.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setAntiAlias(true);

		paint.setStrokeWidth(120);
		paint.setAlpha(0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeJoin(Paint.Join.ROUND);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isTouched) {
			// Because the path holds every stroke, repainting the base image and then clearing the
			// whole path rebuilds the full scratched result each time.
			canvasOnTop.drawBitmap(scratchOffBitmap, 0, 0, null);
			canvasOnTop.drawPath(path, paint);
		}
		isTouched = false;
		canvas.drawBitmap(transparent, 0, 0, null);

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The listener fires at most once. If no listener is set at the first touch,
		// calledFirstTouch stays false and a later touch fires it instead.
		if (!calledFirstTouch && firstTouchListner != null) {
			firstTouchListner.firstTouched();
			calledFirstTouch = true;
		}
		float eventX = event.getX();
		float eventY = event.getY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startX = eventX;
			startY = eventY;
			path.moveTo(eventX, eventY);
			break;
		case MotionEvent.ACTION_MOVE:

			path.lineTo(event.getX(), event.getY());
			startX = eventX;
			startY = eventY;
			break;

		// Other actions, such as ACTION_UP, add nothing to the path but still trigger the redraw
		// below.
		default:
			break;
		}
		isTouched = true;
		invalidate();
		// Returning true consumes ACTION_DOWN, which is needed to receive the MOVE events that
		// follow in the same gesture.
		return true;
	}

	public void setOnFirstTouchListener(FirstTouchListener listener) {
		firstTouchListner = listener;

	}

	// interface for Notification of first touch
	// can be implemented to Launch the web service
	public interface FirstTouchListener {
		public void firstTouched();
	}

}
