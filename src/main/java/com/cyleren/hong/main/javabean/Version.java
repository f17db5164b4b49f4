/*
 * Serializable description of an app version: an int code, a display name, a url and a
 * description, each with a plain getter and setter.
 */
package com.cyleren.hong.main.javabean;

import java.io.Serializable;

public class Version implements Serializable {

	/**
	 * An int, unlike versionName, so it can be compared numerically; it reads 0 when unset.
	 */
	int versionCode;

	String versionName;

	String url;

	String description;

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
