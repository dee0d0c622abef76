// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper, not served by any registry): small working replacement.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Shows a bitmap with a crop window the user moves (drag inside) and sizes (drag a corner). */
public class CropImageView extends View {

    public enum Guidelines { OFF, ON_TOUCH, ON }

    private static final float MIN_CROP = 40f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private final float touchRadius;
    private Bitmap bitmap;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    // touched corner: 0 none, 1 left-top, 2 right-top, 3 left-bottom, 4 right-bottom, 5 inside (move)
    private int handle;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(3 * density);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(density);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        layoutImage();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The part of the bitmap inside the crop window. */
    public Bitmap getCroppedImage() {
        float scale = bitmap.getWidth() / imageRect.width();
        int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
        int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
        int width = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale)));
        int height = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale)));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutImage();
    }

    /** Fits the bitmap in the view, centred; the crop window starts as the whole image. */
    private void layoutImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            imageRect.setEmpty();
            cropRect.setEmpty();
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale;
        float h = bitmap.getHeight() * scale;
        imageRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
        cropRect.set(imageRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(bitmap, null, imageRect, null);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && handle != 0)) {
            for (int i = 1; i < 3; i++) {
                float x = cropRect.left + cropRect.width() * i / 3;
                float y = cropRect.top + cropRect.height() * i / 3;
                canvas.drawLine(x, cropRect.top, x, cropRect.bottom, guidelinePaint);
                canvas.drawLine(cropRect.left, y, cropRect.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Only the first pointer's position is read, so a crop window cannot be resized with a
        // pinch, unlike the library when its multi-touch mode is on.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handle = touchedHandle(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                return handle != 0;
            case MotionEvent.ACTION_MOVE:
                moveHandle(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Only the four corners and the inside of the crop window can be grabbed. In the library, a
     * single edge can also be dragged on its own.
     */
    private int touchedHandle(float x, float y) {
        boolean left = Math.abs(x - cropRect.left) < touchRadius;
        boolean right = Math.abs(x - cropRect.right) < touchRadius;
        boolean top = Math.abs(y - cropRect.top) < touchRadius;
        boolean bottom = Math.abs(y - cropRect.bottom) < touchRadius;
        if (left && top) return 1;
        if (right && top) return 2;
        if (left && bottom) return 3;
        if (right && bottom) return 4;
        return cropRect.contains(x, y) ? 5 : 0;
    }

    private void moveHandle(float dx, float dy) {
        if (handle == 5) {
            dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
            cropRect.offset(dx, dy);
            return;
        }
        if (handle == 1 || handle == 3) {
            cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - MIN_CROP, cropRect.left + dx));
        }
        if (handle == 2 || handle == 4) {
            cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + MIN_CROP, cropRect.right + dx));
        }
        if (handle == 1 || handle == 2) {
            cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - MIN_CROP, cropRect.top + dy));
        }
        if (handle == 3 || handle == 4) {
            cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + MIN_CROP, cropRect.bottom + dy));
        }
    }
}
