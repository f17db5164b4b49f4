/*
 * Serializable result bean that adds a description string and an icon string to the fields it
 * inherits from Z_ret, each with a plain getter and setter.
 */
package com.cyleren.hong.javabean;

import com.cyleren.zhu.bean.Z_ret;

import java.io.Serializable;

public class ReturnResult extends Z_ret implements Serializable {

	String description;

	String icon;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
