/*
 * Lists stations in a RecyclerView. Each row shows its name, and the first row of each letter
 * group also shows a letter tag. Group starts are found by getPositionForSection scanning from the
 * top, so the list should be ordered by firstLetter; with letters A, A, B, tags show on rows 0 and
 * 2. Clicks pass the row view and its station to the listener.
 */
package com.quanora.cityline.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanora.cityline.R;
import com.quanora.cityline.entity.Station;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends RecyclerView.Adapter {

    private List<Station> stations = new ArrayList<>();
    private Context context;
    private OnItemClickListener itemClickListener;

    public SortAdapter(Context context) {
        this.context = context;
    }


    /**
     * Replaces the list by reference and rebinds every row; updateStations does the same.
     */
    public void setStations(List<Station> stations) {
        this.stations = stations;
        notifyDataSetChanged();
    }


    public void updateStations(List<Station> list) {
        this.stations = list;
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return stations.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        SortViewHolder holder = (SortViewHolder) viewHolder;

        // The click lambda captures this position, so a click reports the station the row was
        // bound to.
        int position = holder.getAdapterPosition();

        int section = getSectionLetter(position);

        // only the first item of each letter group shows the letter tag
        if (position == getPositionForSection(section)) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(stations.get(position).firstLetter);
        } else {
            holder.tagView.setVisibility(View.GONE);
        }

        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.itemView, stations.get(position)));
        }

        holder.nameView.setText(stations.get(position).stationName);

    }


    @NonNull
    @Override
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cityline_station, viewGroup, false);
        return new SortViewHolder(view);
    }


    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * firstLetter must be non-empty or charAt throws. The char is returned as its int code so it
     * can be compared with section.
     */
    private int getSectionLetter(int position) {
        return stations.get(position).firstLetter.charAt(0);
    }


    // first position whose upper-cased first letter equals the given char, or -1
    public int getPositionForSection(int section) {
        // Linear scan from the start on each bind, so the cost grows with the list size.
        for (int i = 0; i < getItemCount(); i++) {
            if (stations.get(i).firstLetter.toUpperCase().charAt(0) == section) {
                return i;
            }
        }

        return -1;
    }


    private static class SortViewHolder extends RecyclerView.ViewHolder {

        TextView tagView;
        TextView nameView;

        SortViewHolder(@NonNull View v) {
            super(v);
            tagView = v.findViewById(R.id.tag_tv);
            nameView = v.findViewById(R.id.name_tv);
        }
    }


    /**
     * Must be set through setOnItemClickListener before rows are bound, since binding attaches a
     * click handler only when a listener exists.
     */
    public interface OnItemClickListener {
        void onItemClick(View v, Station station);
    }

}
