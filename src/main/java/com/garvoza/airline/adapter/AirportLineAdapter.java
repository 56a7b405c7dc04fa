/*
 * Shows airport lines as rows of start and end station names. setLines replaces the whole backing
 * list and redraws, and onCreateViewHolder inflates one row layout per item. onBindViewHolder
 * fills the row's two text views and makes a tap open a schedule screen through ARouter, passing
 * that line's stations and the current day.
 */
package com.garvoza.airline.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterel.common.entity.AirLine;
import com.evterel.component.utils.TimeUtil;
import com.garvoza.airline.R;

import java.util.ArrayList;
import java.util.List;

public class AirportLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before any data arrives; setLines must not be given
     * null, because getItemCount reads the list's size.
     */
    private List<AirLine> lines = new ArrayList<>();

    public AirportLineAdapter(Context context) {
    }

    /**
     * Keeps the caller's list itself rather than copying it, and redraws every row because no
     * per-item change is tracked.
     */
    public void setLines(List<AirLine> lines) {
        this.lines = lines;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ContentViewHolder.
        ContentViewHolder holder1 = (ContentViewHolder) holder;
        AirLine line = lines.get(position);
        if (line.startStation != null) {
            holder1.startView.setText(line.startStation);
        }
        if (line.endStation != null) {
            holder1.endView.setText(line.endStation);
        }

        // Opens the schedule of this line for today
        holder1.itemView.setOnClickListener(view -> {
            // Passes the line's serializable station objects rather than the shown names, plus the
            // date formatted as month and day from the device clock at the moment of the tap.
            ARouter.getInstance().build("/pinche/BanciInfoActivity")
                    .withSerializable("startStation", line.startStationVo)
                    .withSerializable("endStation", line.endStationVo)
                    .withString("day", TimeUtil.getTime("MM月dd日", System.currentTimeMillis()))
                    .navigation();
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layout = R.layout.main_item;
        ContentViewHolder viewHolder = new ContentViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        return viewHolder;
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView startView;
        TextView endView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            startView = itemView.findViewById(R.id.main_item_tv_start);
            endView = itemView.findViewById(R.id.main_item_tv_end);
        }
    }
}
