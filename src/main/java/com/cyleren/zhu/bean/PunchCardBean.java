package com.cyleren.zhu.bean;

import java.io.Serializable;

public class PunchCardBean implements Serializable {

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
}
