/*
 * Group identity as id and name strings; Zhu_Group and VitrualGroup extend it without adding
 * fields.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Z_Apartment implements Serializable {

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
