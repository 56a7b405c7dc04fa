/*
 * Plain trip record passed to the security centre. CallPoliceActivity builds its car line from the
 * colour, brand, model, plate and driver name, and the ids feed the police call.
 */
package cn.brarotia.hf.securitycenter.entity;

import java.io.Serializable;

/** The trip the security centre talks about (share text, police call). appointTime in seconds. */
public class SecOrderInfo implements Serializable {
    public long orderId;
    public long driverId;
    public String driverName;
    public double star;
    public String brand;
    public String model;
    public String vehicleColor;
    public String vehicleNo;
    public String portraitPath;
    public String photo;
    public String driverPhone;
    public long appointTime;
    public String appointAddress;
    public String endAddress;
    public String orderNo;
    public String serviceType;
    public int status;
}
