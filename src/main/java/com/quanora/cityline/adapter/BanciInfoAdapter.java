/*
 * Shows a list of scheduled trips (BanciInfo) in a RecyclerView. Each row has an optional
 * line-name header, the departure time, a pick-up time computed by subtracting the item's minute
 * value, the price and the seats left. setItems stores the list and the moment it arrived.
 * onBindViewHolder then decides per row whether it can be sold and styles it in colour or greys it
 * out through showDisabled. Clicks go to the listener set by setListener, and only for rows whose
 * status is 1.
 */
package com.quanora.cityline.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.utils.TimeUtil;
import com.quanora.cityline.R;
import com.quanora.cityline.entity.BanciInfo;

import java.util.ArrayList;
import java.util.List;

public class BanciInfoAdapter extends RecyclerView.Adapter<BanciInfoAdapter.BanciInfoViewHolder> {
    private List<BanciInfo> items = new ArrayList<>();
    private Context context;
    /**
     * Set by setItems, so rows are judged against the time the list arrived, not the time a row is
     * bound; scrolling later does not mark a row as expired.
     */
    private long lastUpdateTime;

    public BanciInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference and must not be null, since getItemCount calls size on it.
     * Every call resets lastUpdateTime and rebinds all rows.
     */
    public void setItems(List<BanciInfo> items) {
        this.lastUpdateTime = System.currentTimeMillis();
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull BanciInfoViewHolder holder, int position) {
        final BanciInfo item = items.get(position);
        if (item.showTitle) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(item.lineName);
        } else {
            holder.title.setVisibility(View.GONE);
        }


        // The listener is attached before the clickable state is set below, because
        // setOnClickListener makes the view clickable again. The status check still guards the
        // callback.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                if (item.status == 1) {//可点击才会回调
                    listener.onItemClick(item);
                }
            }
        });

        holder.outTime.setText(item.hour);
        String time = item.day + " " + item.hour;
        // Pick-up time is departure minus minute minutes. With hour 08:30 and minute 15,
        // 15*60*1000 = 900000 ms is taken off and acceptTime shows 08:15.
        long timestamp = TimeUtil.parseTime("yyyy-MM-dd HH:mm", time) - item.minute * 60 * 1000;//班次时间-等待时间
        holder.acceptTime.setText(TimeUtil.getTime("HH:mm", (timestamp)));
        holder.money.setText(String.valueOf(item.ticket));
        holder.leftTicket.setText("余票" + item.seats + "张");

        // A row sells only when its status is 1 and its pick-up time had not passed when the list
        // arrived. With 0 seats it is still greyed out, with the no-tickets image; any other
        // failure gets the not-selling image.
        if (lastUpdateTime <= timestamp && item.status == 1) {//可以卖票
            if (item.seats == 0) {//但是余票为 0
                showDisabled(holder);
                holder.errImg.setImageResource(R.mipmap.ic_no_tickets);
            } else {//余票不为0
                // Every colour, the error image and clickability are reset here, because recycled
                // holders keep the disabled styling of an earlier row.
                holder.acceptDot.setImageResource(R.drawable.cy_shape_hollow_circle_yellow);
                holder.outDot.setImageResource(R.drawable.cy_shape_hollow_circle_green);
                holder.acceptTxt.setTextColor(Color.parseColor("#EC8B00"));
                holder.outTxt.setTextColor(Color.parseColor("#079A55"));
                holder.acceptTime.setTextColor(Color.parseColor("#333333"));
                holder.outTime.setTextColor(Color.parseColor("#333333"));
                holder.unit.setTextColor(Color.parseColor("#E15E68"));
                holder.money.setTextColor(Color.parseColor("#E15E68"));
                holder.leftTicket.setTextColor(Color.parseColor("#000000"));

                holder.errImg.setVisibility(View.GONE);
                holder.itemView.setClickable(true);
            }
        } else {//不能卖票
            showDisabled(holder);
            holder.errImg.setImageResource(R.mipmap.ic_not_saling);
        }
    }

    /**
     * Greys all dots and texts with colorSub, shows errImg and turns off clicks. Callers set the
     * errImg picture afterwards.
     */
    private void showDisabled(@NonNull BanciInfoViewHolder holder) {
        holder.acceptDot.setImageResource(R.drawable.cy_shape_hollow_circle_gray);
        holder.outDot.setImageResource(R.drawable.cy_shape_hollow_circle_gray);
        holder.acceptTxt.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
        holder.outTxt.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
        holder.acceptTime.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
        holder.outTime.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
        holder.unit.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
        holder.money.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
        holder.leftTicket.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
        holder.errImg.setVisibility(View.VISIBLE);
        holder.itemView.setClickable(false);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public BanciInfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing the parent with attach set to false gives the row RecyclerView layout params and
        // leaves attaching to RecyclerView.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_cityline_banci_info, viewGroup, false);
        return new BanciInfoViewHolder(view);
    }


    /**
     * Looks up each child view once at creation, so binding only sets values.
     */
    class BanciInfoViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView title;
        ImageView acceptDot;
        ImageView outDot;
        TextView acceptTxt;
        TextView outTxt;
        TextView acceptTime;
        TextView outTime;
        TextView unit;
        TextView money;
        TextView leftTicket;
        ImageView errImg;

        public BanciInfoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            title = itemView.findViewById(R.id.title);
            acceptDot = itemView.findViewById(R.id.accept_dot);
            outDot = itemView.findViewById(R.id.out_dot);
            acceptTxt = itemView.findViewById(R.id.accept_txt);
            outTxt = itemView.findViewById(R.id.out_txt);
            acceptTime = itemView.findViewById(R.id.accept_time);
            outTime = itemView.findViewById(R.id.out_time);
            unit = itemView.findViewById(R.id.unit);
            money = itemView.findViewById(R.id.money);
            leftTicket = itemView.findViewById(R.id.left_ticket);
            errImg = itemView.findViewById(R.id.err_img);
        }
    }


    /**
     * May stay null; the click handler checks it before forwarding.
     */
    private OnBanciItemClickListener listener;


    public void setListener(OnBanciItemClickListener listener) {
        this.listener = listener;
    }
}
