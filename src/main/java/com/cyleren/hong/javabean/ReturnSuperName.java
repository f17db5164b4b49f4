/*
 * Serializable wrapper holding one list of SuperName entries behind a plain getter and setter.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnSuperName implements Serializable{

	ArrayList<SuperName> list;

	public ArrayList<SuperName> getList() {
		return list;
	}

	public void setList(ArrayList<SuperName> list) {
		this.list = list;
	}
}
