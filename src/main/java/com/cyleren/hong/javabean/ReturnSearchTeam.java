/*
 * Serializable wrapper around a list of GroupSearchInfo results; setList replaces the list
 * reference wholesale.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnSearchTeam implements Serializable{

	ArrayList<GroupSearchInfo> list;

	public ArrayList<GroupSearchInfo> getList() {
		return list;
	}

	public void setList(ArrayList<GroupSearchInfo> list) {
		this.list = list;
	}
}
