/*
 * Shows a finished ride's driver, route and fees, and lets the passenger pay or open the fee
 * breakdown. The order may arrive through setOrder before or after the view is built: it is bound
 * at once when the fragment is added, and onViewCreated binds any order stored earlier. Paying is
 * handed to the bridge's dialog, and tapping the amount opens the fee detail screen for the order
 * id.
 */
package com.quanora.zhuanche.mvp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.component.AppConstants;
import com.evterel.component.entity.ZhuancheOrder;
import com.evterel.component.utils.GlideCircleTransform;
import com.evterel.component.utils.StringUtils;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.activity.FeeDetailActivity;

import java.text.DecimalFormat;

public class FinishFragment extends Fragment implements View.OnClickListener {

    private ZhuancheOrder order;
    private ActFragmentBridge bridge;

    private ImageView driverAvatar;
    private TextView driverNameText;
    private TextView carNumberText;
    private TextView starText;

    private TextView startPlaceText;
    private TextView endPlaceText;
    private TextView moneyText;
    private TextView payText;
    private TextView couponText;

    /**
     * Last photo path loaded into the avatar, so rebinding the same order does not reload the
     * image; null forces a load.
     */
    private String driverPhotoUrl;


    /**
     * Requires the views from onCreateView. A driver star of 0 is shown as 5. The avatar loads
     * from IMG_SERVER plus the photo path, circle-cropped and disk-cached, only when the path is
     * non-blank and differs from the last one. The fee labels keep their layout text when orderFee
     * is null. Otherwise amounts show to two decimals, e.g. a totalFee of 36 gives ¥36.00, and a
     * couponFee of 0 shows that no coupon was used.
     */
    private void bindOrder(ZhuancheOrder order) {
        driverNameText.setText(order.driverNickName);
        starText.setText("" + (order.getDriverStar() == 0 ? 5 : order.getDriverStar()));
        carNumberText.setText(order.getCarNumber());

        if (StringUtils.isNotBlank(order.getDriverPhoto()) && !TextUtils.equals(driverPhotoUrl, order.getDriverPhoto())) {
            RequestOptions options = new RequestOptions().centerCrop()
                    .transform(new GlideCircleTransform())
                    .placeholder(R.mipmap.ic_zhuanche_driver_photo_image)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);

            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(AppConstants.IMG_SERVER + order.getDriverPhoto());
            requestBuilder.apply(options);
            requestBuilder.into(driverAvatar);
            driverPhotoUrl = order.getDriverPhoto();
        }

        if (order.orderFee != null) {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            moneyText.setText("¥" + decimalFormat.format(order.orderFee.totalFee));
            if (order.orderFee.couponFee == 0) {
                couponText.setText("未使用优惠券");
                couponText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSub));
            } else {
                couponText.setText("-¥" + decimalFormat.format(order.orderFee.couponFee));
                couponText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_orange));
            }

            payText.setText("去支付(￥" + decimalFormat.format(order.orderFee.shouldPay) + ")");
        }

        startPlaceText.setText(order.getStartAddress());
        endPlaceText.setText(order.getEndAddress());

    }

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_finish, container, false);

        driverAvatar = view.findViewById(R.id.pay_bottom_dialog_iv_avatar);
        // A freshly inflated ImageView has no picture yet, so the remembered path is cleared to
        // make the next bind load it.
        driverPhotoUrl = null;
        driverNameText = view.findViewById(R.id.pay_bottom_dialog_tv_name);
        carNumberText = view.findViewById(R.id.pay_bottom_dialog_tv_number);
        starText = view.findViewById(R.id.pay_bottom_dialog_tv_star);

        startPlaceText = view.findViewById(R.id.start_place);
        endPlaceText = view.findViewById(R.id.end_place);
        moneyText = view.findViewById(R.id.money);
        payText = view.findViewById(R.id.pay_tv);
        couponText = view.findViewById(R.id.coupon);

        payText.setOnClickListener(this);
        moneyText.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (order != null) {
            bindOrder(order);
        }
    }

    public void setOrder(ZhuancheOrder order) {
        this.order = order;
        // Before the fragment is added, the order is only stored and is bound later in
        // onViewCreated.
        if (isAdded()) {
            bindOrder(order);
        }
    }

    /**
     * Only pay_tv and money have this listener, so any click that is not on pay_tv is on the
     * amount. The pay tap does nothing without a bridge, and the amount tap does nothing without
     * an order.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.pay_tv) {
            if (bridge != null) {
                bridge.showDialog(getContext());
            }
        } else {
            if (order == null) return;
            Intent intent = new Intent(getContext(), FeeDetailActivity.class);//传入参数id+flag
            intent.putExtra("isFinish", true);
            intent.putExtra("orderId", order.orderId);
            startActivity(intent);
        }
    }
}
