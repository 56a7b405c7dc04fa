/*
 * Displays one bus ride order: stations, book time, driver and vehicle, ride code, seat count, and
 * a hint text plus action buttons that change with the order status. The order arrives through
 * setArguments or bindOrder. onCreateView inflates the views and then calls bindOrder, so an order
 * stored before the views exist is drawn at that point. For one arrival state, a java.util.Timer
 * counts down the driver's wait deadline once per second and posts each update to the UI thread;
 * onStop stops it, and so does any rebind with a different status. Actions open other activities,
 * or go through ActFragmentBridge to cancel the order or refresh location.
 */
package com.garvoza.dzbus.mvp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.activity.CallPoliceActivity;
import cn.brarotia.hf.securitycenter.dialog.SecurityCenterConfig;
import cn.brarotia.hf.securitycenter.entity.SecOrderInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.common.activity.EvaActivity;
import com.evterel.common.activity.PassengerInfoActivity;
import com.evterel.common.activity.RefundDetailActivity;
import com.evterel.common.utils.ViewUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.BusOrder;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.GlideCircleTransform;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.TimeUtil;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.activity.ALineDetailActivity;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class RunningFragment extends Fragment implements View.OnClickListener {

    LinearLayout driverCarInfoCon;
    LinearLayout countTimeCon;
    LinearLayout reviewCon;

    TextView totalFee;

    private ImageView hintIcon;

    private ImageView stationDetailIcon;

    TextView hintText;

    TextView startStation;

    TextView endStation;

    TextView statusTime;

    TextView countTime;

    TextView driverName;

    TextView driverStar;

    TextView carNumber;

    private TextView statusCode;

    TextView carType;

    ImageView driverPhoto;

    LinearLayout callPoliceView;

    LinearLayout callServiceView;

    LinearLayout callPhoneView;

    LinearLayout cancelOrderView;

    private LinearLayout moreView;

    ImageView refreshBtn;


    private FrameLayout seatsLayout;
    private TextView seatsText;
    /**
     * Set once the driver photo request has been issued, so later bindOrder calls do not reload
     * it; nothing shown resets it, so a photo path that changes later is not loaded.
     */
    boolean photoLoaded = false;

    /**
     * May be null until setArguments or bindOrder supplies it; the click handlers read it without
     * a null check.
     */
    BusOrder order;

    /**
     * Optional; the cancel and refresh handlers check it for null and do nothing without it.
     */
    ActFragmentBridge bridge;

    /**
     * A non-null value means a countdown is running; startWaitCountdown uses this as its guard,
     * and cancelCountdown clears it.
     */
    Timer countdownTimer;
    TimerTask countdownTask;

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), ALineDetailActivity.class);
        intent.putExtra("needCar", true);
        intent.putExtra("id", String.valueOf(order.scheduleId));
        intent.putExtra("start", order.startStationName);
        intent.putExtra("startId", order.startStationId);
        intent.putExtra("end", order.endStationName);
        intent.putExtra("endId", order.endStationId);
        startActivity(intent);
    }

    /**
     * 绑定view
     *
     * @param savedInstanceState
     */

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Every view lookup must finish before bindOrder runs, because bindOrder does nothing
        // while driverName is still null.
        View view = inflater.inflate(R.layout.dzbus_running_fragment, container, false);
        LinearLayout topCon = view.findViewById(R.id.top_control);
        driverCarInfoCon = view.findViewById(R.id.driver_car_info_con);
        driverName = view.findViewById(R.id.driver_name);
        driverStar = view.findViewById(R.id.driver_star);
        carNumber = view.findViewById(R.id.car_number);
        statusCode = view.findViewById(R.id.status_code);
        carType = view.findViewById(R.id.car_type);
        driverPhoto = view.findViewById(R.id.driver_photo);
        callPoliceView = view.findViewById(R.id.call_police);
        callServiceView = view.findViewById(R.id.call_service);
        callPhoneView = view.findViewById(R.id.call_phone);
        moreView = view.findViewById(R.id.more);
        refreshBtn = view.findViewById(R.id.refresh_btn);
        cancelOrderView = view.findViewById(R.id.cancel_order);
        hintText = view.findViewById(R.id.hint_text);
        hintIcon = view.findViewById(R.id.hint_iv);
        countTimeCon = view.findViewById(R.id.count_time_con);
        stationDetailIcon = view.findViewById(R.id.iv_station_detail);
        startStation = view.findViewById(R.id.start_station);
        endStation = view.findViewById(R.id.end_station);
        statusTime = view.findViewById(R.id.status_time);
        countTime = view.findViewById(R.id.count_time);
        reviewCon = view.findViewById(R.id.review_con);
        totalFee = view.findViewById(R.id.total_fee);
        seatsLayout = view.findViewById(R.id.dzBusRunningFragmentFlSeats);
        seatsText = view.findViewById(R.id.dzBusRunningFragmentTvSeats);

        stationDetailIcon.setOnClickListener(this);

        // Draws the order that setArguments stored before the view existed. If the order is still
        // null, the layout keeps its default contents.
        bindOrder(order);
        // Reads order.orderId when the click happens, not when the listener is set, so it uses the
        // latest order stored by bindOrder.
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtil.showFeedBackPopupWindow(RunningFragment.this.getContext(), moreView, order.orderId);
            }
        });
        return view;
    }

    @Override
    public void onStop() {
        // Stops the timer so it no longer posts text updates while the fragment is stopped. The
        // countdown starts again only through a later bindOrder call that meets the countdown
        // condition.
        super.onStop();
        cancelCountdown();
    }

    /**
     * 获取行程数据
     *
     * @param bundle
     */

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        // A null bundle leaves the current order as it is. Otherwise the "busOrder" entry is cast
        // to BusOrder and replaces the stored order, which may be null if the key is absent.
        super.setArguments(bundle);
        if (bundle == null) {
            return;
        }
        order = (BusOrder) bundle.getSerializable("busOrder");
    }

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * 绑定订单
     *
     * @param order
     */

    public void bindOrder(BusOrder order) {
        // The order is stored before the view checks. A call made before onCreateView therefore
        // still takes effect, because onCreateView binds this field later.
        this.order = order;

        // driverName is null until onCreateView has run, so this is the signal that no views exist
        // yet.
        if (driverName == null) {
            return;
        }
        if (order == null) {
            return;
        }

        // The seat count is the number of comma-separated entries in sorts. For example, "3,4"
        // gives 2 and shows "座位:2". "3,4," also gives 2, because split drops trailing empty
        // entries.
        int seats = 0;
        if (!TextUtils.isEmpty(order.sorts)) {
            String[] arr = order.sorts.split(",");
            seats = arr.length;
        }

        if (seats > 0) {
            seatsText.setText("座位:" + seats);
            seatsLayout.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, and captures the order passed to this call.
            seatsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), PassengerInfoActivity.class);
                    intent.putExtra("type", "country");
                    intent.putExtra("orderId", order.orderId);
                    startActivity(intent);
                }
            });
        } else {
            seatsLayout.setVisibility(View.GONE);
        }

        startStation.setText(order.startStationName);
        endStation.setText(order.endStationName);

        driverName.setText(order.driverNickName);

        // A star value of 0 is shown as 5.0. Any other value is shown as it is.
        driverStar.setText("" + (order.driverStar == 0 ? 5.0 : order.driverStar));

        carNumber.setText(order.vehicleNo);
        // A missing brand, model or color becomes an empty string, but both separating spaces are
        // kept. For example, brand null, model "A", color "B" gives " A B".
        carType.setText((order.brand == null ? "" : order.brand) + " "
                + (order.model == null ? "" : order.model) + " "
                + (order.vehicleColor == null ? "" : order.vehicleColor));

        statusCode.setText(order.rideCode);

        // The amber color is reset on every bind because the countdown's timeout path switches the
        // hint to red.
        hintText.setTextColor(Color.parseColor("#F5A623"));
        statusTime.setText(TimeUtil.getTime("yyyy年MM月dd日 HH:mm", order.bookTime));
        // The hint icon and total fee start hidden here. Only the branches below, or the refund
        // check, show them again.
        hintIcon.setVisibility(View.GONE);
        totalFee.setVisibility(View.GONE);

        // Some branches later force the cancel view to GONE regardless of this flag.
        if (order.isCancelButton == 1) {
            cancelOrderView.setVisibility(View.VISIBLE);
        } else {
            cancelOrderView.setVisibility(View.GONE);
        }
        // A running countdown is stopped for every status except 8. For status 8, the branch below
        // decides whether to start one.
        if (order.status != 8) {
            cancelCountdown();
        }
        // Each branch sets only some views. Any view a branch does not touch keeps its state from
        // the previous bind, such as reviewCon and driverCarInfoCon. A status not listed here
        // changes none of these views.
        if (order.status == 5) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText("行程尚未开始");
            statusTime.setVisibility(View.VISIBLE);
            driverCarInfoCon.setVisibility(View.VISIBLE);
            countTimeCon.setVisibility(View.GONE);
            callPoliceView.setVisibility(View.GONE);
            callServiceView.setVisibility(View.VISIBLE);
            callPhoneView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        } else if (order.status == 6) {
            hintText.setText("车辆即将进站，请您耐心等候");
            driverCarInfoCon.setVisibility(View.VISIBLE);
            countTimeCon.setVisibility(View.GONE);
            callPoliceView.setVisibility(View.VISIBLE);
            callServiceView.setVisibility(View.VISIBLE);
            callPhoneView.setVisibility(View.VISIBLE);
            statusTime.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        } else if (order.status == 8) {
            // An arriveTime of 0 gives no start point for a deadline, so the countdown container
            // stays hidden and no timer starts.
            if (order.arriveTime == 0) {
                hintText.setText("司机已到达，请耐心等候,即将开始验票");
                driverCarInfoCon.setVisibility(View.VISIBLE);
                countTimeCon.setVisibility(View.GONE);
                callPoliceView.setVisibility(View.VISIBLE);
                callServiceView.setVisibility(View.VISIBLE);
                callPhoneView.setVisibility(View.VISIBLE);
                statusTime.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
            } else {
                hintText.setText("司机已到达，请尽快上车");
                statusTime.setVisibility(View.VISIBLE);
                driverCarInfoCon.setVisibility(View.VISIBLE);
                countTimeCon.setVisibility(View.VISIBLE);
                callPoliceView.setVisibility(View.VISIBLE);
                callServiceView.setVisibility(View.VISIBLE);
                callPhoneView.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.GONE);
                // Does nothing if a timer already exists, so repeated binds with this status keep
                // the first countdown running.
                startWaitCountdown();
            }
        } else if (order.status == 10) {
            hintText.setText("前方到站");
            statusTime.setVisibility(View.GONE);
            countTimeCon.setVisibility(View.GONE);
            callPoliceView.setVisibility(View.VISIBLE);
            callServiceView.setVisibility(View.VISIBLE);
            callPhoneView.setVisibility(View.VISIBLE);
            cancelOrderView.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
        } else if (order.status == 15 || order.status == 25) {  //行程结束
            hintText.setText("行程已结束");
            statusTime.setVisibility(View.VISIBLE);
            countTimeCon.setVisibility(View.GONE);
            callPoliceView.setVisibility(View.GONE);
            callServiceView.setVisibility(View.VISIBLE);
            callPhoneView.setVisibility(View.GONE);
            cancelOrderView.setVisibility(View.GONE);
            // Both end states show the fee, but only status 15 shows the review entry.
            if (order.status != 25) {
                reviewCon.setVisibility(View.VISIBLE);
            } else {
                reviewCon.setVisibility(View.GONE);
            }
            totalFee.setVisibility(View.VISIBLE);
            // The amount is appended exactly as stored, with no number formatting.
            totalFee.setText("¥" + order.money);
            moreView.setVisibility(View.VISIBLE);
        } else if (order.status == 20) { //乘客过期
            hintText.setText("您已错过本次班车,请联系客服");
            statusTime.setVisibility(View.VISIBLE);
            countTimeCon.setVisibility(View.GONE);
            callPoliceView.setVisibility(View.GONE);
            callServiceView.setVisibility(View.VISIBLE);
            callPhoneView.setVisibility(View.GONE);
            moreView.setVisibility(View.GONE);
        } else if (order.status == 30 ||
                order.status == 35 ||
                order.status == 45) {
            hintText.setText("已取消");
            statusTime.setVisibility(View.VISIBLE);
            countTimeCon.setVisibility(View.GONE);
            callPoliceView.setVisibility(View.GONE);
            callServiceView.setVisibility(View.VISIBLE);
            callPhoneView.setVisibility(View.GONE);
            cancelOrderView.setVisibility(View.GONE);
            totalFee.setVisibility(View.VISIBLE);
            totalFee.setText("¥" + order.money);
            moreView.setVisibility(View.GONE);
        }


        // A positive refund replaces whatever hint text the status branch set, using two decimals;
        // 12.5 becomes "已退款 12.50元". It also shows the hint icon, which opens the refund detail.
        if (order.refundMoney > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            hintText.setText("已退款 " + df.format(order.refundMoney) + "元");
            hintIcon.setVisibility(View.VISIBLE);
        }

        // The image URL is AppConstants.IMAGE_HOST followed by the order's photo path. The image
        // is center-cropped, made circular, and cached on disk. A placeholder shows until it
        // loads.
        if (StringUtils.isNotBlank(order.driverPhoto) && !photoLoaded) {
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .transform(new GlideCircleTransform())
                    .placeholder(R.mipmap.ic_dzbus_driver_photo_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Drawable> requestBuilder = Glide.with(this)
                    .load(AppConstants.IMAGE_HOST + order.driverPhoto);
            requestBuilder.apply(options);
            requestBuilder.into(driverPhoto);
            photoLoaded = true;
        }


        // These lambdas capture the order parameter, which hides the field of the same name.
        // Because each bind replaces the listeners, each click uses the most recent order.
        hintIcon.setOnClickListener(v -> {
            Intent detailIntent = new Intent(getContext(), RefundDetailActivity.class);
            detailIntent.putExtra("type", RefundDetailActivity.BANCHE);
            detailIntent.putExtra("orderId", order.orderId);
            startActivity(detailIntent);
        });

        // Places the call through PhoneUtil.callPrivacy, giving it the order id together with the
        // driver's number.
        callPhoneView.setOnClickListener(v -> PhoneUtil.callPrivacy(getActivity(), order.orderId, order.driverPhone));

        callPoliceView.setOnClickListener(v -> {

            String censor = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
            String spToken = XApp.getMyPreferences().getString("sp_token", "");
            SecOrderInfo info = new SecOrderInfo();
            info.orderId = order.orderId;
            info.driverId = order.driverId;
            info.driverName = order.driverNickName;
            info.star = order.driverStar;
            info.brand = order.brand;
            info.model = order.model;
            info.vehicleColor = order.vehicleColor;
            info.vehicleNo = order.vehicleNo;
            info.portraitPath = order.driverPhoto;
            info.photo = order.carPhoto;
            info.driverPhone = order.driverPhone;
            info.appointTime = order.bookTime;
            info.appointAddress = order.getStartAddr();
            info.endAddress = order.getEndAddr();
            info.orderNo = order.orderNo;
            info.serviceType = order.serviceType;
            info.status = order.status;
            // 初始化安全中心
            new SecurityCenterConfig(getActivity(), EmUtil.getPasId(),
                    AppConstants.SECURITY_APP_KEY, censor, spToken, (int) order.orderId, info,
                    XApp.getMyPreferences().getString("passenger_phone", ""),
                    EmUtil.getLastLoc().address,
                    EmUtil.getLastLoc().latitude,
                    EmUtil.getLastLoc().longitude,
                    AppConstants.SECURITY_HOST,
                    AppConstants.SECURITY_WEB_HOST,
                    XApp.getMyPreferences().getString("passenger_name", ""),
                    AppConstants.SECURITY_APP_ID,
                    AppConstants.SECURITY_APP_SECRET
            );

            startActivity(new Intent(getActivity(), CallPoliceActivity.class));
        });
        // Copies the driver, vehicle, address, time and status data into a SecOrderInfo. It then
        // constructs SecurityCenterConfig with the passenger id, the stored credentials and token,
        // the last known location and the security constants, and finally opens
        // CallPoliceActivity. The config object is not kept after construction. The order id is
        // narrowed to int for the constructor.
        callPoliceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String censor = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
                String spToken = XApp.getMyPreferences().getString("sp_token", "");
                SecOrderInfo info = new SecOrderInfo();
                info.driverId = order.driverId;
                info.driverName = order.driverNickName;
                info.star = order.driverStar;
                info.brand = order.brand;
                info.model = order.model;
                info.vehicleColor = order.vehicleColor;
                info.vehicleNo = order.vehicleNo;
                info.portraitPath = order.driverPhoto;
                info.photo = order.carPhoto;
                info.driverPhone = order.driverPhone;
                info.appointTime = order.bookTime;
                info.appointAddress = order.getStartAddr();
                info.endAddress = order.getEndAddr();
                info.orderNo = order.orderNo;
                info.serviceType = order.serviceType;
                info.status = order.status;
                info.orderId = order.orderId;
                // 初始化安全中心
                new SecurityCenterConfig(getActivity(), EmUtil.getPasId(),
                        AppConstants.SECURITY_APP_KEY,
                        censor,
                        spToken,
                        (int) order.orderId,
                        info,
                        XApp.getMyPreferences().getString("passenger_phone", ""),
                        EmUtil.getLastLoc().address,
                        EmUtil.getLastLoc().latitude,
                        EmUtil.getLastLoc().longitude,
                        AppConstants.SECURITY_HOST,
                        AppConstants.SECURITY_WEB_HOST,
                        XApp.getMyPreferences().getString("passenger_name", ""),
                        AppConstants.SECURITY_APP_ID,
                        AppConstants.SECURITY_APP_SECRET);

                startActivity(new Intent(getActivity(), CallPoliceActivity.class));
            }
        });

        // Dials the company phone, not the driver's number.
        callServiceView.setOnClickListener(v -> PhoneUtil.call(getActivity(), order.companyPhone));

        // Cancellation is left entirely to the bridge. With no bridge set, the tap does nothing.
        cancelOrderView.setOnClickListener(v -> {
            if (bridge != null) {
                bridge.cancelOrder();
            }
        });

        refreshBtn.setOnClickListener(v -> {
            if (bridge != null) {
                bridge.locRefresh();
            }
        });

        // Passes the order id, photo path and driver name so the rating screen can show who is
        // being rated.
        reviewCon.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), EvaActivity.class);
            intent.putExtra("orderId", order.orderId);
            intent.putExtra("driverPhoto", order.driverPhoto);
            intent.putExtra("driverName", order.driverNickName);
            startActivity(intent);
        });

    }

    /**
     * 开启等待司机的倒计时
     */
    private void startWaitCountdown() {
        // An existing timer means a countdown is already running, so it is left alone rather than
        // restarted.
        if (countdownTimer != null) {
            return;
        }
        // Clears any leftover task before a new timer and task are created.
        cancelCountdown();
        // The deadline is the arrival time plus waitMinute minutes in milliseconds. For example,
        // waitMinute 5 puts it 300000 ms after arriveTime.
        long deadline = order.arriveTime + 60 * 1000 * order.waitMinute; //截止的结束
        // If the deadline has already passed, the timeout state is shown at once and no timer is
        // created.
        if (deadline > System.currentTimeMillis()) {
            countdownTimer = new Timer();
            countdownTask = new TimerTask() {
                @Override
                public void run() {
                    // This runs on the timer's own thread. The remaining time is counted in whole
                    // seconds: 125 s gives min 2 and second 5, shown as "02:05". Minutes of 10 or
                    // more are not padded, so 100 minutes or more shows three digits.
                    long reTime = (deadline - System.currentTimeMillis()) / 1000;
                    if (reTime > 0) {
                        long min = reTime / 60;
                        long second = reTime % 60;
                        // getActivity returns null once the fragment is detached. In that case the
                        // tick only computes and skips the UI update.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                countTime.setText((min >= 10 ? min : "0" + min) + ":" + (second >= 10 ? second : "0" + second));
                            });
                        }
                    } else {
                        // Once the deadline passes, the task cancels its own timer. It then hides
                        // the countdown and the cancel view, and turns the timeout hint red on the
                        // UI thread.
                        cancelCountdown();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                countTimeCon.setVisibility(View.GONE);
                                cancelOrderView.setVisibility(View.GONE);
                                hintText.setText("等候已超时，司机可以无责取消订单");
                                hintText.setTextColor(Color.parseColor("#E05E68"));
                            });
                        }
                    }
                }
            };
            // The first tick runs immediately, so the text appears without waiting one second.
            // Later ticks run every 1000 ms.
            countdownTimer.schedule(countdownTask, 0, 1000);
        } else {
            countTimeCon.setVisibility(View.GONE);
            hintText.setText("等候已超时，司机可以无责取消订单");
            hintText.setTextColor(Color.parseColor("#E05E68"));
        }
    }

    private void cancelCountdown() {
        // Both fields are set back to null so that startWaitCountdown's guard lets a new timer
        // start. When nothing is running, the method does nothing.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }
}
