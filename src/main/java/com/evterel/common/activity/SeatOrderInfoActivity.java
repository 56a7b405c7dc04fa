/*
 * Shows a confirmation screen for booking seats on a line, collects the passengers and contact
 * phone, and submits the order. Intent extras read in initViews supply the seats, line, price and
 * order type, and the header, footer and empty views of a single RecyclerView are built from them.
 * Passengers come back from PassengerSelectActivity through onActivityResult into the adapter. An
 * extra passenger-picker header is shown only while the list has items. createOrder validates the
 * form, calls one of two CommonService endpoints depending on isCountryOrder, and on success
 * routes to a follow-up screen with the returned order id.
 */
package com.evterel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.common.adapter.PassengerAdapter;
import com.evterel.common.entity.MapPositionModel;
import com.evterel.common.entity.PassengerBean;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.common.entity.SeatBean;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.AppConstants;
import com.evterel.component.activity.WebActivity;
import com.evterel.component.app.ActivityStack;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.DensityUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.RequestUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.evterel.component.widget.SwipeMenuLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observable;

/**
 * 座位单确认订单信息
 */
public class SeatOrderInfoActivity extends RxBaseActivity {
    /**
     * Raw "type" extra; the value "country" switches the header display and, through
     * isCountryOrder, the order endpoint and the agreement pages.
     */
    private String orderType;
    private QueryLineListBean lineInfo;
    /**
     * Seats being booked; their count is the exact number of passengers createOrder requires.
     */
    private ArrayList<SeatBean> seatList;
    /**
     * Read from the "prise" extra and shown once in the footer; it is not sent with the order.
     */
    private double price;
    /**
     * Derived once in loadIntentExtras so the click handlers and createOrder need not compare
     * strings again.
     */
    private boolean isCountryOrder;

    private CusToolbar toolbar;
    private RecyclerView recyclerView;

    private BaseQuickAdapter<PassengerBean, BaseViewHolder> passengerAdapter;
    private TextView startStationText;
    private TextView endStationText;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView dateText;
    private TextView startStationChooseText;
    private TextView endStationChooseText;
    /**
     * Lives in the header view and is assigned in getHeaderView, so it is only usable after that
     * header has been built.
     */
    private EditText phoneEdit;
    private TextView seatInfoText;
    private EditText descEdit;
    /**
     * Its selected state stands for acceptance of the service agreement; createOrder refuses to
     * submit while it is unselected.
     */
    private ImageView contactIcon;
    private TextView contactText;
    private TextView cancelDescText;
    private TextView passInfoText;
    private TextView priceText;
    private Button orderButton;
    /**
     * Non-null exactly while the passenger-picker header sits at header index 0; the code uses it
     * as a flag to add that header once and to remove it again.
     */
    private View passengerView;

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_seat_order_info;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        toolbar = (CusToolbar) findViewById(R.id.seatOrderInfoCtb);
        toolbar.setTitle("订单信息")
                .setLeftIcon(R.mipmap.center_back_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Must run first, because getHeaderView and getFooterView read lineInfo, seatList, price
        // and isCountryOrder while they build their views.
        loadIntentExtras();
        recyclerView = (RecyclerView) findViewById(R.id.seatOrderRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        passengerAdapter = new PassengerAdapter(2);
        passengerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the swipe menu's delete button is handled; other child clicks are ignored.
                if (view.getId() == R.id.itemPassengerSelectContentTvDelete) {
                    adapter.getData().remove(adapter.getData().get(position));
                    // When the last passenger is deleted, the picker header is dropped and the
                    // field reset, so the empty view's tall picker takes over and onActivityResult
                    // can add the header again later.
                    if (adapter.getData().size() == 0 && passengerView != null) {
                        adapter.removeHeaderView(passengerView);
                        passengerView = null;
                    }
                    ((SwipeMenuLayout) adapter.getViewByPosition(recyclerView, position + adapter.getHeaderLayoutCount(), R.id.itemPassengerSelectContentSml)).closeMenu();
                    // A full refresh is used because both the data and possibly the header set
                    // changed.
                    adapter.notifyDataSetChanged();
                }
            }
        });

        passengerAdapter.addHeaderView(getHeaderView());
        passengerAdapter.addFooterView(getFooterView());
        // With no passengers, the empty view is a 100dp picker that opens passenger selection.
        passengerAdapter.setEmptyView(getPassengerView(true));
        // Keeps the line-summary header and the order footer visible while the empty view is
        // showing.
        passengerAdapter.setHeaderFooterEmpty(true, true);
        recyclerView.setAdapter(passengerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying code 17 is treated as a completed passenger selection, whatever the
        // request code; the list is read from the "data" extra.
        if (resultCode == 17) {
            List<PassengerBean> chooseList = (List<PassengerBean>) data.getSerializableExtra("data");
            passengerAdapter.setNewData(chooseList);
            // The picker header is added only if it is not already present, so repeated selections
            // do not stack headers.
            if (passengerView == null) {
                passengerView = getPassengerView(false);
                passengerAdapter.addHeaderView(passengerView, 0);
            }
        }
    }

    @NonNull
    public View getFooterView() {
        // The view is inflated against recyclerView without attaching it, so its layout params
        // come from the list.
        View view = getLayoutInflater().inflate(R.layout.item_seat_order_info_footer, recyclerView, false);
        FrameLayout passengerLayout = (FrameLayout) view.findViewById(R.id.itemPassengerSelectHeaderFl);
        TextView couponText = (TextView) view.findViewById(R.id.seatOrderInfoTvCoupon);
        descEdit = (EditText) view.findViewById(R.id.seatOrderInfoEtDesc);
        contactIcon = (ImageView) view.findViewById(R.id.seatOrderInfoIvContact);
        contactText = (TextView) view.findViewById(R.id.seatOrderInfoTvContact);
        cancelDescText = (TextView) view.findViewById(R.id.seatOrderInfoTvCancelDesc);
        passInfoText = (TextView) view.findViewById(R.id.seatOrderInfoTvPassInfo);
        priceText = (TextView) view.findViewById(R.id.seatOrderInfoTvPrice);
        orderButton = (Button) view.findViewById(R.id.seatOrderInfoBt);

        // The agreement starts accepted; each tap on the icon toggles it.
        contactIcon.setSelected(true);
        contactIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactIcon.setSelected(!contactIcon.isSelected());
            }
        });

        // One listener serves all three links: the clicked view id picks the title resource, and
        // isCountryOrder picks the country or carpool page.
        View.OnClickListener webClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int title = 0;
                String filePath = "";
                if (v.getId() == R.id.seatOrderInfoTvPassInfo) {
                    title = R.string.passengerCreateOrderNotes;
                    filePath = isCountryOrder ? "passengerCreateCountryOrderNotes" : "passengerCreateCarpoolOrderNotes";
                } else if (v.getId() == R.id.seatOrderInfoTvCancelDesc) {
                    title = R.string.passengerRefund;
                    filePath = isCountryOrder ? "passengerCountryRefund" : "passengerCarpoolRefund";
                } else if (v.getId() == R.id.seatOrderInfoTvContact) {
                    title = R.string.passengerOrderService;
                    filePath = isCountryOrder ? "passengerCreateCountryOrderService" : "passengerCreateCarpoolOrderService";
                }

                WebActivity.goWebActivity(SeatOrderInfoActivity.this, title, filePath);
            }
        };

        contactText.setOnClickListener(webClickListener);
        cancelDescText.setOnClickListener(webClickListener);
        passInfoText.setOnClickListener(webClickListener);

        // The double is concatenated as is, so 35 shows as "¥ 35.0".
        priceText.setText("¥ " + price);

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });

        return view;
    }

    public void createOrder() {
        // Checks run in this order: agreement, phone, then passenger count. The first one that
        // fails shows a toast and returns before any request is made.
        if (!contactIcon.isSelected()) {
            ToastUtil.showMessage(this, "请阅读并同意《用户服务协议》");
            return;
        }

        if (TextUtils.isEmpty(phoneEdit.getText())) {
            ToastUtil.showMessage(this, "请输入联系电话");
            return;
        }
        // Exactly one passenger per seat is required; for example, 3 seats with 2 passengers shows
        // a toast asking for 3 passengers.
        if (passengerAdapter.getData().size() != seatList.size()) {
            ToastUtil.showMessage(this, "请选择" + seatList.size() + "位乘客");
            return;
        }

        Observable orderObservable;
        // Country orders send the line's station and line ids plus fixed literal arguments, with
        // the passengers and seats serialized to JSON.
        if (isCountryOrder) {
            orderObservable = RetrofitClient.getInstance()
                    .createService(AppConstants.BASE_URL, CommonService.class)
                    .createDzBusOrder(lineInfo.startId,
                            lineInfo.endId,
                            lineInfo.id,
                            "passenger",
                            lineInfo.lineId,
                            0,
                            phoneEdit.getText().toString(),
                            descEdit.getText().toString(),
                            "custom",
                            new Gson().toJson(passengerAdapter.getData()),
                            new Gson().toJson(seatList));
        } else {
            long companyId = EmUtil.getCompanyId();
            // A company id of 0 from EmUtil is treated as no service area here, and the order is
            // abandoned before building the request.
            if (companyId == 0) {
                ToastUtil.showMessage(this, "该地暂无服务区域");
                return;
            }

            // Builds a two-point route from the line's start and end addresses and coordinates.
            // Both points use sort 0, and they are told apart by type: 1 for the start, 3 for the
            // end.
            List<MapPositionModel> positionModels = new ArrayList<>();
            MapPositionModel startPos = new MapPositionModel();
            startPos.setAddress(lineInfo.startAddress);
            startPos.setLatitude(lineInfo.startLat);
            startPos.setLongitude(lineInfo.startLng);
            startPos.setSort(0);
            startPos.setType(1);
            positionModels.add(startPos);

            MapPositionModel endPos = new MapPositionModel();
            endPos.setAddress(lineInfo.endAddress);
            endPos.setLatitude(lineInfo.endLat);
            endPos.setLongitude(lineInfo.endLng);
            endPos.setSort(0);
            endPos.setType(3);
            positionModels.add(endPos);

            orderObservable = RetrofitClient.getInstance()
                    .createService(AppConstants.BASE_URL, CommonService.class)
                    .createCarpoolOrder(lineInfo.timeSlotId,
                            lineInfo.startId,
                            lineInfo.endId,
                            1,
                            phoneEdit.getText().toString(),
                            companyId,
                            new Gson().toJson(positionModels),
                            descEdit.getText().toString(),
                            "passenger",
                            new Gson().toJson(passengerAdapter.getData()),
                            new Gson().toJson(seatList));
        }


        // The request runs on the IO scheduler, the response is mapped through ResponseFunc, and
        // callbacks arrive on the main thread. Adding the subscription to rxManager ties it to the
        // base activity's managed set.
        rxManager.add(orderObservable.map(new ResponseFunc())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(this, true, false, new NoErrSubscriberListener<Long>() {
                    @Override
                    public void onNext(Long orderId) {
                        // On success, the city count is refreshed, and the activities stacked
                        // between this one and JumpUtil.getJumpClass() are finished before
                        // navigating on.
                        RequestUtil.requestCityCount();
                        ActivityStack.getInstance().finishActivitiesBetween(SeatOrderInfoActivity.this, JumpUtil.getJumpClass());
                        // The two routes take the id under different keys: "order_id" plus type 1
                        // for the country confirmation, and "orderId" for the carpool info screen.
                        if (isCountryOrder) {
                            ARouter.getInstance()
                                    .build("/dzbus/DZBusConfirmOrderActivity")
                                    .withLong("order_id", orderId)
                                    .withInt("type", 1)
                                    .navigation();
                            // This activity is finished explicitly after navigation in both
                            // branches.
                            finish();
                        } else {
                            ARouter.getInstance()
                                    .build("/pinche/CreateInfoActivity")
                                    .withLong("orderId", orderId)
                                    .navigation();
                            finish();
                        }
                    }
                })));
    }

    @NonNull
    public View getHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.item_seat_order_info_header, recyclerView, false);
        startStationText = (TextView) view.findViewById(R.id.seatOrderInfoTvStartStation);
        endStationText = (TextView) view.findViewById(R.id.seatOrderInfoTvEndStation);
        startTimeText = (TextView) view.findViewById(R.id.seatOrderInfoTvStartTime);
        endTimeText = (TextView) view.findViewById(R.id.seatOrderInfoTvEndTime);
        dateText = (TextView) view.findViewById(R.id.seatOrderInfoTvDesc);
        startStationChooseText = (TextView) view.findViewById(R.id.seatOrderInfoTvStartStationChoose);
        endStationChooseText = (TextView) view.findViewById(R.id.seatOrderInfoTvEndStationChoose);
        phoneEdit = (EditText) view.findViewById(R.id.seatOrderInfoEtPhone);
        // Prefills the phone field from the stored "passenger_phone" preference only when that
        // value is non-empty.
        if (!TextUtils.isEmpty(XApp.getMyPreferences().getString("passenger_phone", ""))) {
            phoneEdit.setText(XApp.getMyPreferences().getString("passenger_phone", ""));
        }
        seatInfoText = (TextView) view.findViewById(R.id.seatOrderInfoTvHaveSeatInfo);

        startStationText.setText(lineInfo.startStationName);
        endStationText.setText(lineInfo.endStationName);
        startStationChooseText.setText(lineInfo.startAddress);
        // Country orders clear the compound drawables from both address views, leaving them as
        // plain text.
        if (TextUtils.equals(orderType, "country")) {
            startStationChooseText.setCompoundDrawables(null, null, null, null);
        }
        endStationChooseText.setText(lineInfo.endAddress);
        if (TextUtils.equals(orderType, "country")) {
            endStationChooseText.setCompoundDrawables(null, null, null, null);
        }
        // The line times are in seconds; multiplying by the 1000L literal makes the product a long
        // value in milliseconds, as TimeUtil expects.
        startTimeText.setText(TimeUtil.getTime("HH:mm", lineInfo.departureTime * 1000L));
        endTimeText.setText(TimeUtil.getTime("HH:mm", lineInfo.arriveTime * 1000L));
        // Only country orders show a departure date line, built as the month and day followed by
        // the weekday from a Calendar set to the same instant.
        if (TextUtils.equals(orderType, "country")) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lineInfo.departureTime * 1000L);
            dateText.setVisibility(View.VISIBLE);
            dateText.setText("出发日期:" + TimeUtil.getTime("MM月dd日 ", lineInfo.departureTime * 1000L) + TimeUtil.getWeekDay(calendar));
        } else {
            dateText.setVisibility(View.GONE);
        }
        seatInfoText.setText(getSeatsDescription());
        // Selected state is what a TextView needs for marquee scrolling when its layout enables
        // it; the joined seat text can be long.
        seatInfoText.setSelected(true);

        return view;
    }

    /**
     * Builds a tappable view that opens passenger selection. With isEmpty true it is forced to
     * 100dp high for use as the empty view; otherwise it keeps its inflated height.
     */
    public View getPassengerView(boolean isEmpty) {
        View view = getLayoutInflater().inflate(R.layout.item_passenger_select_header, recyclerView, false);
        View registerView = view.findViewById(R.id.itemPassengerSelectHeaderV);
        registerView.setVisibility(View.VISIBLE);
        // Non-null here, since the view was inflated against recyclerView as parent.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (isEmpty) {
            layoutParams.height = DensityUtil.dp2px(this, 100);
        }
        view.setLayoutParams(layoutParams);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the seats and the current passengers, then waits for a result under
                // request code 16.
                Intent intent = new Intent(SeatOrderInfoActivity.this, PassengerSelectActivity.class);
                intent.putExtra("data", seatList);
                // Copying into a new ArrayList passes a serializable snapshot that is separate
                // from the adapter's live list.
                intent.putExtra("chooseList", new ArrayList<>(passengerAdapter.getData()));
                startActivityForResult(intent, 16);
            }
        });
        return view;
    }

    /**
     * Joins each seat's description with "; " and no trailing separator, so three seats give "A;
     * B; C" and an empty list gives an empty string.
     */
    private String getSeatsDescription() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < seatList.size(); i++) {
            stringBuilder.append(seatList.get(i).getDescAndSeatInfo());
            if (i != seatList.size() - 1) {
                stringBuilder.append("; ");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Keys read: "data" for the seats, "queryLineListBean" for the line, "prise" for the price (0
     * when missing) and "type" for the order type.
     */
    private void loadIntentExtras() {
        seatList = (ArrayList<SeatBean>) getIntent().getSerializableExtra("data");
        lineInfo = (QueryLineListBean) getIntent().getSerializableExtra("queryLineListBean");
        price = getIntent().getDoubleExtra("prise", 0);
        orderType = getIntent().getStringExtra("type");
        isCountryOrder = TextUtils.equals(orderType, "country");
    }
}
