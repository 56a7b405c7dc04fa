/*
 * Shows stations in a RecyclerView with a letter header on the first row of each firstLetter
 * group, so the groups only stay together if the list is already ordered, for example by
 * StationComparator. Each bind gets the row's first character through letterAt, asks
 * positionOfLetter for the first index with that character, and shows the header only when that
 * index is the row itself. setStations and replaceStations both swap in the given list and redraw
 * every row.
 */
package com.garvoza.pinche.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.common.entity.Station;
import com.garvoza.pinche.R;

import java.util.ArrayList;
import java.util.List;

public class SortAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Station> stations;

    private OnItemClickListener listener;

    public SortAdapter(Context context) {
        this.context = context;
        stations = new ArrayList<>();
    }

    public void setStations(List<Station> stations) {
        this.stations = stations;
        notifyDataSetChanged();
    }

    public void replaceStations(List<Station> stations) {
        this.stations = stations;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StationViewHolder stationViewHolder = (StationViewHolder) holder;
        // Captured once as a final value, so the click lambda looks up the station at this index
        // when tapped.
        final int finalPosition = stationViewHolder.getAdapterPosition();
        // show the letter header only on the first station of each letter
        if (finalPosition == positionOfLetter(letterAt(finalPosition))) {
            stationViewHolder.tagView.setVisibility(View.VISIBLE);
            stationViewHolder.tagView.setText(stations.get(finalPosition).firstLetter);
        } else {
            stationViewHolder.tagView.setVisibility(View.GONE);
        }
        // The handler is attached only if a listener is already set at bind time; rows bound
        // earlier get none until they are bound again.
        if (listener != null) {
            stationViewHolder.itemView.setOnClickListener(v -> listener.onItemClick(stationViewHolder.itemView, stations.get(finalPosition)));
        }
        stationViewHolder.nameView.setText(stations.get(finalPosition).stationName);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public StationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pinche_station, parent, false);
        return new StationViewHolder(view);
    }

    private int letterAt(int position) {
        // firstLetter must be non-empty, since charAt(0) on an empty string throws
        // StringIndexOutOfBoundsException.
        return stations.get(position).firstLetter.charAt(0);
    }

    /**
     * Scans from index 0 and returns the first index whose upper-cased firstLetter starts with
     * sortChar, or -1 if none does, so each bind pays one linear scan.
     */
    public int positionOfLetter(final int sortChar) {
        for (int i = 0; i < getItemCount(); i++) {
            final String sortStr = stations.get(i).firstLetter;
            if (sortStr.toUpperCase().charAt(0) == sortChar) {
                return i;
            }
        }
        return -1;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Station station);
    }

    private static class StationViewHolder extends RecyclerView.ViewHolder {
        TextView tagView;

        TextView nameView;

        StationViewHolder(View itemView) {
            super(itemView);
            tagView = itemView.findViewById(R.id.tag_tv);
            nameView = itemView.findViewById(R.id.name_tv);
        }
    }

}
