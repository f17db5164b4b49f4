/*
 * Serializable profile of one person, all as strings: name, nickname, mobile, work and short phone
 * numbers, picture, qq, email, birthday, the several ...num handle fields, company name and
 * position. Two fields are integers, stafftype and isInmygroup. Birthday stays text, so no date
 * parsing happens here. Each string reads null until set.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class ReturnPeopleInfo implements Serializable {

	String name;

	String nickname;

	String mobile;

	String picture;

	String qq;

	String email;

	String birthday;

	String weixinnum;

	String yixinnum;

	String feixinnum;

	String skypenum;

	String laiwangnum;

	String workphone;

	String shortphone;

	String companyname;

	String companyposition;

	/**
	 * A primitive int, so a missing stafftype reads 0, which looks the same as an explicit 0;
	 * isInmygroup below behaves the same way.
	 */
	int stafftype;

	int isInmygroup;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getWeixinnum() {
		return weixinnum;
	}

	public void setWeixinnum(String weixinnum) {
		this.weixinnum = weixinnum;
	}

	public String getYixinnum() {
		return yixinnum;
	}

	public void setYixinnum(String yixinnum) {
		this.yixinnum = yixinnum;
	}

	public String getFeixinnum() {
		return feixinnum;
	}

	public void setFeixinnum(String feixinnum) {
		this.feixinnum = feixinnum;
	}

	public String getSkypenum() {
		return skypenum;
	}

	public void setSkypenum(String skypenum) {
		this.skypenum = skypenum;
	}

	public String getLaiwangnum() {
		return laiwangnum;
	}

	public void setLaiwangnum(String laiwangnum) {
		this.laiwangnum = laiwangnum;
	}

	public String getWorkphone() {
		return workphone;
	}

	public void setWorkphone(String workphone) {
		this.workphone = workphone;
	}

	public String getShortphone() {
		return shortphone;
	}

	public void setShortphone(String shortphone) {
		this.shortphone = shortphone;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getCompanyposition() {
		return companyposition;
	}

	public void setCompanyposition(String companyposition) {
		this.companyposition = companyposition;
	}

	public int getStafftype() {
		return stafftype;
	}

	public void setStafftype(int stafftype) {
		this.stafftype = stafftype;
	}

	public int getIsInmygroup() {
		return isInmygroup;
	}

	public void setIsInmygroup(int isInmygroup) {
		this.isInmygroup = isInmygroup;
	}
}
