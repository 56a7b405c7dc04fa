/*
 * Shows notice messages in pages of ten, requesting each page with only the page number and size.
 * Pull-to-refresh sets page to 1 and load-more increments it; both then call loadData, which
 * fetches on the io scheduler and handles the response on the main thread. Page 1 replaces the
 * accumulated noticeList, later pages append to it, and the whole list is passed to the adapter.
 * The server total decides both whether load-more stays on and whether the empty image is shown. A
 * failed request steps page back and shows the same tappable image, which hides itself and
 * restarts refreshing.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.AppConstants;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.network.HaveErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc2;
import com.evterel.component.widget.SwipeRecyclerView;
import com.evterel.personal.PersenalService;
import com.evterel.personal.R;
import com.evterel.personal.adapter.NotifityAdapter;
import com.evterel.personal.entity.NoticeBean;
import com.evterel.personal.entity.NoticeListResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * ARouter registers the activity under this path, so other modules can open it by the path string.
 */
@Route(path = "/personal/MyNoticeMessageActivity")
public class MyNoticeMessageActivity extends RxBaseActivity {

    private SwipeRecyclerView recyclerView;

    private ImageView emptyImage;

    private NotifityAdapter adapter;

    /**
     * Holds every notice received since the last page-1 response; the adapter is given this same
     * list each time.
     */
    private List<NoticeBean> noticeList;

    /**
     * One-based page sent with each request; it is set before loadData runs and lowered again on
     * failure.
     */
    private int page = 1;

    private TextView titleText;

    @Override
    public boolean isEnableSwipe() {
        return true;
    }

    @Override

    public int getLayoutId() {
        return R.layout.activity_p_base_list;
    }

    @Override
    public void initViews(Bundle bundle) {
        Toolbar toolbar = findViewById(R.id.toolbar);

        ImageView iconView = toolbar.findViewById(R.id.icon_iv);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        titleText = (TextView) toolbar.findViewById(R.id.toolbar_tv);
        titleText.setText(R.string.my_notice_message);

        recyclerView = findViewById(R.id.recyclerView);

        emptyImage = findViewById(R.id.empty_img);
        noticeList = new ArrayList<>();

        adapter = new NotifityAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Advance before fetching so loadData requests the next page.
                page++;
                loadData();
            }

            @Override
            public void onRefresh() {
                page = 1;
                loadData();
            }
        });
        // Puts the list into its refreshing state at start-up; loadData is reached only through
        // the listener callbacks above.
        recyclerView.setRefreshing(true);
    }

    private void loadData() {
        Observable observable = RetrofitClient.getInstance()
                .createService(AppConstants.BASE_URL, PersenalService.class)
                .noticesList(page, 10)
                .map(new ResponseFunc2())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        rxManager.add(observable.subscribe(new ApiSubscriber<NoticeListResult>(this, false, false,
                new HaveErrSubscriberListener<NoticeListResult>() {
                    @Override
                    public void onNext(NoticeListResult noticeListResult) {
                        recyclerView.complete();
                        // Page 1 means a refresh, so earlier notices are dropped first.
                        if (page == 1) {
                            noticeList.clear();
                        }
                        if (noticeListResult.data != null) {
                            noticeList.addAll(noticeListResult.data);
                        }
                        adapter.setNotices(noticeList);

                        // Ten per page: a total of 12 keeps load-more on at page 1 (10) and turns
                        // it off at page 2 (20).
                        if (noticeListResult.total <= page * 10) {
                            recyclerView.setLoadMoreEnable(false);
                        } else {
                            recyclerView.setLoadMoreEnable(true);
                        }

                        // A server total of 0 shows the empty image even when noticeList still
                        // holds rows from earlier pages.
                        if (noticeList.size() == 0 || noticeListResult.total == 0) {
                            showErr(0);
                        } else {
                            hideEmpty();
                        }
                    }

                    @Override
                    public void onError(int errCode) {
                        recyclerView.complete();
                        // Undo the onLoadMore increment so the next load-more retries the failed
                        // page; page 1 stays 1.
                        if (page > 1) {
                            page--;
                        }
                        showErr(errCode);
                    }
                })));
    }

    /**
     * errCode is not read, so every failure and the empty case look the same.
     */
    private void showErr(int errCode) {
        emptyImage.setVisibility(View.VISIBLE);
        // Tapping hides the image and returns the list to its refreshing state, the same step
        // initViews uses to start loading.
        emptyImage.setOnClickListener((view) -> {
            hideEmpty();
            recyclerView.setRefreshing(true);
        });
    }

    private void hideEmpty() {
        emptyImage.setVisibility(View.GONE);
    }
}
