/*
 * Serializable record of an adviser name, a time and content, all kept as strings, so the time is
 * not parsed here.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class FeedBackItem implements Serializable {

	String advisername;

	String time;

	String content;

	public String getAdvisername() {
		return advisername;
	}

	public void setAdvisername(String advisername) {
		this.advisername = advisername;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
