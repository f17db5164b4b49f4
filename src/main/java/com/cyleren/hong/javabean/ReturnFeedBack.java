/*
 * Serializable wrapper for a list of FeedBackItem entries; the getter returns the stored list
 * unchanged.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnFeedBack implements Serializable{

	ArrayList<FeedBackItem> list;

	public ArrayList<FeedBackItem> getList() {
		return list;
	}

	public void setList(ArrayList<FeedBackItem> list) {
		this.list = list;
	}
}
