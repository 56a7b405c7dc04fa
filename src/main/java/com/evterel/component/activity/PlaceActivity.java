/*
 * Lets the user find a place by keyword. Each edit of the search box records the new trimmed
 * keyword, which makes earlier replies stale. It then fires an asynchronous AMap POI search scoped
 * to the last known city and centred on the last location. onPoiSearched shows only the reply
 * whose query string matches the current keyword, and an empty keyword clears the list without
 * searching. A tapped item goes back to the caller together with the unchanged type extra, and the
 * screen closes.
 */
package com.evterel.component.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.evterel.component.R;
import com.evterel.component.adapter.PlaceAdapter;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.entity.EmLoc;
import com.evterel.component.utils.EmUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Place search: every change of the keyword runs a POI search in the current city around the last
 * location; tapping a result returns it as the Parcelable extra "poiItem" with RESULT_OK.
 * Extras in: "hint" (search box hint), "type" (1 start, 2 end; handed back unchanged).
 */
public class PlaceActivity extends RxBaseActivity implements PoiSearch.OnPoiSearchListener {

    private EditText searchEdit;
    private TextView cityText;
    private RecyclerView recyclerView;
    private View emptyImg;
    private View emptyText;
    private PlaceAdapter adapter;
    /**
     * Read once in initViews from the last location. It is null when no location is known and is
     * passed as it is to every query.
     */
    private String city;
    private int type;

    /** The keyword of the search whose result may still be shown. */
    private String currentKeyword = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_place;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        // Defaults to 0 when the caller sent no type; it is only echoed back in returnPoi.
        type = getIntent().getIntExtra("type", 0);
        searchEdit = findViewById(R.id.edit_search);
        cityText = findViewById(R.id.city_name);
        recyclerView = findViewById(R.id.recyclerView);
        emptyImg = findViewById(R.id.empty_img);
        emptyText = findViewById(R.id.empty_text);
        findViewById(R.id.back).setOnClickListener(v -> finish());

        String hint = getIntent().getStringExtra("hint");
        if (!TextUtils.isEmpty(hint)) {
            searchEdit.setHint(hint);
        }

        EmLoc loc = EmUtil.getLastLoc();
        city = loc == null ? null : loc.city;
        cityText.setText(TextUtils.isEmpty(city) ? "" : city);

        adapter = new PlaceAdapter(this);
        adapter.setItemClickListener(this::returnPoi);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list starts empty with the empty-state views hidden, until a search result arrives.
        showEmpty(false);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so typing "abc" starts three searches. Only the reply for
                // "abc" is shown, because each call overwrites currentKeyword.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        currentKeyword = keyword;
        // An empty keyword, including one that was only spaces before trim, clears the list and
        // hides the empty state without a network call. Any reply still pending for an older
        // keyword is then dropped, because it no longer matches.
        if (keyword.isEmpty()) {
            adapter.setItems(new ArrayList<>());
            showEmpty(false);
            return;
        }
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        // Only the first page of 20 results is ever requested; no further pages are loaded.
        query.setPageSize(20);
        query.setPageNum(1);
        EmLoc loc = EmUtil.getLastLoc();
        // A location of exactly 0,0 is treated as no fix, and the search is then not centred on a
        // point.
        if (loc != null && (loc.latitude != 0 || loc.longitude != 0)) {
            query.setLocation(new LatLonPoint(loc.latitude, loc.longitude));
        }
        // A new PoiSearch is made for each keyword and each one reports to this activity, so
        // several can be pending at once.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        // A result for an older keyword is dropped.
        if (result == null || result.getQuery() == null
                || !TextUtils.equals(result.getQuery().getQueryString(), currentKeyword)) {
            // If a non-matching reply also failed (rCode not 1000) while a non-empty keyword is
            // set, the list is still cleared and the empty state shown.
            if (rCode != 1000 && !currentKeyword.isEmpty()) {
                adapter.setItems(new ArrayList<>());
                showEmpty(true);
            }
            return;
        }
        // A failed current search (rCode other than 1000) or a null POI list is shown as an empty
        // result with the empty-state views.
        List<PoiItem> pois = rCode == 1000 && result.getPois() != null ? result.getPois() : new ArrayList<>();
        adapter.setItems(pois);
        showEmpty(pois.isEmpty());
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    private void returnPoi(PoiItem poiItem) {
        Intent data = new Intent();
        // PoiItem goes in as a Parcelable extra; the caller reads "poiItem" and "type" from the
        // result Intent in onActivityResult.
        data.putExtra("poiItem", poiItem);
        data.putExtra("type", type);
        setResult(RESULT_OK, data);
        finish();
    }

    private void showEmpty(boolean empty) {
        emptyImg.setVisibility(empty ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isEnableSwipe() {
        return true;
    }
}
