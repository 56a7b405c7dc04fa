/*
 * Merges riders stored on the phone with any passed in as already chosen into one list, then lets
 * the user tick riders up to the number of seats. passengers backs the rows and chosen holds the
 * ticks; both match riders through PassengerBean.equals, so id and idCard together decide
 * identity. Every change to either list is followed by notifyDataSetChanged and showHint so the
 * rows and the count stay current. Adding a rider rewrites the whole stored list, and confirm
 * returns a copy of chosen.
 */
package com.evterel.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evterel.common.R;
import com.evterel.common.entity.PassengerBean;
import com.evterel.common.entity.SeatBean;
import com.evterel.component.app.XApp;
import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.utils.ToastUtil;
import com.evterel.component.widget.CusToolbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the riders of a seat order from the passengers saved on this phone (pref
 * "passenger_list"), where new ones can be added. In: "data" (the chosen seats) and
 * "chooseList" (riders already picked). Out: result code 17 with "data", the picked riders; at
 * most one rider per seat.
 */
public class PassengerSelectActivity extends RxBaseActivity {

    /**
     * Public so the calling screen can compare the returned result code with it.
     */
    public static final int RESULT_PASSENGERS = 17;
    /**
     * Package-private so other classes in this package can reach the same stored list by this key.
     */
    static final String SP_PASSENGERS = "passenger_list";

    /**
     * Every row shown: stored riders first, then chosen ones not stored; addPassenger appends new
     * riders at the end.
     */
    private final List<PassengerBean> passengers = new ArrayList<>();
    /**
     * Riders ticked, in tick order; toggle and addPassenger never grow it past seatCount.
     */
    private final ArrayList<PassengerBean> chosen = new ArrayList<>();
    /**
     * Number of seats in the order; 0 when no seats came in, which refuses every new tick.
     */
    private int seatCount;

    private EditText nameEt;
    private EditText idCardEt;
    private TextView hintTv;
    private RecyclerView.Adapter<RowHolder> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_passenger_select;
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void initToolBar() {
        super.initToolBar();
        CusToolbar toolbar = findViewById(R.id.passengerSelectCtb);
        toolbar.setTitle("选择乘车人").setLeftIcon(R.mipmap.center_back_black, v -> finish());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initViews(Bundle savedInstanceState) {
        // Unchecked casts: both extras are taken to be ArrayLists of these types, and a missing
        // extra gives null.
        ArrayList<SeatBean> seats = (ArrayList<SeatBean>) getIntent().getSerializableExtra("data");
        seatCount = seats == null ? 0 : seats.size();
        ArrayList<PassengerBean> already = (ArrayList<PassengerBean>) getIntent().getSerializableExtra("chooseList");

        // Stored riders come first so the rows keep the stored order.
        passengers.addAll(loadSaved());
        if (already != null) {
            for (PassengerBean bean : already) {
                // contains uses PassengerBean.equals, so a passed-in rider with the same id and
                // idCard as a stored one is not listed twice; chosen still gets the passed-in
                // instance, which matches the stored one by equals.
                if (!passengers.contains(bean)) {
                    passengers.add(bean);
                }
                chosen.add(bean);
            }
        }

        nameEt = findViewById(R.id.passengerSelectEtName);
        idCardEt = findViewById(R.id.passengerSelectEtIdCard);
        hintTv = findViewById(R.id.passengerSelectTvHint);
        RecyclerView recyclerView = findViewById(R.id.passengerSelectRv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RowHolder>() {
            @NonNull
            @Override
            public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_passenger_select, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull RowHolder holder, int position) {
                PassengerBean bean = passengers.get(position);
                holder.nameTv.setText(bean.name);
                holder.idCardTv.setText(bean.idCard);
                // Tick state comes from chosen, not from the box, so a recycled row never shows
                // another rider's tick.
                holder.checkBox.setChecked(chosen.contains(bean));
                // Row and box both toggle; a tap on the box also flips it on its own, and
                // notifyDataSetChanged then redraws it from chosen, which matters when the tick
                // was refused.
                holder.itemView.setOnClickListener(v -> toggle(bean));
                holder.checkBox.setOnClickListener(v -> toggle(bean));
            }

            @Override
            public int getItemCount() {
                return passengers.size();
            }
        };
        recyclerView.setAdapter(adapter);

        findViewById(R.id.passengerSelectBtAdd).setOnClickListener(v -> addPassenger());
        findViewById(R.id.passengerSelectBtOk).setOnClickListener(v -> confirm());
        // Shows the starting count, e.g. 1 of 3 when one rider was passed in with three seats.
        showHint();
    }

    private void toggle(PassengerBean bean) {
        // Unticking is always allowed; a new tick is refused with a toast once chosen reaches
        // seatCount, e.g. the third tap with 2 seats.
        if (chosen.contains(bean)) {
            chosen.remove(bean);
        } else if (chosen.size() >= seatCount) {
            ToastUtil.showMessage(this, "最多选择" + seatCount + "位乘客");
        } else {
            chosen.add(bean);
        }
        // The whole list is rebound because the shown tick of any row may need redrawing.
        adapter.notifyDataSetChanged();
        showHint();
    }

    private void showHint() {
        hintTv.setText("已选" + chosen.size() + "/" + seatCount + "位乘客");
    }

    private void addPassenger() {
        String name = nameEt.getText().toString().trim();
        String idCard = idCardEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showMessage(this, "请输入乘车人姓名");
            return;
        }
        // Only the length is checked: 15 or 18 characters pass whatever they contain, e.g. 17
        // characters is refused.
        if (idCard.length() != 18 && idCard.length() != 15) {
            ToastUtil.showMessage(this, "请输入正确的身份证号");
            return;
        }
        // Duplicates are judged by idCard alone, while equals also needs the id to match.
        for (PassengerBean bean : passengers) {
            if (TextUtils.equals(bean.idCard, idCard)) {
                ToastUtil.showMessage(this, "该乘车人已存在");
                return;
            }
        }
        PassengerBean bean = new PassengerBean();
        // Current time in ms becomes the id, which equals and hashCode use together with idCard.
        bean.id = System.currentTimeMillis();
        bean.name = name;
        bean.idCard = idCard;
        bean.sort = 1;
        passengers.add(bean);
        // Writes the whole passengers list, so riders merged in from chooseList are stored too.
        save();
        nameEt.setText("");
        idCardEt.setText("");
        // The new rider is ticked only while a seat is free; otherwise it is only added to the
        // rows.
        if (chosen.size() < seatCount) {
            chosen.add(bean);
        }
        adapter.notifyDataSetChanged();
        showHint();
    }

    private void confirm() {
        if (chosen.isEmpty()) {
            ToastUtil.showMessage(this, "请选择乘车人");
            return;
        }
        Intent intent = new Intent();
        // Copied so later changes to chosen cannot reach the extra.
        intent.putExtra("data", new ArrayList<>(chosen));
        setResult(RESULT_PASSENGERS, intent);
        finish();
    }

    private List<PassengerBean> loadSaved() {
        // An empty default means nothing stored yet; that and a null parse both give an empty
        // list.
        String json = XApp.getMyPreferences().getString(SP_PASSENGERS, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // The TypeToken keeps the element type, so Gson builds PassengerBean objects rather than
        // maps.
        List<PassengerBean> list = new Gson().fromJson(json, new TypeToken<ArrayList<PassengerBean>>() {
        }.getType());
        return list == null ? new ArrayList<>() : list;
    }

    private void save() {
        // apply writes in the background; the in-memory list is already current, so nothing waits
        // on it.
        XApp.getEditor().putString(SP_PASSENGERS, new Gson().toJson(passengers)).apply();
    }

    /**
     * Looks up the three row views once per inflated row.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;
        final TextView nameTv;
        final TextView idCardTv;

        RowHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.itemPassengerSelectCb);
            nameTv = itemView.findViewById(R.id.itemPassengerSelectTvName);
            idCardTv = itemView.findViewById(R.id.itemPassengerSelectTvIdCard);
        }
    }
}
