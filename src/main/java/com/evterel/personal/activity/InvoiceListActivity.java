/*
 * Lists invoiceable trips page by page and lets the user pick some or all of them before moving on
 * to an invoice application screen. InvoiceListPresenter fetches each page and calls back
 * showInvoiceList or requestFailed, which either append to the invoices list or roll the page
 * number back. Selection lives in two places that must stay in step: the isSelect flag on each
 * bean, which the adapter reads, and the selectedBeans set, which feeds the trip count, the money
 * total and the ids sent on. Every request first clears the selection through setRefresh, so a new
 * page or a resume always starts with nothing picked.
 */
package com.evterel.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.rxmvp.RxManager;
import com.evterel.component.utils.CommonUtil;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.SwipeRecyclerView;
import com.evterel.personal.R;
import com.evterel.personal.adapter.InvoiceAdapter;
import com.evterel.personal.presenter.InvoiceListPresenter;
import com.evterel.personal.contract.InvoiceListContract;
import com.evterel.personal.entity.InvoiceListBean;
import com.evterel.personal.entity.InvoiceListResult;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class InvoiceListActivity extends RxBaseActivity implements InvoiceListContract.View {


    private TextView titleView;

    private ImageView emptyImg;

    public SwipeRecyclerView recyclerView;

    InvoiceListPresenter presenter;

    private InvoiceAdapter adapter;

    /**
     * One-based page index; onLoadMore raises it before requesting, and requestFailed lowers it
     * again when a later page fails.
     */
    private int page = 1;
    private int pageSize = 10;
    public CheckBox inChooseAll;
    private TextView moneyTv, tourNumTv;
    TextView nextTv;
    private RelativeLayout nextLayout;
    private String typeFlag;


    /**
     * Beans currently picked; its size drives the trip count and its realPay sum drives the total,
     * so every change to isSelect must be mirrored here.
     */
    private Set<InvoiceListBean> selectedBeans;
    private List<InvoiceListBean> invoices = new ArrayList<>();

    /**
     * Set around programmatic setChecked calls so the select-all listener ignores the change it
     * triggers instead of selecting or clearing every invoice.
     */
    private boolean suppressCheckEvent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_invoice_list;
    }

    @Override
    public RxManager getRxManager() {
        return rxManager;
    }


    @Override
    public void initViews(Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        ImageView icon = toolbar.findViewById(R.id.icon_iv);
        icon.setOnClickListener(view -> finish());
        titleView = toolbar.findViewById(R.id.toolbar_tv);
        titleView.setText("发票申请");
        emptyImg = findViewById(R.id.empty_img);
        recyclerView = findViewById(R.id.recyclerView);
        inChooseAll = findViewById(R.id.in_choose_all);
        moneyTv = findViewById(R.id.tv_num_money);
        nextTv = findViewById(R.id.tv_next);
        tourNumTv = findViewById(R.id.tour_num);
        nextLayout = findViewById(R.id.next_ly);
        typeFlag = getIntent().getStringExtra("type_flag");

        selectedBeans = new HashSet<>();
        initPresenter();
        initAdapter();
        initListener();
    }

    /**
     * Resets the selection to none: empties the set, clears each bean's flag, writes zero into
     * both labels and unchecks select-all. It does not notify the adapter itself.
     */
    public void getZero() {
        selectedBeans.clear();
        for (InvoiceListBean b : invoices) b.isSelect = false;
        moneyTv.setText("共¥0.00");
        tourNumTv.setText("0个行程");
        inChooseAll.setChecked(false);
    }


    public void initAdapter() {
        adapter = new InvoiceAdapter(this);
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
        recyclerView.setRefreshing(true);
        adapter.setListener(new InvoiceAdapter.OnItemClickListener() {
            @Override
            public void onClick(InvoiceListBean bean) {
                // Picking adds the bean, and once the set matches the loaded list size select-all
                // is checked quietly. Unpicking always unchecks it, since at least one bean is now
                // out.
                if (!bean.isSelect()) {
                    bean.setSelect(true);
                    selectedBeans.add(bean);
                    if (selectedBeans.size() == invoices.size()) {
                        suppressCheckEvent = true;
                        inChooseAll.setChecked(true);
                        suppressCheckEvent = false;
                        inChooseAll.setText("取消全选");
                    }
                } else {
                    selectedBeans.remove(bean);
                    bean.setSelect(false);
                    suppressCheckEvent = true;
                    inChooseAll.setChecked(false);
                    suppressCheckEvent = false;
                    inChooseAll.setText("全选");

                }
                tourNumTv.setText(selectedBeans.size() + "个行程");
                // The total is recomputed from the whole set rather than adjusted, e.g. picks of
                // 12.5 and 30 give 42.50.
                moneyTv.setText("共¥" + CommonUtil.d2s(getSelectedTotal(), "0.00"));
            }
        });
    }

    public void initListener() {
        inChooseAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The flag is consumed here so only the one triggered callback is skipped.
                if (suppressCheckEvent) {
                    suppressCheckEvent = false;
                    return;
                }
                if (!b) {
                    for (int i = 0; i <= invoices.size() - 1; i++) {
                        invoices.get(i).isSelect = false;
                    }
                    inChooseAll.setText("全选");
                    getZero();
                } else {
                    // Rebuilds the set from scratch so beans already picked are not counted twice
                    // in the total.
                    selectedBeans.clear();
                    double total = 0;
                    for (InvoiceListBean o : invoices) {
                        o.isSelect = true;
                        total += o.realPay;
                        moneyTv.setText("共¥" + CommonUtil.d2s(total, "0.00"));
                        selectedBeans.add(o);
                    }
                    inChooseAll.setText("取消全选");
                    tourNumTv.setText(invoices.size() + "个行程");
                }
                adapter.notifyDataSetChanged();
            }
        });

        nextTv.setOnClickListener(view -> {
            if (selectedBeans.size() == 0) {
                ToastUtil.showMessage(this, "您还没有选择订单");
            } else {
                StringBuilder builder = new StringBuilder();
                for (InvoiceListBean s : selectedBeans) {
                    builder.append(s.id);
                    builder.append(",");
                }

                // Drops the trailing comma, e.g. ids 5 and 8 give "5,8," and then "5,8"; the empty
                // case is handled above, so the builder holds at least one character. Order
                // follows HashSet iteration, not list order.
                builder.delete(builder.length() - 1, builder.length());
                Intent intent = new Intent(this, InvoiceApplicationActivity.class);
                intent.putExtra("orderIds", builder.toString());
                intent.putExtra("money", getSelectedTotal());
                startActivity(intent);
            }
        });
    }

    public void initPresenter() {
        presenter = new InvoiceListPresenter(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page one on every return to the screen, which also clears any selection
        // made before leaving.
        page = 1;
        setRefresh();
        inChooseAll.setText("全选");
        inChooseAll.setChecked(false);
    }

    @Override
    public void requestFailed() {
        // Rolls back the increment from onLoadMore so the next load-more asks for the same page;
        // page one is never lowered.
        if (page > 1) {
            page--;
        }
        recyclerView.complete();
    }

    public void setRefresh() {
        // The selection is cleared before every request, including load-more, so the set never
        // refers to beans that may be replaced.
        getZero();
        presenter.getInvoiceList(typeFlag, page, pageSize);
    }


    @Override
    public void showInvoiceList(InvoiceListResult invoiceListResult) {
        recyclerView.complete();
        // Only a first page replaces the list; later pages append.
        if (page == 1) {
            invoices.clear();
        }
        // The bottom bar with the total and the next button is shown only when the server reports
        // any records.
        if (invoiceListResult.total != 0) {
            nextLayout.setVisibility(View.VISIBLE);
            invoices.addAll(invoiceListResult.data);
        } else {
            nextLayout.setVisibility(View.GONE);
        }
        // More pages remain while the total exceeds the rows loaded so far at ten per page: a
        // total of 25 keeps load-more on after page 2 (25 > 20) and turns it off after page 3 (25
        // <= 30).
        if (invoiceListResult.total > page * 10) {
            recyclerView.setLoadMoreEnable(true);
        } else {
            recyclerView.setLoadMoreEnable(false);
        }
        adapter.setItems(invoices);
        if (invoices.size() == 0) {
            showErr(0);
        } else {
            hideEmpty();
        }
    }

    /**
     * 隐藏空数据
     */
    private void hideEmpty() {
        emptyImg.setVisibility(View.GONE);
    }


    private void showErr(int errCode) {
        // Shows the empty image and makes it a retry control that hides itself and starts the
        // refresh spinner.
        emptyImg.setVisibility(View.VISIBLE);
        emptyImg.setOnClickListener(view -> {
            hideEmpty();
            recyclerView.setRefreshing(true);
        });
    }

    /**
     * 获取选中的总额
     */
    private double getSelectedTotal() {
        // Sums realPay over the selected beans only; an empty set yields 0.
        double t = 0;
        for (InvoiceListBean s : selectedBeans) {
            t += s.realPay;
        }
        return t;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
