/*
 * Mutable holder for one group search result: eleven package-private fields with getters and
 * setters that copy values straight in and out. It does not implement Serializable, so instances
 * cannot go through Java serialization on their own.
 */
package com.cyleren.hong.javabean;

public class GroupSearchInfo {

	String group_id;
	String group_name;
	int group_type;
	String staff_id;
	int comp_id;
	int is_delete;
	/**
	 * exgroup_id is a String here, while CompanyItem keeps its similar ex_goupid as an int.
	 */
	String exgroup_id;
	/**
	 * add_time is a long, unlike the String time fields in HolidayListItem, and reads 0 until set;
	 * this class fixes no unit for it.
	 */
	long add_time;
	String group_phone;
	int group_state;
	String note;
	public String getGroup_id() {
		return group_id;
	}
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	public int getGroup_type() {
		return group_type;
	}
	public void setGroup_type(int group_type) {
		this.group_type = group_type;
	}
	public String getStaff_id() {
		return staff_id;
	}
	public void setStaff_id(String staff_id) {
		this.staff_id = staff_id;
	}
	public int getComp_id() {
		return comp_id;
	}
	public void setComp_id(int comp_id) {
		this.comp_id = comp_id;
	}
	public int getIs_delete() {
		return is_delete;
	}
	public void setIs_delete(int is_delete) {
		this.is_delete = is_delete;
	}
	public String getExgroup_id() {
		return exgroup_id;
	}
	public void setExgroup_id(String exgroup_id) {
		this.exgroup_id = exgroup_id;
	}
	public long getAdd_time() {
		return add_time;
	}
	public void setAdd_time(long add_time) {
		this.add_time = add_time;
	}
	public String getGroup_phone() {
		return group_phone;
	}
	public void setGroup_phone(String group_phone) {
		this.group_phone = group_phone;
	}
	public int getGroup_state() {
		return group_state;
	}
	public void setGroup_state(int group_state) {
		this.group_state = group_state;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	
}
