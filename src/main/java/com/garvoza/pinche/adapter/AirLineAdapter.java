/*
 * Shows AirLine entries as RecyclerView rows with their start and end station, and passes row taps
 * to an optional listener. setLines swaps in a whole new backing list and redraws every row.
 * onBindViewHolder reads that list by position and installs a click handler that checks the
 * listener only when tapped, so setListener may be called before or after binding.
 */
package com.garvoza.pinche.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.common.entity.AirLine;
import com.garvoza.pinche.R;

import java.util.ArrayList;
import java.util.List;

public class AirLineAdapter extends RecyclerView.Adapter<AirLineAdapter.AirLineViewHolder> {

    private List<AirLine> lines;

    public AirLineAdapter(Context context) {
        // Starts empty so getItemCount returns 0 until setLines is called.
        lines = new ArrayList<>();
    }

    public void setLines(List<AirLine> lines) {
        // The caller's list is kept by reference and must not be null, since getItemCount calls
        // size on it.
        this.lines = lines;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @NonNull
    @Override
    public AirLineViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_air_line, parent, false);
        return new AirLineViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AirLineViewHolder holder, int position) {
        final AirLine airline = lines.get(position);
        holder.startStationView.setText(airline.startStation);
        holder.endStationView.setText(airline.endStation);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(airline);
        });
    }

    /**
     * Null until setListener is called; until then, taps on rows do nothing.
     */
    OnAirLineItemClickListener listener;

    public void setListener(OnAirLineItemClickListener listener) {
        this.listener = listener;
    }

    class AirLineViewHolder extends RecyclerView.ViewHolder {
        TextView startStationView;
        TextView endStationView;
        View itemView;

        public AirLineViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            startStationView = itemView.findViewById(R.id.start_station);
            endStationView = itemView.findViewById(R.id.end_station);
        }
    }
}
