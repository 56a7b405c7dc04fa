/*
 * Builds the contents of an AMap marker's info window, showing the marker's snippet and title as
 * HTML-formatted text in two labels.
 */
package com.quanora.zhuanche.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.quanora.zhuanche.R;

public class MarkerInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private Context context;

    public MarkerInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null leaves the window frame to the map, which then asks getInfoContents for
        // the inner view.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        String snippet = marker.getSnippet();
        String title = marker.getTitle();
        // A new view is inflated on every call with no parent, so layout params from a container
        // are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.zhuanche_left_info_window, null, false);
        TextView leftDis = view.findViewById(R.id.left_dis);
        TextView leftTime = view.findViewById(R.id.left_time);
        leftDis.setText(Html.fromHtml(snippet));
        leftTime.setText(Html.fromHtml(title));

        return view;
    }
}
