/*
 * Shows a success screen after an order operation, choosing its title and countdown text from the
 * integer type extra, and leaves through jumpAfterOperation after a countdown or a button press.
 * initViews reads the extras, sets the texts and starts a Timer. The timer's task lowers countDown
 * once per second on a background thread and posts the label updates and the final jump to the UI
 * thread. Both jumpAfterOperation and finish stop the timer through cancelTimer. For type 1, the
 * orderType extra selects an ARouter destination, which is sent a JSON order carrying only the id.
 */
package com.evterel.common.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterel.common.R;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.BusOrder;
import com.evterel.component.entity.CitylineOrder;
import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.widget.CusToolbar;
import com.google.gson.Gson;

import java.util.Timer;
import java.util.TimerTask;

public class OperationSucActivity extends RxBaseActivity {

    Button directJumpBtn;

    long orderId;
    String orderType;
    int type;//0  订单取消  1  支付 2 下单  3 取消

    TextView hint1Tv, countDownTv;
    private int countDown = 6;

    Timer timer;
    TimerTask timerTask;
    String titleText = "";
    String countDownSuffix = "";

    /**
     * timer and timerTask are both created in initViews, so this relies on initViews having run;
     * cancelling the Timer drops its scheduled task and ends its thread.
     */
    private void cancelTimer() {
        timer.cancel();
        timerTask.cancel();
    }

    @Override
    public void finish() {
        // Cancelling first keeps the background task from posting more label updates or another
        // jump while the activity is closing.
        cancelTimer();
        super.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common_cancel_suc;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setLeftClickListener(view -> finish());
        toolbar.setTitle("操作成功");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        type = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getLongExtra("orderId", 0);
        orderType = getIntent().getStringExtra("orderType");

        hint1Tv = findViewById(R.id.hint_1);
        countDownTv = findViewById(R.id.count_down);
        directJumpBtn = findViewById(R.id.direct_jump_btn);


        if (type == 0) {
            titleText = "订单取消成功";
            countDownSuffix = "秒后自动返回订单列表";
        } else if (type == 1) {
            titleText = "支付成功";
            countDownSuffix = "秒后自动查看等车情况";
        } else if (type == 2) {
            titleText = "下单成功";
            countDownSuffix = "秒后自动返回订单列表";
        } else if (type == 3) {
            titleText = "取消成功";
            countDownSuffix = "秒后自动返回";
        }
        hint1Tv.setText(titleText);

        directJumpBtn.setOnClickListener(v -> jumpAfterOperation());

        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (countDown > 1) {

                    countDown--;
                    runOnUiThread(() -> countDownTv.setText(countDown + countDownSuffix));
                } else {                   //跳转操作
                    runOnUiThread(() -> jumpAfterOperation());
                }
            }
        };

        // The first run is immediate, then one run follows every 1000 ms: countDown goes from 6 to
        // 5 at 0 s and reaches 1 at 4 s, and the run at about 5 s finds 1 and jumps, so the label
        // counts 5 down to 1 before leaving.
        timer.schedule(timerTask, 0, 1000);
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to finish, the same exit as the toolbar's left button, so the timer
        // is cancelled on this path too.
        finish();
    }

    private void jumpAfterOperation() {
        cancelTimer();

        if (type == 0) {
            finish();
        } else if (type == 1) { //支付
            // orderType is compared by calling equals on the extra itself, so type 1 needs it
            // present; a value matching none of the four names leaves the screen open with the
            // countdown already stopped.
            if (orderType.equals("country")) 
            {
                finish();
            } else if (orderType.equals("carpool")) { //等车
                // Each route gets a new order object with only its id set, serialized by Gson into
                // the string extra the target reads; the field is id for carpool and orderId for
                // cityline and custom.
                QuanoraBaseOrder quanoraBaseOrder = new QuanoraBaseOrder();
                quanoraBaseOrder.id = orderId;
                ARouter.getInstance()
                        .build("/pinche/PincheActivity")
                        .withString("pincheOrder", new Gson().toJson(quanoraBaseOrder))
                        .navigation();
                finish();
            } else if (orderType.equals("cityline")) { //城市专线
                CitylineOrder order = new CitylineOrder();
                order.orderId = orderId;
                ARouter.getInstance()
                        .build("/cityline/CitylineActivity")
                        .withString("citylineOrder", new Gson().toJson(order))
                        .navigation();
                finish();
            } else if (orderType.equals("custom")) {  //大站巴士
                BusOrder order = new BusOrder();
                order.orderId = orderId;
                ARouter.getInstance()
                        .build("/dzbus/BusActivity")
                        .withString("busOrder", new Gson().toJson(order))
                        .navigation();
                finish();
            }
        } else if (type == 2) {//下单
            if (orderType.equals("chartered"))
            {
            } else if (orderType.equals("rental"))
            {
            }
        } else if (type == 3) {//取消
            finish();
        }
    }
}
