/*
 * Backs a RecyclerView list of notices, one notice_message_item row each, showing the notice's
 * formatted created time and its content. setNotices replaces the list and redraws every row. The
 * list must not be null, because getItemCount reads its size.
 */
package com.evterel.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.component.utils.TimeUtil;
import com.evterel.personal.R;
import com.evterel.personal.entity.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class NotifityAdapter extends RecyclerView.Adapter<NotifityAdapter.NoticeViewHolder> {

    private List<NoticeBean> notices;
    private OnItemClickListener listener;

    public NotifityAdapter(Context context) {
        notices = new ArrayList<>();
    }

    /**
     * Stores the given list itself rather than a copy, then redraws every row.
     */
    public void setNotices(List<NoticeBean> notices) {
        this.notices = notices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return notices.size();
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public NoticeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_message_item, parent, false);
        return new NoticeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NoticeViewHolder holder, int position) {
        NoticeBean noticeBean = notices.get(position);
        // A null entry is skipped, so its recycled row keeps the text of whatever notice it showed
        // before.
        if (noticeBean == null) {
            return;
        }
        // created is formatted by TimeUtil.YearMonHm, the same formatter the order list uses for
        // bookTime.
        holder.timeView.setText(TimeUtil.YearMonHm(noticeBean.created));
        holder.contentView.setText(noticeBean.content);

        holder.rootView.setOnClickListener(v -> {
        });

    }

    /**
     * Looks up the row's views once per holder; binding fills in timeView and contentView.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        TextView timeView;
        TextView contentView;
        TextView detailsView;
        View rootView;

        public NoticeViewHolder(View itemView) {
            super(itemView);
            timeView = itemView.findViewById(R.id.notice_time);
            contentView = itemView.findViewById(R.id.notice_content);
            View lineView = itemView.findViewById(R.id.notice_line);
            detailsView = itemView.findViewById(R.id.notice_details);
            rootView = itemView.findViewById(R.id.rl_root);
        }
    }

    /**
     * Callback for a notice tap, given the notice id and the row position; setListener stores one.
     */
    public interface OnItemClickListener {
        void onClick(long id, int position);
    }

}
