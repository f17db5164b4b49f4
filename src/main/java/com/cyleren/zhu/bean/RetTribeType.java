/*
 * Pairs a group id with a type, both strings, with plain getters and setters.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class RetTribeType implements Serializable {

	String groupid;

	String type;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
