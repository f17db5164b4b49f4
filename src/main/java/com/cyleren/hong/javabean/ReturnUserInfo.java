/*
 * Serializable holder that gathers one response's user data: a UserInfo, a UserOtherInfo, two
 * separate ContactsItem lists (roster and addressbook) and a CompanyItem list. Each setter stores
 * the given reference and each getter returns that same reference, so lists are shared with the
 * caller and never copied.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnUserInfo implements Serializable {
	UserInfo userinfo;
	/**
	 * Kept apart from addressbook even though both hold ContactsItem, so callers must choose the
	 * right list.
	 */
	ArrayList<ContactsItem> roster;
	UserOtherInfo userotherinfo;
	//通讯录
	ArrayList<ContactsItem> addressbook;
	//选择的公司
	ArrayList<CompanyItem> company;

	public UserInfo getUserinfo() {
		return userinfo;
	}

	public void setUserinfo(UserInfo userinfo) {
		this.userinfo = userinfo;
	}

	public ArrayList<ContactsItem> getRoster() {
		return roster;
	}

	public void setRoster(ArrayList<ContactsItem> roster) {
		this.roster = roster;
	}

	public UserOtherInfo getUserotherinfo() {
		return userotherinfo;
	}

	public void setUserotherinfo(UserOtherInfo userotherinfo) {
		this.userotherinfo = userotherinfo;
	}
	
	public ArrayList<ContactsItem> getAddressbook() {
		return addressbook;
	}

	public void setAddressbook(ArrayList<ContactsItem> addressbook) {
		this.addressbook = addressbook;
	}

	public ArrayList<CompanyItem> getCompany() {
		return company;
	}

	public void setCompany(ArrayList<CompanyItem> company) {
		this.company = company;
	}

}
