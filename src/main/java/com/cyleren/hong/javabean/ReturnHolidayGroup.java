/*
 * Serializable wrapper around one list of HolidayGroup entries, stored and returned by reference
 * with no checks.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnHolidayGroup implements Serializable{
	
	ArrayList<HolidayGroup> list;

	public ArrayList<HolidayGroup> getList() {
		return list;
	}

	public void setList(ArrayList<HolidayGroup> list) {
		this.list = list;
	}

	
}
