/*
 * Shows one carpool order's trip card in a fragment. The order arrives through setArguments or
 * showOrder. showOrder fills in the station, driver and car texts, then uses the order's status
 * code to decide which action buttons and hints are visible. Each showOrder call rebinds the click
 * handlers it sets to the order it was given. For status 20 it starts a one-second Timer countdown
 * toward the end of the driver's waiting period; stopCountdown tears that timer down, and onStop
 * calls it. Cancelling and location refresh are passed to the ActFragmentBridge set by setBridge.
 */
package com.garvoza.pinche.mvp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.activity.CallPoliceActivity;
import cn.brarotia.hf.securitycenter.dialog.SecurityCenterDialog;
import cn.brarotia.hf.securitycenter.entity.SecOrderInfo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.common.activity.EvaActivity;
import com.evterel.common.activity.RefundDetailActivity;
import com.evterel.common.utils.ViewUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.PincheOrder;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.GlideCircleTransform;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.TimeUtil;
import com.garvoza.pinche.R;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class RunningFragment extends Fragment {

    LinearLayout driverCarInfoLayout;

    TextView driverName;

    TextView driverStar;

    TextView carNumber;

    TextView carType;

    ImageView driverPhoto;

    LinearLayout callPoliceLayout;

    LinearLayout callServiceLayout;

    LinearLayout callPhoneLayout;

    LinearLayout cancelOrderLayout;

    LinearLayout reviewLayout;

    TextView startStation;

    TextView endStation;

    TextView statusTime;
    TextView hintText;
    TextView countTime;

    /**
     * Current order. setArguments can set it before the view exists, and each showOrder call
     * replaces it. The more-menu handler and the countdown read it.
     */
    PincheOrder order;

    ImageView refreshBtn;

    /**
     * Receives cancel and refresh requests. The handlers check it for null, so those clicks do
     * nothing until setBridge has been called.
     */
    ActFragmentBridge bridge;
    private LinearLayout moreLayout;
    LinearLayout countTimeLayout;
    private ImageView hintIcon;
    TextView totalFee;
    /**
     * Non-null only while a countdown is running. startArrivalCountdown checks it so that it never
     * starts a second timer alongside the first.
     */
    Timer countTimer;
    TimerTask countTimerTask;
    /**
     * Set once the driver photo request has been issued. Later showOrder calls on the same
     * fragment then skip the image load, even if the photo path has changed.
     */
    boolean photoLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // All views are looked up before showOrder is called at the end, because showOrder returns
        // early while driverName is still null. An order stored earlier by setArguments is first
        // rendered here.
        View view = inflater.inflate(R.layout.running_fragment, container, false);
        LinearLayout topControl = view.findViewById(R.id.top_control);

        driverCarInfoLayout = view.findViewById(R.id.driver_car_info_con);

        driverName = view.findViewById(R.id.driver_name);
        driverStar = view.findViewById(R.id.driver_star);
        carNumber = view.findViewById(R.id.car_number);
        carType = view.findViewById(R.id.car_type);
        driverPhoto = view.findViewById(R.id.driver_photo);

        callPoliceLayout = view.findViewById(R.id.call_police);
        moreLayout = (LinearLayout) view.findViewById(R.id.more);
        callServiceLayout = view.findViewById(R.id.call_service);
        callPhoneLayout = view.findViewById(R.id.call_phone);
        refreshBtn = view.findViewById(R.id.refresh_btn);
        cancelOrderLayout = view.findViewById(R.id.cancel_order);
        hintText = view.findViewById(R.id.hint_text);
        countTimeLayout = view.findViewById(R.id.count_time_con);
        hintIcon = view.findViewById(R.id.hint_iv);

        startStation = view.findViewById(R.id.start_station);
        endStation = view.findViewById(R.id.end_station);
        statusTime = view.findViewById(R.id.status_time);

        countTime = view.findViewById(R.id.count_time);

        reviewLayout = view.findViewById(R.id.review_con);
        totalFee = view.findViewById(R.id.total_fee);

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the order field at click time rather than a captured value, so it targets
                // whichever order showOrder stored most recently.
                ViewUtil.showFeedBackPopupWindow(getContext(), moreLayout, order.orderId);
            }
        });

        showOrder(order);
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels the background timer so it stops ticking while the fragment is stopped.
        // countTimer is null again afterwards, so a later showOrder with status 20 starts a fresh
        // countdown.
        stopCountdown();
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        // A null bundle leaves the current order unchanged. Otherwise the order is read from the
        // serializable extra under the key pincheOrder.
        if (args == null) {
            return;
        }
        order = (PincheOrder) args.getSerializable("pincheOrder");
    }

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    public void showOrder(PincheOrder pincheOrder) {
        // The order is stored before the guards. Calls made before onCreateView only remember the
        // order, and onCreateView renders it later.
        this.order = pincheOrder;
        if (driverName == null) return;
        if (pincheOrder == null) return;
        startStation.setText(pincheOrder.startStationName);
        endStation.setText(pincheOrder.endStationName);

        driverName.setText(pincheOrder.driverNickName);
        // A star value of 0 is shown as 5.
        driverStar.setText((pincheOrder.driverStar == 0 ? 5 : pincheOrder.driverStar) + "");
        carNumber.setText(pincheOrder.vehicleNo);
        // Null brand, model or color become empty strings, but the separating spaces stay. For
        // example, brand null, model X and color white give " X white".
        carType.setText((pincheOrder.brand == null ? "" : pincheOrder.brand)
                + " " + (pincheOrder.model == null ? "" : pincheOrder.model) + " "
                + (pincheOrder.vehicleColor == null ? "" : pincheOrder.vehicleColor));

        // Resets the hint color on every call, because the countdown timeout switches it to the
        // warning color #E05E68.
        hintText.setTextColor(Color.parseColor("#F5A623"));

        // Driver info and status time are reset to visible and the hint icon to hidden. The status
        // branches and the refund check below change them again where needed.
        driverCarInfoLayout.setVisibility(View.VISIBLE);
        statusTime.setVisibility(View.VISIBLE);
        statusTime.setText(TimeUtil.getTime("yyyy年MM月dd日", pincheOrder.bookTime) + " " + pincheOrder.timeSlot);

        hintIcon.setVisibility(View.GONE);

        //显示隐藏底部按钮
        if (pincheOrder.isCancelButton == 1) {
            cancelOrderLayout.setVisibility(View.VISIBLE);
        } else {
            cancelOrderLayout.setVisibility(View.GONE);
        }

        // Each listed status code gets its own set of visible views. A code not listed here leaves
        // the hint, call, more and countdown views as earlier calls set them.
        if (pincheOrder.status == 5) {
            driverCarInfoLayout.setVisibility(View.GONE);
            countTimeLayout.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            callPoliceLayout.setVisibility(View.GONE);
            callServiceLayout.setVisibility(View.VISIBLE);
            callPhoneLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        } else if (pincheOrder.status == 10) {
            hintText.setVisibility(View.VISIBLE);
            hintText.setText("行程尚未开始");
            countTimeLayout.setVisibility(View.GONE);

            callPoliceLayout.setVisibility(View.GONE);
            callServiceLayout.setVisibility(View.VISIBLE);
            callPhoneLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
        } else if (pincheOrder.status == 15) {
            hintText.setText("司机即将到达，请您在路边等候");
            countTimeLayout.setVisibility(View.GONE);

            callPoliceLayout.setVisibility(View.VISIBLE);
            callServiceLayout.setVisibility(View.VISIBLE);
            callPhoneLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);
        } else if (pincheOrder.status == 20) {
            hintText.setText("司机已到达，请尽快上车");
            countTimeLayout.setVisibility(View.VISIBLE);

            callPoliceLayout.setVisibility(View.VISIBLE);
            callServiceLayout.setVisibility(View.VISIBLE);
            callPhoneLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.GONE);

            // Only this status starts the countdown. startArrivalCountdown returns at once if a
            // timer already exists, so repeated refreshes in this status keep a single timer.
            startArrivalCountdown();
        } else if (pincheOrder.status == 25) {
            hintText.setText("请全程系好安全带");
            callPoliceLayout.setVisibility(View.VISIBLE);
            callServiceLayout.setVisibility(View.VISIBLE);
            callPhoneLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);

            statusTime.setVisibility(View.GONE);
            countTimeLayout.setVisibility(View.GONE);
            // Stops any countdown left over from an earlier status-20 call.
            stopCountdown();
            cancelOrderLayout.setVisibility(View.GONE);
        } else if (pincheOrder.status == 35) {
            hintText.setText("您已错过行程,请联系客服");
            countTimeLayout.setVisibility(View.GONE);

            callPoliceLayout.setVisibility(View.GONE);
            callServiceLayout.setVisibility(View.VISIBLE);
            callPhoneLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        } else if (pincheOrder.status == 30 || pincheOrder.status == 40) {
            hintText.setText("行程已结束");
            countTimeLayout.setVisibility(View.GONE);

            callPoliceLayout.setVisibility(View.GONE);
            callServiceLayout.setVisibility(View.VISIBLE);
            callPhoneLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.VISIBLE);

            cancelOrderLayout.setVisibility(View.GONE);

            // The review entry appears for status 30 and is hidden for status 40.
            reviewLayout.setVisibility(pincheOrder.status == 40 ? View.GONE : View.VISIBLE);

            totalFee.setVisibility(View.VISIBLE);
            totalFee.setText("¥" + pincheOrder.money);
        } else if (pincheOrder.status == 45) {
            hintText.setText("已取消");
            // With driverId 0 the driver card is hidden. Otherwise it stays visible from the reset
            // above.
            if (pincheOrder.driverId == 0) {
                driverCarInfoLayout.setVisibility(View.GONE);
            }
            countTimeLayout.setVisibility(View.GONE);

            callPoliceLayout.setVisibility(View.GONE);
            callServiceLayout.setVisibility(View.VISIBLE);
            callPhoneLayout.setVisibility(View.GONE);
            cancelOrderLayout.setVisibility(View.GONE);

            totalFee.setVisibility(View.VISIBLE);
            totalFee.setText("¥" + pincheOrder.money);
            moreLayout.setVisibility(View.GONE);
        }else if (pincheOrder.status == 55) {
            hintText.setText("已取消");
            // Same handling as status 45.
            if (pincheOrder.driverId == 0) {
                driverCarInfoLayout.setVisibility(View.GONE);
            }
            countTimeLayout.setVisibility(View.GONE);

            callPoliceLayout.setVisibility(View.GONE);
            callServiceLayout.setVisibility(View.VISIBLE);
            callPhoneLayout.setVisibility(View.GONE);
            cancelOrderLayout.setVisibility(View.GONE);

            totalFee.setVisibility(View.VISIBLE);
            totalFee.setText("¥" + pincheOrder.money);
            moreLayout.setVisibility(View.GONE);
        }

        // Runs after the status branch, so a refund replaces whatever hint text the branch set.
        // For example, refundMoney 12.5 formats as 12.50 under the 0.00 pattern.
        if (pincheOrder.refundMoney > 0) {
            DecimalFormat df = new DecimalFormat("0.00");
            hintText.setText("已退款 " + df.format(pincheOrder.refundMoney) + "元");
            hintIcon.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotBlank(pincheOrder.driverPhoto) && !photoLoaded) {
            // The photo URL is IMG_SERVER plus the order's relative path. The image is
            // center-cropped into a circle, shows a placeholder while loading, and is cached on
            // disk.
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .transform(new GlideCircleTransform())
                    .placeholder(R.mipmap.ic_pinche_driver_photo_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Drawable> drawableRequestBuilder = Glide.with(this).load(AppConstants.IMG_SERVER + pincheOrder.driverPhoto);
            drawableRequestBuilder.apply(requestOptions);
            drawableRequestBuilder.into(driverPhoto);
            photoLoaded = true;
        }

        // This handler and those below capture the pincheOrder parameter. They are replaced on
        // every showOrder call, so each click uses the newest order.
        hintIcon.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), RefundDetailActivity.class);
            intent.putExtra("type", RefundDetailActivity.PINCHE);
            // The refund screen is keyed by orderId2, not orderId.
            intent.putExtra("orderId", pincheOrder.orderId2);
            startActivity(intent);
        });

        callPhoneLayout.setOnClickListener((view -> {
            // Calls the driver through PhoneUtil.callPrivacy, passing the order id along with the
            // driver's phone.
            PhoneUtil.callPrivacy(getActivity(), pincheOrder.orderId, pincheOrder.driverPhone);
        }));
        callPoliceLayout.setOnClickListener((view -> {

            SecOrderInfo secOrderInfo = new SecOrderInfo();
            String aesPassword = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
            String token = XApp.getMyPreferences().getString("sp_token", "");

            secOrderInfo.orderId = pincheOrder.orderId;
            secOrderInfo.driverId = pincheOrder.driverId;
            secOrderInfo.driverName = pincheOrder.driverNickName;
            secOrderInfo.star = pincheOrder.driverStar;
            secOrderInfo.brand = pincheOrder.brand;
            secOrderInfo.model = pincheOrder.model;
            secOrderInfo.vehicleColor = pincheOrder.vehicleColor;
            secOrderInfo.vehicleNo = pincheOrder.vehicleNo;
            secOrderInfo.portraitPath = pincheOrder.driverPhoto;
            secOrderInfo.photo = pincheOrder.carPhoto;
            secOrderInfo.driverPhone = pincheOrder.driverPhone;
            // bookTime is divided by 1000 for the dialog. For example, 90000 becomes 90.
            secOrderInfo.appointTime = pincheOrder.bookTime / 1000;
            secOrderInfo.appointAddress = pincheOrder.getStartAddr();
            secOrderInfo.endAddress = pincheOrder.getEndAddr();
            secOrderInfo.orderNo = pincheOrder.orderNo;
            secOrderInfo.serviceType = pincheOrder.serviceType;
            secOrderInfo.status = pincheOrder.status;

            // The order id is narrowed to int for this argument, so values beyond the int range
            // wrap, while secOrderInfo keeps the full value. The address and coordinates come from
            // EmUtil's last stored location.
            new SecurityCenterDialog(getActivity(),
                    EmUtil.getPasId(),
                    AppConstants.SECURITY_APP_KEY,
                    aesPassword,
                    token,
                    (int) pincheOrder.orderId,
                    secOrderInfo,
                    XApp.getMyPreferences().getString("passenger_phone", ""),
                    EmUtil.getLastLoc().address,
                    EmUtil.getLastLoc().latitude,
                    EmUtil.getLastLoc().longitude,
                    AppConstants.SECURITY_HOST,
                    AppConstants.SECURITY_H5_HOST,
                    XApp.getMyPreferences().getString("passenger_name", ""),
                    AppConstants.SECURITY_APP_ID,
                    AppConstants.SECURITY_APP_SECRET
            );
            // After the dialog object is constructed, the police-call screen is started directly.
            Intent policeIntent = new Intent(getActivity(), CallPoliceActivity.class);
            startActivity(policeIntent);
        }));
        callPoliceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the same order snapshot as the handler above: driver, vehicle, photo,
                // phone, booking time, addresses, order number, service type and status.
                SecOrderInfo secOrderInfo = new SecOrderInfo();
                String aesPassword = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
                String token = XApp.getMyPreferences().getString("sp_token", "");

                secOrderInfo.driverId = pincheOrder.driverId;
                secOrderInfo.driverName = pincheOrder.driverNickName;
                secOrderInfo.star = pincheOrder.driverStar;
                secOrderInfo.brand = pincheOrder.brand;
                secOrderInfo.model = pincheOrder.model;
                secOrderInfo.vehicleColor = pincheOrder.vehicleColor;
                secOrderInfo.vehicleNo = pincheOrder.vehicleNo;
                secOrderInfo.portraitPath = pincheOrder.driverPhoto;
                secOrderInfo.photo = pincheOrder.carPhoto;
                secOrderInfo.driverPhone = pincheOrder.driverPhone;
                secOrderInfo.appointTime = pincheOrder.bookTime / 1000;
                secOrderInfo.appointAddress = pincheOrder.getStartAddr();
                secOrderInfo.endAddress = pincheOrder.getEndAddr();
                secOrderInfo.orderNo = pincheOrder.orderNo;
                secOrderInfo.serviceType = pincheOrder.serviceType;
                secOrderInfo.status = pincheOrder.status;
                secOrderInfo.orderId = pincheOrder.orderId;

                // Takes the same arguments as the dialog above. Preference values fall back to
                // defaults when they are missing.
                new SecurityCenterDialog(getActivity(),
                        EmUtil.getPasId(),
                        AppConstants.SECURITY_APP_KEY,
                        aesPassword,
                        token,
                        (int) pincheOrder.orderId,
                        secOrderInfo,
                        XApp.getMyPreferences().getString("passenger_phone", ""),
                        EmUtil.getLastLoc().address,
                        EmUtil.getLastLoc().latitude,
                        EmUtil.getLastLoc().longitude,
                        AppConstants.SECURITY_HOST,
                        AppConstants.SECURITY_H5_HOST,
                        XApp.getMyPreferences().getString("passenger_name", ""),
                        AppConstants.SECURITY_APP_ID,
                        AppConstants.SECURITY_APP_SECRET
                );
                // Opens the police-call screen after constructing the dialog.
                Intent policeIntent = new Intent(getActivity(), CallPoliceActivity.class);
                startActivity(policeIntent);
            }
        });
        callServiceLayout.setOnClickListener(view -> {
            // Dials the company phone number carried on the order.
            PhoneUtil.call(getActivity(), pincheOrder.companyPhone);
        });
        cancelOrderLayout.setOnClickListener(view -> {
            if (bridge != null) {
                // The fragment does not cancel anything itself; the bridge handles the request.
                bridge.cancelOrder();
            }
        });
        refreshBtn.setOnClickListener(view -> {
            if (bridge != null) {
                // The location refresh is also passed to the bridge. It is ignored if no bridge
                // has been set.
                bridge.locRefresh();
            }
        });
        reviewLayout.setOnClickListener(view -> {
            // Opens the review screen with the order id, driver photo path and driver nickname as
            // extras.
            Intent intent = new Intent(getActivity(), EvaActivity.class);
            intent.putExtra("orderId", pincheOrder.orderId);
            intent.putExtra("driverPhoto", pincheOrder.driverPhoto);
            intent.putExtra("driverName", pincheOrder.driverNickName);
            startActivity(intent);
        });
    }


    private void startArrivalCountdown() {
        // Returns when a timer already exists. The stopCountdown call below therefore only clears
        // a leftover task.
        if (countTimer != null) return;

        stopCountdown();
        //首先计算结束时间
        long endTime = order.arriveTime + order.waitMinute * 60 * 1000;
        if (endTime > System.currentTimeMillis()) {
            // The task runs on the Timer's own background thread, first immediately and then every
            // 1000 ms.
            countTimer = new Timer();
            countTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // Remaining time in whole seconds, truncated toward zero.
                    long xuSec = (endTime - System.currentTimeMillis()) / 1000;

                    if (xuSec > 0) {
                        // For example, 125 seconds gives minutes 2 and seconds 5, shown as 02:05.
                        // Values of 10 or more get no leading zero.
                        long nowMin = xuSec / 60;
                        long nowSec = xuSec % 60;
                        // getActivity is checked because the fragment may be detached while the
                        // timer thread still runs. Views are changed only inside runOnUiThread.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                                countTime.setText((nowMin >= 10 ? nowMin : ("0" + nowMin)) + ":" + (nowSec >= 10 ? nowSec : ("0" + nowSec)));
                            });
                        }
                    } else {
                        // Once the wait runs out, the task cancels its own timer and nulls
                        // countTimer, so a later status-20 call can start over. The UI then hides
                        // the cancel and countdown views and shows the timeout hint in the warning
                        // color.
                        stopCountdown();
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(() -> {
                               cancelOrderLayout.setVisibility(View.GONE);
                               countTimeLayout.setVisibility(View.GONE);
                               hintText.setText("等候已超时，司机可以无责取消订单");
                               hintText.setTextColor(Color.parseColor("#E05E68"));
                            });
                        }
                    }
                }
            };

            countTimer.schedule(countTimerTask, 0, 1000);
        } else {
            // If the end time has already passed when the method is called, no timer is created
            // and the timeout hint is shown at once.
            countTimeLayout.setVisibility(View.GONE);
            hintText.setText("等候已超时，司机可以无责取消订单");
            hintText.setTextColor(Color.parseColor("#E05E68"));
        }
    }

    /**
     * Can be called repeatedly, because each part is cancelled and cleared only when non-null. It
     * is also called from the timer thread when time runs out, as well as from onStop and
     * showOrder.
     */
    private void stopCountdown() {
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }

        if (countTimerTask != null) {
            countTimerTask.cancel();
            countTimerTask = null;
        }
    }
}
