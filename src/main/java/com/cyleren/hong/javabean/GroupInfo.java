/*
 * Serializable group record with two names, a detail text, iscreator and isin flags, and three
 * lists of People. The flags are strings, so any check on them compares text. The lists are held
 * by reference and are null until set.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupInfo implements Serializable {

	String groupname;

	String name;

	String detail;

	String iscreator;

	String isin;

	/**
	 * These People are the class from this package, not the mytask People that Junior extends.
	 */
	ArrayList<People> leaders;

	ArrayList<People> companyleaders;

	ArrayList<People> peoples;

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getIscreator() {
		return iscreator;
	}

	public void setIscreator(String iscreator) {
		this.iscreator = iscreator;
	}

	public String getIsin() {
		return isin;
	}

	public void setIsin(String isin) {
		this.isin = isin;
	}

	public ArrayList<People> getLeaders() {
		return leaders;
	}

	public void setLeaders(ArrayList<People> leaders) {
		this.leaders = leaders;
	}

	public ArrayList<People> getCompanyleaders() {
		return companyleaders;
	}

	public void setCompanyleaders(ArrayList<People> companyleaders) {
		this.companyleaders = companyleaders;
	}

	public ArrayList<People> getPeoples() {
		return peoples;
	}

	public void setPeoples(ArrayList<People> peoples) {
		this.peoples = peoples;
	}
}
