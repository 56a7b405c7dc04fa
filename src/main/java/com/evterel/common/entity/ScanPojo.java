/*
 * Serializable down to its nested schedule and line holders, so the whole scan reply can go into
 * one extra.
 */
package com.evterel.common.entity;

import com.evterel.common.StationBean;
import com.evterel.component.result.EmResult;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of a driver-QR scan. The server sends it flat: the envelope fields (code, message) beside
 * the schedule fields, so ResponseFunc2 checks it and passes it on whole.
 */
public class ScanPojo extends EmResult implements Serializable {
    public String portraitPath;
    public String driverName;
    public String onStationName;
    public long onStationId;
    public int isRest;
    public ArrayList<StationBean> stationVos;
    public ScheduleVo scheduleVo;
    public LineVo lineVo;

    /**
     * Schedule part of the reply; model and restrict are kept as plain codes.
     */
    public static class ScheduleVo implements Serializable {
        public long id;
        public long lineId;
        public long time;
        public String hour;
        public int model;
        public int restrict;
        public int seats;
    }

    /**
     * Line part of the reply: station names as text and the line's restrict code.
     */
    public static class LineVo implements Serializable {
        public int restrict;
        public String startStation;
        public String endStation;
    }
}
