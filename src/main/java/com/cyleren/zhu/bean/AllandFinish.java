/*
 * Holds two counters, a total and an unfinished count, with plain getters and setters.
 */
package com.cyleren.zhu.bean;

public class AllandFinish {
	int all;
	int unfinish;
	
	public int getAll() {
		return all;
	}
	public void setAll(int all) {
		this.all = all;
	}
	public int getUnfinish() {
		return unfinish;
	}
	public void setUnfinish(int unfinish) {
		this.unfinish = unfinish;
	}
	
	
}
