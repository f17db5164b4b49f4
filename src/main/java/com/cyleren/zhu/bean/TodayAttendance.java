/*
 * Serializable snapshot of one day's attendance state: check-on and check-off time windows, the
 * current time, several int status values, a check point's coordinates, address, id and radius,
 * and a wifi string. Every field is stored as-is through getters and setters, with no validation,
 * parsing or derived values. Any comparison of times, or of a position against the radius, has to
 * happen in the calling code.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class TodayAttendance implements Serializable {
    /**
     * Fixed at 1, so serialized instances stay readable while the field set stays compatible;
     * changing it makes older serialized forms fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Times are plain strings like the trailing samples; nothing here parses or orders them, so
     * begin, end and now are compared only by callers.
     */
    private String beginCheckOn;//:"09:47",
    private String endCheckOn;//: "09:49",
    private String nowTime;//: "12:30"
    /**
     * Fields without a modifier are package-private, so other classes in this package can read or
     * write them directly and bypass the accessors; only the fields marked private are limited to
     * the methods.
     */
    String description;
    /**
     * As an int, bcid reads as 0 when never set, while the string fields read as null.
     */
    int bcid;

    private String ontime;//: "10:00",
    private String beginCheckOff;//考勤点最早下班时间
    private String bcname;

    public String getOntime() {
        return ontime;
    }

    public void setOntime(String ontime) {
        this.ontime = ontime;
    }

    public int getBcid() {
        return bcid;
    }

    public void setBcid(int bcid) {
        this.bcid = bcid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOfftime() {
        return offtime;
    }

    public void setOfftime(String offtime) {
        this.offtime = offtime;
    }

    /**
     * Declared after its accessors; Java resolves instance fields regardless of their position in
     * the class body, so this order has no effect.
     */
    private String offtime;//: "",

    /**
     * These four int values default to 0 when never assigned, and the class gives them no meaning
     * beyond storage.
     */
    int checkon;
    int cancheckon;
    int checkoff;
    int cancheckoff;
    int attendanceid;
    /**
     * Coordinates are held as strings, not numbers, so any distance check needs the caller to
     * parse them first.
     */
    String checklongitude;
    String checklatitude;
    String checkpointaddress;
    int checkpointid;
    int checkradius;
    String wifiString;

    public int getCheckon() {
        return checkon;
    }

    public void setCheckon(int checkon) {
        this.checkon = checkon;
    }

    public int getCancheckon() {
        return cancheckon;
    }

    public void setCancheckon(int cancheckon) {
        this.cancheckon = cancheckon;
    }

    public int getCheckoff() {
        return checkoff;
    }

    public void setCheckoff(int checkoff) {
        this.checkoff = checkoff;
    }

    public int getCancheckoff() {
        return cancheckoff;
    }

    public void setCancheckoff(int cancheckoff) {
        this.cancheckoff = cancheckoff;
    }

    public int getAttendanceid() {
        return attendanceid;
    }

    public void setAttendanceid(int attendanceid) {
        this.attendanceid = attendanceid;
    }

    public String getChecklongitude() {
        return checklongitude;
    }

    public void setChecklongitude(String checklongitude) {
        this.checklongitude = checklongitude;
    }

    public String getChecklatitude() {
        return checklatitude;
    }

    public void setChecklatitude(String checklatitude) {
        this.checklatitude = checklatitude;
    }

    public String getCheckpointaddress() {
        return checkpointaddress;
    }

    public void setCheckpointaddress(String checkpointaddress) {
        this.checkpointaddress = checkpointaddress;
    }

    public int getCheckpointid() {
        return checkpointid;
    }

    public void setCheckpointid(int checkpointid) {
        this.checkpointid = checkpointid;
    }

    public int getCheckradius() {
        return checkradius;
    }

    public void setCheckradius(int checkradius) {
        this.checkradius = checkradius;
    }

    public String getWifiString() {
        return wifiString;
    }

    public void setWifiString(String wifiString) {
        this.wifiString = wifiString;
    }

    public String getBeginCheckOff() {
        return beginCheckOff;
    }

    public void setBeginCheckOff(String beginCheckOff) {
        this.beginCheckOff = beginCheckOff;
    }

    public String getEndCheckOff() {
        return endCheckOff;
    }

    public void setEndCheckOff(String endCheckOff) {
        this.endCheckOff = endCheckOff;
    }

    public String getBeginCheckOn() {
        return beginCheckOn;
    }

    public void setBeginCheckOn(String beginCheckOn) {
        this.beginCheckOn = beginCheckOn;
    }

    public String getEndCheckOn() {
        return endCheckOn;
    }

    public void setEndCheckOn(String endCheckOn) {
        this.endCheckOn = endCheckOn;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    /**
     * Pairs with beginCheckOff as the latest bound of the check-off window; it is declared last
     * but behaves like any other field.
     */
    private String endCheckOff;//考勤点最晚下班时间

    public String getBcname() {
        return bcname;
    }

    public void setBcname(String bcname) {
        this.bcname = bcname;
    }
}
