/*
 * Serializable form data for a new subtask: name, body text, start and end times, address and
 * importance as strings, plus an istext boolean, each with a plain getter and setter.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;

public class CreateSubTaskBean implements Serializable {

	String taskname;

	String text;

	/**
	 * The times stay text; nothing here checks their format or that start comes before end.
	 */
	String starttime;

	String endtime;

	String address;

	String importance;

	/**
	 * False until setIstext is called.
	 */
	boolean istext;

	public String getTaskname() {
		return taskname;
	}

	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getImportance() {
		return importance;
	}

	public void setImportance(String importance) {
		this.importance = importance;
	}

	public boolean isIstext() {
		return istext;
	}

	public void setIstext(boolean istext) {
		this.istext = istext;
	}
}
