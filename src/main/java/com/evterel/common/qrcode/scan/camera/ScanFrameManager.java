/*
 * Holds one shared camera surface size and derives from it the square region where codes are
 * scanned. setSurfaceSize and getFramingRect are both synchronized, so a camera thread can write
 * the size while the UI thread reads the frame. A zero or negative side makes getFramingRect
 * return null.
 */
package com.evterel.common.qrcode.scan.camera;

import android.graphics.Rect;

/**
 * Keeps the size of the camera preview surface and computes the square scan frame in it. Before
 * a camera is open there is no frame (null), and the viewfinder falls back to its own one.
 */
public class ScanFrameManager {

    private static final ScanFrameManager INSTANCE = new ScanFrameManager();

    /**
     * Both sides stay 0 until setSurfaceSize is called, and a non-positive value in either one
     * counts as no open camera.
     */
    private int surfaceWidth;
    private int surfaceHeight;

    public static ScanFrameManager getInstance() {
        return INSTANCE;
    }

    /** Called when a camera opened on a surface of this size; 0 means closed. */
    public synchronized void setSurfaceSize(int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
    }

    /**
     * A centred square, 5/8 of the shorter side, moved by the offsets (px); null while no camera
     * is open.
     */
    public synchronized Rect getFramingRect(int offsetX, int offsetY) {
        if (surfaceWidth <= 0 || surfaceHeight <= 0) {
            return null;
        }
        // Example: a 1080x1920 surface gives min 1080, then 1080*5 = 5400 and 5400/8 = 675 px,
        // with integer division dropping any fraction. Before the offsets, left = (1080-675)/2 =
        // 202 and top = (1920-675)/2 = 622.
        int size = Math.min(surfaceWidth, surfaceHeight) * 5 / 8;
        int left = (surfaceWidth - size) / 2 + offsetX;
        int top = (surfaceHeight - size) / 2 + offsetY;
        // The offsets are added without clamping, so the rect can reach past the surface edges.
        return new Rect(left, top, left + size, top + size);
    }
}
