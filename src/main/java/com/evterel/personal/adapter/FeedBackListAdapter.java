/*
 * Lists feedback entries, each with a fixed title for its service type, its content, its
 * submission time, its order number and its processing status, plus a dot when isRead is 1.
 * setItems swaps the whole list and redraws it. Tapping a row opens FeedBackDetailActivity with
 * the entry's id under "id". Every bind sets each styled view again, including the first row's
 * extra top margin, because holders are reused for other rows.
 */
package com.evterel.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.component.utils.DensityUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.personal.R;
import com.evterel.personal.activity.FeedBackDetailActivity;
import com.evterel.personal.entity.FeedBackItem;

import java.util.ArrayList;
import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.ViewHolder> {

    private Context context;

    private List<FeedBackItem> items;

    public FeedBackListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The click listener captures this item, so a tap opens the entry bound most recently to
        // the holder.
        final FeedBackItem item = items.get(holder.getAdapterPosition());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedBackDetailActivity.class);
                intent.putExtra("id", item.id);
                context.startActivity(intent);
            }
        });
        // The cast requires the row's root layout to carry RecyclerView.LayoutParams. Only row 0
        // gets a 10dp top margin, converted to pixels for the screen density. Other rows are set
        // back to 0, so a holder that once showed row 0 does not keep the gap.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemLayout.getLayoutParams();
        layoutParams.topMargin = DensityUtil.dp2px(context, position == 0 ? 10 : 0);
        holder.itemLayout.setLayoutParams(layoutParams);

        // The special label is hidden on every bind; this adapter never shows it.
        holder.specialView.setVisibility(View.GONE);

        // Maps each serviceType code to a display title. Any code not listed here shows "未知类型".
        switch (item.serviceType) {
            case "special":
                holder.titleView.setText("专车");
                break;
            case "cityline":
                holder.titleView.setText("城际专线");
                break;
            case "taxi":
                holder.titleView.setText("出租车");
                break;
            case "chartered":
                holder.titleView.setText("定制包车");
                break;
            case "country":
                holder.titleView.setText("客运班车");
                break;
            case "carpool":
                holder.titleView.setText("定制拼车");
                break;
            default:
                holder.titleView.setText("未知类型");
        }
        holder.contentView.setText(item.content);
        // created is in seconds and is scaled to milliseconds before formatting.
        holder.timeView.setText(TimeUtil.getTime("yyyy年MM月dd日 HH:mm", item.created * 1000L));
        holder.orderIdView.setText(item.orderNo);

        // Status 1 shows "处理中" in yellow; every other value shows "已处理" in the description colour.
        holder.statusView.setText(item.status == 1 ? "处理中" : "已处理");
        holder.statusView.setTextColor(ContextCompat.getColor(context, item.status == 1 ? R.color.colorYellow : R.color.colorDesc));
        holder.dotImage.setVisibility(item.isRead == 1 ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_back_list, parent, false);
        return new ViewHolder(view);
    }

    public void setItems(List<FeedBackItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView specialView;
        ImageView dotImage;
        LinearLayout itemLayout;
        TextView timeView;
        TextView titleView;
        TextView statusView;
        TextView orderIdView;
        TextView contentView;

        public ViewHolder(View itemView) {
            super(itemView);
            specialView = itemView.findViewById(R.id.itemFeedBackListTvSpecial);
            ImageView arrowImage = itemView.findViewById(R.id.itemFeedBackListIvArrow);
            dotImage = itemView.findViewById(R.id.itemFeedBackListIvDot);
            itemLayout = itemView.findViewById(R.id.itemFeedBackListLl);
            timeView = itemView.findViewById(R.id.itemFeedBackListTvTime);
            titleView = itemView.findViewById(R.id.itemFeedBackListTvTitle);
            statusView = itemView.findViewById(R.id.itemFeedBackListTvStatus);
            orderIdView = itemView.findViewById(R.id.itemFeedBackListTvOrderId);
            contentView = itemView.findViewById(R.id.itemFeedBackListTvContent);
        }
    }
}
