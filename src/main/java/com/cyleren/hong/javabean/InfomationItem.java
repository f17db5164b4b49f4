/*
 * Serializable item with an integer id, a title, an add time kept as text, and integer num and
 * state fields that read 0 until set.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class InfomationItem implements Serializable {

	int id;

	String title;

	String addtime;

	int num;

	int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
