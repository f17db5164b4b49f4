/*
 * Serializable task row with an int id, a title, and begin and end times kept as strings, each
 * with a plain getter and setter.
 */
package com.cyleren.hong.main.javabean;

import java.io.Serializable;

public class TaskListItem implements Serializable {

	int id;

	String tasktitle;

	/**
	 * Both times are plain text, and nothing here parses them or checks that begin comes before
	 * end.
	 */
	String begintime;

	String endtime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTasktitle() {
		return tasktitle;
	}

	public void setTasktitle(String tasktitle) {
		this.tasktitle = tasktitle;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
