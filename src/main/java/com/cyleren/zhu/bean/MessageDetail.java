/*
 * Carries one message's title, content and send time plus four integer fields, with plain getters
 * and setters and no logic.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class MessageDetail implements Serializable {
	String title;

	String content;

	String sendtime;


	int newsid;

	/**
	 * hasread is an int rather than a boolean; this class gives no meaning to its values, and an
	 * unset field reads 0.
	 */
	int hasread;

	int type;

	int proid;

	public int getNewsid() {
		return newsid;
	}

	public void setNewsid(int newsid) {
		this.newsid = newsid;
	}

	public int getHasread() {
		return hasread;
	}

	public void setHasread(int hasread) {
		this.hasread = hasread;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getProid() {
		return proid;
	}

	public void setProid(int proid) {
		this.proid = proid;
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

	public String getSendtime() {
		return sendtime;
	}

	public void setSendtime(String sendtime) {
		this.sendtime = sendtime;
	}
}
