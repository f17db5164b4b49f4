/*
 * Serializable wrapper for a list of TaskItem rows, stored and returned by reference.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnTaskList implements Serializable {

	ArrayList<TaskItem> list;

	public ArrayList<TaskItem> getList() {
		return list;
	}

	public void setList(ArrayList<TaskItem> list) {
		this.list = list;
	}
}
