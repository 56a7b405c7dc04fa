/*
 * Wraps a BottomSheetDialog that lists ZcBusiness entries in a three-column grid, each with an
 * icon and a name. The constructor builds the view and the dialog up front. If the context is null
 * or the list is empty, it returns early and leaves dialog and contentView null, so show and
 * dismissDialog then do nothing. Tapping an item passes it and its position to the
 * OnClickTypeListener, then closes the sheet.
 */
package com.quanora.zhuanche.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evterel.component.AppConstants;
import com.quanora.zhuanche.R;
import com.quanora.zhuanche.entity.ZcBusiness;

import java.util.List;

public class MoreDialog {

    View contentView;
    private BottomSheetDialog dialog;

    private OnClickTypeListener listener;

    public void setOnClickTypeListener(OnClickTypeListener listener) {
        this.listener = listener;
    }

    public MoreDialog(Context context, List<ZcBusiness> businessList) {
        if (context == null || businessList.size() <= 0) {
            return;
        }
        contentView = LayoutInflater.from(context).inflate(R.layout.business_bottom_dialog, null, false);
        // dialog is assigned further down the constructor. A click can only arrive once the sheet
        // is shown, and by then the field is set.
        contentView.findViewById(R.id.close_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        // With 3 spans, DividerItemDecoration treats positions 2, 5 and 8 as row ends and leaves
        // out their right spacing.
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        BusinessAdapter2 adapter = new BusinessAdapter2(context, businessList);
        recyclerView.setAdapter(adapter);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null && contentView != null) {
            // contentView has a parent only because setContentView ran in the constructor. Forcing
            // STATE_COLLAPSED before each show opens the sheet at its collapsed height even if it
            // was expanded last time.
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            dialog.show();
        }
    }

    private class BusinessAdapter2 extends RecyclerView.Adapter {
        private List<ZcBusiness> businesses;
        private Context context;

        /**
         * Keeps the caller's list by reference, and only when it is non-empty and a context is
         * given. Otherwise it stays null and getItemCount reports 0.
         */
        BusinessAdapter2(Context context, List<ZcBusiness> businesses) {
            this.context = context;
            if (businesses.size() > 0 && context != null) {
                this.businesses = businesses;
            }
        }

        @Override
        public int getItemCount() {
            return businesses == null ? 0 : businesses.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BusinessViewHolder holder2 = (BusinessViewHolder) holder;
            ZcBusiness business = businesses.get(position);
            // Icons load through Glide from AppConstants.IMAGE_BASE_URL plus the entry's icon
            // path. They are fitted to the view, show a grey placeholder while loading, and are
            // cached on disk.
            RequestOptions options = new RequestOptions()
                    .fitCenter()
                    .placeholder(R.color.bar_grey)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            RequestBuilder<Drawable> thumbnail = Glide.with(context)
                    .load(AppConstants.IMAGE_BASE_URL + business.getIcon());
            thumbnail.apply(options);
            thumbnail.into(holder2.icon);
            holder2.nameView.setText(business.getText());
            // position is captured when the item is bound. Without a listener the tap does
            // nothing, and the sheet stays open.
            holder2.rootView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClickType(business, position);
                    dismissDialog();
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item view is inflated against the parent to get its layout params but is not
            // attached; RecyclerView attaches it itself.
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.zc_item_more, parent, false);
            return new BusinessViewHolder(root);
        }
    }

    public interface OnClickTypeListener {
        void onClickType(ZcBusiness business, int typePosition);
    }

    private class BusinessViewHolder extends RecyclerView.ViewHolder {

        private View rootView;
        private ImageView icon;
        private TextView nameView;

        BusinessViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            icon = itemView.findViewById(R.id.imv_type);
            nameView = itemView.findViewById(R.id.tv_name);
        }
    }

}
