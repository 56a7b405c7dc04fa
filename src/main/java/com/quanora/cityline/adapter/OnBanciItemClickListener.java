/*
 * Click callback for intercity shift rows that hands over the tapped BanciInfo.
 */
package com.quanora.cityline.adapter;

import com.quanora.cityline.entity.BanciInfo;

public interface OnBanciItemClickListener {
    void onItemClick(BanciInfo banciInfo);
}
