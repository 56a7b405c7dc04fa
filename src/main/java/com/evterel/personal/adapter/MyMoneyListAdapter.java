/*
 * Shows a RecyclerView list of balance movements. setItems swaps in MoneyListBean entries and
 * redraws everything, and onBindViewHolder turns each entry's type code into a fixed label, its
 * cost into a signed, colored amount and its time into a formatted date. Clicks on a row's root
 * view are passed, with the entry id and position, to an optional OnItemClickListener registered
 * through setListener.
 */
package com.evterel.personal.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.personal.R;
import com.evterel.personal.entity.MoneyListBean;

import java.util.ArrayList;
import java.util.List;

public class MyMoneyListAdapter extends RecyclerView.Adapter<MyMoneyListAdapter.MoneyListViewHolder> {

    /**
     * Starts empty so the list reports zero items before setItems is called.
     */
    private List<MoneyListBean> items = new ArrayList<>();
    private OnItemClickListener listener;

    public MyMoneyListAdapter(Context context){
    }

    /**
     * The passed list is stored as-is, not copied, and every row is rebound.
     */
    public void setItems(List<MoneyListBean> items){
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public MoneyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.money_list_item, parent, false);
        return new MoneyListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MoneyListViewHolder holder, final int position) {
        final MoneyListBean bean = items.get(position);
        // Unrecognised type codes fall through to the unknown-method label; three WeChat channel
        // codes share one label.
        if (bean.type.equals("ADMIN_PASSENGER_RECHARGE")){
            holder.typesText.setText("后台充值");
        }else if (bean.type.equals("ALIPAY_PASSENGER_RECHARGE")){
            holder.typesText.setText("支付宝充值");
        }else if (bean.type.equals("WECHAT_PASSENGER_RECHARGE")){
            holder.typesText.setText("微信充值");
        }else if (bean.type.equals("CHANNEL_APP_ALI")){
            holder.typesText.setText("支付宝支付");
        }else if (bean.type.equals("CHANNEL_APP_WECHAT") ||
                bean.type.equals("CHANNEL_PUBLIC_WECHAT") ||
                bean.type.equals("CHANNEL_APPLET_WECHAT")){
            holder.typesText.setText("微信支付");
        }else if (bean.type.equals("PAY_PASSENGER_BALANCE")){
            holder.typesText.setText("余额支付");
        }else if (bean.type.equals("PASSENGER_ORDER_REFUND")){
            holder.typesText.setText("订单退款");
        }else if (bean.type.equals("SETTLEMENT_APPLY")){
            holder.typesText.setText("结算扣款");
        }else if (bean.type.equals("PAY_PASSENGER_COMMISSION")){
            holder.typesText.setText("返佣佣金");
        }else {
            holder.typesText.setText("未知方式");
        }

        // Zero counts as income: cost 0 takes the plus branch and the #079a55 color, while
        // negative costs get no added prefix and are drawn in black.
        if (bean.cost >= 0){
            holder.moneyText.setText("+" + CommonUtil.d2s(bean.cost,"0.00"));
            holder.moneyText.setTextColor(Color.parseColor("#079a55"));
        }else {
            holder.moneyText.setText(CommonUtil.d2s(bean.cost,"0.00"));
            holder.moneyText.setTextColor(Color.parseColor("#000000"));
        }

        // A zero time is treated as absent, and the time text is not set for that row.
        if (bean.time != 0L)
        holder.timeText.setText(TimeUtil.YearMonHm(bean.time));

        // The listener is read when the click happens, so setListener may be called after rows are
        // bound; without one, clicks do nothing. The position passed on is the bind-time value
        // captured by the lambda.
        holder.rootView.setOnClickListener(v -> {
            if (listener != null){
                listener.onClick(bean.id,position);
            }
        });
    }

    class MoneyListViewHolder extends RecyclerView.ViewHolder{

        TextView typesText;
        TextView moneyText;
        TextView timeText;
        View rootView;

        public MoneyListViewHolder(View itemView) {
            super(itemView);
            typesText = itemView.findViewById(R.id.item_money_list_types);
            moneyText = itemView.findViewById(R.id.item_money_list_money);
            timeText = itemView.findViewById(R.id.item_money_list_time);
            rootView = itemView.findViewById(R.id.rl_root);
        }
    }

    /**
     * Receives the clicked entry's id and the adapter position it was bound at.
     */
    public interface OnItemClickListener{
        void onClick(long id ,int position);
    }
}
