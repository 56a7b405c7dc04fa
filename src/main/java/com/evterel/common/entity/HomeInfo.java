/*
 * One home grid entry made of an icon, a label and a value. The getters turn a null field into an
 * empty string, while equals and hashCode compare the stored fields, so a null and an empty value
 * read the same yet are not equal. HomeActivity.setHomeInfo uses this equality to skip redrawing a
 * list that has not changed.
 */
package com.evterel.common.entity;

public class HomeInfo {

    /**
     * HomePresenter stores lists of these as JSON through Gson, which writes these fields
     * directly.
     */
    private String icon;
    private String label;
    private String value;

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HomeInfo homeInfo = (HomeInfo) o;

        if (icon != null ? !icon.equals(homeInfo.icon) : homeInfo.icon != null) return false;
        if (label != null ? !label.equals(homeInfo.label) : homeInfo.label != null) return false;
        return value != null ? value.equals(homeInfo.value) : homeInfo.value == null;
    }

    @Override
    public int hashCode() {
        int result = icon != null ? icon.hashCode() : 0;
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLabel() {
        return label == null ? "" : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
