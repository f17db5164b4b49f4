/*
 * Holds one punch-card record: time and info text, latitude and longitude, and a detail string.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class PunchCardBean implements Serializable {
	String time;

	String info;


	/**
	 * Coordinates are strings here, so any parsing to numbers is left to whoever uses them.
	 */
	String lat;

	String lng;

	String detail;

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
