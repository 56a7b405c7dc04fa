/*
 * Invoice screen that shows a vertical list backed by BusinessAdapter under a custom toolbar. The
 * toolbar's back action closes the screen, and its right-hand text opens InvoiceRecordActivity.
 */
package com.evterel.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.widget.CusToolbar;
import com.evterel.personal.R;
import com.evterel.personal.adapter.BusinessAdapter;

public class InvoiceActivity extends RxBaseActivity {

    private RecyclerView recyclerView;
    BusinessAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_p_invoice;
    }


    @Override
    public void initToolBar() {
        CusToolbar toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setLeftClickListener(v -> {
            finish();
        });
        toolbar.setTitle("发票申请");
        // Opens the record screen on top of this one; this screen stays in the back stack.
        toolbar.setRightText("申请记录", v -> {
                    startActivity(new Intent(this, InvoiceRecordActivity.class));
                }
        );
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recycler_view);
        adapter = new BusinessAdapter(this);
        // Vertical and not reversed, so the adapter's first item is at the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
