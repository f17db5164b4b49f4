/*
 * Serializable holder for one int taskid, which reads 0 until set.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;

public class ReturnTaskCreate implements Serializable {

	int taskid;

	public int getTaskid() {
		return taskid;
	}

	public void setTaskid(int taskid) {
		this.taskid = taskid;
	}
}
