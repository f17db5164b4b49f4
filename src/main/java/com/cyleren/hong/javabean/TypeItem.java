/*
 * Serializable pair of a numeric type id and its display name, each with a plain getter and
 * setter.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class TypeItem implements Serializable {

	int typeid;

	String typename;

	public int getTypeid() {
		return typeid;
	}

	public void setTypeid(int typeid) {
		this.typeid = typeid;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}
}
