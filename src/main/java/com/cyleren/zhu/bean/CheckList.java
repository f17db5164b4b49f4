/*
 * Holds one date string together with the list of Checkinfo records under it, with plain getters
 * and setters and no logic.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckList implements Serializable {

	String date;

	ArrayList<Checkinfo> checkinfo;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public ArrayList<Checkinfo> getCheckinfo() {
		return checkinfo;
	}

	public void setCheckinfo(ArrayList<Checkinfo> checkinfo) {
		this.checkinfo = checkinfo;
	}
}
