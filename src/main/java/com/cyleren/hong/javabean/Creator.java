/*
 * Serializable pair of a name and an icon string, both null until set.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class Creator implements Serializable {

	String name;

	String icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
