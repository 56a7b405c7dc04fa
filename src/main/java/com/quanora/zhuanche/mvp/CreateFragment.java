/*
 * Drives the order-creation screen. A business and its vehicle models fill a paging carousel, and
 * each selected model triggers a price query through the bridge; the answer comes back through
 * setBudget, which shows the estimate and coupon state. The business may be bound before or after
 * the view exists: a null locRefreshButton marks the view as absent, and onCreateView re-applies
 * whatever business was stored. Two buttons place orders through the bridge. One sends no fee and
 * the current time; the other requires a budget and, for child business type 3, a reservation time
 * set earlier through setAppointmentTime. The passenger defaults to the stored name and phone
 * unless a contact was set through setUserPhone.
 */
package com.quanora.zhuanche.mvp;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.dialog.SecurityCenterDialog;

import com.evterel.common.utils.JumpUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.app.XApp;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.MultiStateView;
import com.evterel.component.widget.TypeViewPager;
import com.evterel.component.widget.transformer.ScaleInTransformer;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.activity.FeeDetailActivity;
import com.quanora.zhuanche.adapter.ZCAdapter;
import com.quanora.zhuanche.entity.BudgetBean;
import com.quanora.zhuanche.entity.VehicleModel;
import com.quanora.zhuanche.entity.ZcBusiness;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CreateFragment extends Fragment {

    /**
     * Set only by bindBusiness, and only when the business has at least one vehicle model; the
     * page listener indexes its vehicle list directly.
     */
    public ZcBusiness business;
    VehicleModel selectedModel;
    /**
     * Reservation time in epoch seconds; 0 means none is chosen, and each order attempt resets it
     * to 0 once the order is sent.
     */
    long appointmentTime;

    /**
     * Must be set through setBridge before a model is selected, because updateSelectedModel and
     * the create button call it without a null check.
     */
    ActFragmentBridge bridge;
    ImageButton locRefreshButton;
    TextView totalMoneyText;
    MultiStateView priceState;
    MultiStateView stateView;

    TypeViewPager vehiclePager;
    TextView hintText;
    TextView carTypeText;
    Button orderEnsureButton;
    TextView changePassengerText;
    TextView couponText;
    LinearLayout zhuancheLayout;
    LinearLayout taxiLayout;
    Button createButton;

    /**
     * When null, the name and phone are read from the passenger_name and passenger_phone
     * preferences instead.
     */
    PhoneUtil.UserPhone userPhone;//用户选择联系人添加

    ZCAdapter adapter;

    /**
     * Latest price estimate. It is null from each model change until setBudget delivers the new
     * one, and the ensure button refuses to proceed while it is null.
     */
    BudgetBean budget;

    /**
     * Accepts only a business with a non-empty vehicle list. If the view is not built yet
     * (locRefreshButton is still null), it only stores the business, and onCreateView calls back
     * here to finish the binding. The adapter and its scale transformer are created once; later
     * calls only replace the vehicle list and return to the first page.
     */
    public void bindBusiness(ZcBusiness business) {
        if (business != null
                && business.businessVehicleModelVos != null
                && business.businessVehicleModelVos.size() != 0) {
            this.business = business;
            if (locRefreshButton == null)
                return;
            vehiclePager.setPageMargin(0);
            vehiclePager.setOffscreenPageLimit(3);
            if (adapter == null) {
                adapter = new ZCAdapter(this);
                adapter.setImgSelectListener(vehicle -> {
                    selectedModel = vehicle;
                    updateSelectedModel();
                });
                vehiclePager.setAdapter(adapter);
                ScaleInTransformer scaleInTransformer = new ScaleInTransformer();
                vehiclePager.setPageTransformer(true, scaleInTransformer);
            }

            // The adapter gets its own copy of the list, so it does not share the business's list
            // object.
            List<VehicleModel> vehicles = new ArrayList<>();
            vehicles.addAll(business.businessVehicleModelVos);
            adapter.setVehicles(vehicles);
            vehiclePager.addOnPageChangeListener(pageChangeListener);
            vehiclePager.setCurrentItem(0);
            // The selection is set directly rather than left to the page listener, so the first
            // model is chosen even when the pager was already on page 0.
            selectedModel = business.businessVehicleModelVos.get(0);

            // A value of 0 shows the model layout and queries a price. Any other value shows the
            // taxi layout, and no price query is made here.
            if (business.getIsTaxiNormal() == 0) {
                zhuancheLayout.setVisibility(View.VISIBLE);
                taxiLayout.setVisibility(View.GONE);
                updateSelectedModel();
            } else {
                zhuancheLayout.setVisibility(View.GONE);
                taxiLayout.setVisibility(View.VISIBLE);
            }

        } else {
            // An empty or missing vehicle list leaves the previous business, pager contents and
            // selection in place.
            ToastUtil.showMessage(getActivity(), "车型为空，无法继续");
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The position is looked up in the business's list, which has the same order as the
            // adapter's copy because both are filled in bindBusiness.
            selectedModel = business.businessVehicleModelVos.get(position);
            updateSelectedModel();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Refreshes the name and remark labels and drops the old estimate, so no order can use a stale
     * price. It then puts the price view in status 10002 and asks the bridge for a price for the
     * model's business, company and model ids. The reply arrives later through setBudget, which
     * switches the status to 10001.
     */
    public void updateSelectedModel() {
        carTypeText.setText(selectedModel.modelName);
        hintText.setText(selectedModel.vehicleRemark);
        budget = null;
        priceState.setStatus(10002);
        bridge.queryPrice(
                selectedModel.businessId,
                selectedModel.companyId,
                selectedModel.modelId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragemnt_zhuanche_create, container, false);

        locRefreshButton = view.findViewById(R.id.loc_refresh);
        orderEnsureButton = view.findViewById(R.id.order_ensure);
        couponText = view.findViewById(R.id.coupon_txt);

        totalMoneyText = view.findViewById(R.id.total_money);
        priceState = view.findViewById(R.id.price_state);

        stateView = view.findViewById(R.id.state_view);
        stateView.setVisibility(View.VISIBLE);

        vehiclePager = view.findViewById(R.id.vpCar);
        priceState = view.findViewById(R.id.price_state);
        hintText = view.findViewById(R.id.hint_text);
        carTypeText = view.findViewById(R.id.car_type);
        changePassengerText = view.findViewById(R.id.change_passenger);
        taxiLayout = view.findViewById(R.id.ll_taxi);
        zhuancheLayout = view.findViewById(R.id.ll_zhuanche);
        createButton = view.findViewById(R.id.create_btn);

        locRefreshButton.setOnClickListener(view1 -> {
            if (bridge != null) {
                bridge.locRefresh();
            }
        });

        totalMoneyText.setOnClickListener(view1 -> {
            // The fee breakdown needs a budget that carries feeDetail. Before the first estimate
            // arrives, or after a model change, this shows an error toast instead.
            if (budget == null || budget.feeDetail == null) {
                ToastUtil.showMessage(getContext(), "数据发生错误,请稍候再试");
                return;
            }
            Intent intent = new Intent(getContext(), FeeDetailActivity.class);
            intent.putExtra("data", budget.feeDetail);
            intent.putExtra("isFinish", false);
            startActivity(intent);
        });

        // Places an order at once with the current time in seconds, no budget fee and no
        // prepayment, so unlike the ensure button it needs no estimate and no reservation time.
        // Any time set through setAppointmentTime is overwritten here and cleared afterwards.
        createButton.setOnClickListener(view12 -> {
            if (!EmUtil.getIsLogin()) {
                JumpUtil.jumpToLogin(getContext());
                return;
            }


            appointmentTime = System.currentTimeMillis() / 1000;
            String name;
            if (userPhone == null) {
                name = XApp.getMyPreferences().getString("passenger_name", "");
            } else {
                name = userPhone.name;
            }
            String phone;
            if (userPhone == null) {
                phone = XApp.getMyPreferences().getString("passenger_phone", "");
            } else {
                phone = userPhone.phoneNo;
            }
            bridge.createOrder(
                    appointmentTime,
                    null,
                    false,
                    selectedModel.businessId,
                    selectedModel.companyId,
                    selectedModel.modelId,
                    name,
                    phone,
                    business.getIsTaxiNormal());
            appointmentTime = 0;
        });

        // Checks run in this order: login, bridge, reservation time for type 3, then estimate and
        // model. When a later check fails after the time was stamped, the time is reset to 0 only
        // for non-reservation types, so a chosen reservation survives for a retry.
        orderEnsureButton.setOnClickListener(view1 -> {
            if (!EmUtil.getIsLogin()) {
                JumpUtil.jumpToLogin(getContext());
                return;
            }
            if (bridge == null) return;
            //下单
            if (business.childBusinessType == 3 && appointmentTime == 0) {
                ToastUtil.showMessage(getActivity(), "请选择预约时间");
                return;
            }
            // A reserved time must be at least 540 seconds after the current second. For example,
            // at 1,000,000 s a reservation of 1,000,500 is rejected because it is below 1,000,540.
            if (business.childBusinessType == 3
                    && appointmentTime < System.currentTimeMillis() / 1000 + 540) {
                ToastUtil.showMessage(getActivity(), "下单失败，请重新选择预约时间");
                return;
            }
            // Non-reservation orders are stamped with the current time here, after the reservation
            // checks, so those checks only ever see a time set through setAppointmentTime.
            if (business.childBusinessType != 3) {
                appointmentTime = System.currentTimeMillis() / 1000;
            }

            if (budget == null) {
                ToastUtil.showMessage(getActivity(), "价格预估失败，无法进行下一步");
                if (business.childBusinessType != 3) appointmentTime = 0;
                return;
            }
            if (selectedModel == null) {
                ToastUtil.showMessage(getActivity(), "车型为空，无法下单");
                if (business.childBusinessType != 3) appointmentTime = 0;
                return;
            }

            String name;
            if (userPhone == null) {
                name = XApp.getMyPreferences().getString("passenger_name", "");
            } else {
                name = userPhone.name;
            }
            String phone;
            if (userPhone == null) {
                phone = XApp.getMyPreferences().getString("passenger_phone", "");
            } else {
                phone = userPhone.phoneNo;
            }
            // This path sends the estimated fee and the prepayment flag from the current budget.
            bridge.createOrder(
                    appointmentTime,
                    budget.budgetFee,
                    budget.prepayment,
                    selectedModel.businessId,
                    selectedModel.companyId,
                    selectedModel.modelId,
                    name,
                    phone,
                    business.getIsTaxiNormal());
            // Clearing the time after sending means a type 3 order needs a fresh
            // setAppointmentTime before the next attempt.
            appointmentTime = 0;
        });

        changePassengerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickContacts();
            }
        });

        couponText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!EmUtil.getIsLogin()) {
                    JumpUtil.jumpToLogin(getContext());
                } else {
                    bridge.choseCoupon();
                }
            }
        });


        ///////////////////////////////////////////////////////////////////////////
        // 隐私保护
        ///////////////////////////////////////////////////////////////////////////
        view.findViewById(R.id.sec_center).setOnClickListener(view1 -> {
            if (!EmUtil.getIsLogin()) {
                JumpUtil.jumpToLogin(getContext());
                return;
            }
            // Opens the security dialog with the passenger id, the stored token and credentials,
            // the stored name and phone, and the last known location's address and coordinates.
            String pwd = XApp.getMyPreferences().getString("aes_password", "aaaaaaaaaaaaaaaa");
            String token = XApp.getMyPreferences().getString("sp_token", "");
            SecurityCenterDialog safeCenter = new SecurityCenterDialog(getActivity(), EmUtil.getPasId(),
                    AppConstants.SECURITY_APP_KEY, pwd, token, 0, null,
                    XApp.getMyPreferences().getString("passenger_phone", ""),
                    EmUtil.getLastLoc().address,
                    EmUtil.getLastLoc().latitude,
                    EmUtil.getLastLoc().longitude,
                    AppConstants.SECURITY_HOST,
                    AppConstants.SECURITY_WEB_HOST,
                    XApp.getMyPreferences().getString("passenger_name", ""),
                    AppConstants.SECURITY_APP_ID,
                    AppConstants.SECURITY_APP_SECRET);
            safeCenter.show();
        });

        // Applies any business stored before the view existed; if none was stored, bindBusiness
        // shows the empty-vehicle toast.
        bindBusiness(business);
        return view;
    }

    public void pickContacts() {
        // getParentFragment() returns null when this fragment sits directly in an activity; 1013
        // is the request code passed along.
        PhoneUtil.getContacts(getParentFragment(), 1013);
    }

    /**
     * Does nothing without a budget. Logged-out users see a login prompt. Otherwise a couponId of
     * 0 shows that no coupon applies, and any other id shows the discount to two decimals, e.g. a
     * couponFee of 3.5 gives 已优惠3.50元.
     */
    private void updateCouponText() {
        if (budget == null) {
            return;
        }

        if (!EmUtil.getIsLogin()) {
            couponText.setClickable(true);
            couponText.setText("登录后查看优惠券");
            couponText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        } else {
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            if (budget.couponId == 0) {
                couponText.setText("暂无优惠券可用");
                couponText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorSub));
            } else {
                couponText.setText("已优惠" + decimalFormat.format(budget.couponFee) + "元");
                couponText.setTextColor(ContextCompat.getColor(getContext(), R.color.colorYellow));
            }
        }
    }

    /**
     * Takes milliseconds and keeps whole seconds, e.g. 600,500 ms becomes 600 s. Only child
     * business type 3 keeps a time; other types clear it to 0. A business must already be bound.
     */
    public void setAppointmentTime(long time) {
        if (business.childBusinessType == 3) {
            this.appointmentTime = time / 1000;
        } else {
            this.appointmentTime = 0;
        }
    }

    public void setBridge(ActFragmentBridge bridge) {
        this.bridge = bridge;
    }

    /**
     * Stores the contact even before the view exists. A null contact clears the choice but leaves
     * the label showing the last name.
     */
    public void setUserPhone(PhoneUtil.UserPhone userPhone) {
        this.userPhone = userPhone;
        if (changePassengerText == null) return;
        if (userPhone != null) {
            changePassengerText.setText(userPhone.name);
        }
    }

    /**
     * Stores the estimate even without a view, but updates the price state, fee label and coupon
     * label only once the view exists.
     */
    public void setBudget(BudgetBean budget) {
        this.budget = budget;
        if (locRefreshButton == null) return;
        priceState.setStatus(10001);
        showBudgetFee(budget.budgetFee);
        updateCouponText();
    }

    /**
     * Colors only the number. For example, 12.5 becomes 预计12.50元, which is eight characters, and
     * the span from index 2 to length minus 1 (index 7) covers 12.50 while leaving 预计 and 元
     * uncolored.
     */
    private void showBudgetFee(double fee) {
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        SpannableString s = new SpannableString("预计" + decimalFormat.format(fee) + "元");
        s.setSpan(new ForegroundColorSpan(
                        ContextCompat.getColor(getContext(), R.color.colorYellow)),
                2, s.length() - 1,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);


        totalMoneyText.setText(s);
    }

}
