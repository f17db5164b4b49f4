/*
 * Serializable wrapper for a list of HolidayListItem rows; setList replaces the whole list
 * reference.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnHolidayList implements Serializable{

	ArrayList<HolidayListItem> list;

	public ArrayList<HolidayListItem> getList() {
		return list;
	}

	public void setList(ArrayList<HolidayListItem> list) {
		this.list = list;
	}
}
