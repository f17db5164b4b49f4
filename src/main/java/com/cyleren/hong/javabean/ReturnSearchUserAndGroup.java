/*
 * Serializable holder for two independent result lists, People under user and GroupInfoTemp under
 * group; either can be null or empty without affecting the other.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnSearchUserAndGroup implements Serializable{

	ArrayList<People> user;
	ArrayList<GroupInfoTemp> group;
	
	public ArrayList<People> getUser() {
		return user;
	}
	public void setUser(ArrayList<People> user) {
		this.user = user;
	}
	public ArrayList<GroupInfoTemp> getGroup() {
		return group;
	}
	public void setGroup(ArrayList<GroupInfoTemp> group) {
		this.group = group;
	}
}
