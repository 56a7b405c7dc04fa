/*
 * Query form for a city line trip: the user picks a start station, an end station and a departure
 * day, then searches. Each station comes back from SelectStationActivity through onActivityResult,
 * and the request code decides which end it fills. The date defaults to today, and the picker
 * limits it to a window of up to six days ahead. Search sends both stations and the day to
 * BanciInfoActivity under the keys BanciInfoFragment reads. The date, station and search taps send
 * a logged-out user to login first; the swap tap has no login check.
 */
package com.quanora.cityline.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.common.utils.JumpUtil;
import com.evterel.component.base.RxBaseFragment;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.utils.ToastUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.quanora.cityline.R;
import com.quanora.cityline.activity.BanciInfoActivity;
import com.quanora.cityline.activity.SelectStationActivity;
import com.quanora.cityline.entity.Station;

import java.util.Calendar;

public class CityLineFragment extends RxBaseFragment {


    TextView startStationView;
    TextView endStationView;
    ImageView swapButton;
    TextView goDateView;
    Button queryButton;

    Station startStation;
    Station endStation;

    /**
     * Only the month and day are kept, formatted from a timestamp; the label adds the weekday.
     */
    String date;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_city_line;
    }

    @Override
    public void initData(Bundle bundle) {
        startStationView = (TextView) rootView.findViewById(R.id.station_from_tv);
        endStationView = (TextView) rootView.findViewById(R.id.station_to_tv);
        swapButton = (ImageView) rootView.findViewById(R.id.instead_from_to_tv);
        goDateView = (TextView) rootView.findViewById(R.id.go_date_tv);
        queryButton = (Button) rootView.findViewById(R.id.query_line_btn);

        date = TimeUtil.getTime("MM月dd日", System.currentTimeMillis());

        goDateView.setText(date + " " + TimeUtil.getWeekDayXingqi(Calendar.getInstance()));

        goDateView.setOnClickListener(v -> {
            if (!EmUtil.getIsLogin()){
                JumpUtil.jumpToLogin(getContext());
            }else {
                TimePickerDialog.Builder builder = new TimePickerDialog.Builder();

                // The picked time replaces both the stored date and the label. The Calendar is
                // built only so the weekday can be worked out.
                builder.setCallBack((timePickerView, millseconds) -> {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(millseconds);
                    date = TimeUtil.getTime("MM月dd日", millseconds);
                    goDateView.setText(date + " " + TimeUtil.getWeekDayXingqi(calendar));
                });
                builder.setCancelStringId("取消");
                builder.setSureStringId("确定");
                builder.setTitleStringId("出发时间");
                builder.setYearText("年");
                builder.setMonthText("月");
                builder.setDayText("日");
                builder.setHourText("时");
                builder.setMinuteText("分");
                builder.setCyclic(false);// 滚轮显示的时候是否循环
                builder.setMinMillseconds(System.currentTimeMillis());
                // The window runs from now to now plus 6 × 86,400,000 ms, which is six days later.
                // Opening on the current day makes today the default choice.
                builder.setMaxMillseconds(System.currentTimeMillis() + 86400000L * 6);
                builder.setCurrentMillseconds(System.currentTimeMillis());
                // The picker shows year, month and day only, so the hour and minute labels above
                // never appear.
                builder.setType(Type.YEAR_MONTH_DAY);
                builder.setThemeColor(ContextCompat.getColor(getContext(), R.color.colorGreen));
                builder.setWheelItemTextNormalColor(ContextCompat.getColor(getContext(), R.color.colorSub));
                builder.setWheelItemTextSelectorColor(ContextCompat.getColor(getContext(), R.color.colorBlack));
                builder.setWheelItemTextSize(12);
                builder.build().show(getChildFragmentManager(), "");
            }

        });

        startStationView.setOnClickListener(v -> {
            if (!EmUtil.getIsLogin()){
                JumpUtil.jumpToLogin(getContext());
            }else {
                Intent mIntent = new Intent(getContext(), SelectStationActivity.class);
                // The flag tells the selector which end is being chosen. Request code 17 routes
                // the result to startStation, and 18 routes it to endStation.
                mIntent.putExtra("flag", 0);
                startActivityForResult(mIntent, 17);
            }

        });
        endStationView.setOnClickListener(v -> {
            if (!EmUtil.getIsLogin()){
                JumpUtil.jumpToLogin(getContext());
            }else {
                Intent mIntent = new Intent(getContext(), SelectStationActivity.class);
                mIntent.putExtra("flag", 1);
                startActivityForResult(mIntent, 18);
            }

        });
        swapButton.setOnClickListener(v -> {
            // The swap does nothing until both stations are chosen. After the swap both labels are
            // refreshed so they match the fields.
            if (startStation != null && endStation != null) {
                Station tmpStation = startStation;
                startStation = endStation;
                endStation = tmpStation;

                startStationView.setText(startStation.stationName);
                endStationView.setText(endStation.stationName);
            }
        });
        queryButton.setOnClickListener(v -> {
            if (!EmUtil.getIsLogin()){
                JumpUtil.jumpToLogin(getContext());
            }else {
                // Stations are compared by id, so two separately loaded Station objects for the
                // same stop are still rejected with a toast before BanciInfoActivity opens.
                if (startStation.id == endStation.id){
                    ToastUtil.showMessage(getContext(),"起点站不能与终点站不能为同一站点");
                    return;
                }
                Intent mIntent = new Intent(getContext(), BanciInfoActivity.class);
                mIntent.putExtra("startStation", startStation);
                mIntent.putExtra("endStation", endStation);
                mIntent.putExtra("day", date);
                startActivity(mIntent);
            }

        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed selection is ignored, so the earlier station and label stay.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 17) {
                startStation = (Station) data.getSerializableExtra("station");

                startStationView.setText(startStation.stationName);
            } else if (requestCode == 18) {
                endStation = (Station) data.getSerializableExtra("station");

                endStationView.setText(endStation.stationName);
            }
            // The search button is enabled once both ends are set; nothing here disables it again.
            if (startStation != null && endStation != null) {
                queryButton.setEnabled(true);
            }
        }
    }
}
