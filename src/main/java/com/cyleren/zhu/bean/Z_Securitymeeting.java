/*
 * One meeting in a list: topic, begin and end time, room, sponsor and an id, all strings, with
 * plain getters and setters.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Z_Securitymeeting implements Serializable {
	String topic;

	String begintime;

	String endtime;

	String room;

	String sponsor;


	/**
	 * Z_SecuritymeetingAdapter shows every field except this id, which stays available for
	 * identifying the row's meeting.
	 */
	String securemeettingid;

	public String getSecuremeettingid() {
		return securemeettingid;
	}

	public void setSecuremeettingid(String securemeettingid) {
		this.securemeettingid = securemeettingid;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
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

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}
}
