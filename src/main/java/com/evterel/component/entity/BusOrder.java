/*
 * Holds the fields of one bus order, with Gson @SerializedName annotations mapping JSON keys onto
 * differently named fields. The class is Serializable, as is its nested address type. Status codes
 * are the constants below. The getters pick start and end addresses and coordinates out of
 * orderAddressVos by each entry's type code.
 */
package com.evterel.component.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BusOrder implements Serializable {
    /**
     * 城际用车 未支付
     */
    public static final int CITY_COUNTRY_STATUS_PAY = 1;
    /**
     * 新订单
     */
    public static final int CITY_COUNTRY_STATUS_NEW = 5;
    /**
     * 接单
     */
    public static final int CITY_COUNTRY_STATUS_COMING = 6;
    /**
     * 司机到达
     */
    public static final int CITY_COUNTRY_STATUS_ARRIVED = 8;
    /**
     * 运行中
     */
    public static final int CITY_COUNTRY_STATUS_RUNNING = 10;
    /**
     * 已完成
     */
    public static final int CITY_COUNTRY_STATUS_FINISH = 15;
    /**
     * 乘客主动爽约  有责取消
     */
    public static final int CITY_COUNTRY_STATUS_INVALID = 20;
    /**
     * 审单取消
     */
    public static final int CITY_COUNTRY_STATUS_REVIEW = 25;
    /**
     * 无责取消
     */
    public static final int CITY_COUNTRY_STATUS_CANCEL = 30;
    /**
     * 退款待处理
     */
    public static final int CITY_COUNTRY_ORDER_REFOUND = 35;
    /**
     * 订单异常
     */
    public static final int CITY_COUNTRY_ORDER_UNKNOWN = 45;

    public String brand;
    public String companyPhone;
    public String driverPhone;
    public String driverNickName;
    public String model;
    public String orderRemark;
    public String channelAlias;

    //车辆车牌号
    public String vehicleNo;

    //车型名称
    public String serviceType;

    @SerializedName("photo")
    public String carPhoto;
    /**
     * orderId is read from the JSON key "id", while orderId2 below is read from "orderId", so the
     * two can hold different values from one response.
     */
    @SerializedName(value = "id")
    public long orderId;//订单id
    public long companyId;
    public long driverId;
    public long lineId;
    public long passengerId;
    public long endStationId;
    public long startStationId;
    public double money;

    public double refundMoney;

    public String passengerName;
    public String passengerPhone;

    public String startStationName;//起点站
    public String endStationName;//终点站
    public List<OrderLoc> orderAddressVos;
    @SerializedName("star")
    public double driverStar;
    @SerializedName("portraitPath")
    public String driverPhoto;

    public long created;
    public long bookTime;
    public long arriveTime;
    public long finishTime;
    public int payMinute;//支付限时 单位/分钟
    public int waitMinute;//免费等待时长

    //已选座号码
    public String rideCode;
    public int status;
    //模板名称
    public String sorts;
    //前端展示操作 cancel
    public int isCancelButton;

    public long scheduleId;

    public String lineName;

    public String vehicleColor;

    //车票张数
    public int ticketNumber;

    @SerializedName(value = "orderId")
    public long orderId2;
    public String orderNo;
    public String startAddress;
    public String endAddress;

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing BusOrder. The
     * getters below read type 1 as the start point and type 3 as the end point.
     */
    public class OrderLoc implements Serializable {

        public String address;
        public double latitude;
        public double longitude;
        public int type;
    }

    /**
     * Returns the address of the first entry with type 1, or an empty string when the list is
     * null, empty or has no such entry.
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
     * Same lookup as getStartAddr, but it returns 0.0 when no start entry exists, which looks the
     * same as a real zero longitude.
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
     * Mirror of getStartAddr for the first entry with type 3; list order decides which entry wins
     * when several share a type.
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
     * Latitude of the first type-3 entry, or 0.0 when there is none, like the other coordinate
     * getters.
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
