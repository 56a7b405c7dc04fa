/*
 * Carpool search screen. The user picks a start and end station in WeilanActivity, with results
 * coming back through onActivityResult (flag 0 for start, 1 for end). The user also picks a day
 * from a picker limited to the next six days. The query button then opens BanciInfoActivity with
 * both stations and the day. Each call to markLoaded reloads a list of preset lines: tapping one
 * fills both stations and opens the same screen directly. When logged in, markLoaded also checks
 * for an unfinished carpool order and offers to resume the first one. The shared fields day,
 * startStation and endStation are written by the pickers and line taps and read by the query
 * actions. Most controls send a logged-out user to login instead.
 */
package com.garvoza.pinche.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.common.CommonService;
import com.evterel.common.entity.AirLine;
import com.evterel.common.entity.Station;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.Config;
import com.evterel.component.base.RxBaseFragment;
import com.evterel.component.entity.QuanoraBaseOrder;
import com.evterel.component.network.NoErrSubscriberListener;
import com.evterel.component.network.RetrofitClient;
import com.evterel.component.network.ResponseFunc;
import com.evterel.component.network.ApiSubscriber;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.Log;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.utils.ToastUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.garvoza.pinche.R;
import com.garvoza.pinche.activity.BanciInfoActivity;
import com.garvoza.pinche.activity.CreateInfoActivity;
import com.garvoza.pinche.activity.PincheMainActivity;
import com.garvoza.pinche.activity.WeilanActivity;
import com.garvoza.pinche.adapter.AirLineAdapter;

import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class PinCheFragment extends RxBaseFragment {

    TextView startText, endText, timeText;
    Button queryButton;
    LinearLayout airlineContainer;
    RecyclerView recyclerView;

    /**
     * Holds the chosen date as "MM月dd日" text. It is set to today in initData and replaced by the
     * picker callback. It is sent as the "day" extra.
     */
    private String day;
    /**
     * Both stay null until chosen. The query button is enabled only once both are non-null.
     */
    Station startStation, endStation;
    /**
     * Kept so that a prompt still showing from an earlier check is dismissed before a new one is
     * built.
     */
    private AlertDialog dialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pin_che;
    }

    @Override
    public void markLoaded() {
        // Runs after the base class marks the fragment loaded. The order check needs login, but
        // the preset lines load either way.
        super.markLoaded();
        Log.e("PinCheFragment", "onVisible");
        if(EmUtil.getIsLogin()) {
            checkRunningOrders();
        }
        loadAirLines();
    }

    private void loadAirLines() {
        Observable observable = RetrofitClient.getInstance()
                .createService(Config.HOST, CommonService.class)
                .getAirLines()
                .map(new ResponseFunc())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io());
        rxManager.add(observable.subscribe(new ApiSubscriber<List<AirLine>>(getContext(), false, false,
                airLines -> {
                    // A null or empty list hides the whole preset-line section.
                    if (airLines == null || airLines.size() == 0) {
                        airlineContainer.setVisibility(View.GONE);
                    } else {
                        airlineContainer.setVisibility(View.VISIBLE);
                        // The layout manager and adapter are recreated on every load, so each
                        // markLoaded replaces the previous list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
                        AirLineAdapter adapter = new AirLineAdapter(getContext());
                        adapter.setListener(airLine -> {
                            // Login is checked at tap time, so lines shown while logged out still
                            // redirect to login.
                            if (!EmUtil.getIsLogin()) {
                                JumpUtil.jumpToLogin(getContext());
                            } else {
                                // A tap sets both stations at once, so the query button can be
                                // enabled without the station pickers.
                                startStation = airLine.startStationVo;
                                endStation = airLine.endStationVo;
                                queryButton.setEnabled(true);
                                // Here the labels show stationName, whereas onActivityResult shows
                                // the address.
                                startText.setText(startStation.stationName);
                                endText.setText(endStation.stationName);
                                Intent intent = new Intent(getContext(), BanciInfoActivity.class);
                                intent.putExtra("startStation", startStation);
                                intent.putExtra("endStation", endStation);
                                intent.putExtra("day", day);
                                startActivity(intent);
                            }
                        });
                        recyclerView.setAdapter(adapter);
                        adapter.setLines(airLines);
                    }
                })));
    }

    private void checkRunningOrders() {
        Observable observable = RetrofitClient.getInstance()
                .createService(Config.HOST, CommonService.class)
                .getRunningOrders("carpool")
                .map(new ResponseFunc())
                .subscribeOn(Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        // Only a non-empty order list produces a prompt. Resuming always opens the first order's
        // id in CreateInfoActivity.
        rxManager.add(observable.subscribe(new ApiSubscriber<List<QuanoraBaseOrder>>(getContext(), false, false,
                new NoErrSubscriberListener<List<QuanoraBaseOrder>>() {
                    @Override
                    public void onNext(List<QuanoraBaseOrder> zxtOrders) {
                        if (zxtOrders != null && zxtOrders.size() != 0) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            dialog = new AlertDialog.Builder(getContext())
                                    .setMessage("您还有订单未完成，是否继续行程?")
                                    .setPositiveButton("确定", (dialog1, which) -> {
                                        Intent intent = new Intent(getContext(), CreateInfoActivity.class);
                                        intent.putExtra("orderId", zxtOrders.get(0).id);
                                        startActivity(intent);
                                        dialog1.dismiss();
                                        // The host is finished only when it is a
                                        // PincheMainActivity, so returning from the order screen
                                        // skips the search page.
                                        Activity activity = PinCheFragment.this.activity;
                                        if (activity != null && activity instanceof PincheMainActivity) {
                                            activity.finish();
                                        }
                                    })
                                    .setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss())
                                    .create();
                            // Neither an outside touch nor back dismisses the prompt, so the user
                            // must pick one of the two buttons.
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    }
                })));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so any OK result is read as a station pick. A missing "flag"
        // defaults to 0 and is treated as the start.
        if (resultCode == Activity.RESULT_OK) {
            int flag = data.getIntExtra("flag", 0);
            if (flag == 0) {//select start
                startStation = (Station) data.getSerializableExtra("station");
                startText.setText(startStation.address);
            } else {//select end
                endStation = (Station) data.getSerializableExtra("station");
                endText.setText(endStation.address);
            }
            // The button state is recomputed after each pick, so it is enabled only when both
            // stations are set.
            if (startStation != null && endStation != null) {
                queryButton.setEnabled(true);
            } else {
                queryButton.setEnabled(false);
            }
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        startText = (TextView) rootView.findViewById(R.id.chose_start);
        endText = (TextView) rootView.findViewById(R.id.chose_end);
        timeText = (TextView) rootView.findViewById(R.id.chose_time);
        queryButton = (Button) rootView.findViewById(R.id.query_line);
        airlineContainer = (LinearLayout) rootView.findViewById(R.id.airline_con);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        startText.setOnClickListener(view -> {
            if (EmUtil.getIsLogin()) {
                Intent intent = new Intent(getContext(), WeilanActivity.class);
                intent.putExtra("flag", 0);
                // Both pickers use request code 18. The "flag" extra is what tells them apart when
                // the result comes back.
                startActivityForResult(intent, 18);
            } else {
                JumpUtil.jumpToLogin(getContext());
            }
        });

        endText.setOnClickListener(view -> {
            if (!EmUtil.getIsLogin()) {
                JumpUtil.jumpToLogin(getContext());
            } else {
                // The end picker is sent the start station's id, so the start must be chosen
                // first; otherwise a toast asks for it.
                if (startStation == null) {
                    ToastUtil.showMessage(getContext(), "请先选择出发地");
                } else {
                    Intent intent = new Intent(getContext(), WeilanActivity.class);
                    intent.putExtra("flag", 1);
                    intent.putExtra("startStationId", startStation.id);
                    startActivityForResult(intent, 18);
                }
            }
        });

        // Defaults to today, formatted with month and day only. The weekday label is appended for
        // display alone and is not part of day.
        day = TimeUtil.getTime("MM月dd日", System.currentTimeMillis());
        timeText.setText(day + " " + TimeUtil.getWeekDayXingqi(Calendar.getInstance()));

        //时间选择器
        timeText.setOnClickListener(v -> {
            if (!EmUtil.getIsLogin()) {
                JumpUtil.jumpToLogin(getContext());
            } else {
                TimePickerDialog.Builder mDialogAll = new TimePickerDialog.Builder();
                mDialogAll.setCallBack((timePickerView, millseconds) -> {
                    // Only day is stored. The calendar rebuilt from the picked millis supplies the
                    // weekday shown beside it.
                    day = TimeUtil.getTime("MM月dd日", millseconds);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(millseconds);
                    timeText.setText(day + " " + TimeUtil.getWeekDayXingqi(calendar));
                });
                mDialogAll.setCancelStringId("取消");
                mDialogAll.setSureStringId("确定");
                mDialogAll.setTitleStringId("出发时间");
                mDialogAll.setYearText("年");
                mDialogAll.setMonthText("月");
                mDialogAll.setDayText("日");
                mDialogAll.setHourText("时");
                mDialogAll.setMinuteText("分");
                mDialogAll.setCyclic(false);
                // The range runs from now to now plus 6 × 24 × 60 × 60 × 1000 = 518,400,000 ms, so
                // today and the following six days can be picked.
                mDialogAll.setMinMillseconds(System.currentTimeMillis());
                mDialogAll.setMaxMillseconds(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 6);
                mDialogAll.setCurrentMillseconds(System.currentTimeMillis());
                // YEAR_MONTH_DAY shows date wheels only, so the hour and minute labels set above
                // do not appear.
                mDialogAll.setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY);
                mDialogAll.setThemeColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
                mDialogAll.setWheelItemTextNormalColor(ContextCompat.getColor(getContext(), R.color.colorSub));
                mDialogAll.setWheelItemTextSelectorColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                mDialogAll.setWheelItemTextSize(12);

                mDialogAll.build().show(getChildFragmentManager(), "");
            }
        });

        queryButton.setOnClickListener(view -> {

            // Both stations are dereferenced here, relying on the button being enabled only after
            // both are set. Stations are compared by id.
            if (startStation.id == endStation.id) {
                ToastUtil.showMessage(getContext(), "起点站不能与终点站不能为同一上下车点");
            } else {
                Intent intent = new Intent(getContext(), BanciInfoActivity.class);
                intent.putExtra("startStation", startStation);
                intent.putExtra("endStation", endStation);
                intent.putExtra("day", day);
                startActivity(intent);
            }
        });
    }
}
