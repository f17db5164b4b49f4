/*
 * Serializable bean for one user search hit, holding a staff id, name, mobile number and icon, all
 * as strings. ReturnSearchUser carries a list of these, and each field has a plain getter and
 * setter.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class SearchResult implements Serializable {

	String staff_id;

	String name;

	String mobile;

	String icon;

	public String getStaff_id() {
		return staff_id;
	}

	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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
}
