/*
 * Shows EvaInfo entries as checkboxes that act as a single-choice group whose state lives in the
 * EvaInfo objects themselves. After any click at most one entry is checked. Clicking the checked
 * one clears them all. getSelectedContent reports the content of the first checked entry, or an
 * empty string when none is checked.
 */
package com.evterel.common.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.evterel.common.R;
import com.evterel.component.entity.EvaInfo;

import java.util.ArrayList;
import java.util.List;

public class EvaAdapter extends RecyclerView.Adapter<EvaAdapter.ViewHolder> {

    private List<EvaInfo> evaInfos = new ArrayList<>();

    public EvaAdapter(Context context) {

    }

    /**
     * Kept by reference, so selections made through the checkboxes are visible in the caller's
     * list and through getList.
     */
    public void setList(List<EvaInfo> evaInfos) {
        this.evaInfos = evaInfos;
        notifyDataSetChanged();
    }

    public List<EvaInfo> getList() {
        return evaInfos;
    }

    @Override
    public int getItemCount() {
        return evaInfos.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.eva_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EvaInfo evaInfo = evaInfos.get(position);
        holder.checkBox.setText(evaInfo.content);
        holder.checkBox.setChecked(evaInfo.checked);

        // Example with three entries where the second is checked: clicking the first clears all
        // three and checks the first; clicking the second again instead clears all three, leaving
        // nothing selected.
        holder.checkBox.setOnClickListener(v -> {
            holder.checkBox.requestFocus();

            if (evaInfo.checked) {
                for (EvaInfo eva : evaInfos) {
                    eva.checked = false;
                }
            } else {
                for (EvaInfo eva : evaInfos) {
                    eva.checked = false;
                }
                evaInfo.checked = true;
            }

            // The CheckBox has already toggled itself on click, so a full rebind resets every box
            // to the model state.
            notifyDataSetChanged();
        });
    }

    public String getSelectedContent() {
        // Returns the first match; the click logic keeps at most one entry checked.
        for (EvaInfo evaInfo : evaInfos) {
            if (evaInfo.checked) {
                return evaInfo.content;
            }
        }
        return "";
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.eva_checkbox);
        }
    }
}
