/*
 * Serializable pair of a group id and a group name, both strings that are null until set.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class HolidayGroup implements Serializable {

	String groupid;

	String groupname;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
}
