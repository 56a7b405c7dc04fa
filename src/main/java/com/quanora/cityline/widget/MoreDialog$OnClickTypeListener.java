package com.quanora.cityline.widget;

import com.quanora.cityline.entity.ZcBusiness;

/**
 * Called with the ZcBusiness tied to the clicked type.
 */
public interface MoreDialog$OnClickTypeListener{
        void onClickType(ZcBusiness zcBusiness);
    }
