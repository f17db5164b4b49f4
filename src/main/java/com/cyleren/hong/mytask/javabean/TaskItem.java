/*
 * Serializable task row with an id, title, end time and level, all strings with plain getters and
 * setters. Values are stored as given, and any of them may be null until set.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;

public class TaskItem implements Serializable {

	String id;

	String tasktitle;

	String endtime;

	String level;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTasktitle() {
		return tasktitle;
	}

	public void setTasktitle(String tasktitle) {
		this.tasktitle = tasktitle;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
