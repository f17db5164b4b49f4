/*
 * Serializable wrapper holding one list of OtherInfo entries, exposed through a plain getter and
 * setter.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnGroupDepart implements Serializable{

	ArrayList<OtherInfo> list;

	public ArrayList<OtherInfo> getList() {
		return list;
	}

	public void setList(ArrayList<OtherInfo> list) {
		this.list = list;
	}
}
