/*
 * Extends ReturnResult with a name and a userid string.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class ReturnAddExtraTeamate extends ReturnResult implements Serializable {

	String name;

	String userid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
