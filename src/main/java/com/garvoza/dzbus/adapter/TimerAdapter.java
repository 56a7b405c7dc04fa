/*
 * Draws a line's stops as a vertical track with dots, times and markers. setLineDetails copies the
 * stops and fills each one's time text by adding its minutes to a running startTime, so
 * setStartTime must be called first. setUpDownStations marks the boarding and alighting stops, and
 * setSelection places a vehicle icon relative to one stop id and a direction. Neither of these
 * last two triggers a redraw, so they take effect on the next bind.
 */
package com.garvoza.dzbus.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.utils.TimeUtil;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.entity.LineDetailListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 时刻表数据适配
 */
public class TimerAdapter extends RecyclerView.Adapter<TimerAdapter.LineViewHolder> {

    private Context context;
    private ArrayList<LineDetailListBean> lineDetails;
    /**
     * Seconds; setLineDetails advances it in place, so a second call without setStartTime
     * continues from the previous last stop's time.
     */
    private long startTime; // 出发时刻
    /**
     * -1 means no stop is selected, and no vehicle icon is shown anywhere.
     */
    private long selectedId = -1; // 搭乘上的那个站
    /**
     * 2 places the vehicle on the segment below the selected stop; 1 places it on the segment
     * above, drawn on the preceding row.
     */
    private int direction; // 动态绑定信息时高亮
    private long upStationId; //上车id
    private long downStationId; //下车id

    public TimerAdapter(Context context) {
        this.context = context;
        this.lineDetails = new ArrayList<>();
    }

    public void setSelection(long selectedId, int direction) {
        this.selectedId = selectedId;
        this.direction = direction;
    }

    @Override
    public int getItemCount() {
        return lineDetails.size();
    }

    @Override
    public LineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new LineViewHolder(LayoutInflater.from(context).inflate(R.layout.aline_detail_item, null));
    }

    public void setUpDownStations(long upStationId, long downStationId) {
        this.upStationId = upStationId;
        this.downStationId = downStationId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list do not
     * affect it.
     */
    public void setLineDetails(List<LineDetailListBean> details) {
        lineDetails.clear();
        lineDetails.addAll(details);
        for (LineDetailListBean b : lineDetails) {
            // Each stop's time is minutes after the previous stop, e.g. startTime 28800 with times
            // 0, 5 and 2.5 gives 28800, 29100 and 29250 seconds; the cast drops any fraction of a
            // second.
            startTime += (long) (b.getTime() * 60);
            b.setTimeDesc(TimeUtil.getTime("HH:mm", startTime * 1000L));
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(LineViewHolder holder, int position) {
        LineDetailListBean itemInfo = lineDetails.get(position);
        // A null entry leaves the row unbound.
        if (itemInfo == null) {
            return;
        }
        holder.detailView.setText(itemInfo.getName());
        if (!TextUtils.isEmpty(itemInfo.getDescribe())) {
            holder.addressView.setText(itemInfo.getDescribe());
            holder.addressView.setVisibility(View.VISIBLE);
        } else {
            holder.addressView.setVisibility(View.GONE);
        }
        // The grey dot is reset on every bind and then overridden to green for the first and last
        // stop, since holders are recycled.
        holder.dotView.setBackgroundResource(R.mipmap.c_quanquan_grey);
        holder.timeView.setText(itemInfo.getTimeDesc());
        // The first stop hides the track above it and the last stop hides the track below, so the
        // line starts and ends at a dot.
        if (position == 0) { // 第一个站的伪样式
            holder.lineTopView.setVisibility(View.INVISIBLE);
            holder.dotView.setBackgroundResource(R.mipmap.c_quanquan_green);
        } else {
            holder.lineTopView.setVisibility(View.VISIBLE);
        }
        if (position == lineDetails.size() - 1) { // 最后一个点
            holder.lineBottomView.setVisibility(View.INVISIBLE);
            holder.dotView.setBackgroundResource(R.mipmap.c_quanquan_green);
        } else {
            holder.lineBottomView.setVisibility(View.VISIBLE);
        }
        // If one id is both the boarding and the alighting stop, the boarding icon wins.
        if (upStationId == itemInfo.getId()) {
            holder.stationIcon.setVisibility(View.VISIBLE);
            holder.stationIcon.setImageResource(R.mipmap.c_up_station);
        } else if (downStationId == itemInfo.getId()) {
            holder.stationIcon.setVisibility(View.VISIBLE);
            holder.stationIcon.setImageResource(R.mipmap.c_down_station);
        } else {
            holder.stationIcon.setVisibility(View.GONE);
        }
        if (selectedId == -1L) { // 未选中站点
            holder.carIcon.setVisibility(View.GONE);
        } else {
            // No vehicle is drawn on the last row because no segment follows it.
            if (position == lineDetails.size() - 1) { // 最后一个站
                holder.carIcon.setVisibility(View.GONE);
            } else {
                if (selectedId == itemInfo.getId() && direction == 2) { // 从上车站出来的就显示直线上的流行车图标
                    holder.carIcon.setVisibility(View.VISIBLE);
                } else {
                    // The size check keeps position + 1 inside the list before reading the next
                    // stop's id.
                    if (lineDetails.size() > position + 1 && selectedId == lineDetails.get(position + 1).getId() && direction == 1) { // 到达下个站了
                        holder.carIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.carIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    class LineViewHolder extends RecyclerView.ViewHolder {

        private TextView detailView;
        private TextView addressView;
        private TextView lineTopView;
        private TextView dotView;
        private TextView lineBottomView;
        private ImageView stationIcon;
        private TextView timeView;
        private final ImageView carIcon;

        public LineViewHolder(View itemView) {
            super(itemView);
            detailView = itemView.findViewById(R.id.tv_address_detail);
            addressView = itemView.findViewById(R.id.tv_address);
            lineTopView = itemView.findViewById(R.id.tv_line_top);
            dotView = itemView.findViewById(R.id.tv_dot);
            lineBottomView = itemView.findViewById(R.id.tv_line_bottom);
            stationIcon = itemView.findViewById(R.id.iv_station);
            timeView = itemView.findViewById(R.id.tv_time);
            carIcon = itemView.findViewById(R.id.iv_car);
        }
    }
}
