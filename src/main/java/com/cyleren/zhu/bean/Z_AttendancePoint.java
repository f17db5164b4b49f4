/*
 * One attendance time slot: its id, begin and end times, and two int fields for status and whether
 * a check is allowed; Z_Securitymeeting_detail_ret keeps a list of these.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Z_AttendancePoint implements Serializable {

	String attendancetimeid;

	String begintime;

	String endtime;

	int attendancestatus;

	/**
	 * An int rather than a boolean, reading 0 when unset; this class gives no meaning to its
	 * values.
	 */
	int cancheck;

	public String getAttendancetimeid() {
		return attendancetimeid;
	}

	public void setAttendancetimeid(String attendancetimeid) {
		this.attendancetimeid = attendancetimeid;
	}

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

	public int getAttendancestatus() {
		return attendancestatus;
	}

	public void setAttendancestatus(int attendancestatus) {
		this.attendancestatus = attendancestatus;
	}

	public int getCancheck() {
		return cancheck;
	}

	public void setCancheck(int cancheck) {
		this.cancheck = cancheck;
	}
}
