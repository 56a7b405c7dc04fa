/*
 * Shows trips that can be invoiced, grouped under headers taken from each item's groupTag, with a
 * selection icon on each row. It also hands out items as Sticky objects by position for a
 * sticky-header decoration. The host sets the list with setItems and handles taps through
 * setListener. After the listener runs, the row's icon is redrawn from the item's current isSelect
 * state.
 */
package com.evterel.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.decoration.Sticky;
import com.evterel.component.decoration.StickyAdapter;
import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.personal.R;
import com.evterel.personal.entity.InvoiceListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可开发票列表 Adapter
 */
public class InvoiceAdapter extends RecyclerView.Adapter<InvoiceAdapter.InvoiceViewHolder> implements StickyAdapter {

    private List<InvoiceListBean> items = new ArrayList<>();

    private OnItemClickListener listener;

    public void setItems(List<InvoiceListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Sticky getSticky(int position) {
        // A null list or a position outside the list gives null instead of throwing, so callers
        // must handle a missing sticky.
        if (items != null && position < items.size() && position >= 0) {
            return items.get(position);
        }
        return null;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public InvoiceAdapter(Context context) {
    }

    @Override
    public InvoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoice_application_item, parent, false);
        return new InvoiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvoiceViewHolder holder, final int position) {
        final InvoiceListBean item = items.get(position);
        if (item == null) {
            return;
        }
        holder.timeView.setText(TimeUtil.YearMonHm(item.created));
        String realPay = CommonUtil.d2s(item.realPay, "0.00") + "元";
        holder.moneyView.setText(realPay);
        holder.startPlaceView.setText(item.getStartSite().address);
        holder.endPlaceView.setText(item.getEndSite().address);
        if (item.isSelect()) {
            holder.selectImage.setImageResource(R.mipmap.p_choosed);
        } else {
            holder.selectImage.setImageResource(R.mipmap.p_unchoose);
        }
        holder.groupHeaderView.setText(item.groupTag());

        // A header appears on the first row and wherever the tag differs from the previous row's
        // tag. The list must therefore be sorted by tag for each group to appear once: tags A, A,
        // B show headers at rows 0 and 2. A null previous item counts as a different tag, because
        // TextUtils.equals accepts nulls.
        if (position == 0) {
            holder.groupHeaderView.setVisibility(View.VISIBLE);
        } else {
            String lastDate = items.get(position - 1) == null ? null : items.get(position - 1).groupTag();
            String currentDate = item.groupTag();
            if (!TextUtils.equals(lastDate, currentDate)) {
                holder.groupHeaderView.setVisibility(View.VISIBLE);
            } else {
                holder.groupHeaderView.setVisibility(View.GONE);
            }
        }

        // The icon is read again after the callback, so a selection change the listener makes on
        // this item shows at once without a rebind. With no listener set, the tap does nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(item);
                if (item.isSelect()) {
                    holder.selectImage.setImageResource(R.mipmap.p_choosed);
                } else {
                    holder.selectImage.setImageResource(R.mipmap.p_unchoose);
                }
            }
        });
        // This holder is never returned to the RecyclerView's pool, so scrolling inflates new rows
        // instead of reusing this one together with its captured item and click handler.
        holder.setIsRecyclable(false);
    }

    public interface OnItemClickListener {
        void onClick(InvoiceListBean invoice);
    }

    class InvoiceViewHolder extends RecyclerView.ViewHolder {
        ImageView selectImage;
        TextView timeView;
        TextView moneyView;
        TextView startPlaceView;
        TextView endPlaceView;
        TextView groupHeaderView;

        public InvoiceViewHolder(View itemView) {
            super(itemView);
            selectImage = itemView.findViewById(R.id.iv_select_img);
            timeView = itemView.findViewById(R.id.in_time);
            moneyView = itemView.findViewById(R.id.tv_money);
            startPlaceView = itemView.findViewById(R.id.in_start_place);
            endPlaceView = itemView.findViewById(R.id.in_end_place);
            groupHeaderView = itemView.findViewById(R.id.tv_time);
        }
    }
}
