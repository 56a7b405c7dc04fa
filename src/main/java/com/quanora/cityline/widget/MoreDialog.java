/*
 * MoreDialog has no members of its own; it only namespaces the business-type click callback.
 */
package com.quanora.cityline.widget;

import com.quanora.cityline.entity.ZcBusiness;

/**
 * Holder of the business-type click callback (the sheet itself is the private-car MoreDialog).
 */
public class MoreDialog {

/**
 * Called with the ZcBusiness tied to the clicked type.
 */
public interface OnClickTypeListener{
        /**
         * The listener receives the ZcBusiness of the tapped type.
         */
        void onClickType(ZcBusiness zcBusiness);
    }
}
