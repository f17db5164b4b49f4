/*
 * Extends the People type from the mytask javabean package with mobile and picture strings. Its
 * inherited fields are serialized only if that superclass is itself Serializable.
 */
package com.cyleren.hong.javabean;

import com.cyleren.hong.mytask.javabean.People;

import java.io.Serializable;

public class Junior extends People implements Serializable {

	String mobile;

	String picture;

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
}
