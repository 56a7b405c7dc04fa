/*
 * Holds the fields of one order for Gson and Java serialization, with @SerializedName remapping
 * several JSON keys. Its status constants use a different numbering from BusOrder's, so the same
 * number can mean different states in the two classes. The getters pick start and end locations
 * from orderAddressVos by type code 1 and 3.
 */
package com.evterel.component.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CitylineOrder implements Serializable {
    /**
     * 待支付
     */
    public static final int CITY_LINE_STATUS_PAY = 1;

    /**
     * 待确认
     */
    public static final int CITY_LINE_STATUS_NEW = 5;

    /**
     * 已接单
     */
    public static final int CITY_LINE_STATUS_TAKE = 10;

    /**
     * 在途中
     */
    public static final int CITY_LINE_STATUS_RUN = 15;

    /**
     * 司机已爽约
     */
    public static final int CITY_LINE_STATUS_SKIP = 20;

    /**
     * 司机已完成
     */
    public static final int CITY_LINE_STATUS_FINISH = 25;

    /**
     * 审核取消
     */
    public static final int CITY_LINE_STATUS_REVIEW = 30;

    /**
     * 用户主动取消
     */
    public static final int CITY_LINE_STATUS_CANCEL = 35;

    public String brand;
    public String companyPhone;
    public String driverPhone;
    public String driverNickName;
    public String model;

    //车辆车牌号
    public String vehicleNo;

    //车型名称
    public String serviceType;

    @SerializedName("photo")
    public String carPhoto;
    @SerializedName(value = "id")
    public long orderId;//订单id
    public long companyId;
    public long driverId;
    public long passengerId;
    public double money;

    /**
     * startDriveTime is filled from the JSON key "bookTime", and acceptBefore below is filled from
     * "minute".
     */
    @SerializedName("bookTime")
    public long startDriveTime;

    public String startStationName;//起点站
    public String endStationName;//终点站
    public List<OrderLoc> orderAddressVos;
    @SerializedName("star")
    public double driverStar;
    @SerializedName("portraitPath")
    public String driverPhoto;

    public String vehicleColor;

    public int status;
    public long updated;

    @SerializedName("minute")
    public int acceptBefore;//接单前取消 订单倒计时
    public String orderNo;


    /**
     * Has the same fields as BusOrder.OrderLoc but is a separate type, so address lists from the
     * two order classes can't be mixed.
     */
    public class OrderLoc implements Serializable {

        public String address;
        public double latitude;
        public double longitude;
        public int type;
    }

    /**
     * Scans for the first entry with type 1 and returns its address, or an empty string if the
     * list is null, empty or has no such entry.
     */
    public String getStartAddr() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return "";
        }
        for (OrderLoc orderAddressVo : orderAddressVos) {
            if (orderAddressVo.type == 1) {
                return orderAddressVo.address;
            }
        }
        return "";
    }

    /**
     * The coordinate getters return 0.0 when no matching entry exists, so callers can't tell a
     * missing point from a zero coordinate.
     */
    public double getStartLng() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return 0.0;
        }
        for (OrderLoc orderAddressVo : orderAddressVos) {
            if (orderAddressVo.type == 1) {
                return orderAddressVo.longitude;
            }
        }
        return 0.0;
    }

    public double getStartLat() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return 0.0;
        }
        for (OrderLoc orderAddressVo : orderAddressVos) {
            if (orderAddressVo.type == 1) {
                return orderAddressVo.latitude;
            }
        }
        return 0.0;
    }

    /**
     * End-point lookups match type 3 instead of 1, and the first matching entry in list order is
     * used.
     */
    public String getEndAddr() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return "";
        }
        for (OrderLoc orderAddressVo : orderAddressVos) {
            if (orderAddressVo.type == 3) {
                return orderAddressVo.address;
            }
        }
        return "";
    }

    public double getEndLng() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return 0.0;
        }
        for (OrderLoc orderAddressVo : orderAddressVos) {
            if (orderAddressVo.type == 3) {
                return orderAddressVo.longitude;
            }
        }
        return 0.0;
    }

    /**
     * Like getEndLng, but returns the latitude of that entry.
     */
    public double getEndLat() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return 0.0;
        }
        for (OrderLoc orderAddressVo : orderAddressVos) {
            if (orderAddressVo.type == 3) {
                return orderAddressVo.latitude;
            }
        }
        return 0.0;
    }
}
