/*
 * Renders coupons as cards, each with its amount and unit, its name and a validity range, and
 * greys out any coupon whose status is not 1. The host supplies the list through setCoupons and a
 * click callback through setListener. The callback fires only for usable coupons, and only when
 * the adapter was built with a non-empty scene; with an empty scene, taps do nothing.
 */
package com.evterel.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.common.entity.CouonListBean;
import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.personal.R;

import java.util.ArrayList;
import java.util.List;

public class CouponsAdapter extends RecyclerView.Adapter<CouponsAdapter.CouponViewHolder> {
    private Context context;
    private List<CouonListBean> coupons;
    /**
     * A non-empty scene turns on selection clicks; an empty or null scene leaves every tap without
     * effect.
     */
    private String scene;

    public CouponsAdapter(Context context, String scene) {
        this.context = context;
        this.scene = scene;
        this.coupons = new ArrayList<>();
    }

    /**
     * Keeps the given list reference and redraws every row. The list must be non-null, because
     * getItemCount reads its size.
     */
    public void setCoupons(List<CouonListBean> coupons) {
        this.coupons = coupons;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.p_coupon_item_2, parent, false);
        return new CouponViewHolder(view);
    }

    /**
     * Both branches set every styled view, so a recycled holder never keeps the look of the
     * previous coupon. Usable coupons get the accent colour and a hidden expiry badge; the others
     * get the sub colour and a visible badge.
     */
    private void updateItemState(CouponViewHolder holder, boolean isCanUse) {
        if (isCanUse) {
            holder.rootView.setClickable(true);
            holder.expireImage.setVisibility(View.GONE);
            holder.couponTypeView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
            holder.couponValueView.setTextColor(Color.parseColor("#FF9220"));
            holder.unitView.setTextColor(Color.parseColor("#FF9220"));
        } else {
            holder.rootView.setClickable(false);
            holder.expireImage.setVisibility(View.VISIBLE);
            holder.couponTypeView.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
            holder.couponValueView.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
            holder.unitView.setTextColor(ContextCompat.getColor(context, R.color.colorSub));
        }

    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        CouonListBean couon = coupons.get(position);
        holder.rootView.setOnClickListener(v -> {
            if (listener != null && !TextUtils.isEmpty(scene) && couon.status == 1) {
                listener.onClick(couon);
            }
        });

        // This must run after setOnClickListener, because setting a listener marks the view
        // clickable again. In the other order an unusable coupon's card would stay clickable,
        // leaving only the status check in the listener to stop the callback.
        updateItemState(holder, couon.status == 1);
        // couponType 1 shows the discount with the "折" unit; every other type shows the deductible
        // amount with "元".
        if (couon.couponType == 1) {
            holder.couponValueView.setText(CommonUtil.d2s(couon.discount));
            holder.unitView.setText("折");
        } else {
            holder.couponValueView.setText(CommonUtil.d2s(couon.deductible));
            holder.unitView.setText("元");
        }
        holder.couponTypeView.setText(couon.name);
        // created is in seconds, so it is scaled to milliseconds. The end date adds termOfValidity
        // days in long arithmetic: 30 days adds 30 × 86,400,000 = 2,592,000,000 ms, which is more
        // than an int can hold.
        holder.dateView.setText(TimeUtil.getTime("yyyy-MM-dd", couon.created * 1000L) + " 至 " + TimeUtil.getTime("yyyy-MM-dd", (couon.created * 1000L
                + couon.termOfValidity * 24L * 60L * 60L * 1000L)));
    }

    public interface OnItemClickListener {
        void onClick(CouonListBean couon);
    }

    class CouponViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView couponValueView;
        TextView unitView;
        TextView couponTypeView;
        TextView dateView;
        ImageView expireImage;

        CouponViewHolder(View itemView) {
            super(itemView);
            couponValueView = itemView.findViewById(R.id.coupon_value);
            unitView = itemView.findViewById(R.id.unit);
            couponTypeView = itemView.findViewById(R.id.coupon_type);
            dateView = itemView.findViewById(R.id.date);
            rootView = itemView;
            expireImage = itemView.findViewById(R.id.expire);
        }
    }
}
