/*
 * Drives the airport-bus screen list. Row 0 is a header where the user picks a start station, an
 * end station and a departure day, and the other rows are fixed lines that open the query screen
 * directly. The row type comes from each bean's getItemType, and type 0 is built and bound as the
 * header. Choosing a station is a round trip: the header records the tapped layout in
 * pendingClickId and starts the picker through the fragment, then onStationPicked reads that id to
 * decide which end the returned station fills and refreshes row 0. dayOffset and queryDay are
 * shared state that updateDateText recomputes on every header bind or date change.
 */
package com.garvoza.dzbus.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterel.common.entity.Station;
import com.evterel.common.utils.JumpUtil;
import com.evterel.component.utils.EmUtil;
import com.evterel.component.utils.TimeUtil;
import com.evterel.component.utils.ToastUtil;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.garvoza.dzbus.R;
import com.garvoza.dzbus.activity.AllLineActivity;
import com.garvoza.dzbus.activity.QueryStationActivity;
import com.garvoza.dzbus.activity.SelectStationActivity;
import com.garvoza.dzbus.entity.AirportLineBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 机场线路Adapter
 */
public class AirportLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order, as handed over by setLines. The header appears wherever the bean with
     * item type 0 sits.
     */
    private List<AirportLineBean> lines;

    /**
     * Days from today for the chosen departure, so 2 means the day after tomorrow. The 0..6 range
     * is held only by the arrow enabling in updateDateText and by the date picker's limits.
     */
    private int dayOffset;      //日期偏差

    private Context context;
    private Fragment fragment;

    private Station startStation;      //起点
    private Station endStation;        //终点

    /**
     * The departure day as a yyyy-MM-dd string, written as a side effect of updateDateText and
     * sent with the header's query. It stays null until the header has been bound once.
     */
    private String queryDay;

    /**
     * Holds ly_start or ly_end from the last station tap. Any other value, such as the initial -1,
     * makes onStationPicked change no station.
     */
    private int pendingClickId = -1;   //选择站点点击的id

    /**
     * The header holder is the click listener for every interactive view in the header, so all
     * header actions go through one onClick keyed by view id.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView startPlaceView;    //出发地

        TextView endPlaceView;      //目的地

        TextView beforeDayView;     //前一天
        TextView startDateView;     //出发时间
        TextView afterDayView;      //后一天

        Button queryButton;

        ImageView toAllLineView;    //去全部线路

        LinearLayout startLayout;
        LinearLayout endLayout;

        public HeaderViewHolder(View view) {
            super(view);
            startPlaceView = view.findViewById(R.id.tv_start_place);
            ImageView endIconView = view.findViewById(R.id.img_end);
            endPlaceView = view.findViewById(R.id.tv_end_place);
            beforeDayView = view.findViewById(R.id.tv_before_day);
            TextView startDayView = view.findViewById(R.id.tv_start_day);
            startDateView = view.findViewById(R.id.tv_start_date);
            afterDayView = view.findViewById(R.id.tv_after_day);
            queryButton = view.findViewById(R.id.btn_query_bus);
            toAllLineView = view.findViewById(R.id.img_to_all_line);
            startLayout = view.findViewById(R.id.ly_start);
            endLayout = view.findViewById(R.id.ly_end);

            startLayout.setOnClickListener(this);
            endLayout.setOnClickListener(this);
            toAllLineView.setOnClickListener(this);
            queryButton.setOnClickListener(this);
            beforeDayView.setOnClickListener(this);
            afterDayView.setOnClickListener(this);
            startDateView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Every header action requires login. When the user is logged out, the tap only opens
            // the login screen and no state changes.
            if (!EmUtil.getIsLogin()) {
                JumpUtil.jumpToLogin(context);
                return;
            }
            int viewId = v.getId();
            // The arrows move dayOffset by one and re-render the date. updateDateText also
            // refreshes queryDay and disables an arrow at 0 or 6, so the limits are enforced
            // through the views and not here.
            if (viewId == R.id.tv_after_day) {      //后一天
                dayOffset++;
                startDateView.setText(updateDateText(beforeDayView, afterDayView));
            }
            if (viewId == R.id.tv_before_day) {     //前一天
                dayOffset--;
                startDateView.setText(updateDateText(beforeDayView, afterDayView));
            }
            //起点和终点的选择
            if (viewId == R.id.ly_start || viewId == R.id.ly_end) {
                // The end pick sends the start station's city code and name to the picker, so
                // tapping the end before a start exists is refused with a toast.
                if (viewId == R.id.ly_end && startStation == null) {
                    ToastUtil.showMessage(context, "请先选择起点");
                    return;
                }
                Intent intent = new Intent(context, SelectStationActivity.class);
                // flag 2 is sent for the start layout and 3 for the end layout.
                intent.putExtra("flag", viewId == R.id.ly_start ? 2 : 3);
                if (startStation != null) {
                    intent.putExtra("cityCode", startStation.cityCode);
                    intent.putExtra("name", startStation.stationName);
                }
                // The picker is started through the fragment with request code 1, so its result
                // comes back to that fragment and not to the activity.
                fragment.startActivityForResult(intent, 1);
                pendingClickId = viewId;
            }
            if (viewId == R.id.img_to_all_line) {
                context.startActivity(new Intent(context, AllLineActivity.class));
            }
            if (viewId == R.id.btn_query_bus) {     //查询车次
                // onBindViewHolder also makes the button non-clickable until both stations exist.
                // This check repeats that rule and adds a toast.
                if (startStation != null && endStation != null) {
                    Intent intent = new Intent(context, QueryStationActivity.class);
                    intent.putExtra("startStation", startStation);
                    intent.putExtra("endStation", endStation);
                    intent.putExtra("day", queryDay);
                    context.startActivity(intent);
                } else
                    ToastUtil.showMessage(context, "请选择出发地和目的地");
            }
            if (viewId == R.id.tv_start_date) {
                TimePickerDialog.Builder builder = new TimePickerDialog.Builder();

                // Turns the picked date back into a day offset by comparing day-of-year numbers.
                // Example: picking 3 January on 30 December of a 365-day year gives 3 - 364 =
                // -361, and adding 365 for the year change gives 4.
                builder.setCallBack((timePickerView, millseconds) -> {
                    Calendar nowCalendar = Calendar.getInstance();
                    nowCalendar.setTimeInMillis(millseconds);
                    int after = nowCalendar.get(Calendar.DAY_OF_YEAR);

                    Calendar now = Calendar.getInstance();
                    int nowDay = now.get(Calendar.DAY_OF_YEAR);
                    dayOffset = after - nowDay;
                    //跨年时补上今年的天数
                    if (nowCalendar.get(Calendar.YEAR) > now.get(Calendar.YEAR)) {
                        dayOffset += now.getActualMaximum(Calendar.DAY_OF_YEAR);
                    }
                    startDateView.setText(updateDateText(beforeDayView, afterDayView));
                });
                builder.setCancelStringId("取消");
                builder.setSureStringId("确定");
                builder.setTitleStringId("出发时间");
                builder.setYearText("年");
                builder.setMonthText("月");
                builder.setDayText("日");
                builder.setHourText("时");
                builder.setMinuteText("分");
                builder.setCyclic(false);
                // The picker only allows now through now plus six days, matching the 0..6 range
                // the arrows allow. 1000*60*60*24*6 is 518,400,000 ms, which fits in an int before
                // it is added to the long.
                long current = System.currentTimeMillis();
                builder.setMinMillseconds(current);//最小的
                builder.setMaxMillseconds(current + 1000 * 60 * 60 * 24 * 6);//最大的
                builder.setCurrentMillseconds(current);//默认显示的
                builder.setType(Type.YEAR_MONTH_DAY);

                builder.setThemeColor(ContextCompat.getColor(context, R.color.colorGreen));
                builder.setWheelItemTextNormalColor(ContextCompat.getColor(context, R.color.colorSub));
                builder.setWheelItemTextSelectorColor(ContextCompat.getColor(context, R.color.colorBlack));
                builder.setWheelItemTextSize(12);

                // The dialog needs a FragmentManager, so context must be a FragmentActivity or
                // this cast throws ClassCastException.
                builder.build().show(((FragmentActivity) context).getSupportFragmentManager(), "");
            }
        }
    }

    /**
     * Holder for a fixed line row that shows the line's start and end names.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView startPlaceView;    //出发地

        TextView endPlaceView;      //目的地

        public ContentViewHolder(View view) {
            super(view);
            startPlaceView = view.findViewById(R.id.tv_start_place);
            endPlaceView = view.findViewById(R.id.tv_end_place);
        }
    }

    /**
     * context is used for intents, toasts, colours and the dialog. fragment is used only to start
     * the station picker, so the picker's result returns to it.
     */
    public AirportLineAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;

        dayOffset = 0;
        lines = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return lines.size();
    }

    /**
     * The view type is read straight from the bean. onCreateViewHolder treats 0 as the header and
     * every other value as a content row.
     */
    @Override
    public int getItemViewType(int position) {
        return lines.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (lines.get(i).getItemType() == 0) {
            HeaderViewHolder viewHolder2 = (HeaderViewHolder) viewHolder;

            // Rebinding the header recomputes the date label, which also refreshes queryDay and
            // the arrow states from dayOffset.
            viewHolder2.startDateView.setText(updateDateText(viewHolder2.beforeDayView, viewHolder2.afterDayView));

            if (startStation != null)
                viewHolder2.startPlaceView.setText(startStation.stationName);
            // The end name is cleared when there is no end station because choosing a new start
            // sets endStation to null in onStationPicked.
            if (endStation != null)
                viewHolder2.endPlaceView.setText(endStation.stationName);
            else
                viewHolder2.endPlaceView.setText("");

            //起点和终点都选好后才可查询
            if (startStation == null || endStation == null) {
                viewHolder2.queryButton.setClickable(false);
                viewHolder2.queryButton.setBackgroundResource(R.drawable.shape_grey_btn);
            } else {
                viewHolder2.queryButton.setClickable(true);
                viewHolder2.queryButton.setBackgroundResource(R.drawable.shape_green_btn);
            }

        } else {
            ContentViewHolder viewHolder2 = (ContentViewHolder) viewHolder;
            AirportLineBean line = lines.get(i);
            // A null name leaves whatever text the recycled view already held. The click listener
            // is set again on every bind so that it captures this row's bean.
            if (line.startStation != null) {
                viewHolder2.startPlaceView.setText(line.startStation);
            }
            if (line.endStation != null) {
                viewHolder2.endPlaceView.setText(line.endStation);
            }
            viewHolder2.itemView.setOnClickListener(view -> {
                if (!EmUtil.getIsLogin()) {
                    JumpUtil.jumpToLogin(context);
                    return;
                }
                Intent intent = new Intent(context, QueryStationActivity.class);
                // Content rows skip the header state: they build plain Station objects from the
                // bean's names and city codes, pass the line id, and always query today's date
                // whatever dayOffset is.
                intent.putExtra("startStation", buildStation(line.startStation, line.startCityCode));
                intent.putExtra("endStation", buildStation(line.endStation, line.endCityCode));
                intent.putExtra("id", line.id);
                intent.putExtra("day", TimeUtil.getTime("yyyy-MM-dd", Calendar.getInstance().getTimeInMillis()));
                context.startActivity(intent);
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (i == 0) {
            View view = inflater.inflate(R.layout.activity_dz_bus_header, viewGroup, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.airport_line_item, viewGroup, false);
            return new ContentViewHolder(view);
        }
    }

    /**
     * Puts the picked station on the end recorded in pendingClickId. A new start clears the end so
     * that an end chosen against the old start is not kept. Only the header at position 0 is
     * redrawn.
     */
    public void onStationPicked(Station station) {
        if (pendingClickId == R.id.ly_start) {
            startStation = station;
            endStation = null;
        } else if (pendingClickId == R.id.ly_end) {
            endStation = station;
        }
        notifyItemChanged(0);
    }

    /**
     * Keeps the caller's list reference and redraws every row.
     */
    public void setLines(List<AirportLineBean> lines) {
        this.lines = lines;
        notifyDataSetChanged();
    }

    /**
     * Returns the header date label and, as side effects, stores queryDay and enables the before
     * arrow only when dayOffset > 0 and the after arrow only when dayOffset < 6. Replacing both
     * dashes with 月 turns yyyy-MM-dd into yyyy月MM月dd, and substring(5) drops the year and its 月.
     * That leaves MM月dd, followed by 日 and the weekday.
     */
    private String updateDateText(View beforeDayView, View afterDayView) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);

        queryDay = TimeUtil.getTime("yyyy-MM-dd", calendar.getTimeInMillis());

        beforeDayView.setEnabled(dayOffset > 0);
        afterDayView.setEnabled(dayOffset < 6);
        return queryDay.replace("-", "月").substring(5) + "日 "
                + TimeUtil.getWeekDayXingqi(calendar);
    }

    /**
     * Builds a Station holding only the name and city code, which is all that content rows pass to
     * the query screen.
     */
    @NonNull
    private Station buildStation(String stationName, String cityCode) {
        Station station = new Station();
        station.stationName = stationName;
        station.cityCode = cityCode;
        return station;
    }
}
