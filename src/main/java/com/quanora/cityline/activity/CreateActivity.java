/*
 * Order form for one shift (banciInfo): it shows the two stations and their default pickup and
 * drop-off points, lets the user change the points, the ticket count and the coupon, and then
 * submits the order. Price state lives in budget. resetBudget and the coupon result both recompute
 * it from the ticket price times ticketCount, while couponId carries the chosen coupon into
 * createOrder. setCreateEnabled allows submission only with both points, a phone number, a
 * positive count and the agreement box selected. After the create request, the payment outcome
 * arrives in paySuc or onPayFailed.
 */
package com.quanora.cityline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.maps.model.LatLng;
import com.evterel.common.activity.OperationSucActivity;
import com.evterel.common.activity.PayBaseActivity;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.WebActivity;
import com.evterel.component.app.ActivityStack;
import com.evterel.component.app.XApp;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.google.gson.Gson;
import com.quanora.cityline.CitylineService;
import com.quanora.cityline.R;
import com.quanora.cityline.entity.BanciInfo;
import com.quanora.cityline.entity.BudgetBean;
import com.quanora.cityline.entity.MapPositionModel;
import com.quanora.cityline.entity.WeilanInfo;
import com.quanora.cityline.entity.WeilanResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 订单信息页面
 */
public class CreateActivity extends PayBaseActivity {

    TextView startCityText;
    TextView endCityText;
    TextView startPlaceText;
    TextView endPlaceText;
    TextView phoneText;
    ImageView subButton;
    ImageView addButton;
    TextView numberText;
    TextView couponText;
    EditText remarkInput;
    Button createButton;
    ImageView checkBox;
    TextView agreeText;
    TextView toAgreeText;
    TextView toCancelText;
    TextView toPasText;
    TextView priceText;

    /**
     * Supplies station ids, coordinates, ticket price and seat count; it must be read from the
     * intent before updateTicketStepper and resetBudget run.
     */
    BanciInfo banciInfo;

    LatLng startLatLng;
    LatLng endLatLng;

    String startAddress;
    String endAddress;

    BudgetBean budget;

    /**
     * Boundary points for each station, loaded asynchronously by loadWeilanInfo; they stay null
     * until the request succeeds.
     */
    private List<WeilanInfo> startStationCoords;
    private List<WeilanInfo> endStationCoords;

    /**
     * Kept between 1 and banciInfo.seats only through the enabled state of the stepper buttons.
     */
    private int ticketCount = 1;
    /**
     * Null means no coupon; resetBudget clears it whenever the ticket count changes.
     */
    private Long couponId = null;

    /**
     * Request codes used by onActivityResult to tell a place result from a coupon result.
     */
    public static final int SELECT_PLACE = 17;
    public static final int SELECT_COUPON = 18;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cityline_create;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setLeftClickListener(v -> finish());
        toolbar.setTitle("订单信息");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        banciInfo = (BanciInfo) getIntent().getSerializableExtra("banciInfo");

        startCityText = findViewById(R.id.start_city);
        endCityText = findViewById(R.id.end_city);
        startPlaceText = findViewById(R.id.start_place);
        endPlaceText = findViewById(R.id.end_place);
        phoneText = findViewById(R.id.input_phone);
        subButton = findViewById(R.id.sub);
        addButton = findViewById(R.id.add);
        numberText = findViewById(R.id.text_number);
        couponText = findViewById(R.id.coupon);
        remarkInput = findViewById(R.id.input_remark);
        checkBox = findViewById(R.id.check_box);
        agreeText = findViewById(R.id.agree_text);
        toAgreeText = findViewById(R.id.to_agree);
        toCancelText = findViewById(R.id.to_cancel_text);
        toPasText = findViewById(R.id.to_pas_text);
        createButton = findViewById(R.id.to_create);
        priceText = findViewById(R.id.price);

        // With the count at 1, this disables the minus button, and it disables plus when the shift
        // has 1 seat or fewer.
        updateTicketStepper();

        startCityText.setText(banciInfo.startStation);
        endCityText.setText(banciInfo.endStation);

        startLatLng = new LatLng(banciInfo.startLat, banciInfo.startLng);
        endLatLng = new LatLng(banciInfo.endLat, banciInfo.endLng);

        startAddress = banciInfo.startAddress;
        startPlaceText.setText(startAddress);

        endAddress = banciInfo.endAddress;
        endPlaceText.setText(endAddress);

        // Created before resetBudget, which writes budgetFee into it.
        budget = new BudgetBean();

        resetBudget();

        loadWeilanInfo();

        startPlaceText.setOnClickListener(v -> {

            // Fewer than three points cannot form an area, so address picking is refused for this
            // station, as it is while the data has not yet loaded.
            if (startStationCoords == null || startStationCoords.size() < 3) {
                ToastUtil.showMessage(this, "该站点暂不提供选择地址的功能");
                return;
            }

            Intent intent = new Intent(this, WeilanActivity.class);
            // Flag 0 marks the start point and 1 the end point; WeilanActivity returns it so
            // onActivityResult knows which point to replace.
            intent.putExtra("flag", 0);

            intent.putExtra("startId", banciInfo.startId);
            intent.putExtra("endId", banciInfo.endId);
            intent.putExtra("banciId", banciInfo.id);
            startActivityForResult(intent, SELECT_PLACE);
        });

        endPlaceText.setOnClickListener(v -> {

            if (endStationCoords == null || endStationCoords.size() < 3) {
                ToastUtil.showMessage(this, "该站点暂不提供选择地址的功能");
                return;
            }

            Intent intent = new Intent(this, WeilanActivity.class);
            intent.putExtra("flag", 1);

            intent.putExtra("startId", banciInfo.startId);
            intent.putExtra("endId", banciInfo.endId);
            intent.putExtra("banciId", banciInfo.id);
            startActivityForResult(intent, SELECT_PLACE);
        });

        //选择优惠券
        couponText.setOnClickListener(v -> {
            // The coupon page receives the undiscounted total, for example a ticket of 30.0 times
            // 2 tickets gives 60.0.
            if (budget != null) {
                ARouter.getInstance().build("/personal/SelectCouponActivity")
                        .withString("serviceType", "cityline")
                        .withDouble("money", banciInfo.ticket * ticketCount)
                        .navigation(this, SELECT_COUPON);
            }
        });

        agreeText.setOnClickListener(v -> {
            // The image's selected state serves as the agreement checkbox; each change re-checks
            // whether the order can be created.
            checkBox.setSelected(!checkBox.isSelected());
            setCreateEnabled();
        });

        // Tapping the box is routed through the label so both paths toggle exactly once.
        checkBox.setOnClickListener(v -> agreeText.performClick());

        toAgreeText.setOnClickListener(v -> {
            WebActivity.goWebActivity(this, R.string.passengerCreateSpecialOrderService, "passengerCreateSpecialOrderService");
        });

        toCancelText.setOnClickListener(v -> {
            WebActivity.goWebActivity(this, R.string.passengerRefund, "passengerRefund");
        });

        toPasText.setOnClickListener(v -> {
            WebActivity.goWebActivity(this, R.string.passengerCreateSpecialOrderNotes, "passengerCreateSpecialOrderNotes");
        });

        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                setCreateEnabled();
            }
        });

        // This runs after the watcher is added, so the stored phone triggers setCreateEnabled; the
        // button still stays disabled until the agreement box is selected.
        phoneText.setText(XApp.getMyPreferences().getString("passenger_phone", ""));

        setupCreateButton();

        addButton.setOnClickListener(v -> {
            ticketCount += 1;
            updateTicketStepper();
            numberText.setText("" + ticketCount);
            // Changing the count re-prices from scratch and drops any coupon, since the coupon was
            // chosen for the old total.
            resetBudget();
        });

        subButton.setOnClickListener(v -> {
            ticketCount -= 1;
            updateTicketStepper();
            numberText.setText("" + ticketCount);
            resetBudget();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results change nothing; for both request codes, a successful result ends with
        // setCreateEnabled.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_PLACE) {
                int flag = data.getIntExtra("flag", 0);
                if (flag == 0) {
                    startLatLng = data.getParcelableExtra("latLng");
                    startAddress = data.getStringExtra("address");
                    startPlaceText.setText(startAddress);
                } else {
                    endLatLng = data.getParcelableExtra("latLng");
                    endAddress = data.getStringExtra("address");
                    endPlaceText.setText(endAddress);
                }
            } else if (requestCode == SELECT_COUPON) {
                // Falls back to -1 if the result carries no coupon id.
                couponId = data.getLongExtra("coupon_id", -1);
                String couponText1 = data.getStringExtra("coupon_text");
                String couponDetail = data.getStringExtra("coupon_detail");
                double discount = 0;
                double diffPrice = 0;
                // A detail ending in 折 is used as a multiplier on the total; anything else is read
                // as an amount in 元 to subtract. For example, a total of 60 with 5元 gives ¥55.00,
                // and with 80元 the fee is clamped to ¥0.00.
                if (couponDetail.contains("折")) {
                    discount = Double.parseDouble(couponDetail.replace("折", ""));
                } else {
                    diffPrice = Double.parseDouble(couponDetail.replace("元", ""));
                }
                couponText.setText(couponText1);

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // The fee is recomputed from the base total each time, so picking another coupon
                // does not stack on the previous discount.
                budget.budgetFee = banciInfo.ticket * ticketCount;
                if (discount != 0) {
                    budget.budgetFee *= discount;
                    priceText.setText("¥" + decimalFormat.format(budget.budgetFee));
                } else {
                    budget.budgetFee -= diffPrice;
                    if (budget.budgetFee < 0) {
                        budget.budgetFee = 0;
                    }
                    priceText.setText("¥" + decimalFormat.format(budget.budgetFee));
                }

            }
            setCreateEnabled();
        }
    }

    @Override
    protected void onPayFailed(long orderId) {
        // Closes the screens between this one and the jump target, then this activity itself.
        ActivityStack.getInstance().finishActivitiesBetween(this, JumpUtil.getJumpClass());
        finish();
    }

    @Override
    protected void paySuc(long orderId) {
        // Posted through a view so the navigation runs on the UI thread, after the other screens
        // between this one and the jump target are closed.
        toAgreeText.post(new Runnable() {
            @Override
            public void run() {
                ActivityStack.getInstance().finishActivitiesBetween(CreateActivity.this, JumpUtil.getJumpClass());
                Intent intent = new Intent(CreateActivity.this, OperationSucActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("type", 1);
                intent.putExtra("orderType", "cityline");
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Called after every input that can change the result: agreement toggle, phone edits and
     * activity results.
     */
    public void setCreateEnabled() {
        if (startLatLng == null ||
                endLatLng == null ||
                !StringUtils.isNotBlank(phoneText.getText().toString()) ||
                ticketCount <= 0 ||
                !checkBox.isSelected()) {
            createButton.setEnabled(false);
        } else {
            createButton.setEnabled(true);
        }
    }

    private void setupCreateButton() {
        createButton.setOnClickListener(v -> {
            List<MapPositionModel> list = new ArrayList<>();
            MapPositionModel startModel = new MapPositionModel();
            startModel.setAddress(startAddress);
            startModel.setLatitude(startLatLng.latitude);
            startModel.setLongitude(startLatLng.longitude);
            // Both points use sort 0; type 1 marks the pickup and type 3 the drop-off.
            startModel.setSort(0);
            startModel.setType(1);
            list.add(startModel);

            MapPositionModel endModel = new MapPositionModel();
            endModel.setAddress(endAddress);
            endModel.setLatitude(endLatLng.latitude);
            endModel.setLongitude(endLatLng.longitude);
            endModel.setSort(0);
            endModel.setType(3);
            list.add(endModel);

            String passengerName = XApp.getMyPreferences().getString("passenger_name", "");

            long companyId = EmUtil.getCompanyId();

            // A company id of 0 stops the order before any request is sent.
            if (companyId == 0) {
                ToastUtil.showMessage(this, "该地暂无服务区域");
                return;
            }

            Observable observable = RetrofitClient.getInstance().createService(AppConstants.HOST, CitylineService.class)
                    .createOrder(
                            banciInfo.time,
                            "passenger",
                            companyId,
                            EmUtil.getCompanyInfo().companyName,
                            couponId,
                            banciInfo.endId,
                            new Gson().toJson(list),
                            remarkInput.getText().toString(),
                            EmUtil.getPasId(),
                            passengerName,
                            phoneText.getText().toString(),
                            banciInfo.id,
                            banciInfo.startId,
                            ticketCount
                    ).map(new ResponseFunc())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io());
            // The request runs on the io scheduler and its mapped response is handed to
            // CreatePayListener on the main thread; rxManager holds the subscription.
            rxManager.add(observable.subscribe(new ApiSubscriber(this, true, true, new CreatePayListener(this))));
        });
    }

    private void loadWeilanInfo() {
        Observable observable = RetrofitClient.getInstance().createService(AppConstants.HOST, CitylineService.class)
                .getWeilaninfo(banciInfo.id, banciInfo.startId, banciInfo.endId)
                .map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        rxManager.add(observable.subscribe(new ApiSubscriber<WeilanResult>(this, false, false,
                weilanResult -> {
                    // Both lists are replaced at once on success, which enables the place pickers
                    // if each has at least three points.
                    startStationCoords = weilanResult.startStationVo.coordinate;
                    endStationCoords = weilanResult.endStationVo.coordinate;
                })));
    }

    private void resetBudget() {
        // Base total is the ticket price times the count, for example 30.0 times 3 gives ¥90.00,
        // formatted to two decimals.
        budget.budgetFee = banciInfo.ticket * ticketCount;
        priceText.setText("¥" + new DecimalFormat("0.00").format(budget.budgetFee));

        couponId = null;
        couponText.setText("");
    }

    private void updateTicketStepper() {
        if (ticketCount <= 1) {
            subButton.setEnabled(false);
        } else {
            subButton.setEnabled(true);
        }

        // The seat count caps the ticket count, since plus is disabled once ticketCount reaches
        // it.
        if (ticketCount >= banciInfo.seats) {
            addButton.setEnabled(false);
        } else {
            addButton.setEnabled(true);
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
