/*
 * Serializable pair of one GroupInfoContacts record and a list of OtherInfo entries; both are null
 * until their setters run and are returned as stored.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnGroupDetail implements Serializable{

	GroupInfoContacts groupinfo;
	ArrayList<OtherInfo> groupstaffs;
	public GroupInfoContacts getGroupinfo() {
		return groupinfo;
	}
	public void setGroupinfo(GroupInfoContacts groupinfo) {
		this.groupinfo = groupinfo;
	}
	public ArrayList<OtherInfo> getGroupstaffs() {
		return groupstaffs;
	}
	public void setGroupstaffs(ArrayList<OtherInfo> groupstaffs) {
		this.groupstaffs = groupstaffs;
	}
	
}
