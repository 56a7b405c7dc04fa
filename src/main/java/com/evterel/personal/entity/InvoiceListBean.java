/*
 * One list row with an id, a realPay amount, a creation time, addresses and a selection flag. As a
 * Sticky it names its group by the month of created, so rows sharing a month share one header.
 * equals and hashCode use id alone, so rows with equal ids count as one in sets and list lookups.
 * getStartSite and getEndSite look for address types 1 and 3 and otherwise return a fresh
 * placeholder holding the fixed unknown-location text.
 */
package com.evterel.personal.entity;

import com.evterel.component.decoration.Sticky;
import com.evterel.component.utils.TimeUtil;

import java.util.List;

public class InvoiceListBean implements Sticky {

    public long id;
    public double realPay;
    /**
     * Passed unchanged to TimeUtil.YearMonHm in groupTag.
     */
    public long created;
    public List<MyOrderAddressBean> orderAddressVos;
    /**
     * Reached directly and through isSelect and setSelect; left out of equals and hashCode, so
     * toggling it never changes set membership.
     */
    public boolean isSelect;

    @Override
    public String groupTag() {
        // The month is found by substring tests tried from -01- upward, the first match winning;
        // for example a formatted text containing -03- gives 3月.
        String fullTime = TimeUtil.YearMonHm(created);
        if (fullTime.contains("-01-")) {
            return "1月";
        } else if (fullTime.contains("-02-")) {
            return "2月";
        } else if (fullTime.contains("-03-")) {
            return "3月";
        } else if (fullTime.contains("-04-")) {
            return "4月";
        } else if (fullTime.contains("-05-")) {
            return "5月";
        } else if (fullTime.contains("-06-")) {
            return "6月";
        } else if (fullTime.contains("-07-")) {
            return "7月";
        } else if (fullTime.contains("-08-")) {
            return "8月";
        } else if (fullTime.contains("-09-")) {
            return "9月";
        } else if (fullTime.contains("-10-")) {
            return "10月";
        } else if (fullTime.contains("-11-")) {
            return "11月";
        } else if (fullTime.contains("-12-")) {
            return "12月";
        } else {
            // A text matching none of the twelve patterns gives an empty tag.
            return "";
        }
    }

    @Override
    public boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }

        if(obj == null){
            return false;
        }

        // Exact class comparison instead of instanceof means a subclass instance never equals an
        // InvoiceListBean, keeping equals symmetric.
        if(InvoiceListBean.class == obj.getClass()){
            InvoiceListBean request = (InvoiceListBean) obj;
            // Only id counts; realPay, created, addresses and isSelect are ignored.
            if(id == request.id){
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        // XORs the high and low 32 bits of id, as Long.hashCode does, so equal ids hash equally;
        // for example id 4294967297, high half 1 and low half 1, gives 0.
        return (int) (id ^ (id >>> 32));
    }

    /**
     * A null or empty list, or a list without type 1, yields a placeholder with only the address
     * set.
     */
    public MyOrderAddressBean getStartSite() {
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            // The first type-1 entry wins; later ones are ignored.
            for (MyOrderAddressBean addr : orderAddressVos) {
                if (addr.type == 1) {
                    return addr;
                }
            }
        } else {
            MyOrderAddressBean bean = new MyOrderAddressBean();
            bean.address = "未知位置";
            return bean;
        }
        // Reached only when the list has entries but none of type 1; each call builds a new
        // object, so edits to it are not kept.
        MyOrderAddressBean unknown = new MyOrderAddressBean();
        unknown.address = "未知位置";
        return unknown;
    }

    /**
     * Same search as getStartSite but for type 3, with the same placeholder on a null or empty
     * list or when no entry matches.
     */
    public MyOrderAddressBean getEndSite() {
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (MyOrderAddressBean addr : orderAddressVos) {
                if (addr.type == 3) {
                    return addr;
                }
            }
        } else {
            MyOrderAddressBean bean = new MyOrderAddressBean();
            bean.address = "未知位置";
            return bean;
        }
        MyOrderAddressBean unknown = new MyOrderAddressBean();
        unknown.address = "未知位置";
        return unknown;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
