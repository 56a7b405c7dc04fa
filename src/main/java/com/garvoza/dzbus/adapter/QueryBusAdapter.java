/*
 * Renders a list of trip results in a RecyclerView with two row layouts, chosen by each item's
 * model value: model 2 gives the seat-mode row and any other value the standard row. setLines
 * replaces the list, records the refresh time and redraws everything. That recorded time, rather
 * than the clock at bind time, decides whether a trip has stopped selling. Both row types show the
 * boarding and alighting station header only on the first row and send clicks to one
 * OnItemClickListener. updateViewState then sets clickability, the status icon and the colours
 * from the sellable flag computed during binding.
 */
package com.garvoza.dzbus.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterel.common.entity.QueryLineListBean;
import com.evterel.component.utils.TimeUtil;
import com.garvoza.dzbus.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询车次
 */

public class QueryBusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<QueryLineListBean> lines;

    /**
     * Always formats two decimals, e.g. 12.5 becomes 12.50 and 8 becomes 8.00.
     */
    private final DecimalFormat priceFormat;

    private OnItemClickListener listener;

    /**
     * Wall-clock milliseconds captured in setLines; every bind compares the sale cut-off against
     * this moment, so a row's sellable state only changes when the list is set again.
     */
    private long lastUpdateTime;

    private String startStationName;
    private String endStationName;

    public QueryBusAdapter(Context context, String startStationName, String endStationName) {
        this.context = context;
        this.lines = new ArrayList<>();
        priceFormat = new DecimalFormat("0.00");
        this.startStationName = startStationName;
        this.endStationName = endStationName;
    }

    /**
     * Keeps the caller's list object itself, so changes the caller makes to it appear on the next
     * bind; it must be non-null because getItemCount calls size() on it.
     */
    public void setLines(List<QueryLineListBean> lines) {
        lastUpdateTime = System.currentTimeMillis();
        this.lines = lines;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The model value doubles as the view type, so onCreateViewHolder receives it and picks
        // the matching layout.
        return lines.get(position).model;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int i) {
        final QueryLineListBean line = lines.get(i);
        // Seat-mode row: hides the arrival time and shows the departure time, seats left with
        // vehicle size, price and an optional struck-through price.
        if (getItemViewType(i) == 2) {
            SeatModeViewHolder sHolder = (SeatModeViewHolder) holder1;
            sHolder.pickTimeView.setVisibility(View.GONE); // 到达时间
            sHolder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(line);
                }
            });
            // Holders are recycled, so the header must be hidden explicitly on every other
            // position, or a view reused from row 0 would keep showing it.
            if (i == 0) {
                sHolder.titleView.setVisibility(View.VISIBLE);
                sHolder.titleView.setText("上车点:" + startStationName + " 下车点:" + endStationName);
            } else {
                sHolder.titleView.setVisibility(View.GONE);
            }
            // departureTime is in seconds; multiplying by 1000L converts to milliseconds as a long
            // before HH:mm formatting.
            sHolder.startTimeView.setText(TimeUtil.getTime("HH:mm", line.departureTime * 1000L));
            // e.g. seats 3 with seatType 1 reads 余3/5座; any seatType other than 1 reads 7座.
            sHolder.seatsView.setText(new StringBuilder().append("余").append(line.seats).append("/").append(line.seatType == 1 ? "5座" : "7座").toString());
            sHolder.priceView.setText("￥" + priceFormat.format(line.ticket));
            // The marked price is shown only when markingTicket is not 2 and a marked price string
            // exists; otherwise the view is removed from the layout.
            if (line.markingTicket != 2 && !TextUtils.isEmpty(line.markingPrice)) {
                sHolder.priceStrokeView.setVisibility(View.VISIBLE);
                sHolder.priceStrokeView.setText("￥" + line.markingPrice); // 划线价
                sHolder.priceStrokeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            } else {
                sHolder.priceStrokeView.setVisibility(View.GONE);
            }
            boolean canSale = true;
            // Cut-off in seconds is time plus (waitTime − stopSaleMinute) minutes, e.g. time 1000,
            // waitTime 30, stopSaleMinute 10 gives (1000 + 1200) × 1000 = 2,200,000 ms. Status 10
            // stops sale whatever the time.
            if (lastUpdateTime >= (line.time + (line.waitTime - line.stopSaleMinute) * 60) * 1000L
                    || line.status == 10) { // 停售
                canSale = false;
                sHolder.statusIcon.setImageResource(R.mipmap.c_stop_sale);
                updateViewState(sHolder, canSale);
            } else {
                // A trip with restrict 1 stays sellable without looking at the seat count.
                if (line.restrict == 1) { // 限乘
                    canSale = true;
                    updateViewState(sHolder, canSale);
                } else { // 查询余票
                    if (line.seats == 0) { // 无票
                        canSale = false;
                        sHolder.statusIcon.setImageResource(R.mipmap.c_no_ticket);
                        updateViewState(sHolder, canSale);
                    } else { // 有票
                        canSale = true;
                        updateViewState(sHolder, canSale);
                    }
                }
            }
        } else {
            // Standard row: header, ticket count, price and a time taken from the same cut-off
            // formula as the sale check.
            BusItemViewHolder holder = (BusItemViewHolder) holder1;
            if (i == 0) {
                holder.topLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText("上车点:" + startStationName + " 下车点:" + endStationName);
            } else {
                holder.topLayout.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(line); // 回调
                }
            });
            if (line.markingTicket != 2 && !TextUtils.isEmpty(line.markingPrice)) { // 显示辅助信息
                holder.markPriceView.setVisibility(View.VISIBLE);
                holder.markPriceView.setText(line.markingPrice);
                holder.markPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
            } else {
                // INVISIBLE keeps the marked price's space in the row, unlike the seat-mode row,
                // which uses GONE.
                holder.markPriceView.setVisibility(View.INVISIBLE);
            }
            boolean canSale = true;
            if (lastUpdateTime >= (line.time + (line.waitTime - line.stopSaleMinute) * 60) * 1000L
                    || line.status == 10) { // 停售
                // A stopped trip reads 0张 whatever its real seat count.
                holder.ticketView.setText("0张");
                canSale = false;
                holder.statusIcon.setImageResource(R.mipmap.c_stop_sale);
                updateViewState(holder, canSale);
            } else {
                if (line.restrict == 1) { // 限乘
                    // Restricted trips show a fixed "plenty of tickets" text instead of a number.
                    holder.ticketView.setText("余票充足");
                    canSale = true;
                    updateViewState(holder, canSale);
                } else { // 查询余票
                    holder.ticketView.setText(line.seats + "张");
                    if (line.seats == 0) { // 无票
                        canSale = false;
                        holder.statusIcon.setImageResource(R.mipmap.c_no_ticket);
                        updateViewState(holder, canSale);
                    } else { // 有票
                        canSale = true;
                        updateViewState(holder, canSale);
                    }
                }
            }
            holder.priceView.setText("￥" + priceFormat.format(line.ticket));
            // The time shown is the sale cut-off moment computed above, not departureTime.
            holder.timeView.setText(TimeUtil.getTime("HH:mm",
                    (line.time + (line.waitTime - line.stopSaleMinute) * 60) * 1000L));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int model) {
        // model is the value from getItemViewType; 2 selects seat mode, any other value the
        // standard layout.
        if (model == 2) { // 座位模式
            View view = LayoutInflater.from(context).inflate(R.layout.item_query_bus_seat_mode, viewGroup, false);
            return new SeatModeViewHolder(view);
        } else {
            View itemView = LayoutInflater.from(context).inflate(R.layout.fragment_query_bus_item, viewGroup, false);
            return new BusItemViewHolder(itemView);
        }
    }

    /**
     * The click lambdas read this field when tapped, so it can be set before or after rows are
     * bound.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClick(QueryLineListBean line);
    }

    /**
     * 根据是否可售更新控件状态
     *
     * @param holder 各个控件
     * @param canSale 是否能卖状态
     */
    private void updateViewState(RecyclerView.ViewHolder holder, boolean canSale) {
        // Must run after setOnClickListener in onBindViewHolder, because setting a listener makes
        // the view clickable again; here an unsellable row stops responding to taps.
        holder.itemView.setClickable(canSale); // 按钮的点击状态
        // The holder type decides which views and palette change: standard rows grey out to
        // colorDesc, seat-mode rows to colorSub.
        if (holder instanceof QueryBusAdapter.BusItemViewHolder) {
            BusItemViewHolder h = (BusItemViewHolder) holder;
            // The icon is visible only when sale is off, and the caller sets its image just before
            // this call.
            h.statusIcon.setVisibility(canSale ? View.INVISIBLE : View.VISIBLE); // 各种停售图标
            h.ticketView.setTextColor(ContextCompat.getColor(context, canSale ? R.color.colorGreen : R.color.colorDesc)); // 余票
            h.timeView.setTextColor(ContextCompat.getColor(context, canSale ? R.color.colorGreen : R.color.colorDesc)); // 离发车时间
            h.priceView.setTextColor(ContextCompat.getColor(context, canSale ? R.color.colorRed : R.color.colorDesc)); // 价格
            h.markPriceView.setTextColor(ContextCompat.getColor(context, canSale ? R.color.colorSub : R.color.colorDesc)); // 划线价
        } else {
            SeatModeViewHolder h = (SeatModeViewHolder) holder;
            h.statusIcon.setVisibility(canSale ? View.INVISIBLE : View.VISIBLE); // 各种停售图标
            h.descView.setTextColor(ContextCompat.getColor(context, canSale ? R.color.colorBlack : R.color.colorSub)); // 座
            h.startTimeView.setTextColor(ContextCompat.getColor(context, canSale ? R.color.colorBlack : R.color.colorSub)); // 离发车时间
            h.seatsView.setTextColor(ContextCompat.getColor(context, canSale ? R.color.colorBlackLight : R.color.colorSub)); // 余票
            h.priceView.setTextColor(ContextCompat.getColor(context, canSale ? R.color.colorRed : R.color.colorSub)); // 价格
        }
    }

    // 座位模式
    class SeatModeViewHolder extends RecyclerView.ViewHolder {

        ImageView statusIcon; // 各种停售图标
        TextView descView; // 座
        TextView titleView; // 上下车点
        TextView startTimeView; // 出发时刻
        TextView pickTimeView; // 到达时刻
        TextView seatsView; // 余票
        TextView priceView; // 价格
        TextView priceStrokeView; // 辅助几个灰色中划线的价格

        public SeatModeViewHolder(View view) {
            super(view);
            statusIcon = view.findViewById(R.id.itemQueryBusSeatModeIvStatus); // 各种停售图标
            descView = view.findViewById(R.id.itemQueryBusSeatModeTvDesc); // 座
            titleView = view.findViewById(R.id.itemQueryBusSeatModeTvTitle); // 上下车点
            RelativeLayout rlContent = view.findViewById(R.id.itemQueryBusSeatModeRlContent);
            LinearLayout llContent = view.findViewById(R.id.itemQueryBusSeatModeLl);
            startTimeView = view.findViewById(R.id.itemQueryBusSeatModeTvStartTime); // 出发时刻
            pickTimeView = view.findViewById(R.id.itemQueryBusSeatModeTvPickTime); // 到达时刻
            priceView = view.findViewById(R.id.itemQueryBusSeatModeTvPrise); // 价格
            priceStrokeView = view.findViewById(R.id.itemQueryBusSeatModeTvPriseStroke); // 辅助几个灰色中划线的价格
            seatsView = view.findViewById(R.id.itemQueryBusSeatModeTvSeats); // 余票
        }
    }

    // 普通模式
    class BusItemViewHolder extends RecyclerView.ViewHolder {

        /**
         * Container for the station header, visible only on position 0.
         */
        FrameLayout topLayout;
        TextView titleView;
        TextView timeView;
        TextView ticketView;
        TextView priceView;
        ImageView statusIcon;
        TextView markPriceView; // 划线

        public BusItemViewHolder(View view) {
            super(view);
            markPriceView = view.findViewById(R.id.query_bus_item_tv_mark_prise);
            statusIcon = view.findViewById(R.id.query_bus_item_iv_status);
            topLayout = view.findViewById(R.id.query_bus_item_fl_top);
            titleView = view.findViewById(R.id.query_bus_item_tv_title);
            timeView = view.findViewById(R.id.query_bus_item_tv_time);
            ticketView = view.findViewById(R.id.query_bus_item_tv_ticket);
            priceView = view.findViewById(R.id.query_bus_item_tv_prise);
        }
    }
}
