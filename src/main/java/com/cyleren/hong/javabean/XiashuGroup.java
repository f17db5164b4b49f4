/*
 * Extends HolidayGroup with one int field, issecondgroup, which reads 0 until its setter is
 * called.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class XiashuGroup extends HolidayGroup implements Serializable {

	int issecondgroup;

	public int getIssecondgroup() {
		return issecondgroup;
	}

	public void setIssecondgroup(int issecondgroup) {
		this.issecondgroup = issecondgroup;
	}
}
