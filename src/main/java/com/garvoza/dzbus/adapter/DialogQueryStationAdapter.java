/*
 * Shows a route's stops in a dialog for choosing a boarding stop or an alighting stop, depending
 * on isTopMode. A single selection is kept in selectedPosition. Stops at or below minPosition, and
 * stops ruled out by onOff for the current mode, are greyed and ignore taps. An accepted tap marks
 * the bean's isTop or isDown flag, clears the previous selection, and passes the new position to
 * the listener's getMinPosition.
 */
package com.garvoza.dzbus.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterel.common.StationBean;
import com.garvoza.dzbus.R;

import java.util.ArrayList;

/**
 * queryStation
 */

public class DialogQueryStationAdapter extends RecyclerView.Adapter<DialogQueryStationAdapter.ViewHolder> {

    private Context context;
    private ArrayList<StationBean> stations;
    /**
     * Index of the marked stop, or -1 when there is none. The tap handler treats -1 as a first
     * selection, with no previous stop to clear.
     */
    private int selectedPosition = -1;
    /**
     * Stops at indices up to and including this value cannot be chosen. The initial -1 leaves
     * every stop open.
     */
    private int minPosition = -1;
    private OnItemClickListener itemClickListener;
    private boolean isTopMode;//是否为上车模式

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView subtitleView;
        RelativeLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.dialog_query_station_item_rl);
            titleView = view.findViewById(R.id.dialog_query_station_item_tv_title);
            subtitleView = view.findViewById(R.id.dialog_query_station_item_tv_subtitle);
            iconView = view.findViewById(R.id.dialog_query_station_item_iv);
        }
    }

    public interface OnItemClickListener {
        void getMinPosition(int position);
    }

    public DialogQueryStationAdapter(Context context) {
        this.context = context;
        this.stations = new ArrayList<>();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * A lower bound that reaches the current selection drops it. For example, with
     * selectedPosition 3, setMinPosition(3) clears that stop's isDown flag and resets the
     * selection to -1. Every row is then redrawn.
     */
    public void setMinPosition(int minPosition) {
        this.minPosition = minPosition;
        if (this.minPosition >= selectedPosition && selectedPosition > -1) {
            stations.get(selectedPosition).isDown = false;
            this.selectedPosition = -1;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_query_station_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the list reference and redraws all rows. selectedPosition and minPosition keep
     * their values.
     */
    public void setStations(ArrayList<StationBean> stations) {
        this.stations = stations;
        notifyDataSetChanged();
    }

    public void setTopMode(boolean topMode) {
        isTopMode = topMode;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, int i) {
        final StationBean stationBean = stations.get(i);
        // position is captured at bind time and used inside the click lambda, so it is the adapter
        // position from the row's last bind.
        final int position = viewHolder.getAdapterPosition();

        // The greying here mirrors the guards in the click handler below: a row greyed by these
        // three conditions also ignores taps.
        if ((isTopMode && stationBean.onOff == 2)//当是上车模式的时候,下车过的站不让选
                || (!isTopMode && stationBean.onOff == 1)//当是下车模式的时候,上车过的站不让选
                || minPosition >= position) {//这个点不能选
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorDesc));
            viewHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.colorDesc));
        } else {
            viewHolder.titleView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            viewHolder.subtitleView.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
        }
        viewHolder.titleView.setText(stationBean.name);
        viewHolder.subtitleView.setText(stationBean.describe);

        //设置点击事件
        viewHolder.itemLayout.setOnClickListener(v -> {
            if ((isTopMode && stationBean.onOff == 2) || (!isTopMode && stationBean.onOff == 1))
                return;

            if (position <= minPosition) return;
            //当重复选择同一个站点的时候跳出.
            if (selectedPosition == position) return;

            // Keeps only one stop marked: the previous stop's flag for the current mode is cleared
            // and its row redrawn before the new stop is marked.
            if (selectedPosition > -1) {//如果是第一次选择 ,不执行以下语句
                if (isTopMode)
                    stations.get(selectedPosition).isTop = false;
                else
                    stations.get(selectedPosition).isDown = false;
                notifyItemChanged(selectedPosition);
            }

            if (isTopMode) {
                // The flag is toggled, not set. Re-tapping the selected stop never reaches this
                // line because of the early return above.
                stationBean.isTop = !stationBean.isTop;
            } else {
                stationBean.isDown = !stationBean.isDown;
            }

            notifyItemChanged(position);
            selectedPosition = position;
            if (itemClickListener != null) {
                itemClickListener.getMinPosition(selectedPosition);
            }
        });

        // The up or down icon is drawn only for a marked stop beyond minPosition. Every other case
        // falls through to clearing the icon.
        if ((isTopMode && stationBean.isTop)
                || (!isTopMode && stationBean.isDown)) {
            if (minPosition < position) {
                viewHolder.iconView.setImageResource(isTopMode ? R.mipmap.c_up_station : R.mipmap.c_down_station);
                return;
            }
        }
        //复用的view需要清掉之前的图标
        viewHolder.iconView.setImageBitmap(null);
    }
}
