/*
 * One line of a salary breakdown: a type label and an amount string stored in the field named
 * account.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class SalaryDetail implements Serializable {

	String type;

	String account;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}
}
