/*
 * Shows the user's past invoice applications in a paged, pull-to-refresh list. The load listener
 * sets the page and calls loadRecords, which requests ten rows of that page on an IO thread and
 * handles the result on the main thread. onNext replaces or extends the shared records list,
 * pushes it to the adapter and decides whether load-more stays enabled, while onError undoes a
 * failed page step. The empty image doubles as a retry control that restarts the refresh.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.widget.SwipeRecyclerView;
import com.evterel.personal.PersenalService;
import com.evterel.personal.R;
import com.evterel.personal.adapter.InvoiceRecordListAdapter;
import com.evterel.personal.entity.InvoiceRecordBean;
import com.evterel.personal.entity.InvoiceRecordResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

public class InvoiceRecordActivity extends RxBaseActivity {
    private TextView titleTv;
    private ImageView emptyImg;

    private List<InvoiceRecordBean> records;
    /**
     * One-based page index shared by the load listener and both result callbacks.
     */
    private int page = 1;
    private SwipeRecyclerView recyclerView;
    private InvoiceRecordListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_base_list;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView iconIv = toolbar.findViewById(R.id.icon_iv);
        iconIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTv = toolbar.findViewById(R.id.toolbar_tv);
        titleTv.setText("申请记录");
        recyclerView = findViewById(R.id.recyclerView);
        emptyImg = findViewById(R.id.empty_img);
        records = new ArrayList<>();
        adapter = new InvoiceRecordListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                page++;
                loadRecords();
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadRecords();
            }
        });
        recyclerView.setRefreshing(true);
    }

    private void loadRecords() {
        // The page size is fixed at ten here, and the same ten appears in the load-more check
        // below.
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, PersenalService.class)
                .invoiceRecord(page, 10)
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The subscription is handed to rxManager from the base activity instead of being kept in
        // a local field.
        rxManager.add(observable.subscribe(new ApiSubscriber<InvoiceRecordResult>(this, false, false, new HaveErrSubscriberListener<InvoiceRecordResult>() {

            @Override
            public void onNext(InvoiceRecordResult result) {

                recyclerView.complete();
                // A first page replaces earlier rows; later pages append.
                if (page==1){
                    records.clear();
                }
                // A null data list leaves records as they were, so a first page with no data ends
                // up empty and shows the empty image.
                if (result.data!=null) {
                    records.addAll(result.data);
                }
                adapter.setRecords(records);
                // Load-more stays on only while the total exceeds the rows requested so far, e.g.
                // a total of 15 keeps it on after page 1 (15 > 10) and turns it off after page 2
                // (15 <= 20).
                if (result.total<=page*10){
                    recyclerView.setLoadMoreEnable(false);
                }else {
                    recyclerView.setLoadMoreEnable(true);
                }

                if (records.size()==0){
                    showErr(0);
                }else {
                    hideEmpty();
                }

            }

            @Override
            public void onError(int errCode) {
                // Ends the loading state before showing the empty image when nothing is listed; the
                // image also serves as the retry button.
                recyclerView.complete();
                // Steps back from a failed load-more so the next attempt requests the same page.
                if (page > 1) {
                    page--;
                }
                if (records.isEmpty()) {
                    showErr(errCode);
                }
            }
        })));
    }

    /**
     * Tapping the shown image hides it and starts the refresh spinner again.
     */
    private void showErr(int errCode) {
        emptyImg.setVisibility(View.VISIBLE);
        emptyImg.setOnClickListener(view ->{
            hideEmpty();
            recyclerView.setRefreshing(true);
        });
    }

    /**
     * 隐藏空数据
     */
    private void hideEmpty() {
        emptyImg.setVisibility(View.GONE);
    }

    @Override
    public boolean isEnableSwipe() {
        return true;
    }
}
