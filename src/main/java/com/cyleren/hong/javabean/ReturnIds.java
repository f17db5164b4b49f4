/*
 * Holds a single String userid, null until setUserid is called.
 */
package com.cyleren.hong.javabean;

public class ReturnIds {

	String userid;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
	
}
