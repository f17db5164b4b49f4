/*
 * Holds one day's attendance: a date, two time strings, and for both the clock-on and the
 * clock-off punch a time, place description, picture, note and a latitude/longitude pair. Every
 * field is set and read only through getters and setters, with no parsing or validation. The
 * clock-off fields mirror the clock-on ones one for one.
 */
package com.cyleren.zhu.bean;

public class AttendanceDetail {
	
	/**
	 * Date and times stay strings; nothing here parses or compares them.
	 */
	String date;
	String time1;
	String time2;
	
	
	/**
	 * Coordinates are boxed Double, so an unset one is null rather than 0.0. Unboxing it into a
	 * double throws NullPointerException.
	 */
	Double checkonlat;
	Double checkonlng;
	
	Double checkofflat;
	Double checkofflng;
	
	
	
	/**
	 * 上 下班打卡
	 */
	String checkontime;
	String checkondetail;
	String checkonpic;
	String checkoninfo;
	
	/**
	 * Mirrors the clock-on group field for field; a punch that has not happened leaves its four
	 * strings null.
	 */
	String checkofftime;
	String checkoffdetail;
	String checkoffpic;
	String checkoffinfo;
	
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	
	public String getTime1() {
		return time1;
	}
	public void setTime1(String time1) {
		this.time1 = time1;
	}
	public String getTime2() {
		return time2;
	}
	public void setTime2(String time2) {
		this.time2 = time2;
	}
	public String getCheckontime() {
		return checkontime;
	}
	public void setCheckontime(String checkontime) {
		this.checkontime = checkontime;
	}
	public String getCheckondetail() {
		return checkondetail;
	}
	public void setCheckondetail(String checkondetail) {
		this.checkondetail = checkondetail;
	}
	public String getCheckonpic() {
		return checkonpic;
	}
	public void setCheckonpic(String checkonpic) {
		this.checkonpic = checkonpic;
	}
	public String getCheckoninfo() {
		return checkoninfo;
	}
	public void setCheckoninfo(String checkoninfo) {
		this.checkoninfo = checkoninfo;
	}
	public String getCheckofftime() {
		return checkofftime;
	}
	public void setCheckofftime(String checkofftime) {
		this.checkofftime = checkofftime;
	}
	public String getCheckoffdetail() {
		return checkoffdetail;
	}
	public void setCheckoffdetail(String checkoffdetail) {
		this.checkoffdetail = checkoffdetail;
	}
	public String getCheckoffpic() {
		return checkoffpic;
	}
	public void setCheckoffpic(String checkoffpic) {
		this.checkoffpic = checkoffpic;
	}
	public String getCheckoffinfo() {
		return checkoffinfo;
	}
	public void setCheckoffinfo(String checkoffinfo) {
		this.checkoffinfo = checkoffinfo;
	}
	/**
	 * Returns the boxed value as stored, including null, so callers comparing or doing arithmetic
	 * must check it first.
	 */
	public Double getCheckonlat() {
		return checkonlat;
	}
	public void setCheckonlat(Double checkonlat) {
		this.checkonlat = checkonlat;
	}
	public Double getCheckonlng() {
		return checkonlng;
	}
	public void setCheckonlng(Double checkonlng) {
		this.checkonlng = checkonlng;
	}
	public Double getCheckofflat() {
		return checkofflat;
	}
	public void setCheckofflat(Double checkofflat) {
		this.checkofflat = checkofflat;
	}
	public Double getCheckofflng() {
		return checkofflng;
	}
	public void setCheckofflng(Double checkofflng) {
		this.checkofflng = checkofflng;
	}
	
	
	
	
}
