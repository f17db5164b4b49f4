/*
 * Serializable contact directory item holding an id, name, integer type, superid, isownchild,
 * mobile, num, permit, a long tribeid and a list of People. The int and long fields read 0 when
 * unset; the strings and the list read null.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactsItem implements Serializable {

	String id;

	String name;

	int type;

	String superid;

	int isownchild;

	String mobile;

	int num;

	int permit;

	long tribeid;

	/**
	 * People here is the class from this same package, not the mytask People that Junior extends.
	 */
	ArrayList<People> resultstaffs;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSuperid() {
		return superid;
	}

	public void setSuperid(String superid) {
		this.superid = superid;
	}

	public int getIsownchild() {
		return isownchild;
	}

	public void setIsownchild(int isownchild) {
		this.isownchild = isownchild;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getPermit() {
		return permit;
	}

	public void setPermit(int permit) {
		this.permit = permit;
	}

	public long getTribeid() {
		return tribeid;
	}

	public void setTribeid(long tribeid) {
		this.tribeid = tribeid;
	}

	public ArrayList<People> getResultstaffs() {
		return resultstaffs;
	}

	public void setResultstaffs(ArrayList<People> resultstaffs) {
		this.resultstaffs = resultstaffs;
	}
}
