/*
 * Result of creating a schedule: a result string and the new schedule's integer id, which reads 0
 * if unset.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class RetCreateSchedule implements Serializable {

	String result;

	int scheduleid;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getScheduleid() {
		return scheduleid;
	}

	public void setScheduleid(int scheduleid) {
		this.scheduleid = scheduleid;
	}
}
