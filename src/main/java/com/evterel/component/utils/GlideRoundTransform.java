/*
 * Paints a loaded picture into a same-sized pooled bitmap with rounded corners. The radius is
 * given in dp and turned into pixels once with the system density. The radius is part of the
 * identity: equals compares it, hashCode adds it and the disk cache key appends it. Transforms
 * with different radii therefore keep separate cache entries.
 */
package com.evterel.component.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation to rounded corners (4 dp by default).
 */
public class GlideRoundTransform extends BitmapTransformation {
    private static final String ID = "com.evterel.component.utils.GlideRoundTransform";
    private final float radius;

    public GlideRoundTransform() {
        this(4);
    }

    public GlideRoundTransform(int dp) {
        // Example: 4 dp at density 3.0 gives a 12 px radius. The density comes from
        // Resources.getSystem(), not from an app context.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The whole source is drawn unscaled, and outWidth and outHeight play no part.
        canvas.drawRoundRect(new RectF(0f, 0f, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Example: radius 12.0 adds 120 to the id hash. Radii that compare equal always give equal
        // hashes, which keeps hashCode consistent with equals.
        return ID.hashCode() + (int) (radius * 10);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
