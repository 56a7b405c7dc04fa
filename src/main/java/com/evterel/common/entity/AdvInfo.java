/*
 * An advertisement record held in public fields, compared by value and ordered by sort alone.
 * equals and hashCode cover all five fields, so list equality can tell whether a fetched banner
 * list changed. compareTo looks only at sort, so Collections.sort, which is stable, keeps entries
 * with equal sort in the order they arrived.
 */
package com.evterel.common.entity;

import android.support.annotation.NonNull;

public class AdvInfo implements Comparable<AdvInfo> {

    public String advertisementImg;
    public String urlAddress;
    public int    sort;
    /**
     * HomePresenter routes entries by this value: 1 goes to the home banner, 2 to the popup
     * dialog, 3 to both, and any other value is dropped.
     */
    public int    displayPosition;
    public String elasticFrame;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AdvInfo advInfo = (AdvInfo) o;

        if (sort != advInfo.sort) return false;
        if (displayPosition != advInfo.displayPosition) return false;
        if (advertisementImg != null ? !advertisementImg.equals(advInfo.advertisementImg) : advInfo.advertisementImg != null)
            return false;
        if (urlAddress != null ? !urlAddress.equals(advInfo.urlAddress) : advInfo.urlAddress != null)
            return false;
        return elasticFrame != null ? elasticFrame.equals(advInfo.elasticFrame) : advInfo.elasticFrame == null;
    }

    @Override
    public int hashCode() {
        int result = advertisementImg != null ? advertisementImg.hashCode() : 0;
        result = 31 * result + (urlAddress != null ? urlAddress.hashCode() : 0);
        result = 31 * result + sort;
        result = 31 * result + displayPosition;
        result = 31 * result + (elasticFrame != null ? elasticFrame.hashCode() : 0);
        return result;
    }

    @Override
    public int compareTo(@NonNull AdvInfo o) {
        return Integer.compare(sort, o.sort);
    }
}
