/*
 * Wraps one list of TypeItem entries and does not implement Serializable.
 */
package com.cyleren.hong.javabean;

import java.util.ArrayList;

public class ReturnTypeList {

	ArrayList<TypeItem> list;

	public ArrayList<TypeItem> getList() {
		return list;
	}

	public void setList(ArrayList<TypeItem> list) {
		this.list = list;
	}
}
