/*
 * Wraps a list of tag strings in a single list field.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RetGetAllTags implements Serializable {

	ArrayList<String> list;

	public ArrayList<String> getList() {
		return list;
	}

	public void setList(ArrayList<String> list) {
		this.list = list;
	}
}
