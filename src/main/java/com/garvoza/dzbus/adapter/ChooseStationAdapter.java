/*
 * Shows station names, each with a detail line, in a list. The list comes from the constructor or
 * starts empty by default, and each row is bound directly from its StationNameBean.
 */
package com.garvoza.dzbus.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvoza.dzbus.R;
import com.garvoza.dzbus.entity.StationNameBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择站点界面的Adapter
 */
public class ChooseStationAdapter extends RecyclerView.Adapter<ChooseStationAdapter.ViewHolder> {

    /**
     * Starts as an empty list so the no-argument constructor yields zero rows and getItemCount has
     * a list to read.
     */
    private List<StationNameBean> stations = new ArrayList<>();

    public ChooseStationAdapter() {
    }

    /**
     * Keeps the caller's list reference as the adapter's data.
     */
    public ChooseStationAdapter(List<StationNameBean> stations) {
        this.stations = stations;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView nameDetailView;

        public ViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.tv_station_name);
            nameDetailView = view.findViewById(R.id.tv_station_name_detail);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        StationNameBean station = stations.get(i);
        // A null name or detail leaves the recycled view's previous text in place, because the
        // text is set only when the value is non-null.
        if (station.name != null)
            viewHolder.nameView.setText(station.name);
        if (station.nameDetail != null)
            viewHolder.nameDetailView.setText(station.nameDetail);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.choose_start_or_end_address_item, viewGroup, false);
        return new ViewHolder(view);
    }
}
