/*
 * Serializable login response: a result string, an account id, a company name, a description and a
 * list of CompanyLogin entries. Each entry carries its own compid, company name and account id,
 * separate from the top-level fields. The list is held by reference and is null until set.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnLogin implements Serializable {

	String result;

	String accountid;

	String companyname;

	String description;

	ArrayList<CompanyLogin> list;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getCompanyname() {
		return companyname;
	}

	public void setCompanyname(String companyname) {
		this.companyname = companyname;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList<CompanyLogin> getList() {
		return list;
	}

	public void setList(ArrayList<CompanyLogin> list) {
		this.list = list;
	}
}
