/*
 * Java-callable static helpers that wrap an AMap MovingPointOverlay around a marker. createOverlay
 * adds the marker to the map, moveTo animates it from where it is now to a new point,
 * setRotateAngle turns it, and destroy removes the marker and releases the overlay.
 */
package com.evterel.component.utils

import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.utils.overlay.MovingPointOverlay

object SmoothMoveUtil {
    @JvmStatic
    fun createOverlay(aMap: AMap, markerOptions: MarkerOptions): MovingPointOverlay {
        return MovingPointOverlay(aMap, aMap.addMarker(markerOptions))
    }

    @JvmStatic
    fun getMarker(overlay: MovingPointOverlay?): Marker? {
        return overlay?.getObject() as? Marker
    }

    @JvmStatic
    fun moveTo(overlay: MovingPointOverlay?, latLng: LatLng) {
        // Does nothing when the overlay is null or holds no Marker; callers use isMarkerNeedCreate
        // to decide whether to call createOverlay first.
        if (isMarkerNeedCreate(overlay)) {
            return
        }
        val marker = getMarker(overlay!!) ?: throw NullPointerException()
        // A two-point path, so each call animates one straight leg from the current position.
        val points = listOf(
            marker.position,
            latLng
        )
        overlay.setPoints(points)
        // The overlay takes this duration in seconds.
        overlay.setTotalDuration(3)
        overlay.startSmoothMove()
    }

    @JvmStatic
    fun isMarkerNeedCreate(overlay: MovingPointOverlay?): Boolean {
        return getMarker(overlay) == null
    }

    @JvmStatic
    fun destroy(overlay: MovingPointOverlay?) {
        overlay?.let {
            it.removeMarker()
            it.destroy()
        }
    }

    @JvmStatic
    fun setRotateAngle(overlay: MovingPointOverlay?, angle: Float) {
        overlay?.setRotate(angle)
    }
}
