/*
 * Shows AMap PoiItem search results in a RecyclerView as place_item rows carrying a title, a
 * snippet and a formatted distance. setItems replaces the backing list and redraws every row.
 * onCreateViewHolder inflates each row, and PoiViewHolder caches its three text views.
 * onBindViewHolder then fills those views from the item at the given position. A listener set
 * through setItemClickListener receives the tapped PoiItem.
 */
package com.evterel.component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.evterel.component.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlaceAdapter extends RecyclerView.Adapter<PlaceAdapter.PoiViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(PoiItem poiItem);
    }

    private List<PoiItem> poiItems = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public PlaceAdapter(Context context) {
    }

    /**
     * Keeps the caller's list itself rather than a copy, then redraws all rows; a null list would
     * make getItemCount fail.
     */
    public void setItems(List<PoiItem> poiItems) {
        this.poiItems = poiItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return poiItems.size();
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.place_item, parent, false);
        return new PoiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final PoiViewHolder holder, int position) {
        final PoiItem poi = poiItems.get(position);

        holder.titleView.setText(poi.getTitle());
        holder.addressView.setText(poi.getSnippet());

        // The listener is read at bind time, so one set after rows are bound only takes effect
        // once those rows are bound again.
        if (itemClickListener != null) {
            holder.rootView.setOnClickListener(view -> itemClickListener.onItemClick(poi));
        }

        holder.distanceView.setVisibility(View.VISIBLE);
        // Distances below 1000 print as whole meters, so 850 gives "850m"; below 1000000 they
        // print as kilometers with one decimal, so 1500 becomes 1.5 and gives "1.5km"; anything
        // larger reads ">1000km".
        if (poi.getDistance() < 1000) {
            holder.distanceView.setText(poi.getDistance() + "m");
        } else if (poi.getDistance() >= 1000 && poi.getDistance() < 1000000) {

            DecimalFormat df = new DecimalFormat("#0.0");

            holder.distanceView.setText(df.format(poi.getDistance() / 1000d) + "km");
        } else {
            holder.distanceView.setText(">1000km");
        }
    }

    class PoiViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView addressView;
        TextView distanceView;
        View rootView;

        PoiViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            titleView = itemView.findViewById(R.id.poi);
            addressView = itemView.findViewById(R.id.address);
            distanceView = itemView.findViewById(R.id.distance);
        }
    }
}
