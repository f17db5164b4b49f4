/*
 * Plain Serializable holder for one accident summary row: six package-private fields, each with a
 * getter and setter that store and return the value unchanged, with no checks.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class AccidentItem implements Serializable {
	
	/**
	 * accidentid and hurtcount are ints that read 0 until set; the String fields stay null.
	 */
	int accidentid;
	String accidentlevel;
	String contenttype;
	String address;
	String happentime;
	int hurtcount;
	public int getAccidentid() {
		return accidentid;
	}
	public void setAccidentid(int accidentid) {
		this.accidentid = accidentid;
	}
	public String getAccidentlevel() {
		return accidentlevel;
	}
	public void setAccidentlevel(String accidentlevel) {
		this.accidentlevel = accidentlevel;
	}
	public String getContenttype() {
		return contenttype;
	}
	public void setContenttype(String contenttype) {
		this.contenttype = contenttype;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	
	public String getHappentime() {
		return happentime;
	}
	public void setHappentime(String happentime) {
		this.happentime = happentime;
	}
	public int getHurtcount() {
		return hurtcount;
	}
	public void setHurtcount(int hurtcount) {
		this.hurtcount = hurtcount;
	}

	
	
}
