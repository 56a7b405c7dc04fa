/*
 * Holds one ride order as Gson maps it from JSON, with the wire field id landing in orderId and
 * portraitPath in Driver.photo. Nested Driver, OrderLoc, Vehicle and OrderFee objects carry the
 * related records. The getters turn these into display values so callers need no null checks.
 * Location getters scan orderAddressVos for the first entry of one type (type 1 for the Start
 * getters, type 3 for the End getters). They fall back to 0 or an empty string when the list is
 * null, empty or has no entry of that type.
 */
package com.evterel.component.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ZhuancheOrder implements Serializable {
    @SerializedName("id")
    public long orderId;
    public long passengerId;
    public String orderNo;
    public int status;
    public long bookTime;
    public int waitOrdersMinutes;
    public long companyId;
    public long driverId;
    public String companyPhone;
    public String driverNickName;
    public String driverPhone;
    public int isBookOrder;
    public String serviceType;
    /**
     * Stop list read by every Start and End getter; the first entry of a matching type wins, so a
     * later duplicate of the same type is never read.
     */
    public List<OrderLoc> orderAddressVos;
    public Driver driverVo;
    public Vehicle vehicleVo;
    public OrderFee orderFee;
    public boolean prepayment;//是否是预付款订单
    public boolean paid;
    public long beginBookTimes;  //派单开始时间

    /**
     * Status codes are spaced 5 apart from 5 to 45, with STATUS_NEW alone at 1.
     */
    public static final int STATUS_NEW = 1;
    public static final int STATUS_ASSIGN = 5;
    public static final int STATUS_TAKE = 10;
    public static final int STATUS_GO_TO_BOOK_PLACE = 15;
    public static final int STATUS_ARRIVAL_BOOK_PLACE = 20;
    public static final int STATUS_GO_TO_DESTINATION = 25;
    public static final int STATUS_ARRIVAL_DESTINATION_ORDER = 30;
    public static final int STATUS_FINISH_ORDER = 35;
    public static final int STATUS_RATED_ORDER = 40;
    public static final int STATUS_CANCEL = 45;

    /**
     * Returns 0 both for a missing list and for a list with no type 3 entry, so a caller cannot
     * tell either case from a real longitude of 0.
     */
    public double getEndLng() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return 0;
        }
        for (OrderLoc orderLoc : orderAddressVos) {
            if (orderLoc.type == 3) {
                return orderLoc.longitude;
            }
        }
        return 0;
    }

    public double getEndLat() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return 0;
        }
        for (OrderLoc orderLoc : orderAddressVos) {
            if (orderLoc.type == 3) {
                return orderLoc.latitude;
            }
        }
        return 0;
    }

    public String getEndAddr() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return "";
        }
        for (OrderLoc orderLoc : orderAddressVos) {
            if (orderLoc.type == 3) {
                return orderLoc.address;
            }
        }
        return "";
    }

    /**
     * Same scan as getEndLng but for type 1; e.g. a list of [type 3, type 1 at 116.4] returns
     * 116.4 because the loop skips the non-matching first entry.
     */
    public double getStartLng() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return 0;
        }
        for (OrderLoc orderLoc : orderAddressVos) {
            if (orderLoc.type == 1) {
                return orderLoc.longitude;
            }
        }
        return 0;
    }

    public double getStartLat() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return 0;
        }
        for (OrderLoc orderLoc : orderAddressVos) {
            if (orderLoc.type == 1) {
                return orderLoc.latitude;
            }
        }
        return 0;
    }

    public String getStartAddr() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return "";
        }
        for (OrderLoc orderLoc : orderAddressVos) {
            if (orderLoc.type == 1) {
                return orderLoc.address;
            }
        }
        return "";
    }

    /**
     * Gives the same result as getStartAddr by the same type 1 scan and empty-string fallback;
     * getEndAddress likewise matches getEndAddr.
     */
    public String getStartAddress() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return "";
        }
        for (OrderLoc orderLoc : orderAddressVos) {
            if (orderLoc.type == 1) {
                return orderLoc.address;
            }
        }
        return  "";
    }

    public String getEndAddress() {
        if (orderAddressVos == null || orderAddressVos.size() == 0) {
            return "";
        }
        for (OrderLoc orderLoc : orderAddressVos) {
            if (orderLoc.type == 3) {
                return orderLoc.address;
            }
        }
        return "";
    }

    public String getDriverPhoto() {
        return driverVo != null ? driverVo.photo : "";
    }

    public double getDriverStar() {
        // Defaults to 5 when the order came without a driver record, rather than 0.
        return driverVo != null ? driverVo.star : 5;
    }

    public String getCarType() {
        // Joins colour and model with no separator, e.g. colour White and model Sedan give
        // WhiteSedan.
        return vehicleVo != null ? vehicleVo.vehicleColor + vehicleVo.model : "";
    }

    public String getCarNumber() {
        return vehicleVo != null ? vehicleVo.vehicleNo : "";
    }

    public class Driver implements Serializable {
        @SerializedName("portraitPath")
        public String photo;
        public double star;
    }

    public class OrderLoc implements Serializable {
        public int type;
        public double latitude;
        public double longitude;
        public String address;
    }

    public class Vehicle implements Serializable {
        public String brand;
        public String model;
        public String photo;
        public String vehicleNo;
        public String vehicleColor;
    }

    public class OrderFee implements Serializable {
        public double budgetFee;
        public double couponFee;
        public double totalFee;
        public double shouldPay;
    }

}
