/*
 * Serializable holder for a group's info text, phone, name and an int isin, each exposed through
 * an unchecked getter and setter.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class GroupInfoContacts implements Serializable{

	String groupinfo;
	String groupphone;
	String groupname;
	/**
	 * isin is an int that reads 0 until setIsin is called.
	 */
	int isin;
	
	
	public int getIsin() {
		return isin;
	}
	public void setIsin(int isin) {
		this.isin = isin;
	}
	public String getGroupphone() {
		return groupphone;
	}
	public void setGroupphone(String groupphone) {
		this.groupphone = groupphone;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}
	public String getGroupinfo() {
		return groupinfo;
	}
	public void setGroupinfo(String groupinfo) {
		this.groupinfo = groupinfo;
	}
}
