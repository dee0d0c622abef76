/*
 * Shows the camera preview on a SurfaceView and runs ZXing on every preview frame until one
 * decodes. The camera opens only once the surface exists. It is released in three cases: a failed
 * open, a successful decode, or the surface being destroyed. releaseCamera nulls the field, so any
 * of these paths may run after another.
 */
package com.fenvarix.spargosalonandspa;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

/**
 * Scans a QR or bar code with the camera and hands its text back to the screen that asked
 * (extra "code" with RESULT_OK); RESULT_CANCELED when there is no camera.
 */
public class ScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private Camera camera;
    /**
     * One reader is reused for every frame. It is reset in the finally block after each attempt,
     * so a failed frame leaves nothing behind for the next one.
     */
    private MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        setContentView(preview);
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Opened here rather than in onCreate, because setPreviewDisplay needs a holder whose
            // surface already exists.
            camera = Camera.open();
            // Rotates only the on-screen preview. The byte buffers given to onPreviewFrame keep
            // the sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            releaseCamera();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Frees the camera whenever the preview surface goes away, for example when the activity
        // leaves the screen.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The preview size is read from the camera on each frame, so the luminance source matches
        // the buffer's width and height.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop window is the whole frame (0, 0, width, height) with no horizontal flip. Only
        // the first width×height bytes, the luminance plane, are used.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            // Releasing before finish stops further frames, so the result is set only once.
            releaseCamera();
            Intent intent = new Intent();
            intent.putExtra("code", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (NotFoundException e) {
            // no code in this frame: wait for the next one
        } finally {
            reader.reset();
        }
    }

    private void releaseCamera() {
        // The null check lets this run again after an earlier release, for example after a decode
        // and then from surfaceDestroyed.
        if (camera != null) {
            // The callback is cleared first, so onPreviewFrame is not called on a camera that is
            // being stopped and released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
