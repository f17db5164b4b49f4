/*
 * Adds a userid string to Junior; this People differs from the mytask People that Junior extends.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class People extends Junior implements Serializable {

	String userid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
