/*
 * Spins its image continuously: a background thread adds 1.44 degrees to a shared angle about
 * every 4 ms and calls postInvalidate(), and onDraw rotates the canvas by that angle around the
 * view centre before the image is drawn. At that rate a full turn takes at least one second. The
 * thread is started once, the first time the view is attached to a window.
 */
package com.evterel.component.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RotateImageView extends android.support.v7.widget.AppCompatImageView {

    /**
     * Read by onDraw on the UI thread and written by the worker thread without synchronisation.
     */
    private float angle = 0;
    private boolean running = true;
    private boolean paused = false;
    private Thread thread = new Thread(new RotateRunnable());

    public RotateImageView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Matrix matrix = new Matrix();
        // Rotation pivots on the view centre, so the image turns in place rather than around its
        // top-left corner.
        matrix.postRotate(angle, getWidth() / 2, getHeight() / 2);
        canvas.concat(matrix);
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A Thread can be started only once, so later re-attachments skip start() instead of
        // throwing IllegalThreadStateException.
        if (thread.getState() == Thread.State.NEW) {
            thread.start();
        }
    }

    private class RotateRunnable implements Runnable {
        @Override
        public void run() {
            while (running) {
                if (!paused) {
                    angle += 1.44f;
                    if (angle > 72000000) {
                        angle = angle % 360;
                    }
                    // postInvalidate is used because invalidate may only be called from the UI
                    // thread.
                    postInvalidate();
                    try {
                        Thread.currentThread();
                        Thread.sleep(4);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    // While paused, the loop blocks on the thread object's monitor instead of
                    // spinning.
                    synchronized (thread) {
                        try {
                            thread.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
