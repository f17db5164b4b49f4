/*
 * Serializable bean for one agenda row, matching field for field the columns DBManager stores,
 * plus a tags list that DBManager never writes.
 */
package com.cyleren.zhu.schedule;

import java.io.Serializable;
import java.util.ArrayList;

public class Agenda implements Serializable {

	int schedule_id;

	String detail;

	String begintime;

	String tag;

	/**
	 * Not part of the agenda table; DBManager persists only the tag string.
	 */
	ArrayList<String> tags;

	int notification;

	int repeat1;

	String flag;

	/**
	 * Holds Values.SCHEDULETYPE for schedules synced from the server or Values.TASKTYPE for local
	 * tasks; DBManager's deletes and update filter on it.
	 */
	int type;

	public int getSchedule_id() {
		return schedule_id;
	}

	public void setSchedule_id(int schedule_id) {
		this.schedule_id = schedule_id;
	}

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

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public void setTags(ArrayList<String> tags) {
		this.tags = tags;
	}

	public int getNotification() {
		return notification;
	}

	public void setNotification(int notification) {
		this.notification = notification;
	}

	public int getRepeat1() {
		return repeat1;
	}

	public void setRepeat1(int repeat1) {
		this.repeat1 = repeat1;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
