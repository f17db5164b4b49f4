/*
 * Detailed form of a meeting: the same topic, time, room and sponsor fields as Z_Securitymeeting,
 * plus a list of speaker names and a list of Z_AttendancePoint slots. It does not extend
 * Z_Securitymeeting and has no id field.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Z_Securitymeeting_detail_ret implements Serializable {

	String topic;

	String begintime;

	String endtime;

	String room;

	String sponsor;

	/**
	 * Plain strings, matching Z_speakersAdapter, which casts each element to String; both lists
	 * stay null until set.
	 */
	ArrayList<String> speaker;

	ArrayList<Z_AttendancePoint> attendancepoint;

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

	public ArrayList<String> getSpeaker() {
		return speaker;
	}

	public void setSpeaker(ArrayList<String> speaker) {
		this.speaker = speaker;
	}

	public ArrayList<Z_AttendancePoint> getAttendancepoint() {
		return attendancepoint;
	}

	public void setAttendancepoint(ArrayList<Z_AttendancePoint> attendancepoint) {
		this.attendancepoint = attendancepoint;
	}
}
