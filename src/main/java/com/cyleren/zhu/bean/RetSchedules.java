/*
 * Wraps a list of Agenda objects from the schedule package in a single field.
 */
package com.cyleren.zhu.bean;

import com.cyleren.zhu.schedule.Agenda;

import java.io.Serializable;
import java.util.ArrayList;

public class RetSchedules implements Serializable {

	ArrayList<Agenda> list;

	public ArrayList<Agenda> getList() {
		return list;
	}

	public void setList(ArrayList<Agenda> list) {
		this.list = list;
	}
}
