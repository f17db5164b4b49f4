/*
 * One time span as begin and end strings; Z_checktimeAdapter shows it as begin " 至 " end in a
 * deletable row.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class HuiyiTimedui implements Serializable {

	String begintime;

	String endtime;

	public String getBegintime() {
		return begintime;
	}

	public void setBegintime(String begintime) {
		this.begintime = begintime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
}
