/*
 * Serializable task message holding a task title, a username, a remark, an int state and a nested
 * User. The outer username and the nested user's username are separate fields, and neither is
 * copied from the other here.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;

public class TaskMessage implements Serializable {

	String tasktitle;

	String username;

	String remark;

	/**
	 * Primitive int that reads 0 when never set.
	 */
	int state;

	User user;

	public String getTasktitle() {
		return tasktitle;
	}

	public void setTasktitle(String tasktitle) {
		this.tasktitle = tasktitle;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	/** The applicant, under the key "user". */
	public static class User implements Serializable {

		String username;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}
	}
}
