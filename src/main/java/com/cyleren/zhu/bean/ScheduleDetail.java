/*
 * Full view of one schedule: detail text, begin and end times, repeat and notification settings as
 * ints, tags, a flag string and the list of ProgressBean notes.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ScheduleDetail implements Serializable {

	String detail;

	String begintime;

	String endtime;

	/**
	 * The int fields read 0 when never set; this class assigns no meaning to their values.
	 */
	int repeat1;

	int notification;

	/**
	 * Both lists stay null until set, so callers should not assume an empty list.
	 */
	ArrayList<String> tags;

	String flag;

	ArrayList<ProgressBean> progresses;

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getRepeat1() {
		return repeat1;
	}

	public void setRepeat1(int repeat1) {
		this.repeat1 = repeat1;
	}

	public int getNotification() {
		return notification;
	}

	public void setNotification(int notification) {
		this.notification = notification;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public ArrayList<ProgressBean> getProgresses() {
		return progresses;
	}

	public void setProgresses(ArrayList<ProgressBean> progresses) {
		this.progresses = progresses;
	}
}
