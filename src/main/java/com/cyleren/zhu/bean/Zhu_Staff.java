/*
 * One staff member's user id, name and mobile, all strings, with plain getters and setters and no
 * validation.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Zhu_Staff implements Serializable {

	String userid;

	String name;

	String mobile;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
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
}
