/*
 * Holds one business choice: a name exposed as text, a logo exposed as icon, a numeric id and a
 * selection flag.
 */
package com.quanora.cityline.entity;

public class ZcBusiness {

    private String businessName;
    private String logo;
    private long businessId;
    private boolean select;

    public void setText(String businessName) {
        this.businessName = businessName;
    }

    public void setIcon(String logo) {
        this.logo = logo;
    }

    public String getText() {
        return businessName;
    }

    public String getIcon() {
        return logo;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getBusinessId() {
        return businessId;
    }

    /**
     * Takes an int that widens into the long field, so ids set here are limited to the int range.
     */
    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }
}
