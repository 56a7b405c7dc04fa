/*
 * Holds a taxi order as deserialized by Gson, along with the driver, vehicle and address records
 * nested in it. Its getters pull display values out of those nested records and fall back to
 * defaults when they are absent. Because it is Serializable, the whole graph can travel in a
 * Bundle, as RunningFragment does under the key taxiOrder.
 */
package com.quanora.taxi.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TaxiOrder implements Serializable {
    /**
     * Lifecycle codes for status, spaced by 5 in the order an order moves through them, from new
     * to rated, with cancel last.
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
     * Gson fills this from the JSON field id; the other fields map by their own names.
     */
    @SerializedName("id")
    public long orderId;
    public String orderNo;
    public long companyId;
    public String companyPhone;
    public int status;
    public long bookTime;
    /**
     * Address records: type 1 is read as the start point and type 3 as the destination, and the
     * first match of each wins.
     */
    public List<OrderLoc> orderAddressVos;
    public long driverId;
    public String driverPhone;
    public String driverNickName;
    public Driver driverVo;
    public Vehicle vehicleVo;
    public String serviceType;


    public String getDriverPhoto() {
        if (driverVo != null) {
            return driverVo.photo;
        }
        return "";
    }

    /**
     * Falls back to 5.0 only when there is no driver record. A driver record with star 0 still
     * returns 0, which RunningFragment then shows as 5.0.
     */
    public double getDriverStar() {
        if (driverVo != null) {
            return driverVo.star;
        }
        return 5.0;
    }

    public String getCarNumber() {
        if (vehicleVo != null) {
            return vehicleVo.vehicleNo;
        }
        return "";
    }

    /**
     * Joins colour and brand with a space but brand and model with none, so colour C, brand B and
     * model M give "C BM".
     */
    public String getCarType() {
        if (vehicleVo != null) {
            return vehicleVo.vehicleColor + " " +
                    vehicleVo.brand +
                    vehicleVo.model;
        }
        return "";
    }

    /**
     * Scans the list in order and returns the address of the first type-1 record. It returns an
     * empty string when the list is null, empty or has no such record. The other five address
     * getters follow the same pattern for type 1 or 3 and return 0 for a missing coordinate.
     */
    public String getStartAddr() {
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc orderLoc : orderAddressVos) {
                if (orderLoc.type == 1) {
                    return orderLoc.address;
                }
            }
        }
        return "";
    }

    public String getEndAddr() {
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc orderLoc : orderAddressVos) {
                if (orderLoc.type == 3) {
                    return orderLoc.address;
                }
            }
        }
        return "";
    }

    public double getStartLat() {
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc orderLoc : orderAddressVos) {
                if (orderLoc.type == 1) {
                    return orderLoc.latitude;
                }
            }
        }
        return 0;
    }

    public double getStartLng() {
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc orderLoc : orderAddressVos) {
                if (orderLoc.type == 1) {
                    return orderLoc.longitude;
                }
            }
        }
        return 0;
    }

    public double getEndLat() {
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc orderLoc : orderAddressVos) {
                if (orderLoc.type == 3) {
                    return orderLoc.latitude;
                }
            }
        }
        return 0;
    }

    public double getEndLng() {
        if (orderAddressVos != null && orderAddressVos.size() != 0) {
            for (OrderLoc orderLoc : orderAddressVos) {
                if (orderLoc.type == 3) {
                    return orderLoc.longitude;
                }
            }
        }
        return 0;
    }

    public static class OrderLoc implements Serializable {
        public int type;
        public String address;
        public double latitude;
        public double longitude;
    }

    public static class Driver implements Serializable {
        public double star;

        /**
         * Gson reads the driver photo path from portraitPath.
         */
        @SerializedName("portraitPath")
        public String photo;
    }

    public static class Vehicle implements Serializable {
        public String vehicleNo;
        public String photo;
        public String brand;
        public String model;
        public String vehicleColor;
    }
}
