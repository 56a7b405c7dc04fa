/*
 * Shows an ongoing ride order: driver, car, addresses, a status hint, and a row of actions whose
 * visibility depends on the order status. setOrder stores the order and binds it at once if the
 * views exist; onViewCreated binds it again for an order that arrived earlier. Click handlers read
 * the order field at click time, so they act on the latest order passed to setOrder. Cancel and
 * refresh go through the bridge, while calls, fee details, feedback and the police screen are
 * launched from here.
 */
package com.quanora.zhuanche.mvp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.evterel.common.utils.ViewUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.entity.ZhuancheOrder;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.GlideCircleTransform;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.TimeUtil;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.activity.FeeDetailActivity;
import com.quanora.zhuanche.widget.CustomTimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RunningFragment extends Fragment {
    ImageView refreshButton;
    ActFragmentBridge bridge;

    TextView driverNameText;
    TextView driverStarText;
    TextView carNumberText;
    TextView carTypeText;
    ImageView driverPhotoImage;
    LinearLayout callPoliceLayout;
    LinearLayout callServiceLayout;
    LinearLayout callPhoneLayout;
    LinearLayout cancelOrderLayout;
    TextView startPlaceText;
    TextView endPlaceText;
    TextView orderTypeText;
    private TextView priceText;
    private LinearLayout moreLayout;

    /**
     * Photo path last sent to Glide, so a rebind with the same driver does not reload the image.
     */
    public String lastDriverPhotoUrl;

    TextView hintText;
    /**
     * Latest order from setOrder; null until it is first called.
     */
    ZhuancheOrder order;

    /**
     * Changed only through setEndLayoutHidden.
     */
    private LinearLayout endLayout;

    /**
     * Returns early until the views are bound and an order is set. Both callers pass the field, so
     * checking the field also covers the argument.
     */
    private void bindOrder(ZhuancheOrder order) {
        if (driverNameText == null) return;
        if (this.order == null) return;
        if (isAdded()) {

            driverNameText.setText(order.driverNickName);
            // A 0.0 rating is shown as 5.0; string concatenation uses Double.toString, so 4.8
            // shows "4.8" and 5 shows "5.0".
            driverStarText.setText("" + (order.getDriverStar() == 0.0 ? 5.0 : order.getDriverStar()));
            carNumberText.setText(order.getCarNumber());
            carTypeText.setText(order.getCarType());
            // Price starts hidden and only status 40 shows it; statuses not handled below keep the
            // hint and buttons from the previous bind.
            priceText.setVisibility(View.GONE);

            if (order.status == 10) {
                Calendar calendar = Calendar.getInstance();
                // bookTime is in seconds; 1000L makes the product a long, so 1,700,000,000 becomes
                // 1,700,000,000,000 ms.
                calendar.setTimeInMillis(order.bookTime * 1000L);

                // Hint is the month/day, the day text from CustomTimePickerDialog, the locale's
                // AM/PM marker, the 24-hour time and a fixed suffix.
                hintText.setText(TimeUtil.getTime("MM月dd日", order.bookTime * 1000L) + " "
                        + CustomTimePickerDialog.getDayText(calendar)
                        + " " + new SimpleDateFormat("a").format(new Date(order.bookTime * 1000L))
                        + TimeUtil.getTime("HH:mm", order.bookTime * 1000L) + "出发");
                callServiceLayout.setVisibility(View.VISIBLE);
                callPoliceLayout.setVisibility(View.GONE);
                callPhoneLayout.setVisibility(View.VISIBLE);
                cancelOrderLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
            } else if (order.status == 15) {
                hintText.setText("司机即将到达，请您路边等候");
                callPoliceLayout.setVisibility(View.GONE);
                callServiceLayout.setVisibility(View.VISIBLE);
                callPhoneLayout.setVisibility(View.VISIBLE);
                cancelOrderLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
            } else if (order.status == 20) {

                hintText.setText("司机已到达预约地，请尽快上车");
                callPoliceLayout.setVisibility(View.GONE);
                callServiceLayout.setVisibility(View.VISIBLE);
                callPhoneLayout.setVisibility(View.VISIBLE);
                cancelOrderLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
            } else if (order.status == 25) {
                hintText.setText("请全程系好安全带");
                callPoliceLayout.setVisibility(View.VISIBLE);
                callServiceLayout.setVisibility(View.VISIBLE);
                callPhoneLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.VISIBLE);
                cancelOrderLayout.setVisibility(View.GONE);
            } else if (order.status == 40) {
                hintText.setText("行程已结束");
                callPoliceLayout.setVisibility(View.VISIBLE);
                callServiceLayout.setVisibility(View.VISIBLE);
                callPhoneLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.VISIBLE);
                cancelOrderLayout.setVisibility(View.GONE);

                // The price is shown even when orderFee is null, in which case it keeps its
                // earlier text.
                priceText.setVisibility(View.VISIBLE);
                if (order.orderFee != null) {
                    // Shows shouldPay after a yen sign, for example "¥23.5".
                    priceText.setText("¥" + order.orderFee.shouldPay);
                }
            }

            startPlaceText.setText(order.getStartAddress());
            endPlaceText.setText(order.getEndAddress());
            orderTypeText.setText("专车");


            // A blank photo path leaves whatever image is already showing.
            if (StringUtils.isNotBlank(order.getDriverPhoto())) {
                if (!TextUtils.equals(lastDriverPhotoUrl, order.getDriverPhoto())) {
                    // Circle-cropped with a placeholder while loading, and cached on disk in both
                    // original and transformed forms.
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .transform(new GlideCircleTransform())
                            .placeholder(R.mipmap.ic_zhuanche_driver_photo_image)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);

                    // Binding the request to the fragment makes Glide stop it with the fragment's
                    // lifecycle; the URL is IMAGE_HOST followed by the stored path.
                    RequestBuilder<Drawable> req = Glide
                            .with(RunningFragment.this)
                            .load(AppConstants.IMAGE_HOST + order.getDriverPhoto());

                    req.apply(options);
                    req.into(driverPhotoImage);
                    // Recorded when the load starts, not when it finishes.
                    lastDriverPhotoUrl = order.getDriverPhoto();
                }
            }


        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View runningView = inflater.inflate(R.layout.fragment_zhuanche_running, container, false);

        driverNameText = runningView.findViewById(R.id.driver_name);
        driverStarText = runningView.findViewById(R.id.driver_star);
        carNumberText = runningView.findViewById(R.id.car_number);
        carTypeText = runningView.findViewById(R.id.car_type);
        driverPhotoImage = runningView.findViewById(R.id.driver_photo);
        callPoliceLayout = runningView.findViewById(R.id.call_police);
        moreLayout = runningView.findViewById(R.id.more);
        endLayout = runningView.findViewById(R.id.ll_end);
        callServiceLayout = runningView.findViewById(R.id.call_service);
        callPhoneLayout = runningView.findViewById(R.id.call_phone);
        refreshButton = runningView.findViewById(R.id.refresh_btn);
        cancelOrderLayout = runningView.findViewById(R.id.cancel_order);
        priceText = runningView.findViewById(R.id.prise);
        hintText = runningView.findViewById(R.id.hint_text);

        startPlaceText = runningView.findViewById(R.id.start_place);
        endPlaceText = runningView.findViewById(R.id.end_place);
        orderTypeText = runningView.findViewById(R.id.order_type);

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback popup is anchored on the More button and keyed by the current order
                // id.
                ViewUtil.showFeedBackPopupWindow(getContext(), moreLayout, order.orderId);
            }
        });
        callPhoneLayout.setOnClickListener(v -> {
            // Calls the driver through the privacy-call helper, which takes the order id along
            // with the phone number.
            PhoneUtil.callPrivacy(getActivity(), order.orderId, order.driverPhone);
        });
        callPoliceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String aesPasskey = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
                String sptoken = XApp.getMyPreferences().getString("sp_token", "");
                // Copies driver, vehicle, address and status details from the current order;
                // vehicleVo is dereferenced without a check.
                SecOrderInfo info = new SecOrderInfo();
                info.driverId = order.driverId;
                info.driverName = order.driverNickName;
                info.star = order.getDriverStar();
                info.brand = order.vehicleVo.brand;
                info.model = order.vehicleVo.model;
                info.vehicleColor = order.vehicleVo.vehicleColor;
                info.vehicleNo = order.vehicleVo.vehicleNo;
                info.portraitPath = order.getDriverPhoto();
                info.photo = order.vehicleVo.photo;
                info.driverPhone = order.driverPhone;
                info.appointTime = order.bookTime;
                info.appointAddress = order.getStartAddr();
                info.endAddress = order.getEndAddr();
                info.orderNo = order.orderNo;
                info.serviceType = order.serviceType;
                info.status = order.status;
                info.orderId = order.orderId;
                SecurityCenterDialog dialog = new SecurityCenterDialog(getActivity(),
                        EmUtil.getPasId(), AppConstants.SECURITY_APP_KEY,
                        aesPasskey, sptoken, (int) order.orderId, info,
                        XApp.getMyPreferences().getString("passenger_phone", ""),
                        EmUtil.getLastLoc().address,
                        EmUtil.getLastLoc().latitude, EmUtil.getLastLoc().longitude,
                        AppConstants.SECURITY_HOST,
                        AppConstants.SECURITY_WEB_HOST, XApp.getMyPreferences().getString("passenger_name", ""),
                        AppConstants.SECURITY_APP_ID, AppConstants.SECURITY_APP_SECRET);

                // Opens the police screen with no extras.
                startActivity(new Intent(getActivity(), CallPoliceActivity.class));
            }
        });
        callServiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the company number stored on the order.
                PhoneUtil.call(getActivity(), order.companyPhone);
            }
        });
        cancelOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bridge != null) {
                    bridge.cancelOrder();
                }
            }
        });
        // Opens fee details for the current order, marked as finished.
        priceText.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), FeeDetailActivity.class);
            intent.putExtra("isFinish", true);
            intent.putExtra("orderId", order.orderId);
            startActivity(intent);
        });
        refreshButton.setOnClickListener(v -> {
            if (bridge != null) {
                bridge.locRefresh();
            }
        });
        return runningView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds an order that was set before the views existed.
        bindOrder(order);
    }

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    public void setEndLayoutHidden(boolean hidden) {
        // A call made before the view exists is lost, because the hidden state is not stored.
        if (endLayout != null) {
            endLayout.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
    }

    public void setOrder(ZhuancheOrder order) {
        this.order = order;
        // If the views are not bound yet, bindOrder returns at once and onViewCreated applies the
        // order later.
        bindOrder(order);
    }
}
