/*
 * Serializable news entry with picture, title, abstr and url strings, all null until set.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class NewsItem implements Serializable {

	String picture;

	String title;

	String abstr;

	String url;

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbstr() {
		return abstr;
	}

	public void setAbstr(String abstr) {
		this.abstr = abstr;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
