/*
 * Lists the riders of the order named by the orderId extra, above a header of tags built from the
 * same response. initViews stops with a toast when orderId is missing. Otherwise it sets up the
 * RecyclerView, the adapter and the header before loadPassengerRider requests the data. On
 * success, the response first fills the header tags through showSortTags and then replaces the
 * adapter's list; on an error the activity closes.
 */
package com.evterel.common.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.common.adapter.PassengerAdapter;
import com.evterel.common.entity.PassengerRiderBean;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;


public class PassengerInfoActivity extends RxBaseActivity {

    private RecyclerView passengerInfoRv;
    private PassengerAdapter adapter;
    private LinearLayout headerLl;
    private long orderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_passenger_info;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar passengerInfoCtb = findViewById(R.id.passengerInfoCtb);
        passengerInfoCtb.setTitle("乘车人信息")
                .setLeftIcon(R.mipmap.center_back_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PassengerInfoActivity.this.finish();
                    }
                });
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        String type = getIntent().getStringExtra("type");
        // -1 marks a missing orderId: the screen shows an error toast and closes, and the return
        // skips building the views and sending the request.
        orderId = getIntent().getLongExtra("orderId", -1);
        if (orderId == -1) {
            ToastUtil.showMessage(this, "数据发生错误,请重试");
            finish();
            return;
        }
        passengerInfoRv = findViewById(R.id.passengerInfoRv);
        passengerInfoRv.setLayoutManager(new LinearLayoutManager(this));
        // getHeaderView must run after passengerInfoRv is assigned, because it inflates against
        // the list, and the header is added before the adapter is set on the list.
        adapter = new PassengerAdapter(1);
        adapter.addHeaderView(getHeaderView());
        passengerInfoRv.setAdapter(adapter);

        loadPassengerRider();
    }

    @NonNull
    private View getHeaderView() {
        // Inflating with the list as root but attachToRoot false gives the view RecyclerView
        // layout params without adding it, so the adapter places it as a header; headerLl is kept
        // for showSortTags to fill later.
        View headerView = getLayoutInflater().inflate(R.layout.passenger_info_header, passengerInfoRv, false);
        headerLl = headerView.findViewById(R.id.passengerInfoHeaderLl);
        return headerView;
    }

    /**
     * 显示排序的tag
     */
    private void showSortTags(PassengerRiderBean bean) {
        // sorts is a comma-separated list of integers, e.g. "1,3" yields two tags. Empty pieces
        // are skipped; a non-numeric piece makes parseInt throw NumberFormatException.
        String[] split = bean.sorts.split(",");
        for (String sort : split) {
            if (sort.isEmpty()) {
                continue;
            }
            // Each tag is a new view inflated against the list for its layout params and appended
            // after whatever headerLl already holds.
            TextView tagTv = (TextView) getLayoutInflater().inflate(R.layout.passenger_info_header_item, passengerInfoRv, false);
            // The label depends on both the bean's type and the parsed number; for example, the
            // piece "3" yields getPassengerDesc(bean.type, 3).
            tagTv.setText(CommonUtil.getPassengerDesc(bean.type, Integer.parseInt(sort)));
            headerLl.addView(tagTv);
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    private void loadPassengerRider() {
        RetrofitClient.getInstance().createService(AppConstants.HOST, CommonService.class)
                .getPassengerRider(orderId)
                .map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<>(PassengerInfoActivity.this,
                        true,
                        false,
                        new HaveErrSubscriberListener<PassengerRiderBean>() {
                    @Override
                    public void onNext(PassengerRiderBean passengerRiderBean) {
                        // Header tags are built before the list is filled; setNewData replaces the
                        // adapter's previous items with passengerRiderDetailsVos.
                        showSortTags(passengerRiderBean);
                        adapter.setNewData(passengerRiderBean.passengerRiderDetailsVos);
                    }

                    @Override
                    public void onError(int code) {
                        // Any request error closes the screen; there is no retry or empty-list
                        // state here.
                        finish();
                    }
                }));

    }
}
