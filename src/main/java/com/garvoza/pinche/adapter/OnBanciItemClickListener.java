/*
 * Click callback for schedule rows that passes both the clicked view and the row's bean.
 */
package com.garvoza.pinche.adapter;

import android.view.View;

import com.evterel.common.entity.QueryLineListBean;

public interface OnBanciItemClickListener {
    /**
     * @param bean null for the footer
     */
    void onItemClick(View v, QueryLineListBean bean);
}
