/*
 * Serializable wrapper holding one list of Junior entries behind a plain getter and setter.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnPeer implements Serializable{

	ArrayList<Junior> list;

	public ArrayList<Junior> getList() {
		return list;
	}

	public void setList(ArrayList<Junior> list) {
		this.list = list;
	}
}
