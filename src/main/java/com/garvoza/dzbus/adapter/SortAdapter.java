/*
 * Lists station names grouped by firstLetter, with a letter header on the first row of each group.
 * For each row, the bind step finds the first index whose firstLetter starts with the same
 * character and shows the header only on that row, so each letter's stations must sit together for
 * one header per group. Each row carries its Station as a tag under R.id.item, and the item click
 * listener receives the row view to read it back.
 */
package com.garvoza.dzbus.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.common.entity.Station;
import com.garvoza.dzbus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车站名字列表数据适配
 */
public class SortAdapter extends RecyclerView.Adapter {

    private List<Station> stations = new ArrayList<>();

    private OnItemClickListener itemClickListener;

    private Context context;

    public SortAdapter(Context context) {
        this.context = context;
    }

    public void setStations(List<Station> stations) {
        this.stations = stations;
        notifyDataSetChanged();
    }

    /**
     * Same effect as setStations: stores the given list and redraws everything.
     */
    public void updateStations(List<Station> stations) {
        this.stations = stations;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int i) {
        SortViewHolder holder = (SortViewHolder) holder1;
        int itemPosition = holder.getAdapterPosition();
        int firstLetter = firstLetterAt(itemPosition);
        int pos = positionForLetter(firstLetter);
        // e.g. stations with letters A, A, B: rows 0 and 2 show headers A and B, and row 1 hides
        // its header.
        if (itemPosition == pos) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(stations.get(itemPosition).firstLetter);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        holder.itemView.setTag(R.id.item, stations.get(i));
        // Attached only if a listener was set before binding; it passes the row view so the
        // Station can be read from its tag.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                itemClickListener.onItemClick(holder.itemView);
            });
        }
        holder.nameView.setText(stations.get(itemPosition).stationName);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bus_station, viewGroup, false);
        return new SortViewHolder(view);
    }

    private static class SortViewHolder extends RecyclerView.ViewHolder {

        TextView tagView;
        TextView nameView;

        SortViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tag_tv);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View v);
    }

    private int firstLetterAt(int position) {

        return stations.get(position).firstLetter.charAt(0);
    }

    /**
     * Linear scan that returns the first index whose upper-cased firstLetter starts with section,
     * or -1 if none; it runs once per bound row.
     */
    public int positionForLetter(int section) {
        for (int i = 0; i < getItemCount(); i++) {
            String sortStr = stations.get(i).firstLetter;
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }
}
