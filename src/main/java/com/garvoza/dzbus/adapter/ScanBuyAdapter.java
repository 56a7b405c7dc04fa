/*
 * Shows a single-choice list of stops and tracks the chosen one by id. The list and the starting
 * selection come from the constructor. Tapping a row with a different id stores it and redraws
 * every row, so the check icon moves there, and getSelectedId returns the current choice to the
 * caller.
 */
package com.garvoza.dzbus.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterel.common.StationBean;
import com.garvoza.dzbus.R;

import java.util.List;

public class ScanBuyAdapter extends RecyclerView.Adapter<ScanBuyAdapter.StationViewHolder> {

    /**
     * Compared with each StationBean id; a value matching no station leaves every row unchecked.
     */
    private long selectedId;
    private List<StationBean> stations;

    public ScanBuyAdapter(long selectedId, List<StationBean> stations) {
        this.selectedId = selectedId;
        this.stations = stations;
    }

    public long getSelectedId() {
        return selectedId;
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull StationViewHolder stationViewHolder, int i) {
        StationBean s = stations.get(i);
        stationViewHolder.nameView.setText(s.name);
        stationViewHolder.describeView.setText(s.describe);
        // The lambda captures this row's station; tapping the row that is already selected does
        // nothing.
        stationViewHolder.itemLayout.setOnClickListener(v -> {
            if (s.id != selectedId) { // 更新选中项
                selectedId = s.id;
                // A full redraw is needed because the previously checked row must also lose its
                // icon.
                notifyDataSetChanged();
            }
        });
        if (s.id == selectedId) {
            stationViewHolder.checkIcon.setImageResource(R.mipmap.c_down_station);
        } else {
            // Holders are recycled, so the image is cleared or a reused row would keep another
            // row's check.
            stationViewHolder.checkIcon.setImageBitmap(null);
        }
    }

    @NonNull
    @Override
    public StationViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Takes the inflater from the parent's context, since this adapter holds no Context of its
        // own.
        return new StationViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_query_station_item, viewGroup, false));
    }

    // 上下车点
    class StationViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout; // 根布局
        ImageView checkIcon; // 已选的节点
        TextView nameView; // 名称
        TextView describeView; // 较详细的地址信息

        public StationViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.dialog_query_station_item_rl);
            nameView = itemView.findViewById(R.id.dialog_query_station_item_tv_title);
            describeView = itemView.findViewById(R.id.dialog_query_station_item_tv_subtitle);
            checkIcon = itemView.findViewById(R.id.dialog_query_station_item_iv);
        }
    }
}
