/*
 * Mutable holder for one group record with ten package-private fields and paired accessors that do
 * no validation. It does not implement Serializable.
 */
package com.cyleren.hong.javabean;

public class CompanyItem {

	/**
	 * group_id and staff_id are Strings, while group_type, is_delete, ex_goupid, group_state and
	 * showinfo are ints that default to 0.
	 */
	String group_id;
	String group_name;
	int group_type;
	String staff_id;
	int is_delete;
	/**
	 * Unlike GroupSearchInfo, whose exgroup_id is a String, this ex_goupid is an int.
	 */
	int ex_goupid;
	String group_phone;
	int group_state;
	String note;
	int showinfo;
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
	public int getIs_delete() {
		return is_delete;
	}
	public void setIs_delete(int is_delete) {
		this.is_delete = is_delete;
	}
	public int getEx_goupid() {
		return ex_goupid;
	}
	public void setEx_goupid(int ex_goupid) {
		this.ex_goupid = ex_goupid;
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
	public int getShowinfo() {
		return showinfo;
	}
	public void setShowinfo(int showinfo) {
		this.showinfo = showinfo;
	}
}
