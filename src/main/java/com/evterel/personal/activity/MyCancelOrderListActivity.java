/*
 * Lists cancelled orders in pages of pageSize, with the fetching done by
 * MyCancelOrderListPresenter, which reports back through the MyOrderListContract.View methods
 * showOrderList and showErr. The load listener adjusts page and calls setRefresh, which passes
 * page and pageSize to the presenter. showOrderList merges each response into orderList, sets
 * load-more from the server total and shows or hides the empty image. The list is put into its
 * refreshing state both when the adapter is set up and on every onResume.
 */
package com.evterel.personal.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.widget.SwipeRecyclerView;
import com.evterel.personal.R;
import com.evterel.personal.adapter.MyCancelOrdersAdapter;
import com.evterel.personal.presenter.MyCancelOrderListPresenter;
import com.evterel.personal.contract.MyOrderListContract;
import com.evterel.personal.entity.MyOrderBean;
import com.evterel.personal.entity.MyOrderResult;

import java.util.ArrayList;
import java.util.List;

public class MyCancelOrderListActivity extends RxBaseActivity implements MyOrderListContract.View {

    private MyCancelOrderListPresenter presenter;

    private SwipeRecyclerView recyclerView;

    private ImageView emptyImage;

    private MyCancelOrdersAdapter adapter;

    private int page = 1;
    private int pageSize = 10;

    /**
     * Created at the start of initViews, before the presenter exists, since showOrderList clears
     * and appends to it.
     */
    private List<MyOrderBean> orderList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_base_list;
    }

    /**
     * Gives the presenter, through the contract, the rxManager owned by the base activity.
     */
    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    public void initPresenter() {
        presenter = new MyCancelOrderListPresenter(this, this);
    }

    @Override
    public void initViews(Bundle bundle) {
        orderList = new ArrayList<>();
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView iconView = toolbar.findViewById(R.id.icon_iv);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView titleText = (TextView) toolbar.findViewById(R.id.toolbar_tv);
        titleText.setText("已取消订单");

        recyclerView = findViewById(R.id.recyclerView);

        emptyImage = findViewById(R.id.empty_img);

        // Created before initAdapter so presenter is already set when the load listener calls
        // setRefresh.
        initPresenter();

        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns; on first start this follows the setRefreshing call
        // in initAdapter.
        recyclerView.setRefreshing(true);
    }

    private void initAdapter() {
        adapter = new MyCancelOrdersAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                // Advance before fetching; showErr steps page back by one when it is above 1.
                page++;
                setRefresh();
            }

            @Override
            public void onRefresh() {
                page = 1;
                setRefresh();
            }
        });

        recyclerView.setRefreshing(true);
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    public void setRefresh() {
        presenter.getOrderList(page, pageSize);
    }

    @Override
    public void showOrderList(MyOrderResult orderResult) {
        recyclerView.complete();

        if (page == 1) {
            orderList.clear();
        }

        // A null result adds no rows, and below it switches load-more off instead of reading
        // total.
        if (orderResult != null) {
            List<MyOrderBean> orders = orderResult.data;
            if (orders != null) {
                orderList.addAll(orders);
            }
        }

        if (orderResult != null) {
            // Compares with page * 10, the same figure as pageSize: a total of 15 allows load-more
            // at page 1 (10) but not at page 2 (20).
            if (orderResult.total > page * 10) {
                recyclerView.setLoadMoreEnable(true);
            } else {
                recyclerView.setLoadMoreEnable(false);
            }
        } else {
            recyclerView.setLoadMoreEnable(false);
        }

        adapter.setOrders(orderList);

        // An empty accumulated list reuses showErr with code 0 to show the empty image.
        if (orderList.size() == 0) {
            showErr(0);
        } else {
            hideEmpty();
        }
    }

    @Override
    public void showErr(int code) {
        recyclerView.complete();
        // Undo the onLoadMore increment so the next load-more retries that page; page 1 is never
        // lowered.
        if (page > 1) {
            page--;
        }

        emptyImage.setVisibility(View.VISIBLE);
        // Tapping hides the image and puts the list back into its refreshing state.
        emptyImage.setOnClickListener((view) -> {
            hideEmpty();
            recyclerView.setRefreshing(true);
        });
    }

    private void hideEmpty() {
        emptyImage.setVisibility(View.GONE);
    }
}
