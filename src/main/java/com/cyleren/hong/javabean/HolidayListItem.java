/*
 * Mutable holder for one holiday list entry: ids, times, text, state codes, group data, applyman
 * and checkman names, day counts and a list of PictureSet entries, all behind getters and setters
 * with no checks. It does not implement Serializable. The getter for picture returns the stored
 * list itself, so changes made through it show up in this object.
 */
package com.cyleren.hong.javabean;

import java.util.ArrayList;

public class HolidayListItem {

	int vacationid;
	int type;
	/**
	 * The time fields addtime, starttime, endtime and deletetime are kept as unparsed Strings and
	 * are null until set.
	 */
	String addtime;
	String starttime;
	String endtime;
	String deletetime;
	String content;
	/**
	 * state and vstate are separate int codes, both 0 until set; nothing in this class ties one to
	 * the other.
	 */
	int state;
	String checkid;
	String note;
	String groupname;
	String applymanid;
	String applymanname;
	/**
	 * groupid and grouptype are Strings here, while type is an int.
	 */
	String groupid;
	String grouptype;
	String checkmanname;
	int vstate;
	/**
	 * days is an int but realdays is a String, so the two cannot be compared without parsing
	 * realdays first.
	 */
	int days;
	String realdays;
	String applymanicon;
	/**
	 * picture is null until setPicture runs, so code that iterates it must allow for that.
	 */
	ArrayList<PictureSet> picture;

	public String getGroupid() {
		return groupid;
	}
	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}
	public int getVacationid() {
		return vacationid;
	}
	public void setVacationid(int vacationid) {
		this.vacationid = vacationid;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getDeletetime() {
		return deletetime;
	}
	public void setDeletetime(String deletetime) {
		this.deletetime = deletetime;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCheckid() {
		return checkid;
	}
	public void setCheckid(String checkid) {
		this.checkid = checkid;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getGroupname() {
		return groupname;
	}
	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getApplymanid() {
		return applymanid;
	}
	public void setApplymanid(String applymanid) {
		this.applymanid = applymanid;
	}
	public String getApplymanname() {
		return applymanname;
	}
	public void setApplymanname(String applymanname) {
		this.applymanname = applymanname;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getCheckmanname() {
		return checkmanname;
	}
	public void setCheckmanname(String checkmanname) {
		this.checkmanname = checkmanname;
	}
	public ArrayList<PictureSet> getPicture() {
		return picture;
	}
	public void setPicture(ArrayList<PictureSet> picture) {
		this.picture = picture;
	}
	public int getVstate() {
		return vstate;
	}
	public void setVstate(int vstate) {
		this.vstate = vstate;
	}
	public String getApplymanicon() {
		return applymanicon;
	}
	public void setApplymanicon(String applymanicon) {
		this.applymanicon = applymanicon;
	}
	public int getDays() {
		return days;
	}
	public void setDays(int days) {
		this.days = days;
	}
	public int getContenttype() {
		return contenttype;
	}
	public void setContenttype(int contenttype) {
		this.contenttype = contenttype;
	}
	/**
	 * Declared after its accessors; field order has no effect in Java, so contenttype behaves like
	 * the other int fields and defaults to 0.
	 */
	int contenttype;
	public String getGrouptype() {
		return grouptype;
	}
	public void setGrouptype(String grouptype) {
		this.grouptype = grouptype;
	}
	public String getRealdays() {
		return realdays;
	}
	public void setRealdays(String realdays) {
		this.realdays = realdays;
	}
}
