/*
 * Drives a city picker from a list of RegionItems in which any entry whose cityFirstPinyin equals
 * a fixed marker value becomes a header (view type 2), and every other entry becomes a city row
 * (type 4). The header shows the current city, a retry button that refills it from the last known
 * location, and up to three history areas. A city row shows its letter tag only when it is the
 * first row with that letter, so the list must be grouped by cityFirstPinyin for the tags to mark
 * sections. City rows pass their RegionItem to OnItemClickListener. History chips pass null and
 * carry their RegionAreaItem in the view tag.
 */
package com.evterel.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.evterel.common.R;
import com.evterel.common.entity.RegionAreaItem;
import com.evterel.common.entity.RegionItem;
import com.evterel.component.utils.EmUtil;

import java.util.ArrayList;
import java.util.List;

public class RegionSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The order of this list defines the letter sections and where the header appears.
     */
    private List<RegionItem> regionItems = new ArrayList<>();

    /**
     * May be null. City rows bound while it is null get no click handler; history chips check it
     * at click time instead.
     */
    private OnItemClickListener itemClickListener;

    private Context context;

    public RegionSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return regionItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any position carrying the marker is a header, not only position 0.
        if (TextUtils.equals(regionItems.get(position).cityFirstPinyin, "\u2191")) {
            return 2;
        }
        return 4;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

        RegionItem regionItem = regionItems.get(i);
        if (getItemViewType(i) == 2) {
            HeaderViewHolder holder = (HeaderViewHolder) viewHolder;

            holder.currentTv.setText(regionItem.city);

            // A null or empty history hides both the history label and the scroll row.
            ArrayList<RegionAreaItem> history = regionItem.simpleCompanyAreaVoList;
            if (history == null || history.isEmpty()) {
                holder.historyTag.setVisibility(View.GONE);
                holder.historySv.setVisibility(View.GONE);
            } else {
                holder.historyTag.setVisibility(View.VISIBLE);
                holder.historySv.setVisibility(View.VISIBLE);

                // Each chip is filled only when the list reaches its index. For example, two
                // history entries fill the first and second chips and leave the third untouched.
                if (regionItem.simpleCompanyAreaVoList.size() > 0) {
                    holder.historyTvFirst.setText(regionItem.simpleCompanyAreaVoList.get(0).city + "-" +
                            regionItem.simpleCompanyAreaVoList.get(0).area);
                    // The tag is the only way the click reports which area was picked, because
                    // bindClickListener sends a null RegionItem.
                    holder.historyTvFirst.setTag(regionItem.simpleCompanyAreaVoList.get(0));
                    bindClickListener(holder.historyTvFirst);
                }
                if (regionItem.simpleCompanyAreaVoList.size() > 1) {
                    holder.historyTvSecond.setText(regionItem.simpleCompanyAreaVoList.get(1).city + "-" +
                            regionItem.simpleCompanyAreaVoList.get(1).area);
                    holder.historyTvSecond.setTag(regionItem.simpleCompanyAreaVoList.get(1));
                    bindClickListener(holder.historyTvSecond);
                }
                if (regionItem.simpleCompanyAreaVoList.size() > 2) {
                    holder.historyTvThird.setText(regionItem.simpleCompanyAreaVoList.get(2).city + "-" +
                            regionItem.simpleCompanyAreaVoList.get(2).area);
                    holder.historyTvThird.setTag(regionItem.simpleCompanyAreaVoList.get(2));
                    bindClickListener(holder.historyTvThird);
                }
            }

            // Retry overwrites the header item's city in the list with "city-district" from the
            // last location (for example city "A" and district "B" give "A-B"), then redraws the
            // whole list.
            holder.retryTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    regionItem.city = EmUtil.getLastLoc().city + "-" + EmUtil.getLastLoc().district;
                    notifyDataSetChanged();
                }
            });

            // Returning here keeps the header holder away from the ItemViewHolder cast below.
            return;
        }

        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        int position = holder.getAdapterPosition();
        int section = indexOfPinyin(getPinyinAt(position));
        // The tag shows when this row is the first with its letter. For example, letters [marker,
        // A, A, B] show "A" on row 1, hide it on row 2, and show "B" on row 3.
        if (position == section) {
            holder.tagTv.setVisibility(View.VISIBLE);
            holder.tagTv.setText(regionItem.cityFirstPinyin);
        } else {
            holder.tagTv.setVisibility(View.GONE);
        }

        // The listener is attached at bind time, so setOnItemClickListener should be called before
        // setRegionItems for every row to respond.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.itemView, regionItem));
        }

        holder.nameTv.setText(regionItem.city);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Type 2 gets the header layout; every other type gets the city row layout.
        if (i == 2) {
            View headerView = LayoutInflater.from(context).inflate(R.layout.item_region_select_header,
                    viewGroup,
                    false);
            return new HeaderViewHolder(headerView);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_region_select,
                    viewGroup,
                    false);
            return new ItemViewHolder(view);
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView retryTv;
        TextView currentTv;
        TextView historyTag;
        HorizontalScrollView historySv;

        TextView historyTvFirst;
        TextView historyTvSecond;
        TextView historyTvThird;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            retryTv = itemView.findViewById(R.id.retry_tv);
            historyTag = itemView.findViewById(R.id.history_tag);
            currentTv = itemView.findViewById(R.id.current_tv);
            historySv = itemView.findViewById(R.id.history_sv);
            historyTvFirst = itemView.findViewById(R.id.history_tv_first);
            historyTvSecond = itemView.findViewById(R.id.history_tv_second);
            historyTvThird = itemView.findViewById(R.id.history_tv_third);
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView tagTv;
        TextView nameTv;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            tagTv = itemView.findViewById(R.id.tag_tv);
            nameTv = itemView.findViewById(R.id.name_tv);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RegionItem regionItem);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setRegionItems(List<RegionItem> regionItems) {
        this.regionItems = regionItems;

        notifyDataSetChanged();
    }

    /**
     * Reports a null RegionItem; the receiver has to read the RegionAreaItem from the view's tag.
     */
    private void bindClickListener(TextView tv) {
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, null);
                }
            }
        });
    }

    private String getPinyinAt(int i) {
        return regionItems.get(i).cityFirstPinyin;
    }

    /**
     * A linear scan returning the first index whose letter matches, or -1 if none does. It runs
     * once per city row bind.
     */
    public int indexOfPinyin(String sortStr) {
        for (int index = 0; index < getItemCount(); index++) {
            if (TextUtils.equals(sortStr, regionItems.get(index).cityFirstPinyin)) {
                return index;
            }
        }
        return -1;
    }
}
