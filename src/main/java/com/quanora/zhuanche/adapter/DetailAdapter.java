/*
 * Renders a fee-detail list in a RecyclerView from a flat list of IType items. Each item's
 * getIType code picks both the layout made in onCreateViewHolder and the bean class cast in
 * onBindViewHolder. Codes 100000, 100001, 100002 and 100004 map to header, bottom, title and
 * sub-bottom rows, and every other code falls through to the subtitle row. setItems replaces the
 * list and redraws it. setModelName and setOrderId feed the link opened by the bottom row's
 * button, while isPay and the construction time fix the fee label and the header date.
 */
package com.quanora.zhuanche.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.component.AppConstants;
import com.evterel.component.activity.WebActivity;
import com.evterel.component.utils.TimeUtil;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.entity.AdapterBottomBean;
import com.quanora.zhuanche.entity.AdapterHeaderBean;
import com.quanora.zhuanche.entity.AdapterSubBottomBean;
import com.quanora.zhuanche.entity.AdapterSubtitleBean;
import com.quanora.zhuanche.entity.AdapterTitleBean;
import com.quanora.zhuanche.interfaces.IType;

import java.util.ArrayList;
import java.util.List;

public class DetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used both to inflate row layouts and to start the web page from the bottom row's button.
     */
    private Context context;
    /**
     * Starts empty, so the item count is 0 until setItems is called; each element's class has to
     * match its type code, because binding casts by that code.
     */
    private List<IType> items;
    /**
     * Chooses the bottom row's fee label; it is set only in the constructor.
     */
    private boolean isPay;
    /**
     * Captured once in the constructor, so the header shows the date the adapter was made, not a
     * date taken from the items.
     */
    private long createTime;
    private String modelName;
    /**
     * 0 means no order is known, and the fee link then uses the bottom item's chargingId instead.
     */
    private long orderId;

    // position of the only sub-bottom item that shows its divider line
    private int linePosition = -1;

    public DetailAdapter(Context context, boolean isPay) {
        this.context = context;
        items = new ArrayList<>();
        this.isPay = isPay;
        this.createTime = System.currentTimeMillis();
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The code comes straight from the item, so onCreateViewHolder and onBindViewHolder see
        // the same code for a given position.
        return items.get(position).getIType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's current adapter position is the index used for items.get in every branch
        // below.
        final int pos = holder.getAdapterPosition();

        if (holder.getItemViewType() == 100000) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            AdapterHeaderBean adapterHeaderBean = (AdapterHeaderBean) items.get(pos);
            // createTime is formatted with the pattern yyyy-MM-dd, so only the day shows, not the
            // time.
            headerViewHolder.timeText.setText(TimeUtil.getTime("yyyy-MM-dd", createTime));
            headerViewHolder.titleText.setText(adapterHeaderBean.getModelName());
        } else if (holder.getItemViewType() == 100001) {
            BottomViewHolder bottomViewHolder = (BottomViewHolder) holder;
            AdapterBottomBean adapterBottomBean = (AdapterBottomBean) items.get(pos);

            // isPay true shows the paid-amount label, false the estimated-fee label.
            bottomViewHolder.feeLabel.setText(isPay ? "支付金额" : "预估费用");
            bottomViewHolder.descText.setText(adapterBottomBean.getDesc());
            bottomViewHolder.budgetText.setText(adapterBottomBean.getBudget());
            // The listener reads orderId and modelName when it is clicked, not when the row is
            // bound, so values set later through the setters still reach the URL; the bean and its
            // chargingId are fixed at bind time.
            bottomViewHolder.button.setOnClickListener(v -> {
                String orderIdStr;
                // Example: orderId 345 gives the query "orderId=345"; with orderId 0 and
                // chargingId 12 it gives "chargingId=12".
                if (orderId == 0) {
                    orderIdStr = "chargingId=" + adapterBottomBean.getChargingId();
                } else {
                    orderIdStr = "orderId=" + orderId;
                }
                // The query sits after a # fragment path on WEB_HOST, e.g. WEB_HOST +
                // "#/chargeDetails/standard?orderId=345&appKey=" + APP_KEY + "&modelName=" +
                // modelName.
                String url = AppConstants.WEB_HOST +
                        "#/chargeDetails/standard?" +
                        orderIdStr +
                        "&appKey=" + AppConstants.APP_KEY +
                        "&modelName=" + modelName;

                WebActivity.goWebActivityByUrl(context, R.string.chargeDetails, url);
            });
        } else if (holder.getItemViewType() == 100002) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            AdapterTitleBean adapterTitleBean = (AdapterTitleBean) items.get(pos);

            titleViewHolder.keyText.setText(adapterTitleBean.getKey());
            titleViewHolder.valueText.setText(adapterTitleBean.getValue());
        } else if (holder.getItemViewType() == 100004) {
            SubBottomViewHolder subBottomViewHolder = (SubBottomViewHolder) holder;
            AdapterSubBottomBean adapterSubBottomBean = (AdapterSubBottomBean) items.get(pos);

            // The first sub-bottom row bound while linePosition is -1 claims the divider. After
            // that, only a rebind of that same position shows it, and every other sub-bottom row
            // hides it, which also resets recycled holders that last showed it.
            if (linePosition == pos || linePosition == -1) {
                subBottomViewHolder.lineView.setVisibility(View.VISIBLE);
                linePosition = pos;
            } else {
                subBottomViewHolder.lineView.setVisibility(View.GONE);
            }

            // color must be a string Color.parseColor accepts, such as #RRGGBB, or parseColor
            // throws IllegalArgumentException.
            subBottomViewHolder.keyText.setTextColor(Color.parseColor(adapterSubBottomBean.color));
            subBottomViewHolder.valueText.setTextColor(Color.parseColor(adapterSubBottomBean.color));

            // The key text is 3 units smaller than size and the value text 1 unit smaller; size 16
            // gives key 13 and value 15, in scaled pixels, since setTextSize(float) uses sp.
            subBottomViewHolder.keyText.setTextSize(adapterSubBottomBean.size - 3);
            subBottomViewHolder.valueText.setTextSize(adapterSubBottomBean.size - 1);

            subBottomViewHolder.keyText.setText(adapterSubBottomBean.key);
            subBottomViewHolder.valueText.setText(adapterSubBottomBean.value);

        } else {
            // Any code not handled above lands here, so such items must be AdapterSubtitleBean or
            // the cast throws ClassCastException.
            SubtitleViewHolder subtitleViewHolder = (SubtitleViewHolder) holder;
            AdapterSubtitleBean adapterSubtitleBean = (AdapterSubtitleBean) items.get(pos);

            subtitleViewHolder.keyText.setText(adapterSubtitleBean.getKey());
            subtitleViewHolder.valueText.setText(adapterSubtitleBean.getValue());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The codes and their order mirror onBindViewHolder, so a new code added to one method has
        // to be added to the other.
        if (viewType == 100000) {
            return new HeaderViewHolder(inflater.inflate(R.layout.adapter_detail_item_header, parent, false));
        } else if (viewType == 100001) {
            return new BottomViewHolder(inflater.inflate(R.layout.adapter_detail_item_bottom, parent, false));
        } else if (viewType == 100002) {
            return new TitleViewHolder(inflater.inflate(R.layout.adapter_detail_item_title, parent, false));
        } else if (viewType == 100004) {
            return new SubBottomViewHolder(inflater.inflate(R.layout.adapter_detail_item_sub_bottom, parent, false));
        } else {
            // This is the fallback layout for every unlisted code, matching the subtitle branch in
            // binding.
            return new SubtitleViewHolder(inflater.inflate(R.layout.adapter_detail_item_subtitle, parent, false));
        }
    }

    public void setItems(List<IType> items) {
        // The given list itself is stored, not a copy, so later changes to it show only after
        // another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleText, timeText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.adapter_detail_item_header_title);
            timeText = itemView.findViewById(R.id.adapter_detail_item_header_time);
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView keyText, valueText;

        TitleViewHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.adapter_detail_item_title_key);
            valueText = itemView.findViewById(R.id.adapter_detail_item_title_value);
        }
    }

    class SubtitleViewHolder extends RecyclerView.ViewHolder {
        TextView keyText, valueText;

        SubtitleViewHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.adapter_detail_item_subtitle_key);
            valueText = itemView.findViewById(R.id.adapter_detail_item_subtitle_value);
        }
    }

    class SubBottomViewHolder extends RecyclerView.ViewHolder {
        TextView keyText, valueText;
        /**
         * This is the divider whose visibility is governed by linePosition during binding.
         */
        View lineView;

        SubBottomViewHolder(View itemView) {
            super(itemView);
            keyText = itemView.findViewById(R.id.adapter_detail_item_sub_bottom_key);
            valueText = itemView.findViewById(R.id.adapter_detail_item_sub_bottom_value);
            lineView = itemView.findViewById(R.id.adapter_detail_item_sub_bottom_line);
        }
    }

    class BottomViewHolder extends RecyclerView.ViewHolder {
        /**
         * button is a TextView used only as a click target for the fee-detail page.
         */
        TextView feeLabel, budgetText, descText, button;

        BottomViewHolder(View itemView) {
            super(itemView);
            feeLabel = itemView.findViewById(R.id.adapter_detail_item_bottom_fee);
            budgetText = itemView.findViewById(R.id.adapter_detail_item_bottom_prise);
            descText = itemView.findViewById(R.id.adapter_detail_item_bottom_desc);
            button = itemView.findViewById(R.id.adapter_detail_item_bottom_bt);
        }
    }
}
