/*
 * Holds one person's punch record for a date: name, date, a description, an int state for clock-on
 * and for clock-off, and for each punch its coordinates, time, place description, picture, note
 * and compressed picture. Unlike AttendanceDetail it keeps coordinates as strings and adds the two
 * states and the compressed pictures. Every field goes only through getters and setters with no
 * checks.
 */
package com.cyleren.zhu.bean;

public class Checkinfo {
	String name;
	String date;
	String description;
	
	/**
	 * Plain ints default to 0 when never set, so a 0 state cannot be told apart from a missing
	 * one.
	 */
	int checkonstate;
	int checkoffstate;
	
	/**
	 * Coordinates are strings here, so callers must parse them before any numeric use; they are
	 * null when never set.
	 */
	String checkonlat;
	String checkonlng;
	
	String checkofflat;
	String checkofflng;
	
	
	String checkontime;
	String checkondetail;
	String checkonpic;
	String checkoninfo;
	
	String checkofftime;
	String checkoffdetail;
	String checkoffpic;
	String checkoffinfo;
	
	/**
	 * Kept next to the full-size picture fields; both are plain strings and nothing here ties one
	 * to the other.
	 */
	String checkoncompresspic;
	String checkoffcompresspic;
	
	
	
	
	/**
	 * Accessors follow no field order; each getter returns the stored reference unchanged.
	 */
	public String getCheckoncompresspic() {
		return checkoncompresspic;
	}
	public void setCheckoncompresspic(String checkoncompresspic) {
		this.checkoncompresspic = checkoncompresspic;
	}
	public String getCheckoffcompresspic() {
		return checkoffcompresspic;
	}
	public void setCheckoffcompresspic(String checkoffcompresspic) {
		this.checkoffcompresspic = checkoffcompresspic;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	 * Returns the raw int; no range of state values is enforced by the setter.
	 */
	public int getCheckonstate() {
		return checkonstate;
	}
	public void setCheckonstate(int checkonstate) {
		this.checkonstate = checkonstate;
	}
	public int getCheckoffstate() {
		return checkoffstate;
	}
	public void setCheckoffstate(int checkoffstate) {
		this.checkoffstate = checkoffstate;
	}
	/**
	 * The string is returned exactly as set, with no trimming or number check.
	 */
	public String getCheckonlat() {
		return checkonlat;
	}
	public void setCheckonlat(String checkonlat) {
		this.checkonlat = checkonlat;
	}
	public String getCheckonlng() {
		return checkonlng;
	}
	public void setCheckonlng(String checkonlng) {
		this.checkonlng = checkonlng;
	}
	public String getCheckofflat() {
		return checkofflat;
	}
	public void setCheckofflat(String checkofflat) {
		this.checkofflat = checkofflat;
	}
	public String getCheckofflng() {
		return checkofflng;
	}
	public void setCheckofflng(String checkofflng) {
		this.checkofflng = checkofflng;
	}
	
	
}
