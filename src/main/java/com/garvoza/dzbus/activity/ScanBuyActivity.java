/*
 * Shows what a scan returned: the driver's portrait and name, the departure hour and ticket
 * availability, plus a boarding stop and an alighting stop that can be changed. bindData fills the
 * views from the ScanPojo in the intent, removes the boarding stop from stationVos and sets the
 * default destination to the last remaining stop. The buy button opens a bottom sheet over
 * stationVos. Picking a stop there reaches onClick's fallback branch, which updates endStationId
 * and endStationName and at once calls queryBanciAndOrder. That request's result is filled with
 * the scan's ids and opens seat selection or order confirmation, depending on the schedule model.
 */
package com.garvoza.dzbus.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.common.StationBean;
import com.evterel.common.activity.SeatSelectActivity;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.common.entity.ScanPojo;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.GlideCircleTransform;
import com.evterel.component.widget.CusToolbar;
import com.garvoza.dzbus.BusService;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.view.ScanBuyBottomSheetDialogFragment;

import rx.Observable;

@Route(path = "/dzbus/ScanBuyActivity")
public class ScanBuyActivity extends RxBaseActivity implements View.OnClickListener {

    /**
     * Read from the "data" extra; bindData changes its stationVos list, and the sheet and the
     * order request read it later.
     */
    private ScanPojo scanPojo;
    private TextView startView;
    private TextView endView;
    private TextView buyButton;

    private long endStationId;
    private String endStationName;
    /**
     * When 1, the seat count is ignored: the ticket text reads as plentiful and the button stays
     * enabled even with no seats.
     */
    private int restrict;

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_buy;
    }

    @Override
    public void initViews(Bundle state) {
        CusToolbar toolbar = findViewById(R.id.scan_buy_ctl);
        toolbar.setLeftClickListener(this).setTitle("极速购票");

        scanPojo = (ScanPojo) getIntent().getSerializableExtra("data");
        bindData();
    }

    private void bindData() {
        ImageView iv = findViewById(R.id.scan_buy_iv);
        TextView tvName = findViewById(R.id.scan_buy_tv_name);
        TextView tvTime = findViewById(R.id.scan_buy_tv_time);
        TextView tvTicket = findViewById(R.id.scan_buy_tv_ticket);
        startView = findViewById(R.id.scan_buy_tv_start);
        endView = findViewById(R.id.scan_buy_tv_end);
        buyButton = findViewById(R.id.scan_buy_tv_buy);

        LinearLayout contentLayout = findViewById(R.id.scan_buy_ll_content);
        LinearLayout emptyLayout = findViewById(R.id.scan_buy_ll_empty);

        // The portrait is cropped, turned into a circle and cached on disk; its URL is the image
        // base URL plus portraitPath.
        RequestOptions options = new RequestOptions().centerCrop().transform(new GlideCircleTransform()).diskCacheStrategy(DiskCacheStrategy.ALL);
        RequestBuilder<Drawable> iBuilder = com.bumptech.glide.Glide
                .with(this)
                .load(AppConstants.imageBaseUrl + scanPojo.portraitPath);
        iBuilder.apply(options);
        iBuilder.into(iv);

        tvName.setText(scanPojo.driverName);
        // isRest 1 means the vehicle is out of service, so the else branch shows only the empty
        // layout.
        if (scanPojo.isRest != 1) {
            //车辆在运营中
            if(scanPojo.scheduleVo.model==2){
                restrict = scanPojo.scheduleVo.restrict;
            }else {
                restrict = scanPojo.lineVo.restrict;
            }
            contentLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            tvTime.setText(scanPojo.scheduleVo.hour);
            if (restrict == 1) {
                tvTicket.setText("余票充足");
            } else {
                tvTicket.setText(String.valueOf(scanPojo.scheduleVo.seats));
            }

            if (scanPojo.stationVos.isEmpty()) {
                //没有可选的站点
                contentLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                return;
            }

            // Removes the boarding stop so it cannot be chosen as the destination; break leaves
            // the loop right after the removal so the changed list is not iterated further.
            for (StationBean stationBean : scanPojo.stationVos) {
                if (stationBean.id == scanPojo.onStationId) {
                    scanPojo.stationVos.remove(stationBean);
                    break;
                }
            }
            // Covers a list that held only the boarding stop.
            if (scanPojo.stationVos.isEmpty()) { contentLayout.setVisibility(View.GONE); emptyLayout.setVisibility(View.VISIBLE); return; }

            startView.setText(scanPojo.onStationName);
            // The default destination is the last remaining stop. Example: stops A, B and C with
            // boarding at A leave B and C, so C is preselected.
            endStationName = scanPojo.stationVos.get(scanPojo.stationVos.size() - 1).name;
            endView.setText(endStationName);
            endStationId = scanPojo.stationVos.get(scanPojo.stationVos.size() - 1).id;

            buyButton.setOnClickListener(this);
            // With restrict 1 buying is allowed even at 0 seats; otherwise 0 seats disables the
            // button.
            if (restrict == 1) {
                buyButton.setEnabled(true);
            } else if (scanPojo.scheduleVo.seats == 0) {
                buyButton.setEnabled(false);
            } else {
                //可以预订
                buyButton.setEnabled(true);
            }
        } else {
            //车辆已停运
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_icon) {
            finish();
        } else if (v.getId() == R.id.scan_buy_tv_buy) {
            showDialog();

        } else {
            // Any other click comes from a sheet item tagged with its StationBean; choosing it
            // sends the order request at once, with no further confirmation.
            StationBean stationBean = (StationBean) v.getTag(R.id.item);
            endView.setText(stationBean.name);
            endStationId = stationBean.id;
            endStationName = stationBean.name;
            queryBanciAndOrder();
        }
    }

    private void queryBanciAndOrder() {
        Observable<QueryLineListBean> observable = RetrofitClient.getInstance()
                .createService(AppConstants.baseUrl, BusService.class)
                .getBanciInfoByScan(
                        scanPojo.onStationId,
                        endStationId,
                        scanPojo.scheduleVo.lineId,
                        scanPojo.scheduleVo.id)
                .map(new ResponseFunc<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        rxManager.add(observable.subscribe(new ApiSubscriber<QueryLineListBean>(this, true, false, queryLineListBean -> {
            // Model 2 schedules go to SeatSelectActivity with type "country"; all others go to
            // DZBusConfirmOrderActivity.
            Intent intent = new Intent(ScanBuyActivity.this,
                    ScanBuyActivity.this.scanPojo.scheduleVo.model == 2 ?
                            SeatSelectActivity.class : DZBusConfirmOrderActivity.class);
            // The returned bean's ids, names, time, seats and restrict are overwritten with the
            // scan's values before it is forwarded.
            queryLineListBean.id = scanPojo.scheduleVo.id;
            queryLineListBean.lineId = scanPojo.scheduleVo.lineId;

            queryLineListBean.startId = scanPojo.onStationId;
            queryLineListBean.startStationName = scanPojo.lineVo.startStation;
            // The start and end names come from the line, while the addresses hold the chosen
            // boarding and alighting stop names.
            queryLineListBean.startAddress = scanPojo.onStationName;

            queryLineListBean.endId = endStationId;
            queryLineListBean.endStationName = scanPojo.lineVo.endStation;
            queryLineListBean.endAddress = endStationName;

            queryLineListBean.time = scanPojo.scheduleVo.time;
            queryLineListBean.seats = scanPojo.scheduleVo.seats;

            queryLineListBean.restrict = restrict;

            intent.putExtra("queryLineListBean", queryLineListBean);
            if (ScanBuyActivity.this.scanPojo.scheduleVo.model == 2) {
                intent.putExtra("type", "country");
            }
            startActivity(intent);
        })));
    }

    private void showDialog() {
        // Mirrors the enabled state set in bindData, so no sheet opens when no seats can be
        // bought.
        if (!buyButton.isEnabled()) {
            return;
        }
        ScanBuyBottomSheetDialogFragment fullBottomSheetDialogFragment = new ScanBuyBottomSheetDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("data", scanPojo.stationVos);
        // Passes the current destination id to the sheet along with the station list.
        args.putLong("id", endStationId);
        fullBottomSheetDialogFragment.setArguments(args);
        fullBottomSheetDialogFragment.setOnClickListener(this);
        fullBottomSheetDialogFragment.show(getSupportFragmentManager(), "tag");
    }
}
