/*
 * Plain holder for three strings, checkon, checkoff and lnt; each accessor stores or returns the
 * value exactly as given, with no parsing or checks.
 */
package com.cyleren.hong.javabean;

public class UserOtherInfo {
	String checkon;
	String checkoff;
	String lnt;
	public String getCheckon() {
		return checkon;
	}
	public void setCheckon(String checkon) {
		this.checkon = checkon;
	}
	public String getCheckoff() {
		return checkoff;
	}
	public void setCheckoff(String checkoff) {
		this.checkoff = checkoff;
	}
	public String getLnt() {
		return lnt;
	}
	public void setLnt(String lnt) {
		this.lnt = lnt;
	}
	
	

}
