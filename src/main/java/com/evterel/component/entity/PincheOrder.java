/*
 * Carpool order record filled from JSON by Gson, where several fields take their values from JSON
 * keys with other names. Status codes are int constants compared against status. The location list
 * is read by six getters: the start getters take the first entry of type 1 and the end getters the
 * first entry of type 3. When no matching entry exists, they fall back to an empty string or 0.
 */
package com.evterel.component.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PincheOrder implements Serializable {

    /**
     * Status codes step by five from 5 to 45, apart from 1 and 55.
     */
    public static final int PINCHE_STATUS_PAY = 1;   //待支付
    public static final int PINCHE_STATUS_NEW = 5; //乘客未选班次 等待派单
    public static final int PINCHE_STATUS_ASSIGN = 10; //已分配司机
    public static final int PINCHE_STATUS_START = 15;   //已开始
    public static final int PINCHE_STATUS_ARRIVED = 20;   //已到达
    public static final int PINCHE_STATUS_RUNNING = 25;   //运行中
    public static final int PINCHE_STATUS_FINISH = 30;   //结束行程
    public static final int PINCHE_STATUS_SKIP = 35;   //过站  司机操作
    public static final int PINCHE_STATUS_REVIEW = 40;   //结单
    public static final int PINCHE_STATUS_CANCEL = 45;   //已取消
    public static final int CARPOOL_ORDER_REFOUND = 55; //拼车退款中

    public int status;
    /**
     * Takes the JSON key id, while the key orderId goes to orderId2, so the two fields can hold
     * different values or stay 0.
     */
    @SerializedName("id")
    public long orderId;
    public String passengerName;
    public String passengerPhone;
    @SerializedName("photo")
    public String carPhoto;
    public long passengerId;
    public long companyId;
    public long lineId;
    public long driverId;
    public long startStationId;
    public long endStationId;
    public long arriveTime;
    public String brand;
    public String model;
    public String vehicleColor;
    public String vehicleNo;
    public String companyPhone;
    public long created;
    public double money;
    public long bookTime;
    public String startAddress;
    public String endAddress;
    public long finishTime;
    @SerializedName(value = "portraitPath")
    public String driverPhoto;
    public String timeSlot;
    public String startStationName;
    public String endStationName;
    public String lineName;
    public String orderNo;

    /**
     * Stays 0 when the JSON has no orderId key.
     */
    @SerializedName("orderId")
    public long orderId2;

    /**
     * Taken from the JSON key star.
     */
    @SerializedName("star")
    public double driverStar;

    public String serviceType;

    public int ticketNumber;
    public double dropOffFee;
    public double pickUpFee;
    public double refundMoney;//部分退款金额

    public int payMinute;

    public int isCancelButton;//是否可取消
    public int waitMinute;//司机已等待多长时间,单位为分

    public String orderRemark;

    public String driverPhone;
    public String driverNickName;

    /**
     * One order location; type 1 entries feed the start getters, type 3 entries feed the end
     * getters, and other types are read by none.
     */
    public class OrderLoc implements Serializable {
        public int type;
        public String address;
        public double latitude;
        public double longitude;
    }

    /**
     * Null or empty when the JSON leaves it out; each getter below checks both before looping.
     */
    public List<OrderLoc> orderAddressVos;

    /**
     * Stops at the first type 1 entry, so for entries of types 3, 1, 1 it returns the second
     * entry's address; with none found it returns an empty string.
     */
    public String getStartAddr() {
        String result = "";
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc loc : orderAddressVos) {
                if (loc.type == 1) {
                    result = loc.address;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same scan as getStartAddr but matches type 3 and returns an empty string when none is found.
     */
    public String getEndAddr() {
        String result = "";
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc loc : orderAddressVos) {
                if (loc.type == 3) {
                    result = loc.address;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Returns 0 when no type 1 entry exists, which looks the same as a real latitude of 0.
     */
    public double getStartLat() {
        double result = 0;
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc loc : orderAddressVos) {
                if (loc.type == 1) {
                    result = loc.latitude;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Same scan as getStartLat, but returns the longitude of that type 1 entry.
     */
    public double getStartLng() {
        double result = 0;
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc loc : orderAddressVos) {
                if (loc.type == 1) {
                    result = loc.longitude;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Reads the first type 3 entry, with 0 as the fallback.
     */
    public double getEndLat() {
        double result = 0;
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc loc : orderAddressVos) {
                if (loc.type == 3) {
                    result = loc.latitude;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Longitude of the first type 3 entry, or 0 if there is none.
     */
    public double getEndLng() {
        double result = 0;
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc loc : orderAddressVos) {
                if (loc.type == 3) {
                    result = loc.longitude;
                    break;
                }
            }
        }
        return result;
    }
}
