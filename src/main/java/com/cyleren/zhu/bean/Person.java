/*
 * Wraps a list of Person_list items; getList returns the stored list or null.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class Person {
	ArrayList<Person_list> list;
	
	
	public ArrayList<Person_list> getList() {
		return list;
	}
	public void setList(ArrayList<Person_list> list) {
		this.list = list;
	}
}
