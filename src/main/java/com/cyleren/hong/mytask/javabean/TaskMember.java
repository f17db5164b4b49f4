/*
 * Serializable user id and name pair with plain getters and setters; Comment extends it with a
 * score and a text.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;

public class TaskMember implements Serializable {

	String userid;

	String name;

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
}
