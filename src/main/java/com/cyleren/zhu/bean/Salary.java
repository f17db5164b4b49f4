/*
 * Holds a list of OneSalary entries and a total kept as a string, which this class does not sum.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Salary implements Serializable {

	ArrayList<OneSalary> list;

	String total;

	public ArrayList<OneSalary> getList() {
		return list;
	}

	public void setList(ArrayList<OneSalary> list) {
		this.list = list;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}
}
