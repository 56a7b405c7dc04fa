/*
 * Holds one order entry: service type, driver, fees, timing and booking fields, plus the address
 * list that getStartSite and getEndSite search for types 1 and 3. When nothing matches they return
 * a fresh placeholder with the unknown-location text. Its IType is the fixed 100001, and the
 * nested OrderFee is read from the orderFeesVo JSON key through Gson.
 */
package com.evterel.personal.entity;

import com.evterel.personal.interfaces.IType;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyOrderBean implements IType {
    public long id;
    public String serviceType;//业务品类
    public String driverName;//司机名称
    public String orderType;//行程类型
    /**
     * Gson maps the JSON key orderFeesVo onto this field, whose own name differs.
     */
    @SerializedName("orderFeesVo")
    public OrderFee orderFee;//费用信息
    public long created;//创建时间
    public List<MyOrderAddressBean> orderAddressVos;//地址信息
    public int status;
    public long orderId;
    public double refundMoney;
    public int isBookOrder;
    public long beginBookTimes;
    public long bookTime;
    public int waitOrdersMinutes;

    /**
     * A null or empty list, or a list lacking type 1, gives a new placeholder address.
     */
    public MyOrderAddressBean getStartSite() {
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (MyOrderAddressBean addr : orderAddressVos) {
                // The first type-1 entry wins.
                if (addr.type == 1) {
                    return addr;
                }
            }
        } else {
            MyOrderAddressBean bean = new MyOrderAddressBean();
            bean.address = "未知位置";
            return bean;
        }
        // Reached only with a non-empty list lacking type 1; a new object on every call.
        MyOrderAddressBean unknown = new MyOrderAddressBean();
        unknown.address = "未知位置";
        return unknown;
    }

    /**
     * Same search as getStartSite but for type 3, with the same placeholder.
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

    @Override
    public int getIType() {
        // The same constant for every instance, so all MyOrderBean items report one type.
        return 100001;
    }

    /**
     * Not static, so building one in code needs an enclosing MyOrderBean instance.
     */
    public class OrderFee {
        public double totalFee;//总金额
        public double realPay;//实际支付
        public double budgetFee;//预估费用
    }

}
