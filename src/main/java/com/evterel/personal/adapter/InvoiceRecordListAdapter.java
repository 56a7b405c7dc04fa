/*
 * Lists invoice requests with their amount, creation time, remark and a status marker. The host
 * replaces the whole list through setRecords, and rows here carry no click handling. Each bind
 * sets every shown view again, so a recycled holder never keeps values from an earlier record.
 */
package com.evterel.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.personal.R;
import com.evterel.personal.entity.InvoiceRecordBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发票记录 Adapter
 */
public class InvoiceRecordListAdapter extends RecyclerView.Adapter<InvoiceRecordListAdapter.InvoiceRecordViewHolder> {

    private List<InvoiceRecordBean> records = new ArrayList<>();

    /**
     * Keeps the given list reference and redraws all rows. The list must be non-null, because
     * getItemCount reads its size.
     */
    public void setRecords(List<InvoiceRecordBean> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void setListener(OnItemClickListener listener) {
    }

    public InvoiceRecordListAdapter(Context context) {
    }

    @Override
    public InvoiceRecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_record_item, parent, false);
        return new InvoiceRecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvoiceRecordViewHolder holder, final int position) {
        final InvoiceRecordBean item = records.get(position);
        if (item == null) {
            return;
        }
        // invoiceFee is formatted with d2s using the "0.00" argument, and the "元" unit is
        // appended.
        holder.moneyView.setText(CommonUtil.d2s(item.invoiceFee, "0.00") + "元");
        holder.timeView.setText(TimeUtil.YearMonHm(item.created));
        String reason = item.remark;
        // A null remark becomes an empty string, so a reused holder does not show the previous
        // record's remark.
        if (reason != null) {
            holder.remarkView.setText(reason);
        } else {
            holder.remarkView.setText("");
        }
        // Status 1 shows the "待开" label and status 2 shows the opened image. Any other value shows
        // "驳回". Each branch sets both views so that only one marker is visible.
        int status = item.status;
        if (status == 1) {
            holder.openedImage.setVisibility(View.GONE);
            holder.waitingView.setText("待开");
            holder.waitingView.setVisibility(View.VISIBLE);
        } else if (status == 2) {
            holder.openedImage.setVisibility(View.VISIBLE);
            holder.waitingView.setVisibility(View.GONE);
        } else {
            holder.openedImage.setVisibility(View.GONE);
            holder.waitingView.setText("驳回");
            holder.waitingView.setVisibility(View.VISIBLE);
        }

    }


    public interface OnItemClickListener {
        void onClick(long inId, int status);
    }

    class InvoiceRecordViewHolder extends RecyclerView.ViewHolder {
        TextView moneyView;
        TextView waitingView;
        TextView timeView;
        TextView remarkView;
        ImageView openedImage;

        public InvoiceRecordViewHolder(View itemView) {
            super(itemView);
            moneyView = itemView.findViewById(R.id.in_record_money);
            waitingView = itemView.findViewById(R.id.in_record_waite_open);
            timeView = itemView.findViewById(R.id.in_record_time);
            remarkView = itemView.findViewById(R.id.in_record_remark);
            openedImage = itemView.findViewById(R.id.in_record_opened);
            itemView.findViewById(R.id.rl_root);
        }
    }
}
