/*
 * Fills a RecyclerView with cancelled ride orders. setOrders swaps in a list of MyOrderBean and
 * triggers a full rebind, and onCreateViewHolder inflates the shared order-list row.
 * onBindViewHolder maps each bean's serviceType onto a business label, a status label, a time, a
 * fee or refund line and the start and end addresses. A row click serializes the bean with Gson
 * and routes through ARouter to a bus or carpool detail screen flagged as cancelled, and only for
 * those two service types. Swiping is switched off on every row.
 */
package com.evterel.personal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.widget.SwipeMenuLayout;
import com.evterel.personal.R;
import com.evterel.personal.entity.MyOrderBean;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MyCancelOrdersAdapter extends RecyclerView.Adapter<MyCancelOrdersAdapter.CancelOrderViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setOrders is first called.
     */
    private List<MyOrderBean> orders = new ArrayList<>();

    public MyCancelOrdersAdapter(Context context) {

    }

    /**
     * Keeps the caller's list object itself, so later edits to it show only after another notify
     * call; notifyDataSetChanged rebinds every visible row.
     */
    public void setOrders(List<MyOrderBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public CancelOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_my_order_list, parent, false);
        return new CancelOrderViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CancelOrderViewHolder holder, int position) {
        final MyOrderBean bean = orders.get(position);
        if (bean == null) {
            return;
        }
        // Copies orderId into id on the bean before the click handler serializes it, so the JSON
        // sent to the detail screen carries that id.
        bean.id = bean.orderId;
        // Rows reuse a swipe-menu layout, but cancelled orders never expose the swipe menu.
        holder.swipeLayout.setSwipeEnable(false);
        // Only the first row shows the spacer; the else branch is needed because a recycled holder
        // may have been bound at position 0 before.
        if (position == 0) {
            holder.typeSpace.setVisibility(View.VISIBLE);
        } else {
            holder.typeSpace.setVisibility(View.GONE);
        }
        // Creation time by default; the country branch below overwrites it with the booking time.
        holder.timeText.setText(TimeUtil.YearMonHm(bean.created));
        // Every non-null service type gets the cancelled label first; country and carpool then
        // swap it for the refunded text when status is 55 or 35 respectively.
        if (bean.serviceType != null) {
            holder.orderTypeText.setText("已取消");
            if (bean.serviceType.equals("special")) {
                holder.businessTypeText.setText("专车");
            } else if (bean.serviceType.equals("cityline")) {
                holder.businessTypeText.setText("城际专线");
            } else if (bean.serviceType.equals("taxi")) {
                holder.businessTypeText.setText("出租车");
            } else if (bean.serviceType.equals("chartered")) {
                holder.businessTypeText.setText("定制包车");
            } else if (bean.serviceType.equals("rental")) {
                holder.businessTypeText.setText("包车租车");
            } else if (bean.serviceType.equals("country")) {
                //show bustime
                holder.timeText.setText(TimeUtil.YearMonHm(bean.bookTime));
                if (bean.status == 55) {
                    holder.orderTypeText.setText("已退款");
                }
                if (TextUtils.equals(bean.orderType, "custom")) {
                    holder.businessTypeText.setText("定制班车");

                } else {
                    holder.businessTypeText.setText("客运班车");
                }
            } else if (bean.serviceType.equals("carpool")) {
                if (bean.status == 35) {
                    holder.orderTypeText.setText("已退款");
                }
                holder.businessTypeText.setText("定制拼车");
            }

        } else {
            holder.businessTypeText.setText("");
        }

        // Null becomes an empty string so the equals chains and the click lambda, which needs an
        // effectively final value, never dereference null; an empty type matches no branch.
        final String serviceType = bean.serviceType == null ? "" : bean.serviceType;

        if (serviceType.equals("special")
                || serviceType.equals("taxi")) {
            // Special and taxi orders show the total fee only at status 30 or above; below that
            // the line is hidden but still takes its space.
            if (bean.status >= 30) {
                holder.moneyText.setVisibility(View.VISIBLE);
                // A missing orderFee prints 0 instead of failing.
                if (bean.orderFee != null)
                    holder.moneyText.setText("支付金额：" + bean.orderFee.totalFee + "元");
                else
                    holder.moneyText.setText("支付金额：" + 0 + "元");
            } else {
                holder.moneyText.setVisibility(View.INVISIBLE);
            }
        } else if (serviceType.equals("cityline")
                || serviceType.equals("carpool")) {

            // Cityline and carpool always show the budget fee, with no status check, unlike the
            // total fee above.
            holder.moneyText.setVisibility(View.VISIBLE);
            if (bean.orderFee != null)
                holder.moneyText.setText("支付金额：" + bean.orderFee.budgetFee + "元");
            else
                holder.moneyText.setText("支付金额：" + 0 + "元");

        } else if (serviceType.equals("country")) {
            if (bean.orderFee != null)
                holder.moneyText.setText("支付金额：" + bean.orderFee.budgetFee + "元");
            else
                holder.moneyText.setText("支付金额：" + 0 + "元");
        } else if (serviceType.equals("chartered")
                || serviceType.equals("rental")) {
            if (bean.orderFee != null)
                holder.moneyText.setText("支付金额：" + bean.orderFee.budgetFee + "元");//支付金额
            else
                holder.moneyText.setText("支付金额：" + 0 + "元");
        }

        // Runs after every fee branch, so it decides the final text and visibility: a positive
        // refund replaces the fee line, otherwise the line is hidden. For example refundMoney 12.5
        // formats as 12.50 through the 0.00 pattern.
        if (bean.refundMoney > 0) {
            DecimalFormat format = new DecimalFormat("0.00");
            holder.moneyText.setText("退款金额：" + format.format(bean.refundMoney) + "元");//退款金额
            holder.moneyText.setVisibility(View.VISIBLE);
        } else {
            holder.moneyText.setVisibility(View.INVISIBLE);
        }
        holder.startText.setText(bean.getStartSite().address);
        holder.endText.setText(bean.getEndSite().address);

        // The listener is set on every bind so a recycled row never keeps an earlier order's
        // target; service types other than country and carpool do nothing on click.
        holder.itemView.setOnClickListener(v -> {
            if (serviceType.equals("country")) {
                ARouter.getInstance()
                        .build("/dzbus/BusActivity")
                        .withString("busOrder", new Gson().toJson(bean))
                        .withBoolean("isCancel", true)
                        .navigation();
            } else if (serviceType.equals("carpool")) {
                ARouter.getInstance()
                        .build("/pinche/PincheActivity")
                        .withString("pincheOrder", new Gson().toJson(bean))
                        .withBoolean("isCancel", true)
                        .navigation();

            }
        });
    }

    /**
     * Looks up each row view once at creation so binding avoids repeated findViewById calls.
     */
    class CancelOrderViewHolder extends RecyclerView.ViewHolder {

        SwipeMenuLayout swipeLayout;
        Space typeSpace;
        TextView businessTypeText;//业务类型
        TextView orderTypeText;  //订单状态
        TextView timeText;
        TextView startText;
        TextView endText;
        TextView moneyText;

        public CancelOrderViewHolder(View itemView) {
            super(itemView);
            swipeLayout = itemView.findViewById(R.id.order_business_sml);
            typeSpace = itemView.findViewById(R.id.order_business_type_sp);
            businessTypeText = itemView.findViewById(R.id.order_business_type_tv);
            orderTypeText = itemView.findViewById(R.id.order_type_tv);
            timeText = itemView.findViewById(R.id.order_time_tv);
            startText = itemView.findViewById(R.id.order_start_tv);
            endText = itemView.findViewById(R.id.order_end_tv);
            moneyText = itemView.findViewById(R.id.order_money_tv);
        }
    }

}
