/*
 * Lists every line with its description and a filled or empty like icon. A tap on a line that is
 * not yet liked reports that line's id to the listener registered through setOnItemClickListener.
 * setLines replaces the whole list and redraws all rows.
 */
package com.garvoza.dzbus.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvoza.dzbus.R;
import com.garvoza.dzbus.entity.AirportLineBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有线路页面的Adapter
 */
public class AllLineAdapter extends RecyclerView.Adapter<AllLineAdapter.ViewHolder> {
    private List<AirportLineBean> lines;

    /**
     * The listener is optional: when it is null, taps are ignored.
     */
    private onItemClick itemClickListener;

    public interface onItemClick {
        void onClick(long lineId);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView lineDescribeView;  //线路描述

        ImageView zanView;          //点赞标识

        public ViewHolder(View view) {
            super(view);
            lineDescribeView = view.findViewById(R.id.tv_place);
            zanView = view.findViewById(R.id.img_zan);
        }
    }

    public AllLineAdapter(Context context) {
        lines = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    public void setLines(List<AirportLineBean> lines) {
        this.lines = lines;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.all_line_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        AirportLineBean line = lines.get(i);
        viewHolder.lineDescribeView.setText(line.lineDescribe);
        // status true marks a liked line. The icon is set in both branches so a recycled row never
        // keeps the previous row's icon.
        if (line.status)    //已赞时，设置为实心赞
            viewHolder.zanView.setImageResource(R.mipmap.c_zan_full);
        else                //未赞时，设置为空心赞
            viewHolder.zanView.setImageResource(R.mipmap.c_zan_empty);

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on liked lines are dropped, so a line's id is reported only while its
                // status is false.
                if (itemClickListener != null && !line.status)
                    itemClickListener.onClick(line.id);
            }
        });
    }

    /**
     * Setting a new listener replaces any earlier one, and setting null turns off the reports.
     */
    public void setOnItemClickListener(onItemClick itemClick) {
        this.itemClickListener = itemClick;
    }
}
