/*
 * Shows a pickable list of stations passed in through arguments, in one of two modes. In top mode
 * the "topIndex" argument is the selected row. Otherwise it is the lowest row allowed, and
 * "downIndex" is the selected row. The list is built in onCreateView, so the arguments and any
 * click listener must be set before the view is created. A listener set later does not reach the
 * adapter.
 */
package com.garvoza.dzbus.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evterel.common.StationBean;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.adapter.DialogQueryStationAdapter;

import java.util.ArrayList;

public class StationSelectFragment extends Fragment {

    private RecyclerView stationRecycler;

    private DialogQueryStationAdapter adapter;

    private ArrayList<StationBean> stations;

    /**
     * Chooses the mode: true marks the row at topIndex, false limits choices to rows from topIndex
     * onward.
     */
    private boolean top;

    private DialogQueryStationAdapter.OnItemClickListener itemClickListener;

    private void setupList() {
        // Requires arguments to be set. A missing index reads as -1.
        top = getArguments().getBoolean("isTop", false);
        stations = getArguments().getParcelableArrayList("data");
        int topPos = getArguments().getInt("topIndex", -1);
        int downPos = getArguments().getInt("downIndex", -1);

        adapter = new DialogQueryStationAdapter(getContext());
        adapter.setStations(stations);
        adapter.setTopMode(top);
        // The listener is passed on only if it is already set at this point;
        // setOnItemClickListener does not update an existing adapter.
        if (itemClickListener != null) {
            adapter.setOnItemClickListener(itemClickListener);
        }
        stationRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        if (top) {
            adapter.setSelectedPosition(topPos);
        } else {
            adapter.setMinPosition(topPos);
            adapter.setSelectedPosition(downPos);
        }
        stationRecycler.setAdapter(adapter);
        // The cast assumes the RecyclerView still uses its default animator. Turning off change
        // animations stops changed rows from cross-fading when the selection moves.
        DefaultItemAnimator defaultItemAnimator = (DefaultItemAnimator) stationRecycler.getItemAnimator();
        defaultItemAnimator.setSupportsChangeAnimations(false);
    }

    public void setOnItemClickListener(DialogQueryStationAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Despite its name, this sets the adapter's minimum position, not its selection; before the
     * view exists the call is dropped.
     */
    public void setSelectedIndex(int index){
        if (adapter != null){
            adapter.setMinPosition(index);
        }
    }

    /**
     * Returns -1 until onCreateView has built the adapter.
     */
    public int getSelectedIndex(){
        if (adapter != null){
            return adapter.getSelectedPosition();
        }
        return -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_station_select, container, false);
        stationRecycler = (RecyclerView) view.findViewById(R.id.dialog_query_station_rv);
        setupList();
        return view;
    }
}
