/*
 * Builds the content of AMap marker info windows from a layout, showing the marker's snippet and
 * title as HTML-formatted text.
 */
package com.quanora.cityline.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.quanora.cityline.R;

public class MarkerInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private Context context;

    public MarkerInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's default window frame and makes it use getInfoContents for
        // the inside.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        String dis = marker.getSnippet();
        String time = marker.getTitle();

        View popView = LayoutInflater.from(context).inflate(R.layout.zhuanche_left_info_window, null, false);
        TextView leftDis = popView.findViewById(R.id.left_dis);
        TextView leftTime = popView.findViewById(R.id.left_time);
        // Snippet fills left_dis and title fills left_time; a new view is inflated on each call.
        leftDis.setText(Html.fromHtml(dis));
        leftTime.setText(Html.fromHtml(time));
        return popView;
    }
}
