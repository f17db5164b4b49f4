/*
 * Groups two lists, check points and check records, typed as CheckPoint and CheckList. The getters
 * return the stored lists themselves, so changes made through them alter this object.
 */
package com.cyleren.zhu.bean;

import java.util.ArrayList;

public class CheckingInfoHistory {
	ArrayList<CheckPoint> checkpoints;
	ArrayList<CheckList> list;

	public ArrayList<CheckPoint> getCheckpoints() {
		return checkpoints;
	}

	public void setCheckpoints(ArrayList<CheckPoint> checkpoints) {
		this.checkpoints = checkpoints;
	}

	public ArrayList<CheckList> getList() {
		return list;
	}

	public void setList(ArrayList<CheckList> list) {
		this.list = list;
	}
	
	
}
