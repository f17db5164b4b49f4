/*
 * Carries a virtual group's id and name, the applicant's name and id, and the request time and
 * message, all as strings. It also holds a review note and an int review result. There is no logic
 * beyond getters and setters, so no field is checked or converted.
 */
package com.cyleren.zhu.bean;

/**
 * 请求虚拟群的结果
 *
 */
public class ApplyVirtual {
	
	String virtualgroupid;
	String virtualgroupname;
	String applyusername;
	String applyuserid;
	/**
	 * Kept as a string; no date format is parsed or enforced here.
	 */
	String applytime;
	String applyinfo;
	
	String checkinfo;
	/**
	 * As an int it reads 0 when never set, so an unset result cannot be told apart from a stored
	 * 0.
	 */
	int checkresult;
	
	
	public String getCheckinfo() {
		return checkinfo;
	}
	public void setCheckinfo(String checkinfo) {
		this.checkinfo = checkinfo;
	}
	public int getCheckresult() {
		return checkresult;
	}
	public void setCheckresult(int checkresult) {
		this.checkresult = checkresult;
	}
	public String getVirtualgroupid() {
		return virtualgroupid;
	}
	public void setVirtualgroupid(String virtualgroupid) {
		this.virtualgroupid = virtualgroupid;
	}
	public String getVirtualgroupname() {
		return virtualgroupname;
	}
	public void setVirtualgroupname(String virtualgroupname) {
		this.virtualgroupname = virtualgroupname;
	}
	public String getApplyusername() {
		return applyusername;
	}
	public void setApplyusername(String applyusername) {
		this.applyusername = applyusername;
	}
	public String getApplyuserid() {
		return applyuserid;
	}
	public void setApplyuserid(String applyuserid) {
		this.applyuserid = applyuserid;
	}
	public String getApplytime() {
		return applytime;
	}
	public void setApplytime(String applytime) {
		this.applytime = applytime;
	}
	public String getApplyinfo() {
		return applyinfo;
	}
	public void setApplyinfo(String applyinfo) {
		this.applyinfo = applyinfo;
	}
	

}
