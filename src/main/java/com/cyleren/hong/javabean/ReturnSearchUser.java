/*
 * Serializable wrapper holding a list of SearchResult rows; setList stores the caller's list
 * itself, not a copy.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnSearchUser implements Serializable {

	ArrayList<SearchResult> list;

	public ArrayList<SearchResult> getList() {
		return list;
	}

	public void setList(ArrayList<SearchResult> list) {
		this.list = list;
	}
}
