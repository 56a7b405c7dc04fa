/*
 * Shows a list of airport lines, made of a header entry followed by hot lines from the server.
 * When the host marks the fragment loaded, it checks for unfinished "custom" orders if the user is
 * logged in, then loads hot lines. A station returned by a picker screen goes to the adapter.
 * initData must run before loading, because it creates the adapter and the header that
 * loadHotLines reuses.
 */
package com.garvoza.dzbus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.evterel.common.CommonService;
import com.evterel.common.entity.Station;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseFragment;
import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.widget.MsgDialog;
import com.garvoza.dzbus.BusService;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.activity.DZBusConfirmOrderActivity;
import com.garvoza.dzbus.activity.DzBusActivity;
import com.garvoza.dzbus.adapter.AirportLineAdapter;
import com.garvoza.dzbus.entity.AirportLineBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class DzBusFragment extends RxBaseFragment {

    private RecyclerView recyclerView;
    private AirportLineAdapter adapter;
    /**
     * Kept so the same header object can be put back at index 0 whenever fetched lines replace the
     * adapter's list.
     */
    private AirportLineBean headerLine;

    /**
     * A field, not a local, because the button lambdas must dismiss the dialog that is assigned
     * only after they are built.
     */
    private MsgDialog msgDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dz_bus;
    }

    @Override
    public void markLoaded() {
        super.markLoaded();
        // The running-orders query runs only for logged-in users; hot lines load either way.
        if (EmUtil.getIsLogin()) {
            checkUnfinishedOrders();
        }
        loadHotLines();
    }

    private void loadHotLines() {

        // The network call runs on the io scheduler and its results arrive on the Android main
        // thread, so the adapter can be touched directly in the callback.
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, BusService.class)
                .getHotLines()
                .map(new ResponseFunc<List<AirportLineBean>>())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());

        rxManager.add(observable
                .subscribe(new ApiSubscriber<List<AirportLineBean>>(getContext(), false, false, lines -> {
                    // A null or empty response leaves the header-only list in place rather than
                    // clearing it.
                    if (lines != null && lines.size() != 0) {
                        // Changes the returned list itself. For example, 3 fetched lines become 4
                        // entries, with the header at position 0.
                        lines.add(0, headerLine);
                        adapter.setLines(lines);
                    }
                })));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry a "station" extra reach the adapter; cancelled or empty
        // results are ignored.
        if (resultCode == Activity.RESULT_OK && data.getSerializableExtra("station") != null) {
            Station station = (Station) data.getSerializableExtra("station");
            // adapter stays null until initData runs, hence the check.
            if (adapter != null) {
                adapter.onStationPicked(station);
            }
        }
    }

    private void checkUnfinishedOrders() {
        // Asks for running orders of type "country" and then looks for one whose orderType is
        // "custom".
        rxManager.add(RetrofitClient.getInstance()
                .createService(AppConstants.HOST, CommonService.class)
                .getRunningOrders("country")
                .map(new ResponseFunc<List<QuanoraBaseOrder>>())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<List<QuanoraBaseOrder>>(getContext(), false, false, new NoErrSubscriberListener<List<QuanoraBaseOrder>>() {
                    @Override
                    public void onNext(List<QuanoraBaseOrder> customOrders) {
                        // Stops at the first "custom" order, so at most one dialog shows however
                        // many unfinished orders come back.
                        for (QuanoraBaseOrder order : customOrders) {
                            if (TextUtils.equals(order.orderType, "custom")) {
                                MsgDialog.Builder builder = new MsgDialog.Builder(getContext());
                                builder.setTitle("订单状态");
                                builder.setMessage("检测到未完成的订单");
                                builder.setPositiveButton("前往", () -> {
                                    Intent intent = new Intent(getContext(), DZBusConfirmOrderActivity.class);
                                    // Opens the confirm screen with type 1 and the found order's
                                    // id, so it shows that existing order.
                                    intent.putExtra("type", 1);
                                    intent.putExtra("order_id", order.id);
                                    startActivity(intent);

                                    // The host closes only when it is a DzBusActivity, so the
                                    // confirm screen takes its place; other hosts stay on the back
                                    // stack.
                                    if (activity != null) {
                                        if (activity instanceof DzBusActivity) {
                                            activity.finish();
                                        }
                                    }
                                    msgDialog.dismissDialog();
                                });
                                builder.setNegativeButton("取消", () -> {
                                    msgDialog.dismissDialog();
                                });
                                // Assigned before showDialog, so msgDialog is set by the time
                                // either button lambda runs.
                                msgDialog = builder.create();

                                // Not cancelable, so the user must choose one of the two buttons
                                // to close it.
                                msgDialog.cancelable(false).showDialog();
                                break;
                            }
                        }
                    }
                })));
    }

    @Override
    public void initData(Bundle bundle) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recy_airport_line);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Turned off so the list scrolls together with its parent layout instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);

        initAirportList();
    }

    private void initAirportList() {
        List<AirportLineBean> lines = new ArrayList<>();
        adapter = new AirportLineAdapter(getContext(), this);
        // The header entry is built with argument 0 and is the list's only item until hot lines
        // arrive.
        headerLine = new AirportLineBean(0);
        lines.add(headerLine);
        recyclerView.setAdapter(adapter);
        adapter.setLines(lines);
    }
}
