/*
 * Shows a carpool order that is still awaiting payment, with a payment countdown, and handles
 * paying or cancelling it. Each onResume reloads the order by the "orderId" extra. Status 1 fills
 * the views, starts the countdown and binds the pay and cancel buttons; any other status hands the
 * order as JSON to FlowActivity and closes this screen. The countdown runs on a Timer thread and
 * pushes text to the UI thread; it is stopped in onStop and restarted on every reload. Paying or a
 * confirmed cancel clears the activities back to the JumpUtil class and opens
 * OperationSucActivity.
 */
package com.garvoza.pinche.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.common.activity.CancelActivity;
import com.evterel.common.activity.OperationSucActivity;
import com.evterel.common.activity.PayBaseActivity;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.WebActivity;
import com.evterel.component.app.ActivityStack;
import com.evterel.component.entity.FinishEvent;
import com.evterel.component.entity.PincheOrder;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.widget.CusToolbar;
import com.google.gson.Gson;
import com.garvoza.pinche.PincheService;
import com.garvoza.pinche.R;
import com.garvoza.pinche.mvp.pinche.FlowActivity;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

@Route(path = "/pinche/CreateInfoActivity")
public class CreateInfoActivity extends PayBaseActivity {

    TextView startCityView;
    TextView endCityView;

    TextView startPlaceView;
    TextView endPlaceView;

    TextView phoneView;
    TextView ticketNumberView;
    TextView remarkView;

    TextView leftTimeView;

    TextView priceView;

    Button payButton;
    Button cancelButton;

    PincheOrder pincheOrder;

    private TextView useDateView;
    private TextView useTimeView;

    /**
     * Timer and task are replaced together by startCountdown and cleared together by cancelTimer;
     * both are null while no countdown runs.
     */
    private Timer timer;

    private TimerTask timerTask;

    /**
     * Works even when nothing is scheduled. It is called before each new countdown, from onStop,
     * and from inside the task when time runs out.
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onPayFailed(long money) {

    }

    @Override
    protected void paySuc(long money) {
        // The dialog comes from the base pay class. It is dismissed first so it is not left over
        // the finishing screen.
        if (payDialog != null) {
            payDialog.dismiss();
        }

        //支付成功之后
        payButton.post(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().finishActivitiesBetween(CreateInfoActivity.this,
                    JumpUtil.getJumpClass());
                Intent intent = new Intent(CreateInfoActivity.this, OperationSucActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("orderId", pincheOrder.orderId);
                intent.putExtra("orderType", "carpool");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pinche_pay;
    }

    @Override
    public void initToolBar() {
        CusToolbar cusToolbar = (CusToolbar) findViewById(R.id.cus_toolbar);

        cusToolbar.setTitle("待支付");

        cusToolbar.setLeftClickListener(view -> finish());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The base pay setup runs before this screen's views are looked up.
        super.initViews(savedInstanceState);

        useDateView = (TextView) findViewById(R.id.pinchePayTvUseDate);
        useTimeView = (TextView) findViewById(R.id.pinchePayTvUseTime);
        startCityView = (TextView) findViewById(R.id.start_city);
        endCityView = (TextView) findViewById(R.id.end_city);

        startPlaceView = (TextView) findViewById(R.id.start_place);
        endPlaceView = (TextView) findViewById(R.id.end_place);

        phoneView = (TextView) findViewById(R.id.input_phone);
        ticketNumberView = (TextView) findViewById(R.id.edit_number);
        remarkView = (TextView) findViewById(R.id.input_remark);

        priceView = findViewById(R.id.price);
        priceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only after the order has loaded. The fee-detail page gets a base price
                // equal to the total minus both extra fees, so money 60, pickUpFee 5 and
                // dropOffFee 10 give basePrice 45.
                if (pincheOrder != null) {
                    WebActivity.goWebActivityByUrl(CreateInfoActivity.this,R.string.carpool_fee_detail,
                            AppConstants.H5_HOST
                                    +"#/pcOrderDetails?startStationName="
                                    +pincheOrder.startStationName
                                    +"&endStationName="
                                    +pincheOrder.endStationName
                                    +"&basePrice="
                                    +(pincheOrder.money-pincheOrder.pickUpFee-pincheOrder.dropOffFee)
                                    +"&startExtraPrice="
                                    +pincheOrder.pickUpFee
                                    +"&endExtraPrice="
                                    +pincheOrder.dropOffFee);
                }
            }
        });
        leftTimeView = (TextView) findViewById(R.id.left_time);
        payButton = (Button) findViewById(R.id.to_pay);
        cancelButton = (Button) findViewById(R.id.cancel);

        // PincheMainActivity finishes itself on this event, so the carpool main screen closes when
        // this page opens.
        EventBus.getDefault().post(new FinishEvent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1014 is the request code used when opening CancelActivity. Only a cancel that returns
        // RESULT_OK leads to the success screen with type 3.
        if (resultCode == RESULT_OK && requestCode == 1014) {
            ActivityStack.getInstance().finishActivitiesBetween(this, JumpUtil.getJumpClass());
            Intent intent = new Intent(this, OperationSucActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so the screen reflects the latest order state; a missing extra
        // yields id 0.
        loadOrder(getIntent().getLongExtra("orderId", 0));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the timer while the screen is hidden. onResume reloads the order, which starts a
        // fresh countdown.
        cancelTimer();
    }

    /**
     * 开始倒计时
     */
    private void startCountdown() {
        // Clears any earlier timer so reloads do not stack two tasks updating the same view.
        cancelTimer();

        //执行定时任务
        timer = new Timer();

        timerTask = new TimerTask() {
            @Override
            public void run() {

                long nowSec = System.currentTimeMillis() / 1000;

                // The deadline is the creation time in seconds plus payMinute minutes. With
                // created 1000 and 15 minutes the deadline is 1900; at 1725 the time left is 175
                // s, shown as "02分55秒".
                long leftSec = pincheOrder.created
                        + pincheOrder.payMinute * 60 - nowSec;

                Log.e("leftSec", "leftSec-->" + leftSec);

                if (leftSec > 0) {
                    //存在
                    final long min = leftSec / 60;//分钟
                    final long sec = leftSec % 60;//秒

                    runOnUiThread(() -> leftTimeView
                            .setText((min < 10 ? "0" + min : "" + min) + "分"
                                    + (sec < 10 ? "0" + sec : "" + sec) + "秒"));
                } else {
                    // Cancelling from inside the task stops further runs before the timeout dialog
                    // appears.
                    cancelTimer();

                    runOnUiThread(() -> {
                        leftTimeView.setText("支付已超时，请重新下单");
                        final Dialog dialog = new AlertDialog.Builder(CreateInfoActivity.this)
                                .setMessage("支付已超时，请重新下单")
                                .setPositiveButton("确定", (dialogInterface, i) -> finish())
                                .create();

                        // Both the button and any other dismissal close the screen, so the expired
                        // order page cannot stay open.
                        dialog.setOnDismissListener(dialogInterface -> finish());
                        dialog.show();
                    });
                }
            }
        };
        // The first tick comes after one second, then one every second.
        timer.schedule(timerTask, 1000, 1000);
    }

    private void loadOrder(long orderId) {
        PincheService service = RetrofitClient.getInstance().createService(AppConstants.HOST, PincheService.class);
        Observable observable = service.getOrderInfo(orderId)
            .map(new ResponseFunc())
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        rxManager.add(observable.subscribe(new ApiSubscriber<PincheOrder>(this, true, false,
            new HaveErrSubscriberListener<PincheOrder>() {
                @Override
                public void onNext(PincheOrder pincheOrder1) {
                    // The requested id is written onto the order because paySuc reads it from
                    // there.
                    pincheOrder1.orderId = orderId;
                    pincheOrder = pincheOrder1;
                    // Only status 1 is shown here as payable; other statuses go to FlowActivity.
                    if (pincheOrder.status == 1) {
                        startCityView.setText(pincheOrder.startStationName);
                        endCityView.setText(pincheOrder.endStationName);

                        useDateView.setText(formatBookDate(pincheOrder));
                        useTimeView.setText(pincheOrder.timeSlot);

                        startPlaceView.setText(pincheOrder.startAddress);
                        endPlaceView.setText(pincheOrder.endAddress);

                        phoneView.setText(pincheOrder.passengerPhone);
                        ticketNumberView.setText(pincheOrder.ticketNumber + "");
                        remarkView.setText(pincheOrder.orderRemark);

                        priceView.setText("¥" + new DecimalFormat("0.00").format(pincheOrder.money));

                        // Started after pincheOrder is set, since the task reads its created and
                        // payMinute values.
                        startCountdown();

                        payButton.setOnClickListener(view -> {
                            showPayDialog(orderId, pincheOrder1.money);
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(CreateInfoActivity.this, CancelActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("orderType", "carpool");
                                startActivityForResult(intent, 1014);
                            }
                        });
                    } else {
                        Intent intent = new Intent(CreateInfoActivity.this, FlowActivity.class);
                        intent.putExtra("pincheOrder", new Gson().toJson(pincheOrder));
                        startActivity(intent);
                        finish();
                    }

                }

                @Override
                public void onError(int code) {
                    // Any load error closes the screen.
                    finish();
                }
            })));
    }

    /**
     * Formats bookTime (in seconds) as yyyy-MM-dd and appends " (今天)" when its day of the year
     * equals today's.
     */
    private String formatBookDate(PincheOrder pincheOrder) {
        String booDate;

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(System.currentTimeMillis());

        int nowDay = calendar.get(Calendar.DAY_OF_YEAR);

        calendar.setTimeInMillis(pincheOrder.bookTime * 1000L);

        int thenDay = calendar.get(Calendar.DAY_OF_YEAR);

        booDate = TimeUtil.getTime("yyyy-MM-dd", pincheOrder.bookTime * 1000L);

        booDate = booDate + (nowDay == thenDay ? " (今天)" : "");

        return booDate;
    }
}
