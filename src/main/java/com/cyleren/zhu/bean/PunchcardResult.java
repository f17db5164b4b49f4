/*
 * Adds a description string to the fields inherited from Z_ret.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class PunchcardResult extends Z_ret implements Serializable {

	String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
