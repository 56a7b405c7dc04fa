/*
 * Presents a bottom sheet with three wheels for picking a whole-hour time range and reports the
 * choice as one string. fillTimes builds the label lists, and bindListeners attaches the buttons
 * and binds each wheel to its list through setupWheel. The confirm button reads both wheel
 * positions back against those same lists. The constructor runs the two steps in that order, so
 * the adapters are bound to lists that are already filled.
 */
package cn.brarotia.hf.securitycenter.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.brarotia.hf.securitycenter.R;
import cn.brarotia.hf.securitycenter.widget.wheelview.WheelView;
import cn.brarotia.hf.securitycenter.widget.wheelview.adapter.AbstractWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class TimeDialog {

    private CusBottomSheetDialog dialog;
    WheelView startWheel;
    WheelView endWheel;
    TextView cancelView;
    TextView sureView;
    WheelView centerWheel;

    /**
     * Wheel positions index straight into these lists, so each list must match what its wheel
     * shows.
     */
    private ArrayList<String> startTimes = new ArrayList<>();
    private ArrayList<String> endTimes = new ArrayList<>();
    private ArrayList<String> connectors = new ArrayList<>();

    private OnSelectListener listener;

    public TimeDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_time, null, false);

        startWheel = view.findViewById(R.id.start);
        endWheel = view.findViewById(R.id.end);
        cancelView = view.findViewById(R.id.tv_cancel);
        sureView = view.findViewById(R.id.tv_sure);
        centerWheel = view.findViewById(R.id.center_hint);

        dialog = new CusBottomSheetDialog(context);
        dialog.setCancelable(false);
        dialog.setContentView(view);

        fillTimes();
        bindListeners();
    }



    /**
     * Clears the lists first so that a repeat call does not append duplicates; the adapters hold
     * these same list objects.
     */
    public void fillTimes() {
        startTimes.clear();
        endTimes.clear();
        connectors.clear();
        //２４小时滚轮
        for (int i=0; i<=24; i++){
            StringBuilder sb = new StringBuilder();
            if(i < 10){
                sb.append("0");
                sb.append("" + i);
                sb.append(":00");
            }else {
                sb.append("" + i);
                sb.append(":00");
            }

            // Hours 0 to 24 give labels "00:00" to "24:00". "00:00" goes only to the start list
            // and "24:00" only to the end list, so each list holds 24 entries: start index i is
            // hour i and end index i is hour i+1.
            if(i==0){
                startTimes.add(sb.toString());
            }else if(i == 24){
                endTimes.add(sb.toString());
            }else {
                startTimes.add(sb.toString());
                endTimes.add(sb.toString());
            }
        }
        // The middle wheel holds one fixed connector word and is not read on confirm.
        connectors.add("到");
    }

    public void bindListeners() {
        cancelView.setOnClickListener(view -> {
            dialog.dismiss();
        });

        // For start position 8 and end position 17 the listener receives "08:00-18:00"; the dialog
        // is dismissed whether or not a listener is set.
        sureView.setOnClickListener(view -> {
            //开始时间
            int startPosition = startWheel.getCurrentItem();
            //结束时间
            int endPosition = endWheel.getCurrentItem();

            String startTime = startTimes.get(startPosition);
            String endTime = endTimes.get(endPosition);

            if (listener != null) {
               listener.onSelect(startTime+"-"+endTime);
            }
            dialog.dismiss();
        });

        //初始化开始滚轮
        setupWheel(startWheel,startTimes);
        //初始化结束滚轮
        setupWheel(endWheel,endTimes);
        //初始化拼接文字
        setupWheel(centerWheel, connectors);
    }

    public void show() {
        dialog.show();
    }

    /**
     * Every wheel starts at its first item and does not wrap around, and all three share one item
     * layout and text view id.
     */
    private void setupWheel(WheelView wheel, List<String> lists) {
        AbstractWheelAdapter adapter = new TimeDialog.ListWheelAdapter(lists, wheel.getContext());
        adapter.setItemResource(R.layout.item_picker);
        adapter.setItemTextResource(R.id.tvContent);
        wheel.setCyclic(false);
        wheel.setCurrentItem(0);
        wheel.setViewAdapter(adapter);
    }

    /**
     * Exposes a string list to a wheel and treats a null list as empty.
     */
    private class ListWheelAdapter extends AbstractWheelAdapter {
        private List<String> items;

        ListWheelAdapter(List<String> items, Context context) {
            super(context);
            this.items = items;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return items != null ? items.get(index) : "";
        }

        @Override
        public int getItemsCount() {
            return items != null ? items.size() : 0;
        }
    }

    /**
     * Returns this so the call can be chained with show().
     */
    public TimeDialog setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Receives the range as the start and end labels joined by a hyphen.
     */
    public interface OnSelectListener {
        void onSelect(String time);
    }

}
