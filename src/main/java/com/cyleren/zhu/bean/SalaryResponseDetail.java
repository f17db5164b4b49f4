/*
 * Holds content, time and reply strings plus the integer salaryid they refer to, with plain
 * getters and setters.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class SalaryResponseDetail implements Serializable {
	String content;

	String time;

	String reply;


	/**
	 * Reads 0 when never set.
	 */
	int salaryid;

	public int getSalaryid() {
		return salaryid;
	}

	public void setSalaryid(int salaryid) {
		this.salaryid = salaryid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}
}
