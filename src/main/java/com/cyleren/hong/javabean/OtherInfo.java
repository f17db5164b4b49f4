/*
 * Adds an isadmin string to Junior, so it also carries mobile and picture.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class OtherInfo extends Junior implements Serializable {

	String isadmin;

	public String getIsadmin() {
		return isadmin;
	}

	public void setIsadmin(String isadmin) {
		this.isadmin = isadmin;
	}
}
