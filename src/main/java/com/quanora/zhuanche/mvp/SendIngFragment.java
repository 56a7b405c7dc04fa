/*
 * Shows a ride order while it waits for a driver, with a one-second tick updating the screen.
 * bindOrder stores the order, decides whether to start the timer, and fills the address and
 * departure-time labels. onCreateView reads the same order to choose the booked or immediate
 * layout, so bindOrder has to run first. For a booked order below status 10, the tick counts down
 * the driver-wait window and opens a non-cancelable wait dialog when it reaches zero. For other
 * orders it shows the time elapsed since bookTime. stopTimer ends the loop on view destruction, on
 * hide and when the order has no time.
 */
package com.quanora.zhuanche.mvp;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.dialog.SecurityCenterDialog;

import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.ZhuancheOrder;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.widget.CommonDialog;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.widget.CustomTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SendIngFragment extends Fragment {

    ImageButton refreshButton;

    /**
     * Set through setBridge. The cancel and refresh buttons skip their action while it is null.
     */
    ActFragmentBridge bridge;
    LinearLayout cancelLayout;
    private TextView timeText;
    /**
     * Non-null only while the tick loop runs. stopTimer clears it, which both ends the loop and
     * lets startTimer build a new one.
     */
    private Handler handler;

    private ZhuancheOrder order;
    TextView bookTimeText;
    TextView startPlaceText, endPlaceText;
    LinearLayout bookOrderLayout, normalOrderLayout;
    TextView countTimeText, orderTypeText;
    /**
     * Created on the first showWaitDialog call and reused after that.
     */
    CommonDialog waitDialog;


    private LinearLayout sendOrderLayout;

    /**
     * Builds a handler on the calling thread's looper whose callback reschedules itself every 1000
     * ms. If a handler already exists, the running loop is kept and only the check at the end is
     * reapplied.
     */
    private void startTimer() {
        if (handler == null) {
            handler = new Handler(message -> {
                if (isAdded()) {
                    if (order != null) {
                        // Status below 10 with isBookOrder 1 selects the countdown. Any other
                        // order gets the elapsed-time display.
                        if (order.status < 10 && order.isBookOrder == 1) {
                            if (order.waitOrdersMinutes != 0) {
                                // End of the wait window in ms, with beginBookTimes and the
                                // minutes in seconds here. For example, beginBookTimes 1000 and 5
                                // minutes give (1000 + 300) * 1000 = 1,300,000.
                                long endTimeMill = (order.beginBookTimes + order.waitOrdersMinutes * 60) * 1000L;

                                // An extra 1000 ms is subtracted before flooring to whole seconds.
                                // With now at 1,000,000 ms, the example gives (300,000 − 1000) /
                                // 1000 = 299, shown as 04:59.
                                long leftSec = (endTimeMill - System.currentTimeMillis() - 1000L) / 1000;

                                if (leftSec > 0) {
                                    if (leftSec / 60 > 0) {
                                        // Each part is zero-padded to two digits by hand. Minutes
                                        // are not capped, so 125 minutes shows as 125:00.
                                        countTimeText.setText((leftSec / 60 >= 10 ? (leftSec / 60) : ("0" + leftSec / 60)) + ":" + (leftSec % 60 >= 10 ? (leftSec % 60) : ("0" + leftSec % 60)));
                                    } else {
                                        countTimeText.setText("00:" + (leftSec % 60 >= 10 ? (leftSec % 60) : ("0" + leftSec % 60)));
                                    }
                                    // While time remains, any open wait dialog is closed, so an
                                    // order refreshed with more time hides it again.
                                    dismissWaitDialog();
                                } else {
                                    countTimeText.setText("00:00");
                                    // At zero the dialog opens once and the loop stops, so the
                                    // dialog is not shown again every second.
                                    showWaitDialog();

                                    stopTimer();
                                }
                            } else {
                                // A booked order with no wait minutes goes straight to the expired
                                // state.
                                countTimeText.setText("00:00");
                                showWaitDialog();

                                stopTimer();
                            }
                        } else {
                            // Elapsed time since bookTime, which is in seconds and scaled to ms.
                            // For example, 125 s shows as 2分5秒; under a minute, only the seconds
                            // are shown.
                            long diff = System.currentTimeMillis() - order.bookTime * 1000;
                            long sec = diff / 1000;
                            if (sec / 60 > 0) {
                                timeText.setText(sec / 60 + "分" + sec % 60 + "秒");
                            } else {
                                timeText.setText(sec % 60 + "秒");
                            }
                        }
                    }
                }
                // stopTimer inside this callback nulls handler, so this check is what ends the
                // loop. Without it, the message would repeat every second even when the fragment
                // is detached or has no order.
                if (handler != null) {
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                return true;
            });
            handler.sendEmptyMessage(0);
        }

        // With no order or no bookTime, the loop is stopped and the handler cleared, so a later
        // startTimer builds a fresh loop.
        if (order == null || order.bookTime == 0) {
            // The first message queued above has not run yet on this thread, so stopTimer removes
            // it together with the handler.
            stopTimer();
            if (countTimeText != null) {
                countTimeText.setText("00:00");
            }
            if (timeText != null) {
                timeText.setText("");
            }
        }
    }

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Back press and outside touch cannot dismiss it, so the user must choose to cancel or keep
     * waiting. Both buttons dismiss first and then call the bridge. The isShowing check avoids
     * calling show on a dialog already up.
     */
    public void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new CommonDialog(getContext(), R.layout.dialog_wait_acepte) {
                @Override
                public void initView(View mView) {
                    TextView tvCancel = mView.findViewById(R.id.tv_cancel);
                    TextView tvTure = mView.findViewById(R.id.tv_ture);
                    tvCancel.setOnClickListener(v -> {
                        waitDialog.dismiss();
                        bridge.cancelOrder();
                    });

                    tvTure.setOnClickListener(v -> {
                        waitDialog.dismiss();
                        bridge.waitAcepte();

                    });

                }
            };
        }
        waitDialog.setCancelable(false);
        waitDialog.setCanceledOnTouchOutside(false);
        if (!waitDialog.isShowing()) {

            waitDialog.show();

        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zhuanche_send_order, container, false);

        cancelLayout = view.findViewById(R.id.cancel_con);
        refreshButton = view.findViewById(R.id.refresh_btn);
        timeText = view.findViewById(R.id.text_time);

        bookTimeText = view.findViewById(R.id.tv_zhuanche_book_time);
        bookOrderLayout = view.findViewById(R.id.ll_book_order);
        countTimeText = view.findViewById(R.id.tv_count_time);

        normalOrderLayout = view.findViewById(R.id.ll_normal_order);
        startPlaceText = view.findViewById(R.id.start_place);
        endPlaceText = view.findViewById(R.id.end_place);
        orderTypeText = view.findViewById(R.id.order_type);
        sendOrderLayout = view.findViewById(R.id.zhuancheSendOrderLl);
        orderTypeText.setText("专车");

        // order is read here without a null check, so bindOrder must be called before the view is
        // created.
        if (order.isBookOrder == 1) {
            bookOrderLayout.setVisibility(View.VISIBLE);
            bookTimeText.setVisibility(View.VISIBLE);
            normalOrderLayout.setVisibility(View.GONE);
            sendOrderLayout.setVisibility(View.VISIBLE);
        } else {
            bookOrderLayout.setVisibility(View.GONE);
            bookTimeText.setVisibility(View.GONE);
            normalOrderLayout.setVisibility(View.VISIBLE);
            sendOrderLayout.setVisibility(View.GONE);
        }

        cancelLayout.setOnClickListener(v -> {
            if (bridge != null)
                bridge.cancelOrder();
        });

        refreshButton.setOnClickListener(v -> {
            if (bridge != null) {
                bridge.locRefresh();
            }
        });

        // Opens the security center with passenger data from preferences and the last known
        // location. It passes order id 0 and null order info, unlike the trip-share path in
        // ZhuancheActivity.
        view.findViewById(R.id.sec_center).setOnClickListener(v -> {
            String aes_password = XApp.getMyPreferences().getString("aes_password","aaaaaaaaaaaaaaaa");
            String token = XApp.getMyPreferences().getString("sp_token", "");
            new SecurityCenterDialog(getActivity(), EmUtil.getPasId(),
                    AppConstants.SEC_APP_KEY, aes_password
                    ,token,0, null,
                    XApp.getMyPreferences().getString("passenger_phone", ""),
                    EmUtil.getLastLoc().address,
                    EmUtil.getLastLoc().latitude,
                    EmUtil.getLastLoc().longitude,
                    AppConstants.SEC_SERVER_HOST,
                    AppConstants.SEC_WEB_HOST,
                    XApp.getMyPreferences().getString("passenger_name", ""), AppConstants.SEC_APP_ID,AppConstants.SEC_APP_SECRET).show();
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        stopTimer();
    }

    /**
     * Hiding only stops the loop and nothing here restarts it on show. Ticking resumes only when
     * bindOrder calls startTimer again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            stopTimer();
        }
    }

    public void dismissWaitDialog() {
        if (waitDialog != null) {
            if (waitDialog.isShowing()) {
                waitDialog.dismiss();
            }
        }
    }

    /**
     * Order ids are compared before the field is replaced. A different order therefore shows the
     * loading text until the timer writes new text.
     */
    public void bindOrder(ZhuancheOrder order) {
        if (this.order != null) {
            if (this.order.orderId != order.orderId) {
                if (timeText != null) {
                    timeText.setText("读取中...");
                }
            }
        }
        this.order = order;
        if (order.isBookOrder == 1) {
            // A booked order runs the timer only while below status 10 with a non-zero wait
            // window, and a prepaid order also has to be paid. Reaching status 10, or having a
            // zero window, closes the wait dialog instead.
            if (order.status < 10 && order.waitOrdersMinutes != 0) {
                // a prepaid order only starts counting once it is paid
                if (!order.prepayment || order.paid) {
                    startTimer();
                }
            } else {
                if (waitDialog != null) {
                    waitDialog.dismiss();
                }
            }
        } else {
            startTimer();
        }

        // Labels exist only after onCreateView; before that, bindOrder just stores the order. Both
        // addresses are set only when the start address is non-empty.
        if (startPlaceText != null) {
            if (!TextUtils.isEmpty(order.getStartAddress())) {
                startPlaceText.setText(order.getStartAddress());
                endPlaceText.setText(order.getEndAddress());
            }
        }

        //预约订单
        if (order.bookTime != 0 && bookTimeText != null) {
            // The departure label joins month and day, the day text CustomTimePickerDialog gives
            // for this calendar, the locale's AM/PM marker, HH:mm and 出发. bookTime is in seconds,
            // hence the * 1000.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(order.bookTime * 1000);
            bookTimeText.setText(TimeUtil.getTime("MM月dd日", order.bookTime * 1000)+" "+
                    CustomTimePickerDialog.getDayText(calendar)+" "+
                    new SimpleDateFormat("a").format(new Date(order.bookTime * 1000)) +
                    TimeUtil.getTime("HH:mm", order.bookTime * 1000) + "出发");
        }
    }

    /**
     * removeCallbacksAndMessages(null) drops every pending tick for this handler. Nulling the
     * field lets the next startTimer create a new loop.
     */
    public void stopTimer() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

}
