/*
 * Runs a two-mode bus booking screen, chosen by the "type" extra. In CONFIRM_ORDER mode it shows a
 * line passed in as a serializable extra, lets the user set the passenger count and checks the
 * phone number. It then creates the order and relaunches this same activity in PAY_ORDER mode with
 * the new order id. PAY_ORDER mode loads that order, shows it read-only and runs a one-second
 * countdown through a Handler until the payment window closes. Payment goes through
 * PayBaseActivity's showPayDialog and ends in paySuc; cancelling goes through CancelActivity and
 * comes back in onActivityResult.
 */
package com.garvoza.dzbus.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.common.CommonService;
import com.evterel.common.activity.CancelActivity;
import com.evterel.common.activity.OperationSucActivity;
import com.evterel.common.activity.PayBaseActivity;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.WebActivity;
import com.evterel.component.app.ActivityStack;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.BusOrder;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.RequestUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.evterel.component.widget.EmojiFilterWatcher;
import com.garvoza.dzbus.BusService;
import com.garvoza.dzbus.R;

import java.text.DecimalFormat;

import rx.Observable;

@Route(path = "/dzbus/DZBusConfirmOrderActivity")
public class DZBusConfirmOrderActivity extends PayBaseActivity implements View.OnClickListener {

    /**
     * Values of the "type" extra; a missing extra reads as 0, so the screen falls back to
     * CONFIRM_ORDER mode.
     */
    public static final int CONFIRM_ORDER = 0;
    public static final int PAY_ORDER = 1;

    private CusToolbar toolbar;
    private Button payButton;
    private EditText remarkEdit;
    private TextView refuseTicketText;
    private TextView passengerInfoText;
    private TextView userAgreementText;
    private TextView cancelButton;
    private TextView countDownText;
    private TextView startCityText;
    private TextView endCityText;
    private TextView arriveTimeText;
    private EditText phoneEdit;
    private TextView passengerCountText;
    private TextView moneyText;
    private ImageView stationDetailIcon;
    private ImageView agreementIcon;
    private ImageView minusIcon;
    private ImageView plusIcon;
    private TextView endAddressText;
    private TextView startAddressText;
    private LinearLayout bottomAgreementLayout;
    private LinearLayout bottomActionLayout;

    private Handler countDownHandler;
    private DecimalFormat priceFormat;
    private QueryLineListBean lineBean;
    /**
     * Used only in confirm mode; starts at 1, and the minus button never takes it below 1.
     */
    private int passengerCount;
    /**
     * Order id from the "order_id" extra (0 if absent), used both to load the order and to cancel
     * it in pay mode.
     */
    private long orderId2;
    /**
     * Stays null until loadOrder delivers a result, and the pay button ignores taps until then.
     */
    private BusOrder order;
    /**
     * Shared between bindData, which sets the starting value, and the countdown Handler, which
     * decrements it once per message.
     */
    private long remainingSeconds;
    private int orderType;


    @Override
    public int getLayoutId() {
        return R.layout.dzbus_activity_confirm_order;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        orderType = getIntent().getIntExtra("type", 0);
        orderId2 = getIntent().getLongExtra("order_id", 0);

        priceFormat = new DecimalFormat("0.00");
        toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setLeftClickListener(v -> {
            finish();
        });
        toolbar.setTitle(orderType == CONFIRM_ORDER ? R.string.confirm_order : R.string.wait_pay);

        startCityText = findViewById(R.id.tv_start_city);
        endCityText = findViewById(R.id.tv_end_city);
        arriveTimeText = findViewById(R.id.tv_arrive_time);
        phoneEdit = findViewById(R.id.edt_put_phone_num);
        minusIcon = findViewById(R.id.img_passenger_num_con);
        passengerCountText = findViewById(R.id.tv_passenger_num);
        plusIcon = findViewById(R.id.img_passenger_num_add);
        remarkEdit = findViewById(R.id.edt_mark);
        stationDetailIcon = findViewById(R.id.iv_station_detail);
        userAgreementText = findViewById(R.id.tv_look_user_agreement);
        refuseTicketText = findViewById(R.id.tv_refuse_ticket_info);
        passengerInfoText = findViewById(R.id.tv_passenger_info);
        moneyText = findViewById(R.id.tv_money);
        payButton = findViewById(R.id.btn_to_pay);
        LinearLayout qaLayout = findViewById(R.id.ly_agreement);
        countDownText = findViewById(R.id.tv_time_count_down);
        cancelButton = findViewById(R.id.btn_cancel_order);
        agreementIcon = findViewById(R.id.iv_agreement);
        endAddressText = findViewById(R.id.tv_end_address);
        startAddressText = findViewById(R.id.tv_start_address);
        bottomAgreementLayout = findViewById(R.id.ll_bottom_agreement);
        bottomActionLayout = findViewById(R.id.ll_bottom_action);

        ImageView startIcon = findViewById(R.id.iv_start);
        ImageView endIcon = findViewById(R.id.iv_end);

        payButton.setOnClickListener(this);

        // Confirm mode makes the count and agreement controls active; the else branch hides them
        // and makes the fields read-only.
        if (orderType == CONFIRM_ORDER) {
            payButton.setText("下单");

            minusIcon.setOnClickListener(this);
            plusIcon.setOnClickListener(this);

            countDownText.setVisibility(View.GONE);
            bottomActionLayout.setVisibility(View.VISIBLE);
            bottomAgreementLayout.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            minusIcon.setVisibility(View.VISIBLE);
            plusIcon.setVisibility(View.VISIBLE);
            userAgreementText.setOnClickListener(this);
            refuseTicketText.setOnClickListener(this);
            passengerInfoText.setOnClickListener(this);
            agreementIcon.setOnClickListener(this);

            passengerCount = 1;

            stationDetailIcon.setOnClickListener(this);
            stationDetailIcon.setVisibility(View.VISIBLE);

            // Confirm mode needs this extra, because refreshPrice and the station-detail and plus
            // handlers all read lineBean.
            lineBean = (QueryLineListBean) getIntent().getSerializableExtra("queryLineListBean");
            startCityText.setText(lineBean.startStationName);
            endCityText.setText(lineBean.endStationName);
            startAddressText.setText(lineBean.startAddress);
            endAddressText.setText(lineBean.endAddress);

            // The agreement starts out selected, which matches the pay button starting clickable.
            agreementIcon.setSelected(true);

            // lineBean.time is in seconds and is multiplied by a long 1000 to get the milliseconds
            // TimeUtil expects.
            arriveTimeText.setText(TimeUtil.getTime("yyyy年MM月dd日 HH:mm", lineBean.time * 1000l));

            // The phone field is prefilled from stored preferences and is left empty when nothing
            // is stored.
            String passengerPhone = XApp.getMyPreferences().getString("passenger_phone", "");
            phoneEdit.setText(passengerPhone);

            phoneEdit.addTextChangedListener(new EmojiFilterWatcher(phoneEdit));
            remarkEdit.addTextChangedListener(new EmojiFilterWatcher(remarkEdit));

            startIcon.setVisibility(View.GONE);
            endIcon.setVisibility(View.GONE);

            refreshPrice();
        } else {
            startIcon.setVisibility(View.GONE);
            endIcon.setVisibility(View.GONE);
            stationDetailIcon.setVisibility(View.GONE);
            payButton.setText("去支付");
            cancelButton.setOnClickListener(this);
            cancelButton.setVisibility(View.VISIBLE);
            bottomActionLayout.setVisibility(View.GONE);
            bottomAgreementLayout.setVisibility(View.GONE);
            minusIcon.setVisibility(View.GONE);
            plusIcon.setVisibility(View.GONE);
            countDownText.setVisibility(View.VISIBLE);

            // TYPE_NULL stops the keyboard from editing the loaded phone and remark, so they are
            // display-only in pay mode.
            phoneEdit.setInputType(InputType.TYPE_NULL);
            remarkEdit.setInputType(InputType.TYPE_NULL);
            remarkEdit.setSingleLine(false);

            // Each message removes one second and then reschedules itself one second later, so
            // only one tick is ever pending. Once the count reaches zero, no further tick is
            // posted and the timeout dialog is shown. Example: with 125 seconds left, a tick
            // leaves 124 and displays 2 minutes 4 seconds.
            countDownHandler = new Handler(msg -> {
                remainingSeconds -= 1;
                if (remainingSeconds <= 0) {
                    showDialog();
                } else {
                    long min = remainingSeconds / 60;
                    long sec = remainingSeconds % 60;
                    countDownText.setText("剩余" + min + "分" + sec + "秒");
                    countDownHandler.sendEmptyMessageDelayed(0, 1000);
                }
                return true;
            });

            // The countdown is started later by bindData, after the order arrives and its creation
            // time is known.
            loadOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This handles CancelActivity's result (request 100); any result other than RESULT_OK
        // leaves the screen unchanged. On success it clears the activities between this one and
        // JumpUtil's jump target, then opens the success screen with type 3.
        if (resultCode == Activity.RESULT_OK) {
            ActivityStack.getInstance().finishActivitiesBetween(this, JumpUtil.getJumpClass());
            Intent intent = new Intent(this, OperationSucActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);

            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // These are separate if blocks rather than else-if, but each view id matches at most one
        // of them.
        int id = v.getId();
        if (id == R.id.iv_station_detail) {
            Intent intent = new Intent(this, ALineDetailActivity.class);
            intent.putExtra("id", String.valueOf(lineBean.id));
            intent.putExtra("start", lineBean.startStationName);
            intent.putExtra("startId", lineBean.startId);
            intent.putExtra("end", lineBean.endStationName);
            intent.putExtra("endId", lineBean.endId);
            startActivity(intent);
        }
        if (id == R.id.tv_passenger_info || id == R.id.tv_refuse_ticket_info || id == R.id.tv_look_user_agreement) {
            openWebPage(id);
        }
        if (id == R.id.img_passenger_num_con) {
            // The count is floored at 1, and the plus button is always re-enabled because the
            // count is now below any seat cap.
            if (passengerCount > 1) {
                passengerCount--;
            }
            plusIcon.setClickable(true);
            plusIcon.setImageResource(R.mipmap.c_add_num);
            refreshPrice();
        }
        if (id == R.id.img_passenger_num_add) {
            // When restrict is 1 there is no seat cap. Otherwise the count stops at lineBean.seats
            // and the plus button is greyed out and made unclickable on reaching it. Example: with
            // 3 seats, a tap at 2 gives 3 and disables plus.
            if (lineBean.restrict == 1) {
                passengerCount++;
            } else if (passengerCount < lineBean.seats) {
                passengerCount++;
                if (passengerCount == lineBean.seats) {
                    plusIcon.setClickable(false);
                    plusIcon.setImageResource(R.mipmap.c_add_num_sub);
                }
            }
            refreshPrice();
        }
        if (id == R.id.btn_cancel_order) {
            cancelOrder();
        }
        if (id == R.id.btn_to_pay) {
            if (orderType == CONFIRM_ORDER) {
                // An empty field or one holding the placeholder text is rejected first; then the
                // number must pass CommonUtil.isMobileNO before an order is created.
                if (TextUtils.isEmpty(phoneEdit.getText()) || TextUtils.equals("请输入电话", phoneEdit.getText())) {
                    ToastUtil.showMessage(this, "请输入乘车人电话号码");
                } else if (!CommonUtil.isMobileNO(phoneEdit.getText().toString())) {
                    ToastUtil.showMessage(this, "请输入正确的手机号码");
                } else {
                    createOrder();
                }
            } else {
                if (order != null) {
                    showPayDialog(order.orderId, order.money);
                }
            }
        }
        if (id == R.id.iv_agreement) {
            // Unchecking the agreement greys out the pay button and makes it unclickable; checking
            // it again restores both.
            if (agreementIcon.isSelected()) {
                agreementIcon.setSelected(false);
                agreementIcon.setImageResource(R.mipmap.c_decline);
                payButton.setBackgroundResource(R.drawable.shape_grey_btn);
                payButton.setClickable(false);
            } else {
                agreementIcon.setSelected(true);
                agreementIcon.setImageResource(R.mipmap.c_confirm);
                payButton.setBackgroundResource(R.drawable.shape_green_btn);
                payButton.setClickable(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only pay mode creates the Handler; clearing its queue here stops a pending tick from
        // running after destruction.
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Maps each of the three link ids to a title resource and a page key, which WebActivity uses
     * to open the matching page.
     */
    private void openWebPage(int id) {
        int titleId = 0;
        if (id == R.id.tv_passenger_info) {
            titleId = R.string.passengerCreateCountryOrderNotes;
            WebActivity.goWebActivity(this, titleId, "passengerCreateCountryOrderNotes");
        }
        if (id == R.id.tv_refuse_ticket_info) {
            titleId = R.string.passengerCountryRefund;
            WebActivity.goWebActivity(this, titleId, "passengerCountryRefund");
        }
        if (id == R.id.tv_look_user_agreement) {
            titleId = R.string.passengerCreateCountryOrderService;
            WebActivity.goWebActivity(this, titleId, "passengerCreateCountryOrderService");
        }
    }


    @Override
    protected void paySuc(long orderId) {
        // Posting to a view's queue makes the success launch and finish run on the main thread.
        arriveTimeText.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(DZBusConfirmOrderActivity.this, OperationSucActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("orderId", orderId);
                intent.putExtra("orderType", "custom");
                startActivity(intent);

                finish();
            }
        });

    }

    /**
     * Sends the start and end stations, line ids, passenger count, phone and remark; the request
     * runs on the io scheduler and the result arrives on the main thread. The returned order id is
     * handed to a new pay-mode copy of this activity.
     */
    private void createOrder() {
        rxManager.add(RetrofitClient.getInstance()
                .createService(AppConstants.HOST, CommonService.class)
                .createDzBusOrder(lineBean.startId, lineBean.endId, lineBean.id, "passenger", lineBean.lineId
                        , passengerCount, phoneEdit.getText().toString(), remarkEdit.getText().toString(), "custom", "", "")
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber(this, true, false, new NoErrSubscriberListener<Long>() {
                    @Override
                    public void onNext(Long orderId) {
                        // Refreshes the city count and clears the intermediate activities before
                        // this screen replaces itself with its pay-mode copy.
                        RequestUtil.requestCityCount();
                        ActivityStack.getInstance().finishActivitiesBetween(DZBusConfirmOrderActivity.this, JumpUtil.getJumpClass());

                        Intent intent = new Intent(DZBusConfirmOrderActivity.this, DZBusConfirmOrderActivity.class);
                        intent.putExtra("order_id", orderId);
                        intent.putExtra("type", PAY_ORDER);
                        startActivity(intent);

                        finish();
                    }
                })));


    }

    private void refreshPrice() {
        passengerCountText.setText(String.valueOf(passengerCount));
        // Shows the ticket price multiplied by the passenger count with two decimals; for example,
        // a ticket of 12.5 for 3 passengers shows ¥37.50.
        moneyText.setText("¥" + priceFormat.format(lineBean.ticket * passengerCount));
    }

    private void loadOrder() {
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, BusService.class)
                .getBusOrder(orderId2)
                .map(new ResponseFunc())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

        // Only a successful response stores the order and binds it; the error callback does
        // nothing, so order stays null.
        rxManager.add(observable.subscribe(new ApiSubscriber<>(this, true, true, new HaveErrSubscriberListener<BusOrder>() {
            @Override
            public void onNext(BusOrder order2) {
                order = order2;
                bindData();
            }

            @Override
            public void onError(int errCode) {

            }


        })));
    }

    private void bindData() {
        startCityText.setText(order.startStationName);
        endCityText.setText(order.endStationName);

        // The first two address entries become the start and end addresses; with fewer than two,
        // the station names are shown instead.
        if (order.orderAddressVos.size() >= 2) {
            startAddressText.setText(order.orderAddressVos.get(0).address);
            endAddressText.setText(order.orderAddressVos.get(1).address);
        } else {
            startAddressText.setText(order.startStationName);
            endAddressText.setText(order.endStationName);
        }

        if (!TextUtils.isEmpty(order.orderRemark)) {
            remarkEdit.setText(order.orderRemark);
        }
        arriveTimeText.setText(TimeUtil.getTime("yyyy年MM月dd日 HH:mm", order.bookTime * 1000l));
        phoneEdit.setText(order.passengerPhone);
        passengerCountText.setText(String.valueOf(order.ticketNumber));
        // The money value is shown as the server sent it, without priceFormat.
        moneyText.setText("¥" + order.money);

        // Orders whose channelAlias is "system" get no payment countdown.
        if (TextUtils.equals(order.channelAlias, "system")) {
            countDownText.setVisibility(View.GONE);
        } else {
            // seconds left before the payment window closes
            remainingSeconds = order.payMinute * 60 + order.created - System.currentTimeMillis() / 1000;
            // Example: with a payMinute of 15 and creation 300 seconds ago, 900 + created − now
            // gives 600. The first message is sent with no delay, so the first value shown is 599.
            if (remainingSeconds <= 0) {
                showDialog();
            } else {
                countDownHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * The OK button and any dismissal both finish the activity, so the timed-out order screen
     * always closes.
     */
    private void showDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage("支付已超时，请重新下单")
                .setPositiveButton("确定", (dia, which) -> finish())
                .create();
        dialog.setOnDismissListener(dia -> finish());
        dialog.show();
    }

    /**
     * Opens CancelActivity with the loaded order id and type "country"; the result comes back to
     * onActivityResult with request code 100.
     */
    private void cancelOrder() {
        Intent intent = new Intent(this, CancelActivity.class);
        intent.putExtra("orderId", orderId2);
        intent.putExtra("orderType", "country");
        startActivityForResult(intent, 100);
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
