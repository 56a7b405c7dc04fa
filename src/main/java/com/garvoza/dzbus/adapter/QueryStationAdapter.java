/*
 * Lists the bus lines serving one station. setBuslines swaps in a new list and redraws. Each row
 * shows the line's short name, first and last departure times, and a boarding-point note when the
 * line starts in a city other than the station's. The line id and its start and end station ids
 * are stored as tags on each row's root layout, so a click listener receiving that view can read
 * them back.
 */
package com.garvoza.dzbus.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterel.common.entity.Station;
import com.evterel.component.utils.TimeUtil;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.entity.Busline;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询可搭乘的巴士
 */

public class QueryStationAdapter extends RecyclerView.Adapter<QueryStationAdapter.ViewHolder> {

    private Context context;
    private List<Busline> buslines;
    /**
     * Supplies the city code compared in each row and the name shown in the boarding-point note.
     */
    private Station station;

    private View.OnClickListener clickListener;

    public QueryStationAdapter(Context context, Station station) {
        this.context = context;
        this.station = station;
        this.buslines = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return buslines.size();
    }

    /**
     * Must be set before rows are created, because ViewHolder attaches the listener only in its
     * constructor; holders built earlier keep none.
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Stores the given list itself and redraws every row; a null list would make getItemCount
     * fail.
     */
    public void setBuslines(List<Busline> buslines) {
        this.buslines = buslines;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_query_station_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        Busline busline = buslines.get(i);
        viewHolder.titleView.setText(busline.shortName);
        // The note shows only when the line has a non-empty start city code that differs from the
        // station's; an empty code always hides it.
        if (!TextUtils.isEmpty(busline.startCityCode) && !TextUtils.equals(busline.startCityCode, station.cityCode)) {
            viewHolder.subtitleView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.subtitleView.setVisibility(View.GONE);
        }
        viewHolder.subtitleView.setText("(" + station.stationName + "/上车点)");
        // firstHour and lastHour are seconds, scaled to milliseconds for HH:mm formatting; 0 means
        // no time is known and gives the placeholder text.
        if (busline.firstHour != 0) {
            viewHolder.fromView.setText(new StringBuilder().append("早班 ").append(TimeUtil.getTime("HH:mm", busline.firstHour * 1000L)).toString());
        } else {
            viewHolder.fromView.setText("暂无早班时间");
        }
        if (busline.lastHour != 0) {
            viewHolder.toView.setText(new StringBuilder().append("末班 ").append(TimeUtil.getTime("HH:mm", busline.lastHour * 1000L)).toString());
        } else {
            viewHolder.toView.setText("暂无末班时间");
        }
        // Tags are rewritten on every bind, so a recycled row always carries the ids of the line
        // it currently shows.
        viewHolder.rootLayout.setTag(R.id.dz_line_id, busline.id);
        viewHolder.rootLayout.setTag(R.id.dz_start_id, busline.startStationId);
        viewHolder.rootLayout.setTag(R.id.dz_end_id, busline.endStationId);

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView subtitleView;
        private TextView titleView;
        private TextView fromView;
        private TextView toView;

        private RelativeLayout rootLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            subtitleView = itemView.findViewById(R.id.query_station_item_tv_subtitle);
            titleView = itemView.findViewById(R.id.query_station_item_tv_title);
            fromView = itemView.findViewById(R.id.query_station_item_tv_from);
            toView = itemView.findViewById(R.id.query_station_item_tv_to);
            rootLayout = itemView.findViewById(R.id.query_station_item_rl);

            if (clickListener != null) {
                rootLayout.setOnClickListener(clickListener);
            }
        }
    }
}
