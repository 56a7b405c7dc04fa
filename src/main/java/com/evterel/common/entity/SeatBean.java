/*
 * No equals override, so lists match seats by identity; the seat map depends on reusing its own
 * instances.
 */
package com.evterel.common.entity;

import java.io.Serializable;

/** A seat of a seat-mode schedule. */
public class SeatBean implements Serializable {
    public int seatNo;
    public String desc;

    public SeatBean() {
    }

    public SeatBean(int seatNo, String desc) {
        this.seatNo = seatNo;
        this.desc = desc;
    }

    public String getDescAndSeatInfo() {
        // E.g. desc "后排" with seatNo 3 gives "后排 3号座"; a null desc gives just "3号座".
        return (desc == null ? "" : desc + " ") + seatNo + "号座";
    }
}
