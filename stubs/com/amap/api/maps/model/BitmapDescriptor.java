// Stand-in for the AMap SDK class com.amap.api.maps.model.BitmapDescriptor: the image of a marker
// (a bitmap, or a resource id that the map would decode).
package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Unlike the SDK class, this stub offers no getBitmap, getWidth or getHeight, so the stored bitmap
 * and id cannot be read back.
 */
public final class BitmapDescriptor {
    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
