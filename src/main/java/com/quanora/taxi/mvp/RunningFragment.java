/*
 * Displays the driver and vehicle of an order in progress and wires the call, police,
 * customer-service, refresh and feedback buttons to it. The order can arrive through setArguments
 * or setOrder before the view exists, in which case it is only stored. onCreateView binds the
 * views and calls setOrder again to render it. Later setOrder calls re-render the text and replace
 * every click listener so they act on the newest order.
 */
package com.quanora.taxi.mvp;

import android.content.Intent;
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
import com.evterel.common.utils.ViewUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.GlideCircleTransform;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.StringUtils;
import com.quanora.taxi.R;
import com.quanora.taxi.entity.TaxiOrder;

public class RunningFragment extends Fragment {
    TextView driverNameView;
    TextView driverStarView;
    TextView carNumberView;
    TextView carTypeView;
    ImageView driverPhotoView;
    LinearLayout phoneButton;
    LinearLayout policeButton;
    LinearLayout serviceButton;
    ImageView refreshButton;
    TaxiOrder order;
    ActFragmentBridge bridge;
    /**
     * Set after the first photo request, so the driver photo is requested at most once per
     * fragment instance, even if a later order carries another path.
     */
    boolean photoLoaded = false;
    private LinearLayout moreButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_taxi_running, container, false);

        driverNameView = view.findViewById(R.id.driver_name);
        driverStarView = view.findViewById(R.id.driver_star);
        carNumberView = view.findViewById(R.id.car_number);
        carTypeView = view.findViewById(R.id.car_type);
        driverPhotoView = view.findViewById(R.id.driver_photo);
        policeButton = view.findViewById(R.id.call_police);
        serviceButton = view.findViewById(R.id.call_service);
        phoneButton = view.findViewById(R.id.call_phone);
        refreshButton = view.findViewById(R.id.refresh_btn);
        moreButton = view.findViewById(R.id.more);

        // Renders any order that was stored before the views existed.
        setOrder(order);

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The feedback popup needs an order id, so taps before an order arrives do
                // nothing.
                if (order == null) return;
                ViewUtil.showFeedBackPopupWindow(getContext(),moreButton,order.orderId);
            }
        });

        return view;
    }

    /**
     * A null bundle is ignored without calling super, so earlier arguments and the stored order
     * stay in place. Otherwise the order is read from the serializable entry taxiOrder.
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        if (args == null) {
            return;
        }
        super.setArguments(args);
        order = (TaxiOrder) args.getSerializable("taxiOrder");
    }

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * The order is stored before the checks so a call made before onCreateView is not lost;
     * onCreateView replays it.
     */
    public void setOrder(final TaxiOrder taxiOrder) {
        this.order = taxiOrder;

        if (driverNameView == null) return;

        if (order == null) return;

        driverNameView.setText(taxiOrder.driverNickName);
        // A star of 0 is shown as 5.0. Any other value uses Java's double text, so 4.5 shows as
        // "4.5" and 5 as "5.0".
        driverStarView.setText(taxiOrder.getDriverStar() == 0 ? "5.0" : taxiOrder.getDriverStar() + "");
        carNumberView.setText(taxiOrder.getCarNumber());
        carTypeView.setText(taxiOrder.getCarType());

        // The photo URL is the image host joined to the driver's relative path. The image is
        // cropped to a circle, shows a placeholder until loading finishes, and keeps all variants
        // in the disk cache.
        if (StringUtils.isNotBlank(taxiOrder.getDriverPhoto()) && !photoLoaded) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .transform(new GlideCircleTransform())
                    .placeholder(R.mipmap.ic_taxi_driver_photo_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(AppConstants.IMAGE_HOST + taxiOrder.getDriverPhoto());
            requestBuilder.apply(requestOptions);
            requestBuilder.into(driverPhotoView);
            photoLoaded = true;
        }

        phoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the driver through PhoneUtil.callPrivacy, using the order id and driver
                // phone of the order captured when setOrder ran.
                PhoneUtil.callPrivacy(getActivity(), taxiOrder.orderId, taxiOrder.driverPhone);
            }
        });

        policeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
                String deviceNo = XApp.getMyPreferences().getString("sp_token", "");
                // Copies driver, vehicle, address and status fields into SecOrderInfo. It reads
                // vehicleVo directly, so the vehicle record must be present.
                SecOrderInfo info=new SecOrderInfo();
                info.driverId = taxiOrder.driverId;
                info.driverName  = taxiOrder.driverNickName;
                info.star = taxiOrder.getDriverStar();
                info.brand = taxiOrder.vehicleVo.brand;
                info.model = taxiOrder.vehicleVo.model;
                info.vehicleColor = taxiOrder.vehicleVo.vehicleColor;
                info.vehicleNo = taxiOrder.vehicleVo.vehicleNo;
                info.portraitPath = taxiOrder.getDriverPhoto();
                info.photo = taxiOrder.vehicleVo.photo;
                info.driverPhone = taxiOrder.driverPhone;
                info.appointTime = taxiOrder.bookTime;
                info.appointAddress = taxiOrder.getStartAddr();
                info .endAddress = taxiOrder.getEndAddr();
                info.orderNo = taxiOrder.orderNo;
                info.serviceType = taxiOrder.serviceType;
                info.status = taxiOrder.status;
                info.orderId = taxiOrder.orderId;

                // The dialog takes the order id as an int, so the long id is narrowed with a cast;
                // after building the dialog, the handler opens CallPoliceActivity.
                SecurityCenterDialog securityDialog2 = new SecurityCenterDialog(getActivity(), EmUtil.getPasId(), AppConstants.SECURITY_APP_KEY,
                        key,deviceNo, (int) taxiOrder.orderId, info, XApp.getMyPreferences().getString("passenger_phone", ""), EmUtil.getLastLoc().address, EmUtil.getLastLoc().latitude,
                        EmUtil.getLastLoc().longitude, AppConstants.SECURITY_HOST, AppConstants.SECURITY_WEB_HOST,
                        XApp.getMyPreferences().getString("passenger_name", ""), AppConstants.SECURITY_APP_ID, AppConstants.SECURITY_APP_SECRET);
                startActivity(new Intent(getActivity(), CallPoliceActivity.class));
            }
        });

        // Service calls go to the order's company phone.
        serviceButton.setOnClickListener(view -> PhoneUtil.call(getActivity(), taxiOrder.companyPhone));

        refreshButton.setOnClickListener((v) -> {
            if (bridge != null) {
                bridge.locRefresh();
            }
        });
    }
}
