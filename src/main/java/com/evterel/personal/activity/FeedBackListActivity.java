/*
 * Pages through the current passenger's feedback records ten at a time in a swipe-refresh list,
 * swapping in an image when a load fails or returns nothing. The list's refresh and load-more
 * callbacks set pageIndex and call loadList, which fetches on an IO thread and hands the result,
 * or null on error, to handleResult on the main thread. handleResult owns feedBackItems: it clears
 * it for page 1, appends later pages, enables load-more only while the total exceeds the pages
 * loaded so far, and gives the whole list to the adapter. onResume puts the list into the
 * refreshing state each time the screen returns.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.EmResult2Func;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.result.EmResult2;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.widget.CusToolbar;
import com.evterel.component.widget.SwipeRecyclerView;
import com.evterel.personal.PersenalService;
import com.evterel.personal.R;
import com.evterel.personal.adapter.FeedBackListAdapter;
import com.evterel.personal.entity.FeedBackItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Path under which ARouter resolves this screen.
 */
@Route(path = "/personal/FeedBackListActivity")
public class FeedBackListActivity extends RxBaseActivity {

    private SwipeRecyclerView recyclerView;
    private ImageView emptyImage;

    private List<FeedBackItem> feedBackItems;
    private FeedBackListAdapter adapter;
    /**
     * One-based page number: refresh resets it to 1, load-more increments it, and handleResult
     * reads it to decide between replacing and appending.
     */
    private int pageIndex = 1;


    /**
     * Hides the list and shows the image; tapping the image brings the list back and sets it
     * refreshing, and each call replaces the earlier click listener.
     */
    private void showErr(int errRes) {
        recyclerView.stopLoading();
        recyclerView.setVisibility(View.GONE);
        emptyImage.setVisibility(View.VISIBLE);
        emptyImage.setOnClickListener(v -> {
            showContent();
            recyclerView.setRefreshing(true);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back_list;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar toolbar = findViewById(R.id.feedBackListCtb);
        toolbar.setLeftIcon(R.mipmap.center_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }).setTitle("反馈处理");
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.feedBackListRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyImage = findViewById(R.id.emptyImg);
        adapter = new FeedBackListAdapter(this);
        recyclerView.setAdapter(adapter);
        feedBackItems = new ArrayList<>();

        // Load-more starts off and is turned on only by handleResult once the total shows more
        // records.
        recyclerView.setLoadMoreEnable(false);
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Incremented before loading so the request asks for the next page.
                pageIndex++;
                loadList();
            }

            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerView.setRefreshing(true);
    }

    private void showContent() {
        emptyImage.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    private void loadList() {
        // The page size 10 sent here must match the 10 used in handleResult's total check.
        Observable<EmResult2<List<FeedBackItem>>> observable = RetrofitClient.getInstance()
                .createService(AppConstants.HOST, PersenalService.class)
                .getFeedbackList(EmUtil.getPasId(), pageIndex, 10)
                .map(new EmResult2Func<>())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // The subscription is registered with the base class's rxManager.
        rxManager.add(observable
                .subscribe(new ApiSubscriber<>(this, false, false, new HaveErrSubscriberListener<EmResult2<List<FeedBackItem>>>() {
                    @Override
                    public void onNext(EmResult2<List<FeedBackItem>> emResult) {
                        handleResult(emResult);
                    }

                    @Override
                    public void onError(int errCode) {
                        // Null tells handleResult to show the image; feedBackItems is left as it
                        // was.
                        handleResult(null);
                    }
                })));
    }

    private void handleResult(EmResult2<List<FeedBackItem>> emResult) {
        // Stopped first so the loading indicator ends on every path, the error path included.
        recyclerView.stopLoading();
        if (emResult == null) {
            showErr(0);
            return;
        }
        // Page 1 replaces the list; any later page appends to it.
        if (pageIndex == 1) {
            feedBackItems.clear();
        }
        if (emResult.getData() != null) {
            feedBackItems.addAll(emResult.getData());
        }
        // Example: total 25 on page 2 gives 25 > 20, so load-more stays on; on page 3, 25 > 30 is
        // false, so it is turned off.
        if (emResult.getTotal() > pageIndex * 10) {
            recyclerView.setLoadMoreEnable(true);
        } else {
            recyclerView.setLoadMoreEnable(false);
        }
        // The same list object is handed to the adapter on every load.
        adapter.setItems(feedBackItems);
        // A successful but empty result shows the same image as a failed load.
        if (feedBackItems.size() == 0) {
            showErr(0);
        } else {
            showContent();
        }
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
