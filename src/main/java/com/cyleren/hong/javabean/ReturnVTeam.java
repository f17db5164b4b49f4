/*
 * Serializable wrapper that carries a single GroupInfo in its info field.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class ReturnVTeam implements Serializable {
	GroupInfo info;

	public GroupInfo getInfo() {
		return info;
	}

	public void setInfo(GroupInfo info) {
		this.info = info;
	}

}
