/*
 * Builds the contents of an AMap marker info window. The map asks getInfoWindow first, and because
 * that returns null it keeps its default frame and takes the inner view from getInfoContents. A
 * marker whose attached object is a String gets a single-line layout showing its title. Every
 * other marker gets a two-line layout that shows its snippet and title parsed as HTML.
 */
package com.garvoza.dzbus.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.garvoza.dzbus.R;

// 点击后在地图显示车的信息
public class BusInfoWindowAdapter implements AMap.InfoWindowAdapter {

    private Context context;

    public BusInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Returning null keeps the map's own window frame, so only the view from getInfoContents
        // is custom.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        View infoContent = null;
        // A null or non-String object selects the two-line layout; only a String object selects
        // the plain one.
        if (marker.getObject() == null ||
                !(marker.getObject() instanceof String)) {//其他infowindow
            infoContent = LayoutInflater.from(context).inflate(R.layout.bus_left_info_window, null, false);
            TextView leftDisText = (TextView) infoContent.findViewById(R.id.left_dis);
            TextView leftTimeText = (TextView) infoContent.findViewById(R.id.left_time);
            String snippet = marker.getSnippet();
            String title = marker.getTitle();
            // Html.fromHtml lets the snippet and title carry markup such as colour spans, which
            // the plain branch below would show as literal text.
            leftDisText.setText(Html.fromHtml(snippet));
            leftTimeText.setText(Html.fromHtml(title));
        } else {
            infoContent = LayoutInflater.from(context).inflate(R.layout.info_window, null, false);
            TextView contentText = (TextView) infoContent.findViewById(R.id.content);
            String text = marker.getTitle();
            contentText.setText(text);
        }
        return infoContent;
    }
}
