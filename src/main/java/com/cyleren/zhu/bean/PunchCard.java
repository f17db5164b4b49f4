/*
 * Wraps a list of PunchCardBean items; getList returns the stored list itself, or null if never
 * set.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class PunchCard {
	ArrayList<PunchCardBean> list;

	public ArrayList<PunchCardBean> getList() {
		return list;
	}

	public void setList(ArrayList<PunchCardBean> list) {
		this.list = list;
	}
	
	
}
