/*
 * Response shape for one carpool line's schedules on a single day. Each nested Banci row carries
 * its time slot and day, line identity, seat count, prices and ticket availability. Prices come as
 * the String markingPrice and the double ticket, so a reader must parse whichever one it uses.
 */
package com.garvoza.pinche.entity;

import java.util.List;

/**
 * A carpool line with its schedules on one day.
 */
public class BanciResult {

    public List<Banci> scheduleQueryVos;

    /**
     * One schedule (time slot) of the line.
     */
    public static class Banci {
        public String markingPrice;
        public int markingTicket;
        public long timeSlotId;
        public long lineId;
        public String lineName;
        public int seats;
        public int type;
        public int model;
        /**
         * "HH:mm-HH:mm"
         */
        public String timeSlot;
        /**
         * yyyy-MM-dd
         */
        public String day;
        public double ticket;
        /**
         * Seconds before departure when sale stops.
         */
        public long stopTime;
        /**
         * -1 plenty, 0 sold out, else the tickets left.
         */
        public int tickets;
    }
}
