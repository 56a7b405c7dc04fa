/*
 * Supplies the contents of AMap marker info windows. getInfoWindow returns null, so the map keeps
 * its default frame and calls getInfoContents, which fills two text views with the marker's
 * snippet and title, each parsed as HTML.
 */
package com.garvoza.pinche.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.garvoza.pinche.R;

public class PincheInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private Context context;

    public PincheInfoWindowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        String dis = marker.getSnippet();
        String time = marker.getTitle();

        // A new view is inflated with no parent on every call, so no view is shared between
        // markers.
        View infoView = LayoutInflater.from(context).inflate(R.layout.pinche_left_info_window, null, false);
        TextView disTv = infoView.findViewById(R.id.left_dis);
        TextView leftTv = infoView.findViewById(R.id.left_time);

        disTv.setText(Html.fromHtml(dis));
        leftTv.setText(Html.fromHtml(time));
        return infoView;
    }
}
