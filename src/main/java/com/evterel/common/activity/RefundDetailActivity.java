/*
 * Shows the refund cost breakdown for one order in a pull-to-refresh list. The intent extras
 * "type" and "orderId" are read in initViews, and the type picks which of two service endpoints
 * loadRefundDetail calls. Loading happens from the list's onRefresh callback, and the result
 * replaces the adapter's items.
 */
package com.evterel.common.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.evterel.common.CommonService;
import com.evterel.common.R;
import com.evterel.common.adapter.RefundDetailAdapter;
import com.evterel.common.entity.RefundDetail;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.widget.CusToolbar;
import com.evterel.component.widget.SwipeRecyclerView;

import rx.Observable;

public class RefundDetailActivity extends RxBaseActivity {

    /**
     * Compared against the "type" extra; any other value, including the default 0, makes
     * loadRefundDetail send no request.
     */
    public static int BANCHE = 100000;
    public static int PINCHE = 100001;

    private CusToolbar toolbar;
    private SwipeRecyclerView recyclerView;

    private RefundDetailAdapter adapter;
    private int refundType; //标志是什么车
    private long orderId; //订单号

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_detail;
    }

    @Override
    public void initToolBar() {
        toolbar = findViewById(R.id.refund_detail_tb);
        toolbar.setTitle("费用明细");
        toolbar.setLeftClickListener(v -> finish());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.refund_detail_rv);

        // Both extras default to 0 when absent.
        refundType = getIntent().getIntExtra("type", 0);
        orderId = getIntent().getLongExtra("orderId", 0);

        setupRecyclerView();
    }

    private void setupRecyclerView() {
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
                loadRefundDetail();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // Paging is off and onLoadMore is empty, so the whole breakdown comes from a single
        // request.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RefundDetailAdapter(this);
        recyclerView.setAdapter(adapter);
        // Called after the listener is registered, so the refresh it starts can reach onRefresh.
        recyclerView.setRefreshing(true);
    }



    private void loadRefundDetail() {
        // Stays null when refundType matches neither constant, and then no request is made.
        Observable observable = null;
        if (refundType == PINCHE) {
            observable = RetrofitClient.getInstance().createService(AppConstants.BASE_URL, CommonService.class)
                    .getPincheRefundDetail(orderId);
        } else if (refundType == BANCHE) {
            observable = RetrofitClient.getInstance().createService(AppConstants.BASE_URL, CommonService.class)
                    .getBancheRefundDetail(orderId);
        }
        if (observable != null) {
            // ResponseFunc2 unwraps the response into a RefundDetail; the network call runs on the
            // io scheduler and results are delivered on the main thread.
            rxManager.add(observable.map(new ResponseFunc2<>())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .subscribe(new ApiSubscriber<>(this, false, false, new HaveErrSubscriberListener<RefundDetail>() {
                        @Override
                        public void onNext(RefundDetail refundDetail) {
                            // complete is called on both success and error so the refresh
                            // indicator stops in either case.
                            recyclerView.complete();
                            adapter.setDetails(refundDetail.getDataList());
                        }

                        @Override
                        public void onError(int code) {
                            recyclerView.complete();
                        }
                    })));
        }

    }
}
