/*
 * Per-person summary: a name, three integer counts and a list of Checkinfo1 entries, stored
 * without any checks.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CheckingInfoHistory1 implements Serializable {

	String name;

	int normal;

	int absence;

	/**
	 * Nothing here computes total from normal and absence; each count holds whatever was set, and
	 * unset ints read 0.
	 */
	int total;

	ArrayList<Checkinfo1> checkinfo;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNormal() {
		return normal;
	}

	public void setNormal(int normal) {
		this.normal = normal;
	}

	public int getAbsence() {
		return absence;
	}

	public void setAbsence(int absence) {
		this.absence = absence;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList<Checkinfo1> getCheckinfo() {
		return checkinfo;
	}

	public void setCheckinfo(ArrayList<Checkinfo1> checkinfo) {
		this.checkinfo = checkinfo;
	}
}
