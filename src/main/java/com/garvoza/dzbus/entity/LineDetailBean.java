/*
 * Holds one bus line's details as parsed from JSON by Gson, including its list of stops as
 * LineDetailListBean entries. Each String getter returns "" in place of null and getStations
 * returns an empty list in place of null, so callers can read any field without null checks.
 * Numeric fields are primitives, so any value the JSON leaves out reads as 0.
 */
package com.garvoza.dzbus.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LineDetailBean {

    private String appKey;
    private long companyId;
    private long created;
    /**
     * Primitive, so a missing value reads as 0 rather than null, and 0 cannot be told apart from a
     * real id of 0.
     */
    private long currentStationId;
    private int currentStationStatus;
    private String endStation;
    private long firstHour;
    /**
     * Read and written as float, so very precise values lose digits beyond float precision.
     */
    private float fullDistance;
    private float fullTicket;
    private long id;
    private int impose;
    private int minute;
    private String name;
    private int schedule;
    private int scheduleNumber;
    private String shortName;
    private String startStation;
    //站点列表可能以 stations 或 stationVos 返回， 故用 alternate
    @SerializedName(value = "stations",alternate = {"stationVos"})
    private ArrayList<LineDetailListBean> stations;
    /**
     * Stored as double, but setThroughMoney takes an int, so only whole numbers can be set through
     * the setter; Gson writes the field directly and can store fractions.
     */
    private double throughMoney;
    private int throughTicket;
    private int type;
    private long updated;

    public String getAppKey() {
        // Null becomes "", so callers can compare or display the value without a null check; the
        // same holds for every String getter here.
        return appKey == null ? "" : appKey;
    }

    public long getCompanyId() {
        return companyId;
    }

    public long getCreated() {
        return created;
    }

    public long getCurrentStationId() {
        return currentStationId;
    }

    public int getCurrentStationStatus() {
        return currentStationStatus;
    }

    public String getEndStation() {
        return endStation == null ? "" : endStation;
    }

    public long getFirstHour() {
        return firstHour;
    }

    public float getFullDistance() {
        return fullDistance;
    }

    public float getFullTicket() {
        return fullTicket;
    }

    public long getId() {
        return id;
    }

    public int getImpose() {
        return impose;
    }

    public int getMinute() {
        return minute;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public int getSchedule() {
        return schedule;
    }

    public int getScheduleNumber() {
        return scheduleNumber;
    }

    public String getShortName() {
        return shortName == null ? "" : shortName;
    }

    public String getStartStation() {
        return startStation == null ? "" : startStation;
    }

    public ArrayList<LineDetailListBean> getStations() {
        // When the list is null this returns a fresh empty list that is not stored, so items added
        // to it are lost. Call setStations to attach a list that persists.
        return stations == null ? new ArrayList<>() : stations;
    }

    public double getThroughMoney() {
        return throughMoney;
    }

    public int getThroughTicket() {
        return throughTicket;
    }

    public int getType() {
        return type;
    }

    public long getUpdated() {
        return updated;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setCurrentStationId(long currentStationId) {
        this.currentStationId = currentStationId;
    }

    public void setCurrentStationStatus(int currentStationStatus) {
        this.currentStationStatus = currentStationStatus;
    }

    public void setEndStation(String endStation) {
        this.endStation = endStation;
    }

    public void setFirstHour(long firstHour) {
        this.firstHour = firstHour;
    }

    public void setFullDistance(float fullDistance) {
        this.fullDistance = fullDistance;
    }

    public void setFullTicket(float fullTicket) {
        this.fullTicket = fullTicket;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImpose(int impose) {
        this.impose = impose;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSchedule(int schedule) {
        this.schedule = schedule;
    }

    public void setScheduleNumber(int scheduleNumber) {
        this.scheduleNumber = scheduleNumber;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setStartStation(String startStation) {
        this.startStation = startStation;
    }

    public void setStations(ArrayList<LineDetailListBean> stations) {
        // Stores the given reference as is, so later changes to the caller's list show through
        // getStations.
        this.stations = stations;
    }

    /**
     * The int argument widens to double; for example, 12 is stored as 12.0.
     */
    public void setThroughMoney(int throughMoney) {
        this.throughMoney = throughMoney;
    }

    public void setThroughTicket(int throughTicket) {
        this.throughTicket = throughTicket;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

}
