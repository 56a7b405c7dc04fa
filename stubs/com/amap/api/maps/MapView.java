// Stand-in for the AMap SDK class com.amap.api.maps.MapView: a plain view that draws nothing and owns
// the AMap that keeps markers, shapes and camera in memory. onCreate makes the map report loaded;
// touches go to the map (touch listener, drag to move the camera, tap on markers).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * savedInstanceState is ignored here; the SDK restores the map's saved state from it.
     */
    public void onCreate(Bundle savedInstanceState) {
        map.create();
    }

    /**
     * Empty here; the SDK resumes and pauses map rendering in these calls.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return map.onTouch(event);
    }
}
