/*
 * Serializable holder for login details: phone number, password, account id, and company id and
 * name, all kept as strings. Each setter stores its value unchanged with no validation, so any
 * field may be null until its setter runs.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class UserPwdBean implements Serializable {

	String phoneNum;

	String pwd;

	String accountId;

	/**
	 * The company id is a String here, unlike the int ids in some other beans.
	 */
	String compIdString;

	String compNameString;

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}

	public String getCompIdString() {
		return compIdString;
	}

	public void setCompIdString(String compIdString) {
		this.compIdString = compIdString;
	}

	public String getCompNameString() {
		return compNameString;
	}

	public void setCompNameString(String compNameString) {
		this.compNameString = compNameString;
	}
}
