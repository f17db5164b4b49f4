/*
 * Serializable company entry with an integer company id, a company name and an account id; an
 * unset compid reads 0.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class CompanyLogin implements Serializable {

	int compid;

	String companyname;

	String accountid;

	public int getCompid() {
		return compid;
	}

	public void setCompid(int compid) {
		this.compid = compid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}
}
