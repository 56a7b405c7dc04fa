/*
 * Bottom sheet that lists stations from the fragment arguments and lets the passenger pick a
 * destination. The adapter holds the current choice, starting from the "id" argument. Confirm
 * looks that choice up in the list, puts the station on the clicked button's tag, calls the
 * listener and closes the sheet.
 */
package com.garvoza.dzbus.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evterel.common.StationBean;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.adapter.ScanBuyAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scan-to-buy destination sheet. Arguments: "data" (ArrayList of StationBean, serializable) and
 * "id" (the end station selected so far). Confirm hands the listener the button tagged
 * {@code R.id.item} with the chosen station.
 */
public class ScanBuyBottomSheetDialogFragment extends BottomSheetDialogFragment {

    private View.OnClickListener listener;
    private ScanBuyAdapter adapter;
    private List<StationBean> stations;

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_scan_buy, container, false);
        Bundle args = getArguments();
        // Missing arguments or missing data give an empty list, so the adapter and the confirm
        // lookup never see null.
        stations = args == null ? null : (ArrayList<StationBean>) args.getSerializable("data");
        if (stations == null) {
            stations = new ArrayList<>();
        }
        // Without arguments no station starts selected, since the selected id is 0.
        long selectedId = args == null ? 0 : args.getLong("id");

        RecyclerView recyclerView = root.findViewById(R.id.dialog_scan_buy_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ScanBuyAdapter(selectedId, stations);
        recyclerView.setAdapter(adapter);

        ImageView closeIcon = root.findViewById(R.id.dialog_scan_buy_iv);
        closeIcon.setOnClickListener(v -> dismiss());

        Button confirm = root.findViewById(R.id.dialog_scan_buy_bt);
        // The chosen station is found by matching its id against the adapter's current selection;
        // if nothing matches, confirm does nothing and the sheet stays open.
        confirm.setOnClickListener(v -> {
            StationBean chosen = null;
            for (StationBean s : stations) {
                if (s.id == adapter.getSelectedId()) {
                    chosen = s;
                    break;
                }
            }
            if (chosen == null) {
                return;
            }
            // The listener reads the station back from this tag on the view it receives.
            v.setTag(R.id.item, chosen);
            if (listener != null) {
                listener.onClick(v);
            }
            // Dismissed only after the listener has run, and only when a station was found.
            dismiss();
        });
        return root;
    }
}
