/*
 * Backs a RecyclerView list of the user's orders in which each item reports its own view type:
 * 100000 gets the header row and every other type gets an order row. Binding an order row turns
 * its serviceType and status into a business label, a status label from getStatusText, a payment
 * line and a choice of whether the row may be swiped. Tapping the row routes through ARouter to a
 * screen chosen by those same two fields. Deletion runs from the row's delete view through
 * DeleteConfirmDialog and ConfirmClickListener back into deleteOrder2, which calls the server and,
 * on success, removes the order from the shared items list and redraws. setItems swaps in the list
 * that all of these read.
 */
package com.evterel.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterel.common.CommonService;
import com.evterel.component.AppConstants;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.result.EmResult;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.widget.SwipeMenuLayout;
import com.evterel.personal.R;
import com.evterel.personal.activity.MyCancelOrderListActivity;
import com.evterel.personal.entity.MyOrderBean;
import com.evterel.personal.interfaces.IType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

public class MyOrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used to start the cancelled-orders screen, to build the delete dialog and to pass to the API
     * subscriber.
     */
    private Context context;
    /**
     * Mixed list of header and order entries. setItems replaces it wholesale and deleteOrder2
     * removes from it in place.
     */
    private List<IType> items;

    public MyOrdersAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own code decides both which holder onCreateViewHolder creates and which
        // branch onBindViewHolder takes.
        return items.get(position).getIType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IType iType = items.get(position);
        // A null entry is skipped, so the recycled holder keeps whatever it last showed.
        if (iType == null) {
            return;
        }
        // Only type 100001 entries are cast to MyOrderBean; any other holder type is bound as the
        // header.
        if (holder.getItemViewType() == 100001) {
            MyOrderBean myOrderBean = (MyOrderBean) iType;
            // Swipe is switched off first on every bind because holders are recycled. Only the
            // payment section below turns it back on for qualifying statuses, so a row reused from
            // a deletable order does not stay swipeable.
            OrderViewHolder orderHolder = (OrderViewHolder) holder;

            //滑动
            orderHolder.swipeMenu.setSwipeEnable(false);
            //订单类型
            if (null != myOrderBean.serviceType) {
                // Each known serviceType sets a fixed business label and passes its own key to
                // getStatusText. For example, a taxi order with status 30 shows 出租车 and 到达目的地. A
                // serviceType not listed here changes neither label.
                if (myOrderBean.serviceType.equals("special")) {
                    orderHolder.businessTypeView.setText("专车");
                    orderHolder.orderTypeView.setText(getStatusText("special", myOrderBean.status));
                } else if (myOrderBean.serviceType.equals("cityline")) {
                    orderHolder.businessTypeView.setText("城际专线");
                    orderHolder.orderTypeView.setText(getStatusText("cityline", myOrderBean.status));
                } else if (myOrderBean.serviceType.equals("taxi")) {
                    orderHolder.businessTypeView.setText("出租车");
                    orderHolder.orderTypeView.setText(getStatusText("taxi", myOrderBean.status));
                } else if (myOrderBean.serviceType.equals("chartered")) {
                    orderHolder.businessTypeView.setText("定制包车");
                    orderHolder.orderTypeView.setText(getStatusText("chartered", myOrderBean.status));
                } else if (myOrderBean.serviceType.equals("rental")) {
                    orderHolder.businessTypeView.setText("包车租车");
                    orderHolder.orderTypeView.setText(getStatusText("rental", myOrderBean.status));
                } else if (myOrderBean.serviceType.equals("country")) {
                    // country orders split on orderType: "custom" gives 定制班车, and anything else,
                    // including null, gives 客运班车. TextUtils.equals accepts a null orderType.
                    if (TextUtils.equals(myOrderBean.orderType, "custom")) {
                        orderHolder.businessTypeView.setText("定制班车");
                    } else {
                        orderHolder.businessTypeView.setText("客运班车");
                    }
                    orderHolder.orderTypeView.setText(getStatusText("country", myOrderBean.status));
                } else if (myOrderBean.serviceType.equals("carpool")) {
                    orderHolder.businessTypeView.setText("定制拼车");
                    orderHolder.orderTypeView.setText(getStatusText("carpool", myOrderBean.status));
                }
            } else {
                // A null serviceType clears the business label but leaves the status label as it
                // was.
                orderHolder.businessTypeView.setText("");
            }


            //金额
            String he = myOrderBean.serviceType == null ? "" : myOrderBean.serviceType;
            // he is serviceType with null turned into "", so the comparisons here and in the click
            // lambda cannot throw. An absent type matches no branch and leaves the payment line
            // and swipe state untouched. special and taxi share the rule that follows.
            if (he.equals("special") || he.equals("taxi")) {
                // special and taxi show the amount actually paid (realPay) and allow swiping from
                // status 30 upward, so 30, 35, 40 and 45 all qualify. Below 30 the line is
                // INVISIBLE, so it still keeps its space in the layout.
                if (myOrderBean.status >= 30) {
                    orderHolder.swipeMenu.setSwipeEnable(true);
                    orderHolder.moneyView.setVisibility(View.VISIBLE);
                    // A null orderFee blanks the text rather than showing an amount left over from
                    // a recycled row.
                    if (null != myOrderBean.orderFee) {
                        orderHolder.moneyView.setText("支付金额：" + myOrderBean.orderFee.realPay + "元");
                    } else {
                        orderHolder.moneyView.setText("");
                    }
                } else {
                    orderHolder.moneyView.setVisibility(View.INVISIBLE);
                }
            } else if (he.equals("cityline") || he.equals("carpool")) {
                // cityline and carpool always show the payment line, using the budgeted amount
                // (budgetFee) instead of realPay.
                orderHolder.moneyView.setVisibility(View.VISIBLE);
                if (null != myOrderBean.orderFee) {
                    orderHolder.moneyView.setText("支付金额：" + myOrderBean.orderFee.budgetFee + "元");
                }
                if (he.equals("cityline")) {
                    // cityline allows swiping only at status 30 or 35, which getStatusText labels
                    // 已评价 and 已退票.
                    if (myOrderBean.status == 30 || myOrderBean.status == 35) {
                        orderHolder.swipeMenu.setSwipeEnable(true);
                    }
                } else {
                    // carpool allows swiping at 40, 45 or 55; getStatusText labels 40 and 45 as
                    // 已评价 and 已取消.
                    if (myOrderBean.status == 40 || myOrderBean.status == 45 || myOrderBean.status == 55) {
                        orderHolder.swipeMenu.setSwipeEnable(true);
                    }
                }

            } else if (he.equals("country")) {
                orderHolder.moneyView.setVisibility(View.INVISIBLE);
                // country hides the amount and allows swiping at status 25, 30 or 35.
                if (myOrderBean.status == 25 || myOrderBean.status == 30 || myOrderBean.status == 35) {
                    orderHolder.swipeMenu.setSwipeEnable(true);
                }
            } else if (he.equals("chartered") || he.equals("rental")) {
                // chartered and rental hide the amount and never enable swipe.
                orderHolder.moneyView.setVisibility(View.INVISIBLE);
            }
            //时间
            orderHolder.timeView.setText(TimeUtil.YearMonHm(myOrderBean.bookTime));
            //起点
            orderHolder.startView.setText(myOrderBean.getStartSite().address);
            //终点
            orderHolder.endView.setText(myOrderBean.getEndSite().address);
            //跳转订单

            orderHolder.businessLayout.setOnClickListener(v -> {

                // The lambda captures he and myOrderBean from this bind, so a tap acts on the
                // order bound most recently. special and taxi go to the evaluation screen at
                // status 35 (已结算). At any other status they open their own order screen, with the
                // whole bean serialized to JSON by Gson.
                if (he.equals("special") || he.equals("taxi")) {
                    if (myOrderBean.status == 35) {
                        //去评价
                        ARouter.getInstance().build("/common/EvaActivity")
                                .withLong("orderId", myOrderBean.id)
                                .withString("driverPhoto", "")
                                .withString("driverName", myOrderBean.driverName)
                                .navigation();
                    } else if (he.equals("special")) {
                        ARouter.getInstance()
                                .build("/zhuanche/ZhuancheActivity")
                                .withString("zhuancheOrder", new Gson().toJson(myOrderBean))
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/taxi/TaxiActivity")
                                .withString("taxiOrder", new Gson().toJson(myOrderBean))
                                .navigation();
                    }
                } else if (he.equals("cityline")) {
                    // cityline goes to evaluation at status 25 (已到达) and adds type "cityline" to
                    // the extras. Other statuses open the cityline order screen.
                    if (myOrderBean.status == 25) {
                        //去评价
                        ARouter.getInstance().build("/common/EvaActivity")
                                .withLong("orderId", myOrderBean.id)
                                .withString("driverPhoto", "")
                                .withString("driverName", myOrderBean.driverName)
                                .withString("type", "cityline")
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/cityline/CitylineActivity")
                                .withString("citylineOrder", new Gson().toJson(myOrderBean))
                                .navigation();
                    }
                } else if (he.equals("country")) {
                    // A country order at status 1 (未支付) reopens order confirmation by id with type
                    // 1. Later statuses open the bus screen with the serialized order.
                    if (myOrderBean.status == 1) {
                        ARouter.getInstance()
                                .build("/dzbus/DZBusConfirmOrderActivity")
                                .withLong("order_id", myOrderBean.id)
                                .withInt("type", 1)
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/dzbus/BusActivity")
                                .withString("busOrder", new Gson().toJson(myOrderBean))
                                .navigation();
                    }
                } else if (he.equals("chartered") || he.equals("rental")) {
                    // chartered and rental react only at status 35; a tap at any other status does
                    // nothing.
                    if (myOrderBean.status == 35) {
                        //去评价
                        ARouter.getInstance().build("/common/EvaActivity")
                                .withLong("orderId", myOrderBean.id)
                                .withString("driverPhoto", "")
                                .withString("driverName", myOrderBean.driverName)
                                .navigation();
                    }
                } else if (he.equals("carpool")) {
                    // A carpool order at status 1 (未支付) goes to the info-entry screen by id. Other
                    // statuses open the carpool screen with the serialized order.
                    if (myOrderBean.status == 1) {
                        ARouter.getInstance()
                                .build("/pinche/CreateInfoActivity")
                                .withLong("orderId", myOrderBean.id)
                                .navigation();
                    } else {
                        ARouter.getInstance()
                                .build("/pinche/PincheActivity")
                                .withString("pincheOrder", new Gson().toJson(myOrderBean))
                                .navigation();
                    }
                }
            });

            //删除订单
            orderHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The swipe menu is closed before the dialog opens, so the row is back at rest
                    // whichever button is pressed next. The order id is captured here and travels
                    // through the dialog to deleteOrder2.
                    orderHolder.swipeMenu.closeMenu();
                    showDeleteDialog(myOrderBean.id);
                }
            });
        } else {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            //跳转我的撤销单
            headerViewHolder.cancelView.setOnClickListener(v -> {
                // A header tap starts the cancelled-orders list using the adapter's context rather
                // than the item view's.
                Intent intent = new Intent(context, MyCancelOrderListActivity.class);
                context.startActivity(intent);
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 100000 yields the header layout; every other view type gets an order row.
        if (viewType == 100000) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_my_orders_header, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_p_my_order_list, parent, false);
            return new OrderViewHolder(view);
        }
    }

    /**
     * Header row holding the link to the cancelled-orders list.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView cancelView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            cancelView = itemView.findViewById(R.id.order_business_tv_cancel_list);
            LinearLayout llTop = itemView.findViewById(R.id.order_business_ll_top);
        }
    }

    /**
     * Caches the order row's views once per holder so binding does no lookups. swipeMenu controls
     * whether the row can be swiped open, and deleteView starts deletion.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout businessLayout;
        SwipeMenuLayout swipeMenu;
        TextView deleteView;
        TextView businessTypeView;
        TextView orderTypeView;
        TextView timeView;
        TextView startView;
        TextView endView;
        TextView moneyView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            businessLayout = itemView.findViewById(R.id.order_business_ll);
            swipeMenu = itemView.findViewById(R.id.order_business_sml);
            deleteView = itemView.findViewById(R.id.order_tv_del);
            businessTypeView = itemView.findViewById(R.id.order_business_type_tv);
            orderTypeView = itemView.findViewById(R.id.order_type_tv);
            timeView = itemView.findViewById(R.id.order_time_tv);
            startView = itemView.findViewById(R.id.order_start_tv);
            endView = itemView.findViewById(R.id.order_end_tv);
            moneyView = itemView.findViewById(R.id.order_money_tv);
        }
    }

    /**
     * Called from ConfirmClickListener after the user confirms. The request runs on the io
     * scheduler and its result arrives on the main thread, which onNext needs because it changes
     * items and notifies the adapter. ResponseFunc2 maps the raw response first. The row is
     * removed only when onNext runs.
     */
    final void deleteOrder2(long orderId) {

        RetrofitClient.getInstance().createService(AppConstants.BASE_URL, CommonService.class)
                .deleteOrder(orderId).map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<EmResult>(context, true, false,
                        new NoErrSubscriberListener<EmResult>() {
                            @Override
                            public void onNext(EmResult emResult) {
                                // Removes the first order whose id matches and stops at once. The
                                // break also keeps the for-each loop from going on over a list it
                                // has just changed. If the order is no longer present, nothing
                                // changes.
                                for (IType item : items) {
                                    if (item.getIType() == 100001) {
                                        if (((MyOrderBean) item).id == orderId) {
                                            items.remove(item);
                                            notifyDataSetChanged();
                                            break;
                                        }
                                    }
                                }
                            }
                        }));
    }

    /**
     * Keeps the caller's list itself rather than a copy, so deletions in deleteOrder2 also shrink
     * the caller's list. The list must not be null, since getItemCount calls size on it.
     */
    public void setItems(List<IType> list) {
        items = list;
        notifyDataSetChanged();
    }

    private void showDeleteDialog(long orderId) {
        // Builds a fresh dialog on each delete tap, using the dialog_del layout and bound to this
        // adapter and the order id.
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, context, R.layout.dialog_del, orderId);
        dialog.show();
    }

    /**
     * Looks up a display label by business group and status. special, taxi, chartered and rental
     * share one table, while cityline, carpool and country each have their own, so the same number
     * can read differently: status 25 is 前往目的地 for taxi but 已评价 for country. Any type or status
     * not listed returns "".
     */
    private String getStatusText(String businessType, int status) {
        if (businessType.equals("special") || businessType.equals("taxi") || businessType.equals("chartered") || businessType.equals("rental")) {
            if (status == 1) {
                return "新订单";
            } else if (status == 5) {
                return "已派单";
            } else if (status == 10) {
                return "已接单";
            } else if (status == 15) {
                return "前往预约地";
            } else if (status == 20) {
                return "到达预约地";
            } else if (status == 25) {
                return "前往目的地";
            } else if (status == 30) {
                return "到达目的地";
            } else if (status == 35) {
                return "已结算";
            } else if (status == 40) {
                return "已评价";
            } else if (status == 45) {
                return "已销单";
            }
        } else if (businessType.equals("cityline")) {
            if (status == 1) {
                return "新订单";
            } else if (status == 5) {
                return "已支付";
            } else if (status == 10) {
                return "等待接人";
            } else if (status == 15) {
                return "等待出发";
            } else if (status == 20) {
                return "跳过执行";
            } else if (status == 25) {
                return "已到达";
            } else if (status == 30) {
                return "已评价";
            } else if (status == 35) {
                return "已退票";
            }
        } else if (businessType.equals("carpool")) {
            if (status == 1) {
                return "未支付";
            } else if (status == 5) {
                return "未开始";
            } else if (status == 10) {
                return "已指派";
            } else if (status == 15) {
                return "前往预约地";
            } else if (status == 20) {
                return "行程未开始";
            } else if (status == 25) {
                return "执行中";
            } else if (status == 30) {
                return "未评价";
            } else if (status == 35) {
                return "已跳过";
            } else if (status == 40) {
                return "已评价";
            } else if (status == 45) {
                return "已取消";
            }
        } else if (businessType.equals("country")) {
            if (status == 1) {
                return "未支付";
            } else if (status == 5) {
                return "未开始";
            } else if (status == 6) {
                return "等待上车";
            } else if (status == 8) {
                return "验票中";
            } else if (status == 10) {
                return "行程中";
            } else if (status == 15) {
                return "已到达";
            } else if (status == 20) {
                return "已跳过";
            } else if (status == 25) {
                return "已评价";
            } else if (status == 30) {
                return "已消单";
            }
        }
        return "";
    }

}
