/*
 * Serializable wrapper for a list of Comment entries, stored and returned by reference.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnJudgeList implements Serializable {

	ArrayList<Comment> list;

	public ArrayList<Comment> getList() {
		return list;
	}

	public void setList(ArrayList<Comment> list) {
		this.list = list;
	}
}
