/*
 * Lists lines that the user can collect, and lets a tap on a row change that line's collected
 * state on the server. initViews styles a transparent toolbar, wires the list and a back button,
 * starts the first loadCollectLines request and registers the item listener that calls
 * collectLine. collectLine sends the update, and only when it succeeds does it run
 * loadCollectLines again, so the rows show the server's new state. Pull-to-refresh runs the same
 * load.
 */
package com.garvoza.dzbus.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;

import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.utils.AlexStatusBarUtils;
import com.evterel.component.widget.CusToolbar;
import com.evterel.component.widget.SwipeRecyclerView;
import com.garvoza.dzbus.BusService;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.adapter.AllLineAdapter;
import com.garvoza.dzbus.entity.AirportLineBean;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class AllLineActivity extends RxBaseActivity {

    private SwipeRecyclerView recyclerView;
    private AllLineAdapter adapter;
    private CusToolbar toolbar;
    private Button backButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_line;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.cus_toolbar);
        AlexStatusBarUtils.setTransparentStatusBar(this, toolbar);
        // The toolbar gets a transparent background, a white title and a white back icon, to suit
        // the transparent status bar set on the line before.
        toolbar.setTitle(R.string.get_line).setBarBackgroundColor(android.R.color.transparent).setTitleColor(R.color.white).setLeftIcon(R.mipmap.center_back_white, view -> finish());

        recyclerView = findViewById(R.id.recy_airport_line);
        backButton = findViewById(R.id.btn_back);
        // This button and the toolbar's back icon both close the screen.
        backButton.setOnClickListener(view -> finish());
        recyclerView.setRefreshEnable(true);
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new AllLineAdapter(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadCollectLines();
            }

            @Override
            public void onLoadMore() {

            }
        });

        loadCollectLines();

        // Registering the listener after the first load has started still works: results come
        // through the main-thread scheduler, so they arrive only after initViews returns, and no
        // rows exist to tap before then.
        adapter.setOnItemClickListener(lineId -> collectLine(lineId));
    }

    // Updates the collected state of a line, then reloads the list
    private void collectLine(long lineId) {
        // The listener below has only onNext, so a failed update triggers no reload and the list
        // keeps its previous state.
        Observable ob = RetrofitClient.getInstance().createService(AppConstants.HOST, BusService.class)
                .collectUpdate(lineId)
                .map(new ResponseFunc())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        rxManager.add(ob
                .subscribe(new ApiSubscriber(this, true, false, new NoErrSubscriberListener<List<AirportLineBean>>() {
                    @Override
                    public void onNext(List<AirportLineBean> lineBeans) {
                        // The update's own response body is ignored; the list is fetched again so
                        // every row reflects the server after the change.
                        loadCollectLines();
                    }
                })));
    }

    private void loadCollectLines() {
        // The request runs on an IO thread and its result is handled on the main thread, where the
        // list view is updated.
        Observable ob = RetrofitClient.getInstance().createService(AppConstants.HOST, BusService.class)
                .getCollectLines()
                .map(new ResponseFunc())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        rxManager.add(ob
                .subscribe(new ApiSubscriber(this, false, false, new HaveErrSubscriberListener<List<AirportLineBean>>() {
                    @Override
                    public void onNext(List<AirportLineBean> lineBeans) {
                        // The spinner is stopped on every outcome, here and in onError, whether
                        // the load came from a pull or from collectLine.
                        recyclerView.setRefreshing(false);
                        // A null or empty result clears the adapter's list.
                        if (lineBeans == null || lineBeans.size() == 0) {
                            adapter.setLines(new ArrayList<AirportLineBean>());
                        } else {
                            adapter.setLines(lineBeans);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // On failure the existing rows stay as they were.
                        recyclerView.setRefreshing(false);
                    }
                })));
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
