/*
 * Serializable record with an id, user name, mType, reason, mobile, icon and an integer state,
 * each set through a plain setter.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class CheckBean implements Serializable {

	String id;

	String username;

	String mType;

	String reason;

	String mobile;

	String icon;

	/**
	 * A primitive int, so an unset state reads 0 rather than null.
	 */
	int state;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
