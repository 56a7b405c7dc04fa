/*
 * Shows a ride's fee breakdown as a flat list in a RecyclerView backed by DetailAdapter. initViews
 * picks the data source from the launching intent. If the orderId extra is anything other than -1,
 * loadFeeDetail fetches the breakdown through ZhuancheService.getFeeDetail; otherwise a
 * FeeDetailBean passed as the serialized data extra is shown directly. Both paths end in
 * showFeeDetail, which flattens the bean into typed rows and gives them, with the order id and
 * model name, to the adapter.
 */
package com.quanora.zhuanche.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.ZhuancheService;
import com.quanora.zhuanche.adapter.DetailAdapter;
import com.quanora.zhuanche.entity.AdapterBottomBean;
import com.quanora.zhuanche.entity.AdapterHeaderBean;
import com.quanora.zhuanche.entity.AdapterSubBottomBean;
import com.quanora.zhuanche.entity.AdapterSubtitleBean;
import com.quanora.zhuanche.entity.AdapterTitleBean;
import com.quanora.zhuanche.entity.FeeDetailBean;
import com.quanora.zhuanche.entity.FeeDetailListBean;
import com.quanora.zhuanche.entity.FeeDetailListDetailBean;
import com.quanora.zhuanche.entity.KeyValueBean;
import com.quanora.zhuanche.interfaces.IType;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class FeeDetailActivity extends RxBaseActivity {
    private CusToolbar toolbar;
    private RecyclerView recyclerView;

    private long orderId;
    private DetailAdapter detailAdapter;

    /**
     * Read from the isFinish extra, false when it is absent, and passed to DetailAdapter when the
     * adapter is built.
     */
    private boolean finishOnExit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_fee_detail;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        finishOnExit = getIntent().getBooleanExtra("isFinish", false);
        recyclerView = findViewById(R.id.fee_detail_rv);
        toolbar = findViewById(R.id.fee_detail_ctb);

        toolbar.setTitle("资费明细")
                .setLeftClickListener(view -> finish());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        detailAdapter = new DetailAdapter(this, finishOnExit);
        recyclerView.setAdapter(detailAdapter);

        // -1 means no order id; showFeeDetail checks the same value before handing the id to the
        // adapter.
        orderId = getIntent().getLongExtra("orderId", -1);

        if (orderId != -1) {
            loadFeeDetail();
        } else {
            // Without an order id, a missing data extra leaves the list empty with no message. A
            // null result from the server shows the toast in showFeeDetail instead.
            FeeDetailBean feeDetailBean = (FeeDetailBean) getIntent().getSerializableExtra("data");
            if (feeDetailBean != null) {
                showFeeDetail(feeDetailBean);
            }
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    private void loadFeeDetail() {
        // The request runs on the io scheduler and the result arrives on the main thread, so
        // showFeeDetail can update views. The subscription is added to rxManager.
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, ZhuancheService.class)
                .getFeeDetail(orderId)
                .map(new ResponseFunc())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        rxManager.add(observable.subscribe(new ApiSubscriber<FeeDetailBean>(this, false, false,
                this::showFeeDetail)));
    }

    private void showFeeDetail(FeeDetailBean feeDetailBean) {
        if (feeDetailBean == null) {
            ToastUtil.showMessage(this, "数据出错啦");
            return;
        }
        // Rows are added in display order: one header; then, for each fee group, a title row
        // followed by its detail rows; then one row per coupon entry; then one bottom row. With
        // two groups holding three and one details and one coupon, the list has 1 + (1+3) + (1+1)
        // + 1 + 1 = 9 rows.
        List<IType> items = new ArrayList<>();
        AdapterHeaderBean headerBean = new AdapterHeaderBean();
        headerBean.setModelName(feeDetailBean.getModelName());
        items.add(headerBean);
        for (FeeDetailListBean detailListBean : feeDetailBean.getFeeDetail()) {
            AdapterTitleBean titleBean = new AdapterTitleBean();
            titleBean.setKey(detailListBean.getKey());
            titleBean.setValue(detailListBean.getValue());
            items.add(titleBean);
            for (FeeDetailListDetailBean detailListDetailBean : detailListBean.getDetail()) {
                AdapterSubtitleBean subtitleBean = new AdapterSubtitleBean();
                subtitleBean.setKey(detailListDetailBean.getDetailName());
                subtitleBean.setValue(detailListDetailBean.getDetailFee());
                items.add(subtitleBean);
            }
        }

        for (KeyValueBean couponBean : feeDetailBean.getCouponFee()) {
            items.add(new AdapterSubBottomBean(couponBean.key, couponBean.value, couponBean.fontSize, couponBean.color));
        }
        AdapterBottomBean bottomBean = new AdapterBottomBean();
        bottomBean.setBudget(feeDetailBean.getBudgetFee());
        bottomBean.setChargingId(feeDetailBean.getChargingId());
        bottomBean.setDesc(feeDetailBean.getRemark());
        items.add(bottomBean);
        // Data passed in the intent has no order id, so the adapter's order id is set only on the
        // network path.
        if (orderId != -1) {
            detailAdapter.setOrderId(orderId);
        }
        detailAdapter.setModelName(feeDetailBean.getModelName());
        detailAdapter.setItems(items);
    }
}
