/*
 * Holds one stop of a bus line as parsed from JSON, including its coordinates, names and time
 * text. String getters return "" in place of null, and primitive fields read as 0 when the JSON
 * omits them. The needDraw flag is not a response field. It starts true and changes only through
 * setNeedDraw.
 */
package com.garvoza.dzbus.entity;

public class LineDetailListBean {

    private String address;
    private String appKey;
    private int autoReceive;
    private long companyId;
    private long created;
    private String describe;
    private long id;
    /**
     * Latitude and longitude default to 0.0 when absent, so a stop with no position reads as 0,0
     * rather than as missing.
     */
    private double latitude;
    private double longitude;
    private String name;
    private String namePinyin;
    private String region;
    /**
     * Read alongside timeDesc, which carries a text form; the two fields are set separately and
     * are not kept in step here.
     */
    private int time;
    private String timeDesc;
    private int type;
    private long updated;
    /**
     * Set to true by the field initializer on construction; only setNeedDraw changes it
     * afterwards.
     */
    private boolean needDraw = true;

    public String getAddress() {
        // Null becomes "", so the string can be shown or compared at once; every String getter in
        // this class does the same.
        return address == null ? "" : address;
    }

    public String getAppKey() {
        return appKey == null ? "" : appKey;
    }

    public int getAutoReceive() {
        return autoReceive;
    }

    public long getCompanyId() {
        return companyId;
    }

    public long getCreated() {
        return created;
    }

    public String getDescribe() {
        return describe == null ? "" : describe;
    }

    public long getId() {
        return id;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getNamePinyin() {
        return namePinyin == null ? "" : namePinyin;
    }

    public String getRegion() {
        return region == null ? "" : region;
    }

    public int getTime() {
        return time;
    }

    public String getTimeDesc() {
        return timeDesc == null ? "" : timeDesc;
    }

    public int getType() {
        return type;
    }

    public long getUpdated() {
        return updated;
    }

    public boolean isNeedDraw() {
        return needDraw;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAutoReceive(int autoReceive) {
        this.autoReceive = autoReceive;
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    /**
     * Only this setter writes the flag, so it stays true until a caller sets it to false.
     */
    public void setNeedDraw(boolean needDraw) {
        this.needDraw = needDraw;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeDesc(String timeDesc) {
        this.timeDesc = timeDesc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}
