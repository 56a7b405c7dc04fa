/*
 * Shows refund details as key/value rows. Each RefundDetailListBean's key goes into the title and
 * its value into the subtitle of an activity_refund_detail_item row. setDetails replaces the list
 * and redraws every row.
 */
package com.evterel.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.common.R;
import com.evterel.common.entity.RefundDetailListBean;

import java.util.ArrayList;
import java.util.List;

public class RefundDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RefundDetailListBean> details = new ArrayList<>();

    public RefundDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference. Changes made later by the caller appear only after another
     * notify.
     */
    public void setDetails(List<RefundDetailListBean> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // This cast holds because onCreateViewHolder returns this ViewHolder for every view type.
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.subtitleTv.setText(details.get(i).getValue());
        viewHolder.titleTv.setText(details.get(i).getKey());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the constructor Context rather than the parent's, passing the parent only
        // for layout params.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.activity_refund_detail_item, viewGroup, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView subtitleTv;
        TextView titleTv;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.activity_refund_detail_item_tv_title);
            subtitleTv = itemView.findViewById(R.id.activity_refund_detail_item_tv_subtitle);
        }
    }
}
