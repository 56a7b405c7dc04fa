/*
 * Binds a list of QueryLineListBean items to three row kinds, picked by each item's model value:
 * -1 gives a footer, 2 gives a seat-mode row, and any other value gives a regular row.
 * getItemViewType feeds onCreateViewHolder, which inflates the matching layout, and
 * onBindViewHolder casts the holder by the same test, so all three places must keep the same
 * mapping. All taps go to the one listener from setListener, and the footer passes null in place
 * of an item. Because holders are recycled, each bind sets both the shown and the hidden state of
 * every view it touches.
 */
package com.garvoza.pinche.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterel.common.entity.QueryLineListBean;
import com.evterel.component.utils.TimeUtil;
import com.garvoza.pinche.R;

import java.util.ArrayList;
import java.util.List;

public class BanciInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to resolve colour resources while binding regular rows.
     */
    private Context context;

    public BanciInfoAdapter(Context context) {
        items = new ArrayList<>();
        this.context = context;
    }

    /**
     * Starts empty in the constructor; setItems keeps the caller's list by reference, which must
     * not be null since getItemCount calls size on it.
     */
    private List<QueryLineListBean> items;

    public void setItems(List<QueryLineListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's model field doubles as the view type, so one list can mix footer, seat-mode
        // and regular rows in any order.
        return items.get(position).model;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        QueryLineListBean queryLineListBean = items.get(position);
        // The bean fetched above goes unused here; the listener gets a null item and has to tell a
        // footer tap apart by that or by the view.
        if (getItemViewType(position) == -1) {//底部
            FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.callServerView.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(v, null);
            });
        } else if (getItemViewType(position) == 2){//座位模式
            SeatModeViewHolder seatModeViewHolder = (SeatModeViewHolder) holder;
            // The title is hidden explicitly when showTitle is false, because a recycled holder
            // may still show the title of an earlier item.
            if (queryLineListBean.showTitle) {
                seatModeViewHolder.titleView.setVisibility(View.VISIBLE);
                seatModeViewHolder.titleView.setText(queryLineListBean.lineName);
            } else {
                seatModeViewHolder.titleView.setVisibility(View.GONE);
            }
            seatModeViewHolder.priceView.setText("￥" + queryLineListBean.price);
            // Seat-mode rows take taps on their content layout rather than the whole row, and get
            // no sold-out or stop-sale handling.
            seatModeViewHolder.seatModeContent.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(v, queryLineListBean);
            });
            // The struck-through marking price shows only when markingTicket is not 2 and
            // markingPrice is non-empty; for example, markingTicket 1 with markingPrice "30" shows
            // 30 struck through beside the real price.
            if (queryLineListBean.markingTicket == 2 || TextUtils.isEmpty(queryLineListBean.markingPrice)) {
                seatModeViewHolder.priceStrokeView.setVisibility(View.GONE);
            } else {
                seatModeViewHolder.priceStrokeView.setVisibility(View.VISIBLE);
                seatModeViewHolder.priceStrokeView.setText(queryLineListBean.markingPrice);
                seatModeViewHolder.priceStrokeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            seatModeViewHolder.startTimeView.setText(queryLineListBean.timeSlot);
            // seatType 1 picks the 5座 label and any other value picks 7座, so seats 3 with seatType
            // 2 reads 余3/7座.
            seatModeViewHolder.seatsView.setText("余" + queryLineListBean.seats + "/" + (queryLineListBean.seatType == 1 ? "5座" : "7座"));
        } else {
            BanciViewHolder banciViewHolder = (BanciViewHolder) holder;
            if (queryLineListBean.showTitle) {
                banciViewHolder.titleView.setVisibility(View.VISIBLE);
                banciViewHolder.titleView.setText(queryLineListBean.lineName);
            } else {
                banciViewHolder.titleView.setVisibility(View.GONE);
            }
            banciViewHolder.priceView.setText("¥" + queryLineListBean.price);
            // Start and end time are each formatted as HH:mm by TimeUtil and joined with a dash,
            // e.g. 08:30 - 09:10.
            banciViewHolder.timeView.setText(TimeUtil.getTime("HH:mm", queryLineListBean.startTime)
                    + " - " +
                    TimeUtil.getTime("HH:mm", queryLineListBean.endTime));
            if (queryLineListBean.markingTicket == 2 || TextUtils.isEmpty(queryLineListBean.markingPrice)) {
                banciViewHolder.priceStrokeView.setVisibility(View.GONE);
            } else {
                banciViewHolder.priceStrokeView.setVisibility(View.VISIBLE);
                banciViewHolder.priceStrokeView.setText(queryLineListBean.markingPrice);
                banciViewHolder.priceStrokeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // tickets picks one of three states: -1 shows plenty with no count, 0 shows the
            // sold-out icon and drops the click handler, and any other value shows its count, e.g.
            // 4 gives 余票：4张.
            if (queryLineListBean.tickets == -1) {//充足
                banciViewHolder.remainView.setText("余票：充足");
                banciViewHolder.soldOutIcon.setVisibility(View.GONE);
                banciViewHolder.itemView.setOnClickListener(v -> {
                    if (listener != null) listener.onItemClick(v, queryLineListBean);
                });
            } else if (queryLineListBean.tickets == 0) {
                banciViewHolder.remainView.setText("余票：0张");
                banciViewHolder.soldOutIcon.setVisibility(View.VISIBLE);
                // a recycled view may still carry the listener of another item
                banciViewHolder.itemView.setOnClickListener(null);
            } else {
                banciViewHolder.remainView.setText("余票：" + queryLineListBean.tickets + "张");
                banciViewHolder.soldOutIcon.setVisibility(View.GONE);
                banciViewHolder.itemView.setOnClickListener(v -> {
                    if (listener != null) listener.onItemClick(v, queryLineListBean);
                });
            }
            // stopTime is in seconds and is compared with the millisecond clock; the 1000L keeps
            // the product in long, so a value near 1,700,000,000 does not overflow int. This runs
            // after the click handler is set because setOnClickListener makes a view clickable,
            // and setClickable(false) below has to come last to turn off rows past their stop
            // time.
            if (queryLineListBean.stopTime * 1000L > System.currentTimeMillis()) {
                banciViewHolder.itemView.setClickable(true);
                banciViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                banciViewHolder.priceView.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                banciViewHolder.stopSaleIcon.setVisibility(View.GONE);
            } else {
                // Past the stop time the stop-sale icon replaces the sold-out icon, so a row never
                // shows both, and time and price switch to the description colour.
                banciViewHolder.soldOutIcon.setVisibility(View.GONE);
                banciViewHolder.stopSaleIcon.setVisibility(View.VISIBLE);
                banciViewHolder.timeView.setTextColor(ContextCompat.getColor(context, R.color.colorDesc));
                banciViewHolder.priceView.setTextColor(ContextCompat.getColor(context, R.color.colorDesc));
                banciViewHolder.itemView.setClickable(false);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Must map view types the same way onBindViewHolder casts them, or the cast there throws
        // ClassCastException.
        if (viewType == -1) {
            return new FooterViewHolder(inflater.inflate(R.layout.item_pinche_banci_info_footer, parent, false));
        } else if (viewType == 2){
            return new SeatModeViewHolder(inflater.inflate(R.layout.item_pinche_banci_info_seat_mode, parent, false));
        }  else {
            return new BanciViewHolder(inflater.inflate(R.layout.item_pinche_banci_info, parent, false));
        }
    }

    /**
     * Null until setListener is called; every tap handler checks it when tapped, so earlier taps
     * do nothing.
     */
    private OnBanciItemClickListener listener;

    public void setListener(OnBanciItemClickListener listener) {
        this.listener = listener;
    }

    class BanciViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        ImageView stopSaleIcon;
        TextView titleView;
        TextView timeView;
        TextView priceView;
        TextView priceStrokeView;
        TextView remainView;
        ImageView soldOutIcon;

        public BanciViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            stopSaleIcon = itemView.findViewById(R.id.itemPincheBanciInfoFooterIvStopSale);
            titleView = itemView.findViewById(R.id.itemPincheBanciInfoFooterTvTitle);
            timeView = itemView.findViewById(R.id.itemPincheBanciInfoFooterTvTime);
            priceView = itemView.findViewById(R.id.itemPincheBanciInfoFooterTvPrice);
            priceStrokeView = itemView.findViewById(R.id.itemPincheBanciInfoFooterTvPriceStroke);
            remainView = itemView.findViewById(R.id.itemPincheBanciInfoFooterTvRemain);
            soldOutIcon = itemView.findViewById(R.id.itemPincheBanciInfoFooterIvSoldOut);
        }
    }

    /**
     * Holds only the view that takes the footer tap.
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {
        TextView callServerView;

        public FooterViewHolder(View itemView) {
            super(itemView);
            callServerView = itemView.findViewById(R.id.itemPincheBanciInfoFooterTvCallServer);
        }
    }

    class SeatModeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private RelativeLayout seatModeContent;
        private TextView startTimeView;
        private TextView priceView;
        private TextView priceStrokeView;
        private TextView seatsView;

        public SeatModeViewHolder(View itemView) {
            super(itemView);
            TextView descView = itemView.findViewById(R.id.itemBanciInfoSeatModeTvDesc);
            titleView = itemView.findViewById(R.id.itemBanciInfoSeatModeTvTitle);
            seatModeContent = itemView.findViewById(R.id.itemBanciInfoSeatModeRlContent);
            startTimeView = itemView.findViewById(R.id.itemBanciInfoSeatModeTvStartTime);
            TextView pickTimeView = itemView.findViewById(R.id.itemBanciInfoSeatModeTvPickTime);
            priceView = itemView.findViewById(R.id.itemBanciInfoSeatModeTvPrise);
            priceStrokeView = itemView.findViewById(R.id.itemBanciInfoSeatModeTvPriseStroke);
            seatsView = itemView.findViewById(R.id.itemBanciInfoSeatModeTvSeats);
        }
    }
}
