/*
 * Response of the fence request, with one StationVo for the start station and one for the end
 * station.
 */
package com.quanora.cityline.entity;

import java.util.List;

/**
 * Fences of the start and end stations of a shift.
 */
public class WeilanResult {
    public StationVo startStationVo;
    public StationVo endStationVo;

    /**
     * Pairs a station's id and name with the vertices of its fence.
     */
    public static class StationVo {
        public long id;
        public String name;
        public List<WeilanInfo> coordinate;
    }
}
