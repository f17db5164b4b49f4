/*
 * Wraps a list of MessageDetail items; getList returns the stored list itself, or null if never
 * set.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class Message {
	ArrayList<MessageDetail> list;
	
	
	public ArrayList<MessageDetail> getList() {
		return list;
	}
	public void setList(ArrayList<MessageDetail> list) {
		this.list = list;
	}
}
