/*
 * A message shape with send time, title and content strings; MessageDetail has the same three
 * fields, though the two classes are unrelated by type.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Type_7 implements Serializable {

	String sendtime;

	String title;

	String content;

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
