/*
 * Shows a list of business entries whose labels come from a JSON array cached in preferences under
 * "homeList", read once when the adapter is built. Tapping an entry opens InvoiceListActivity and
 * passes the entry's value as the "type_flag" extra.
 */
package com.evterel.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterel.common.entity.HomeInfo;
import com.evterel.component.app.XApp;
import com.evterel.component.utils.StringUtils;
import com.evterel.personal.R;
import com.evterel.personal.activity.InvoiceListActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class BusinessAdapter extends RecyclerView.Adapter<BusinessAdapter.BusinessViewHolder> {

    private List<HomeInfo> items;

    private Context context;

    /**
     * Gson turns the cached string into HomeInfo objects. An empty or missing preference leaves
     * the list empty. No method here changes the list later, so the row count is fixed when the
     * adapter is built.
     */
    public BusinessAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        String listStr = XApp.getMyPreferences().getString("homeList", "");
        if (!TextUtils.isEmpty(listStr)) {
            List<HomeInfo> homeInfos = new Gson().fromJson(listStr, new TypeToken<List<HomeInfo>>() {
            }.getType());
            items.addAll(homeInfos);
        }
    }

    @NonNull
    @Override
    public BusinessViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_business_item, viewGroup, false);
        return new BusinessViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BusinessViewHolder holder, int i) {
        HomeInfo homeInfo = items.get(i);

        holder.labelView.setText(homeInfo.getLabel());
        holder.rootView.setOnClickListener(v -> {
            // Entries with a blank value have no type to pass on, so the tap is ignored instead of
            // opening the list with a blank extra.
            if (StringUtils.isBlank(homeInfo.getValue())) {
                return;
            }
            Intent intent = new Intent(context, InvoiceListActivity.class);
            intent.putExtra("type_flag", homeInfo.getValue());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class BusinessViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView labelView;

        public BusinessViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            labelView = itemView.findViewById(R.id.business);
        }
    }
}
