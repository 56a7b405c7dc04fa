/*
 * Builds a fixed seat list from the run's seat type, shows it three per row and lets the user tick
 * seats that are for sale. chosen holds the very SeatBean objects of allSeats; SeatBean has no
 * equals, so contains and remove match by identity and the two lists must share instances. Each
 * tick redraws the grid and the total, and confirm passes the selection on without closing this
 * screen, so back returns here with the ticks kept.
 */
package com.evterel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.common.R;
import com.evterel.common.entity.QueryLineListBean;
import com.evterel.common.entity.SeatBean;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Seat map of a seat-mode schedule. In: "queryLineListBean", "type" ("country" or "carpool").
 * The car has 5 seats when seatType is 1, else 7; seat 1 is the driver's, and the run's
 * "soldSeats" are sold. The chosen seats go on to SeatOrderInfoActivity with
 * "data", "queryLineListBean", "prise" (seat count × price) and "type".
 */
public class SeatSelectActivity extends RxBaseActivity {

    /**
     * Run picked earlier; initViews finishes the screen when it is missing, so the later methods
     * take it as set.
     */
    private QueryLineListBean lineInfo;
    /**
     * Passed through unchanged to the next screen.
     */
    private String type;
    private final List<SeatBean> allSeats = new ArrayList<>();
    private final ArrayList<SeatBean> chosen = new ArrayList<>();
    private TextView priceTv;
    private RecyclerView.Adapter<SeatHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_seat_select;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar toolbar = findViewById(R.id.seatSelectCtb);
        toolbar.setTitle("选择座位").setLeftIcon(R.mipmap.center_back_black, v -> finish());
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        lineInfo = (QueryLineListBean) getIntent().getSerializableExtra("queryLineListBean");
        type = getIntent().getStringExtra("type");
        if (lineInfo == null) {
            ToastUtil.showMessage(this, "数据出现错误,请重试");
            finish();
            return;
        }
        // E.g. seatType 1 gives seats 1 to 5; any other value, such as 0 or 2, gives 1 to 7.
        int total = lineInfo.seatType == 1 ? 5 : 7;
        for (int i = 1; i <= total; i++) {
            // Seat 1 is labelled as the driver's, seat 2 as the front passenger seat, the rest as
            // back row.
            allSeats.add(new SeatBean(i, i == 1 ? "司机" : (i == 2 ? "副驾" : "后排")));
        }

        priceTv = findViewById(R.id.seatSelectTvPrice);
        RecyclerView recyclerView = findViewById(R.id.seatSelectRv);
        // Three columns: seven seats fill rows of 3, 3 and 1, five fill rows of 3 and 2.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new RecyclerView.Adapter<SeatHolder>() {
            @NonNull
            @Override
            public SeatHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new SeatHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_seat_select_seat, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull SeatHolder holder, int position) {
                SeatBean seat = allSeats.get(position);
                TextView tv = holder.seatTv;
                // Seat 1 is tested before sale state so it shows the driver label rather than the
                // sold label.
                if (seat.seatNo == 1) {
                    tv.setText("司机");
                    tv.setEnabled(false);
                } else if (!isOnSale(seat)) {
                    tv.setText(seat.seatNo + "\n已售");
                    tv.setEnabled(false);
                } else {
                    tv.setText(seat.seatNo + "\n" + seat.desc);
                    tv.setEnabled(true);
                }
                // Selected state is set on every seat, but only seats in chosen get true.
                tv.setSelected(chosen.contains(seat));
                tv.setOnClickListener(v -> toggle(seat));
            }

            @Override
            public int getItemCount() {
                return allSeats.size();
            }
        };
        recyclerView.setAdapter(adapter);
        findViewById(R.id.seatSelectBt).setOnClickListener(v -> confirm());
        showPrice();
    }

    private boolean isOnSale(SeatBean seat) {
        // Seat 1 is never on sale and a null soldSeats means nothing is sold; contains compares
        // Integer values, so seat 4 matches a sold entry 4.
        return seat.seatNo >= 2 && (lineInfo.soldSeats == null || !lineInfo.soldSeats.contains(seat.seatNo));
    }

    private void toggle(SeatBean seat) {
        // Rechecks sale state rather than leaning on the disabled view.
        if (!isOnSale(seat)) {
            return;
        }
        if (chosen.contains(seat)) {
            chosen.remove(seat);
        } else {
            chosen.add(seat);
        }
        adapter.notifyDataSetChanged();
        showPrice();
    }

    private double totalPrice() {
        // E.g. 2 seats at price 35.5 give 71.0; no seats give 0.
        return chosen.size() * lineInfo.price;
    }

    private void showPrice() {
        // The "0.00" pattern always prints two decimals, e.g. 71.0 as "¥ 71.00" and 0 as "¥ 0.00".
        priceTv.setText("¥ " + new DecimalFormat("0.00").format(totalPrice()));
    }

    private void confirm() {
        if (chosen.isEmpty()) {
            ToastUtil.showMessage(this, "请选择座位");
            return;
        }
        Intent intent = new Intent(this, SeatOrderInfoActivity.class);
        intent.putExtra("data", new ArrayList<>(chosen));
        intent.putExtra("queryLineListBean", lineInfo);
        // Total under the key "prise", computed the same way as the shown price.
        intent.putExtra("prise", totalPrice());
        intent.putExtra("type", type);
        // This screen is not finished, so back returns to the seat map.
        startActivity(intent);
    }

    /**
     * The row view is the TextView itself; the item layout needs a TextView at its root or the
     * cast fails.
     */
    static class SeatHolder extends RecyclerView.ViewHolder {
        final TextView seatTv;

        SeatHolder(View itemView) {
            super(itemView);
            seatTv = (TextView) itemView;
        }
    }
}
