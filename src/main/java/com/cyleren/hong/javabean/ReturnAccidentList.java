/*
 * Serializable wrapper around one list of AccidentItem entries, null until setList is called.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnAccidentList implements Serializable{

	ArrayList<AccidentItem> list;

	public ArrayList<AccidentItem> getList() {
		return list;
	}

	public void setList(ArrayList<AccidentItem> list) {
		this.list = list;
	}
}
