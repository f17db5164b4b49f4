/*
 * Wraps one ScheduleDetail in the field info, which is null until setInfo is called.
 */
package com.cyleren.zhu.bean;

public class RetScheduleDetail {
	ScheduleDetail info;

	public ScheduleDetail getInfo() {
		return info;
	}

	public void setInfo(ScheduleDetail info) {
		this.info = info;
	}
	
}
