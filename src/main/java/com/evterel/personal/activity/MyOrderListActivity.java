/*
 * Shows the user's orders below a single header row, in pages of pageSize fetched by
 * MyOrderListPresenter, and opens the invoice screen from the toolbar's right-hand text. The load
 * listener adjusts page and calls setRefresh. The presenter answers through showOrderList or
 * showErr, which update items, load-more and the empty image. items starts each page-1 response
 * with a MyOrderHeaderBean, followed by the MyOrderBean rows of every page. Unlike the
 * cancelled-orders screen, initAdapter does not start refreshing; onResume does, so the list loads
 * on first display and reloads on every return.
 */
package com.evterel.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.widget.SwipeRecyclerView;
import com.evterel.personal.R;
import com.evterel.personal.adapter.MyOrdersAdapter;
import com.evterel.personal.presenter.MyOrderListPresenter;
import com.evterel.personal.contract.MyOrderListContract;
import com.evterel.personal.entity.MyOrderBean;
import com.evterel.personal.entity.MyOrderHeaderBean;
import com.evterel.personal.entity.MyOrderResult;
import com.evterel.personal.interfaces.IType;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/personal/MyOrderListActivity")
public class MyOrderListActivity extends RxBaseActivity implements MyOrderListContract.View {

    private MyOrderListPresenter presenter;

    private SwipeRecyclerView recyclerView;

    private ImageView emptyImage;

    private MyOrdersAdapter adapter;

    private int page = 1;
    private int pageSize = 10;

    /**
     * Mixed header and order rows, both typed as IType, so one adapter list can hold them.
     */
    private List<IType> items;

    /**
     * Created in the constructor, so the list exists before initViews or any presenter callback.
     */
    public MyOrderListActivity(){
        items = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_base_list;
    }

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }

    public void initPresenter() {
        presenter = new MyOrderListPresenter(this, this);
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

        final TextView rightText = toolbar.findViewById(R.id.toolbar_right_text);
        rightText.setText("开具发票");
        rightText.setVisibility(View.VISIBLE);

        TextView titleText = (TextView) toolbar.findViewById(R.id.toolbar_tv);
        titleText.setText("我的订单");

        recyclerView = findViewById(R.id.recyclerView);

        emptyImage = findViewById(R.id.empty_img);

        // Opens InvoiceActivity with no extras.
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyOrderListActivity.this, InvoiceActivity.class));
            }
        });

        // Created before initAdapter so presenter is set by the time the load listener calls
        // setRefresh.
        initPresenter();

        initAdapter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The only start-up call that sets refreshing, so loading begins here each time the screen
        // is shown.
        recyclerView.setRefreshing(true);
    }

    private void initAdapter() {
        adapter = new MyOrdersAdapter(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        recyclerView.setOnLoadListener(new SwipeRecyclerView.OnLoadListener() {
            @Override
            public void onLoadMore() {
                page++;
                setRefresh();
            }

            @Override
            public void onRefresh() {
                page = 1;
                setRefresh();
            }
        });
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

        // Page 1 rebuilds the list: cleared, then the header is put first so the orders follow it.
        if (page == 1) {
            items.clear();
            items.add(new MyOrderHeaderBean());
        }

        List<MyOrderBean> orders = orderResult.data;

        // A null data list adds nothing, which on page 1 leaves only the header.
        if (orders != null) {
            items.addAll(orders);
        }

        // Compares with page * 10, matching pageSize: a total of 25 allows load-more at page 2
        // (20) but not at page 3 (30).
        if (orderResult.total > page * 10) {
            recyclerView.setLoadMoreEnable(true);
        } else {
            recyclerView.setLoadMoreEnable(false);
        }

        adapter.setItems(items);

        // the list always holds the header item
        if (items.size() == 1) {
            // A size of 1 means header only; for example a total of 0 on page 1 gives [header] and
            // shows the empty image.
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
        // Tapping hides the image and returns the list to its refreshing state.
        emptyImage.setOnClickListener((view) -> {
            hideEmpty();
            recyclerView.setRefreshing(true);
        });
    }

    private void hideEmpty() {
        emptyImage.setVisibility(View.GONE);
    }
}
