// Stand-in for the AMap SDK class com.amap.api.maps.TextureMapView: here the same plain view as the
// MapView stand-in (draws nothing; its AMap keeps markers, shapes and camera in memory).
package com.amap.api.maps;

import android.content.Context;
import android.util.AttributeSet;

public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextureMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
