/*
 * One progress note: its text, the time it was added and its ScheduleProgressPicture list;
 * ScheduleDetail holds a list of these.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProgressBean implements Serializable {
	String content;

	String addtime;

	/**
	 * Stays null until set, since no default list is created.
	 */
	ArrayList<ScheduleProgressPicture> pictures;


	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public ArrayList<ScheduleProgressPicture> getPictures() {
		return pictures;
	}

	public void setPictures(ArrayList<ScheduleProgressPicture> pictures) {
		this.pictures = pictures;
	}
}
