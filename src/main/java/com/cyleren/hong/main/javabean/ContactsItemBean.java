/*
 * Serializable contact row with an id, name, mobile number, picture, a sortLetters string and an
 * add boolean, each with a plain getter and setter that store the value as given.
 */
package com.cyleren.hong.main.javabean;

import java.io.Serializable;

public class ContactsItemBean implements Serializable {

	String id;

	String name;

	String mobile;

	String picture;

	/**
	 * Kept as text; nothing here derives it from the name.
	 */
	String sortLetters;

	/**
	 * False until setAdd is called.
	 */
	boolean add;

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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isAdd() {
		return add;
	}

	public void setAdd(boolean add) {
		this.add = add;
	}
}
