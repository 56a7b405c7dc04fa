/*
 * Builds the content of a map marker's info window from the marker's own text, putting the snippet
 * in the distance label and the title in the time label.
 */
package com.quanora.taxi.map;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.quanora.taxi.R;

public class TaxiInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private Context context;

    public TaxiInfoWindowAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returning null leaves the window frame to the map, which then asks getInfoContents for the
     * inner view.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        String dis = marker.getSnippet();
        String time = marker.getTitle();
        // A fresh view is inflated on every call, and both strings are parsed as HTML so any
        // markup in them is rendered.
        View convertView= LayoutInflater.from(context).inflate(R.layout.left_info_window,null,false);
        TextView leftDis = (TextView) convertView.findViewById(R.id.left_dis);
        TextView leftTime = (TextView) convertView.findViewById(R.id.left_time);
        leftDis.setText(Html.fromHtml(dis));
        leftTime.setText(Html.fromHtml(time));
        return convertView;
    }
}
