/*
 * Collects a carpool booking for one line and time slot passed in as "banciInfo", shows the fare,
 * and submits the booking as an order. initViews fills the route from that bean, wires the ticket
 * stepper, phone field and agreement toggle, and asks the server for the maximum ticket count.
 * Every input change funnels into setCreateEnabled, which gates the submit button. Ticket count
 * lives in ticketCount and is changed either by the +/- buttons or by typing, but both paths end
 * in the ticket text watcher, which recomputes the fare. A successful submit opens
 * CreateInfoActivity with the new order id and closes this screen.
 */
package com.garvoza.pinche.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.evterel.common.CommonService;
import com.evterel.common.entity.MapPositionModel;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.WebActivity;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.PhoneUtil;
import com.evterel.component.utils.RequestUtil;
import com.evterel.component.utils.StringUtils;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.google.gson.Gson;
import com.garvoza.pinche.PincheService;
import com.garvoza.pinche.R;
import com.garvoza.pinche.entity.BudgetBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 创建后 跳转到支付 界面
 */
public class CreateActivity extends RxBaseActivity {

    TextView startCityView;
    TextView endCityView;

    TextView startPlaceView;
    TextView endPlaceView;

    TextView phoneText;
    ImageView subView;
    ImageView addView;
    TextView ticketNumberView;
    EditText remarkEdit;

    ImageView checkBox;

    TextView agreeTextView;
    TextView toAgreeView;

    TextView cancelTextView;
    TextView pasTextView;

    TextView priceView;

    Button createButton;

    //传进来的数据
    QueryLineListBean lineInfo;
    LatLng startLatLng;
    LatLng endLatLng;
    String startAddress;
    String endAddress;

    BudgetBean budgetBean;
    /**
     * Upper bound for ticketCount. It stays 1 until qureyMaxTicket's response replaces it, so
     * until then the add button refuses any increase.
     */
    private Integer maxTicketCount = 1;
    /**
     * Zero only while the ticket field is blank, which keeps the submit button disabled. Otherwise
     * the click handlers and the text watcher keep it between 1 and maxTicketCount.
     */
    private int ticketCount = 1;//购票数

    public static final int SELECT_PLACE = 17;
    public static final int SELECT_COUPON = 18;//优惠券请求

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar cusToolbar = (CusToolbar) findViewById(R.id.cus_toolbar);
        cusToolbar.setLeftClickListener(view -> finish());
        cusToolbar.setTitle("订单信息");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pinche_create;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Every later step reads this bean, so the screen expects the starting intent to carry it.
        lineInfo = (QueryLineListBean) getIntent().getSerializableExtra("banciInfo");

        startCityView = (TextView) findViewById(R.id.start_city);
        endCityView = (TextView) findViewById(R.id.end_city);

        startPlaceView = (TextView) findViewById(R.id.start_place);
        endPlaceView = (TextView) findViewById(R.id.end_place);

        phoneText = (TextView) findViewById(R.id.input_phone);
        subView = (ImageView) findViewById(R.id.sub);
        addView = (ImageView) findViewById(R.id.add);
        ticketNumberView = (TextView) findViewById(R.id.edit_number);
        remarkEdit = (EditText) findViewById(R.id.input_remark);

        checkBox = findViewById(R.id.check_box);
        agreeTextView = findViewById(R.id.agree_text);
        toAgreeView = findViewById(R.id.to_agree);
        cancelTextView = findViewById(R.id.to_cancel_text);
        pasTextView = findViewById(R.id.to_pas_text);

        createButton = findViewById(R.id.to_create);

        priceView = findViewById(R.id.price);

        startCityView.setText(lineInfo.startStationName);
        endCityView.setText(lineInfo.endStationName);

        startLatLng = new LatLng(lineInfo.startLat, lineInfo.startLng);
        endLatLng = new LatLng(lineInfo.endLat, lineInfo.endLng);

        startAddress = lineInfo.startAddress;
        endAddress = lineInfo.endAddress;

        startPlaceView.setText(startAddress);
        endPlaceView.setText(endAddress);

        // Created before updateBudget so the first fare, for the default single ticket, can be
        // written into it.
        budgetBean = new BudgetBean();

        updateBudget();

        // Flag 0 opens the place picker for the start point and flag 1 for the end; both get the
        // whole line bean.
        startPlaceView.setOnClickListener(view -> {
            Intent intent = new Intent(CreateActivity.this, WeilanActivity.class);
            intent.putExtra("flag", 0);
            intent.putExtra("data", lineInfo);
            startActivity(intent);
        });

        endPlaceView.setOnClickListener(view -> {
            Intent intent = new Intent(CreateActivity.this, WeilanActivity.class);
            intent.putExtra("flag", 1);
            intent.putExtra("data", lineInfo);
            startActivity(intent);
        });

        // Registered before the +/- listeners below, so their setText calls pass through the
        // watcher that recalculates the fare and the button state.
        setupTicketInput();

        agreeTextView.setOnClickListener(view -> {
            // Toggles the agreement mark. Clicks on checkBox are routed here too, so both views
            // flip the same state and re-check the submit button.
            checkBox.setSelected(!checkBox.isSelected());
            setCreateEnabled();
        });

        checkBox.setOnClickListener(view -> {
            agreeTextView.performClick();
        });

        toAgreeView.setOnClickListener(view ->
                WebActivity.goWebActivity(CreateActivity.this, R.string.passengerCreateCarpoolOrderService, "passengerCreateCarpoolOrderService"));

        cancelTextView.setOnClickListener(view ->
                WebActivity.goWebActivity(CreateActivity.this, R.string.passengerCarpoolRefund, "passengerCarpoolRefund"));

        pasTextView.setOnClickListener(view ->
                WebActivity.goWebActivity(CreateActivity.this, R.string.passengerCreateCarpoolOrderNotes, "passengerCreateCarpoolOrderNotes"));

        //电话号码输入 监听
        phoneText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setCreateEnabled();
            }
        });

        // The prefill runs after the watcher is attached, so the saved number counts toward
        // enabling submit straight away.
        phoneText.setText(XApp.getMyPreferences().getString("passenger_phone", ""));

        bindSubmitClick();

        // Only increments here. The fare is not updated in this handler because setting the ticket
        // text fires the ticket watcher, which calls updateBudget.
        addView.setOnClickListener(view -> {
            if (ticketCount >= maxTicketCount) {
                ToastUtil.showMessage(this, "已经是最大购买数了");
            } else {
                ticketCount++;
                refreshTicketButtons();
                ticketNumberView.setText(ticketCount + "");
            }
        });

        subView.setOnClickListener(view -> {
            // This button never takes the count below 1; only clearing the text field yields 0.
            if (ticketCount > 1) {
                ticketCount--;
            }
            refreshTicketButtons();
            ticketNumberView.setText(ticketCount + "");
        });

        qureyMaxTicket();
    }

    //查询最大购票数
    public void qureyMaxTicket() {
        PincheService service = RetrofitClient.getInstance().createService(AppConstants.HOST, PincheService.class);
        Observable observable = service.qureyMaxTicket(lineInfo.lineId, lineInfo.timeSlotId)
                .map(new ResponseFunc())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());
        rxManager.add(observable.subscribe(new ApiSubscriber<Integer>(this, true, true, integer -> {
            maxTicketCount = integer;
        })));
    }

    public void setCreateEnabled() {

        // Submit needs both points, a non-blank phone, at least one ticket and the agreement
        // selected; if any one is missing, the button is disabled. The exact 11-digit phone rule
        // is checked only on submit.
        if (startLatLng != null
                && endLatLng != null
                && StringUtils.isNotBlank(phoneText.getText().toString())
                && ticketCount > 0
                && checkBox.isSelected()) {
            createButton.setEnabled(true);
        } else {
            createButton.setEnabled(false);
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    /**
     * The fare is ticket count times the line's unit price, shown with two decimals. A price of 25
     * with 3 tickets gives 75 and "¥75.00"; a blank field gives 0 and "¥0.00".
     */
    private void updateBudget() {
        budgetBean.budgetFee = ticketCount * lineInfo.price;

        priceView.setText("¥" + new DecimalFormat("0.00").format(budgetBean.budgetFee));
    }

    private void setupTicketInput() {
        // Done on the keyboard drops focus and hides the keyboard. Returning true consumes the
        // action so no default handling follows.
        ticketNumberView.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ticketNumberView.clearFocus();
                PhoneUtil.hideKeyboard(this);
                return true;
            }
            return false;
        });

        ticketNumberView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String ticketStr = s.toString();
                if (StringUtils.isBlank(ticketStr)) {
                    // A blank field counts as zero tickets, so the fare shows zero and submit is
                    // disabled instead of the text being parsed.
                    ticketCount = 0;
                    updateBudget();
                } else {
                    ticketCount = Integer.parseInt(ticketStr);
                    // Typing above the limit resets the text to the limit. That setText re-enters
                    // this watcher with a valid value, which does the refresh, so returning here
                    // avoids a second update. With a limit of 4, typing 7 shows a message and the
                    // field becomes 4.
                    if (ticketCount > maxTicketCount) {
                        ToastUtil.showMessage(CreateActivity.this, "已经是最大购买数了");
                        ticketNumberView.setText(maxTicketCount + "");
                        return;
                    }
                    refreshTicketButtons();
                }
                updateBudget();
                setCreateEnabled();
            }
        });
    }

    private void refreshTicketButtons() {
        // Subtract is disabled at 1 or below, and add at or above the limit; with a limit of 1
        // both are disabled.
        if (ticketCount <= 1) {
            subView.setEnabled(false);
        } else {
            subView.setEnabled(true);
        }

        if (ticketCount >= maxTicketCount) {
            addView.setEnabled(false);
        } else {
            addView.setEnabled(true);
        }
    }

    private void bindSubmitClick() {
        createButton.setOnClickListener(view1 -> {
            // Builds the start position (type 1) and end position (type 3), both with sort 0, and
            // sends them serialized to JSON in the order request.
            List<MapPositionModel> posArray = new ArrayList<>();

            MapPositionModel startP = new MapPositionModel();
            startP.setAddress(startAddress);
            startP.setLatitude(startLatLng.latitude);
            startP.setLongitude(startLatLng.longitude);
            startP.setSort(0);
            startP.setType(1);
            posArray.add(startP);

            MapPositionModel endP = new MapPositionModel();
            endP.setAddress(endAddress);
            endP.setLatitude(endLatLng.latitude);
            endP.setLongitude(endLatLng.longitude);
            endP.setSort(0);
            endP.setType(3);
            posArray.add(endP);

            long companyId = EmUtil.getCompanyId();
            // A company id of 0 means there is no service area here, so the order is refused
            // before any request is made.
            if (companyId == 0) {
                ToastUtil.showMessage(this, "该地暂无服务区域");
                return;
            }

            // A length check only: the text must be exactly 11 characters.
            if (phoneText.getText().length() != 11) {
                ToastUtil.showMessage(this, "请输入正确的手机号码");
                return;
            }

            CommonService service = RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class);
            Observable observable = service.createCarpoolOrder(lineInfo.timeSlotId, lineInfo.startId, lineInfo.endId, ticketCount,
                phoneText.getText().toString(), companyId, new Gson().toJson(posArray), remarkEdit.getText().toString(), "passenger",
                "", "")
                .map(new ResponseFunc())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(rx.schedulers.Schedulers.io());

            // On success the city counts are refreshed and the new order id goes to the payment
            // screen. This form then closes, so going back does not return to it.
            rxManager.add(observable.subscribe(new ApiSubscriber<Long>(this, true, true, orderId -> {
                RequestUtil.requestCityCount();
                Intent intent = new Intent(CreateActivity.this, CreateInfoActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                finish();
            })));
        });
    }
}
