/*
 * Serializable progress entry with an add time, content text, a float percent and a list of
 * Picture entries, each with a plain getter and setter.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProgressItem implements Serializable {

	String addtime;

	String content;

	/**
	 * Primitive float that reads 0 when unset; no range is enforced here.
	 */
	float percent;

	ArrayList<Picture> picture;

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public ArrayList<Picture> getPicture() {
		return picture;
	}

	public void setPicture(ArrayList<Picture> picture) {
		this.picture = picture;
	}
}
