package com.cyleren.hong.net.webservice.response;

import com.cyleren.hong.javabean.HolidayGroup;

import java.util.List;

/**
 * Holds a list of HolidayGroup entries, for use as a Gson mapping target.
 */
public class ResultGroupBean {
	private List<HolidayGroup> list;

	public List<HolidayGroup> getList() {
		return list;
	}

	public void setList(List<HolidayGroup> list) {
		this.list = list;
	}
}
