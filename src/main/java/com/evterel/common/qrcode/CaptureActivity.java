/*
 * Runs one camera for a scanning subclass, which supplies the preview surface, the viewfinder and
 * the two result callbacks. Each resume starts a fresh decode thread and opens the camera once the
 * surface exists; each pause releases the camera and stops that thread. Frames are pulled one at a
 * time through a one-shot preview callback, and the next frame is asked for only after a decode
 * finds nothing, so at most one decode is pending. The scanning flag gates both asking for frames
 * and handing on results.
 */
package com.evterel.common.qrcode;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.evterel.common.qrcode.scan.camera.ScanFrameManager;
import com.evterel.common.qrcode.zxing.view.NoOpResultPointCallback;
import com.evterel.common.qrcode.zxing.view.ViewfinderView;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.utils.Log;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Camera scan screen: shows the camera preview on the subclass's SurfaceView, decodes preview
 * frames with ZXing on a worker thread and hands each result to handleDecode on the main thread.
 * Decoding pauses after a result until restartScan.
 */
public abstract class CaptureActivity extends RxBaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Open camera or null; only openCamera and closeCamera set it.
     */
    private Camera camera;
    /**
     * True between surfaceCreated and surfaceDestroyed; tells onResume whether to open the camera
     * at once or wait for the callback.
     */
    private boolean hasSurface;
    /**
     * Cleared by handleDecode and set by onResume and restartScan; while false no frame is
     * requested and a late result is not handed on.
     */
    private boolean scanning;
    /**
     * Torch state as last set here; reset when the camera closes, so the next toggle turns the
     * torch on.
     */
    private boolean flashOn;

    /**
     * Worker that runs ZXing; built on each resume and quit on pause, when decodeHandler is nulled
     * so later frames are skipped.
     */
    private HandlerThread decodeThread;
    private Handler decodeHandler;
    /**
     * Posts decode outcomes back to the main looper, where the camera and the scanning flag are
     * handled.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Reused for every frame; decodes run one at a time on the single worker thread, and reset
     * clears it between frames.
     */
    private MultiFormatReader reader;

    /**
     * A null return skips the camera entirely; otherwise onResume opens on it or waits for its
     * creation.
     */
    public abstract SurfaceView getSurfaceView();

    public abstract ViewfinderView getViewFinderView();

    /**
     * Called on the main thread with the decoded text; scanning stays paused until restartScan.
     */
    public abstract void handleResult(String result, BarcodeFormat format);

    /**
     * Called by handleDecode when the text is null.
     */
    public abstract void handleFail();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hints limit ZXing to QR codes read as UTF-8; getViewFinderView is called here, right
        // after super.onCreate, so the subclass must be able to return it by then.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, new NoOpResultPointCallback(getViewFinderView()));
        reader = new MultiFormatReader();
        reader.setHints(hints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new thread on each resume, since onPause quits the last one and a Java thread cannot
        // be started twice.
        decodeThread = new HandlerThread("qr-decode");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper());
        // Scanning turns back on at every resume, even after a result paused it.
        scanning = true;
        SurfaceView surfaceView = getSurfaceView();
        // With no surface view there is nothing to preview on; the decode thread runs but no frame
        // ever arrives.
        if (surfaceView == null) {
            return;
        }
        SurfaceHolder holder = surfaceView.getHolder();
        // If the surface outlived the pause the camera opens now; otherwise surfaceCreated opens
        // it when the surface appears.
        if (hasSurface) {
            openCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // The camera goes first, so no new frame is queued while the decode thread is being torn
        // down.
        closeCamera();
        if (decodeThread != null) {
            // quit drops any decode still waiting in the queue.
            decodeThread.quit();
            decodeThread = null;
            decodeHandler = null;
        }
        // The callback is removed only while still waiting for a surface; once one exists it stays
        // registered so surfaceDestroyed keeps hasSurface current.
        if (!hasSurface && getSurfaceView() != null) {
            getSurfaceView().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void openCamera(SurfaceHolder holder) {
        // Stops a second open when both onResume and surfaceCreated reach here.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open() takes the first back-facing camera and returns null when there is
            // none.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            camera.setPreviewDisplay(holder);
            // Publishes the preview size to the ScanFrameManager singleton; closeCamera sets it
            // back to 0 by 0.
            Camera.Size size = camera.getParameters().getPreviewSize();
            if (size != null) {
                ScanFrameManager.getInstance().setSurfaceSize(size.width, size.height);
            }
            camera.startPreview();
            // Starts the chain of one-shot frames.
            requestFrame();
        } catch (Exception e) {
            // Any failure releases whatever was opened, so camera ends up null and a later resume
            // can try again.
            Log.e("CaptureActivity", "camera open failed " + e.getMessage());
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                // The callback is cleared before stopping so no frame reaches a camera about to be
                // released; stop errors are ignored so release still runs.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (Exception ignored) {
            }
            camera.release();
            camera = null;
        }
        flashOn = false;
        // Resets the shared size to 0 by 0 until the next open.
        ScanFrameManager.getInstance().setSurfaceSize(0, 0);
    }

    private void requestFrame() {
        // One-shot: the callback fires once and is then dropped, so frames are never decoded back
        // to back while one decode is pending.
        if (camera != null && scanning) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Frames after a pause or while paused on a result are dropped, and the chain then stays
        // stopped until requestFrame runs again.
        if (data == null || decodeHandler == null || !scanning) {
            return;
        }
        // Size is read per frame; the first width×height bytes of a preview frame in the default
        // NV21 format are luminance, e.g. 921,600 bytes for 1280×720.
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        decodeHandler.post(() -> {
            Result result = null;
            try {
                // The whole frame is the crop (left 0, top 0, full width and height), not
                // mirrored.
                PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
                // decodeWithState reuses the hints set in onCreate instead of reading them again
                // for every frame.
                result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (Exception ignored) {
                // no code in this frame
            } finally {
                // Reset runs on every frame, found or not.
                reader.reset();
            }
            final Result found = result;
            // Back on the main thread a result counts only while scanning is on; otherwise the
            // next frame is requested, which requestFrame ignores while scanning is off.
            mainHandler.post(() -> {
                if (found != null && scanning) {
                    handleDecode(found.getText(), found.getBarcodeFormat());
                } else {
                    requestFrame();
                }
            });
        });
    }

    /**
     * Hands a decoded text on: null (nothing readable) goes to handleFail, anything else to
     * handleResult. Scanning stays paused until restartScan.
     */
    public void handleDecode(String text, BarcodeFormat format) {
        // Cleared first so no further frame is requested while the subclass handles the text.
        scanning = false;
        if (text == null) {
            handleFail();
        } else {
            handleResult(text, format);
        }
    }

    /** Resumes decoding preview frames. */
    public void restartScan() {
        scanning = true;
        // A null viewfinder is skipped; only the frame chain has to restart.
        if (getViewFinderView() != null) {
            getViewFinderView().refresh();
        }
        // Restarts the one-shot chain that stopped when the result came in.
        requestFrame();
    }

    /** Switches the torch on or off; does nothing without a camera. */
    public void toggleFlashLight() {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            flashOn = !flashOn;
            // Torch mode follows the flipped flag; an error from setParameters is only logged.
            parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
        } catch (Exception e) {
            Log.e("CaptureActivity", "flash failed " + e.getMessage());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag keeps a repeated callback from opening the camera again.
        if (!hasSurface) {
            hasSurface = true;
            openCamera(holder);
        }
    }

    /**
     * Size changes are ignored; the preview size is taken only when the camera opens.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only the flag is cleared; the camera itself is closed in onPause.
        hasSurface = false;
    }
}
