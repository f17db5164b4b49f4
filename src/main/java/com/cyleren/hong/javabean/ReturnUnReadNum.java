/*
 * Serializable holder for the single int unreadnum, which reads 0 until set.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class ReturnUnReadNum implements Serializable{

	int unreadnum;

	public int getUnreadnum() {
		return unreadnum;
	}

	public void setUnreadnum(int unreadnum) {
		this.unreadnum = unreadnum;
	}
}
