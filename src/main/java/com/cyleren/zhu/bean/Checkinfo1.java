/*
 * Describes one punch point within a day. It has the same punch fields as Checkinfo but no date,
 * and it adds the ischeck flag. Coordinates, times, descriptions, pictures and notes are all
 * strings. The two states and ischeck are ints. Every field is reached only through plain getters
 * and setters, with no conversion or validation.
 */
package com.cyleren.zhu.bean;

public class Checkinfo1 {
	
	/**
	 * 一天有多个打卡点，打卡点信息
	 */
	
	String name;// 打卡点名字
	String description;// 从 地点 到  地点
	/**
	 * The two states have no value set defined here; as ints they read 0 when never set.
	 */
	int checkonstate;
	int checkoffstate;
	/**
	 * The setter accepts any int, so values other than 1 and 0 are stored as given.
	 */
	int ischeck;// 此次打卡是否会考勤   1会  0不会
	
	/**
	 * Kept as strings like in Checkinfo, so readers must parse them and handle null when a punch
	 * has not happened.
	 */
	String checkonlat;// 上班打卡，纬度
	String checkonlng;// 上班打卡，经度
	
	String checkofflat;// 下班打卡，纬度
	String checkofflng;// 下班打卡，经度
	
	String checkontime;  // 上班打卡 时间
	String checkondetail;// 上班打卡 打卡 位置描述
	String checkonpic;//上班打卡，原图
	String checkoninfo;//上班打卡，备注
	
	/**
	 * Each clock-off field matches the clock-on field above it, so code filling one side can fill
	 * the other the same way.
	 */
	String checkofftime;// 下班打卡 时间
	String checkoffdetail;// 下班打卡 位置描述
	String checkoffpic; // 下班打卡，图片
	String checkoffinfo; // 下班打卡，备注 
	
	/**
	 * Both thumbnail fields sit beside the full pictures; nothing here derives one from the other.
	 */
	String checkoncompresspic; // 缩略图
	String checkoffcompresspic; // 缩略图  
	
	
	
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
	 * Returns the stored flag unchanged, 0 by default when the field was never set.
	 */
	public int getIscheck() {
		return ischeck;
	}
	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}
	/**
	 * Returns the latitude text as set, or null if never set.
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
	/**
	 * The name is the only identifying field; nothing here enforces uniqueness across points.
	 */
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}
