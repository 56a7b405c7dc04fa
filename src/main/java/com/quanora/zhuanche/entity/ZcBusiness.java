/*
 * Describes a business type offered to the user: its logo, name, id, booking flag, a selection
 * flag and the vehicle models it offers. getIcon and getLogo both read logo and setIcon writes it,
 * while getText and setText are other names for businessName. equals and hashCode cover logo,
 * name, id, booking flag, selection and the model list, but not isTaxiNormal or childBusinessType.
 */
package com.quanora.zhuanche.entity;

import java.util.List;

/**
 * 业务类型
 */
public class ZcBusiness {
    private String logo;
    private String businessName;
    private long businessId;
    /**
     * This integer flag is compared in equals and hashCode; no values are interpreted in this
     * class.
     */
    private int isBook;//是否可以预约
    private int isTaxiNormal;
    /**
     * Selection is part of equality, so toggling it makes a business unequal to its earlier state
     * and changes its hash.
     */
    private boolean select;
    /**
     * The field is public and also has its own getter and setter.
     */
    public int childBusinessType;
    /**
     * List equality compares the models element by element, in order, using VehicleModel.equals.
     */
    public List<VehicleModel> businessVehicleModelVos;  //该业务的车型

    public long getBusinessId() {
        return businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public int getChildBusinessType() {
        return childBusinessType;
    }

    public String getIcon() {
        return logo;
    }

    public int getIsBook() {
        return isBook;
    }

    public int getIsTaxiNormal() {
        return isTaxiNormal;
    }

    public String getLogo() {
        return logo;
    }

    public String getText() {
        return businessName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setChildBusinessType(int childBusinessType) {
        this.childBusinessType = childBusinessType;
    }

    public void setIcon(String logo) {
        this.logo = logo;
    }

    public void setIsBook(int isBook) {
        this.isBook = isBook;
    }

    public void setIsTaxiNormal(int isTaxiNormal) {
        this.isTaxiNormal = isTaxiNormal;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setText(String text) {
        this.businessName = text;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ZcBusiness business = (ZcBusiness) o;

        if (businessId != business.businessId) return false;
        if (isBook != business.isBook) return false;
        if (select != business.select) return false;
        if (logo != null ? !logo.equals(business.logo) : business.logo != null) return false;
        if (businessName != null ? !businessName.equals(business.businessName) : business.businessName != null)
            return false;
        // Two null lists count as equal; a null list and an empty list do not.
        return businessVehicleModelVos != null ? businessVehicleModelVos.equals(business.businessVehicleModelVos) : business.businessVehicleModelVos == null;
    }

    @Override
    public int hashCode() {
        // Uses the same six fields as equals, so equal businesses always get equal hashes.
        int result = logo != null ? logo.hashCode() : 0;
        result = 31 * result + (businessName != null ? businessName.hashCode() : 0);
        result = 31 * result + (int) (businessId ^ (businessId >>> 32));
        result = 31 * result + isBook;
        result = 31 * result + (businessVehicleModelVos != null ? businessVehicleModelVos.hashCode() : 0);
        result = 31 * result + (select ? 1 : 0);
        return result;
    }
}
