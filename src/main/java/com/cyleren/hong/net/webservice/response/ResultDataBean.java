/*
 * Holds the fields of one server response in a flat bean: scalar strings and an int code, plus
 * lists of ADInfo, ContactsItemBean, CheckBean, CompanyLogin, TodayAttendance and String items. It
 * adds nothing to ResponseBase but these fields and their public getters and setters, with no
 * checks or conversion. Fields keep their Java defaults, 0 or null, until a setter runs, so
 * callers must test each list and object for null before use. Getters hand back the stored list
 * itself, so changing a returned list changes the bean.
 */
package com.cyleren.hong.net.webservice.response;

import com.cyleren.hong.javabean.ADInfo;
import com.cyleren.hong.javabean.CheckBean;
import com.cyleren.hong.javabean.CompanyLogin;
import com.cyleren.hong.main.javabean.ContactsItemBean;
import com.cyleren.hong.network.network.ResponseBase;
import com.cyleren.zhu.bean.TodayAttendance;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serialization only succeeds at runtime when ResponseBase's state and every element type held in
 * the lists can be serialized too. An element that cannot be serialized raises
 * NotSerializableException when the bean is written.
 */
public class ResultDataBean extends ResponseBase implements Serializable {

	int returnCode;

	String returnMsg;

	String result;

	String companyname;

	String accountid;

	String permission;

	String groupJson;

	String wifi;

	String now;

	ArrayList<ADInfo> banners;

	ArrayList<ContactsItemBean> resultStaffs;

	ArrayList<CheckBean> reviewList;

	CheckBean changeMobile;

	ArrayList<CompanyLogin> list;

	/**
	 * Under the JavaBeans naming rule, the property behind getWIFISSID and setWIFISSID stays
	 * WIFISSID because its first two letters are capitals. Tools that derive property names from
	 * accessors therefore see it as WIFISSID.
	 */
	ArrayList<String> WIFISSID;

	ArrayList<TodayAttendance> workshiftList;

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMsg() {
		return returnMsg;
	}

	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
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

	public String getPermission() {
		return permission;
	}

	public void setPermission(String permission) {
		this.permission = permission;
	}

	public String getGroupJson() {
		return groupJson;
	}

	public void setGroupJson(String groupJson) {
		this.groupJson = groupJson;
	}

	public String getWifi() {
		return wifi;
	}

	public void setWifi(String wifi) {
		this.wifi = wifi;
	}

	public String getNow() {
		return now;
	}

	public void setNow(String now) {
		this.now = now;
	}

	public ArrayList<ADInfo> getBanners() {
		return banners;
	}

	public void setBanners(ArrayList<ADInfo> banners) {
		this.banners = banners;
	}

	public ArrayList<ContactsItemBean> getResultStaffs() {
		return resultStaffs;
	}

	public void setResultStaffs(ArrayList<ContactsItemBean> resultStaffs) {
		this.resultStaffs = resultStaffs;
	}

	public ArrayList<CheckBean> getReviewList() {
		return reviewList;
	}

	public void setReviewList(ArrayList<CheckBean> reviewList) {
		this.reviewList = reviewList;
	}

	public CheckBean getChangeMobile() {
		return changeMobile;
	}

	public void setChangeMobile(CheckBean changeMobile) {
		this.changeMobile = changeMobile;
	}

	public ArrayList<CompanyLogin> getList() {
		return list;
	}

	public void setList(ArrayList<CompanyLogin> list) {
		this.list = list;
	}

	public ArrayList<String> getWIFISSID() {
		return WIFISSID;
	}

	public void setWIFISSID(ArrayList<String> WIFISSID) {
		this.WIFISSID = WIFISSID;
	}

	public ArrayList<TodayAttendance> getWorkshiftList() {
		return workshiftList;
	}

	public void setWorkshiftList(ArrayList<TodayAttendance> workshiftList) {
		this.workshiftList = workshiftList;
	}
}
