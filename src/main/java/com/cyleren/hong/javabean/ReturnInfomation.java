/*
 * Serializable wrapper around one list of InfomationItem entries; the list reads null until
 * setList is called.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnInfomation implements Serializable{

	ArrayList<InfomationItem> list;

	public ArrayList<InfomationItem> getList() {
		return list;
	}

	public void setList(ArrayList<InfomationItem> list) {
		this.list = list;
	}
}
