/*
 * Serializable post with a poster name, an add time, content text and a list of Picture entries.
 * The list is stored and returned as the same reference and may be null.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class Infomation implements Serializable {

	String name;

	String addtime;

	String content;

	ArrayList<Picture> picture;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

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

	public ArrayList<Picture> getPicture() {
		return picture;
	}

	public void setPicture(ArrayList<Picture> picture) {
		this.picture = picture;
	}
}
