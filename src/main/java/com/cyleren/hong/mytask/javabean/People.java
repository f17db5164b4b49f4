/*
 * Serializable id and name pair with plain getters and setters; SuperName extends it without
 * changes.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;

public class People implements Serializable {

	String id;

	String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
