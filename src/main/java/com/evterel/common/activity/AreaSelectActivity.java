/*
 * Shows a list of region areas handed in by the calling screen and returns the one the user taps.
 * initViews reads the "region" extra as a list of RegionAreaItem and binds each item's area name
 * to a row through a BaseQuickAdapter. Tapping a row puts that item into a result intent under
 * "data" with RESULT_OK and finishes. The toolbar back icon finishes without setting a result, so
 * the caller gets Android's default canceled result.
 */
package com.evterel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evterel.common.R;
import com.evterel.common.entity.RegionAreaItem;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.widget.CusToolbar;

import java.util.ArrayList;

public class AreaSelectActivity extends RxBaseActivity {

    private BaseQuickAdapter<RegionAreaItem, BaseViewHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_area_select;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();

        CusToolbar areaSelectCtl = findViewById(R.id.areaSelectCtl);
        areaSelectCtl.setTitle("选择区域")
                .setLeftIcon(R.mipmap.center_back_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

    }

    @Override
    public void initViews(Bundle savedInstanceState) {


        RecyclerView areaSelectRv = findViewById(R.id.areaSelectRv);
        areaSelectRv.setLayoutManager(new LinearLayoutManager(this));

        // The caller must store an ArrayList of RegionAreaItem under "region"; any other
        // Serializable type fails this cast with a ClassCastException.
        ArrayList<RegionAreaItem> regionAreaItems = (ArrayList<RegionAreaItem>) getIntent().getSerializableExtra("region");

        adapter = new BaseQuickAdapter<RegionAreaItem, BaseViewHolder>(R.layout.item_area_select, regionAreaItems) {
            @Override
            protected void convert(BaseViewHolder helper, RegionAreaItem item) {
                helper.setText(R.id.nameTv,item.area);
            }
        };

        areaSelectRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own data, which is the list read from the
                // "region" extra.
                RegionAreaItem item = (RegionAreaItem) adapter.getData().get(position);
                Intent intent = new Intent();
                intent.putExtra("data", item);
                // The caller reads the chosen area from the "data" extra of its activity result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }
}
