/*
 * Serializable group summary with id, name and group_type, all strings; the underscore in
 * group_type carries into its accessor names.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class GroupInfoTemp implements Serializable {

	String id;

	String name;

	String group_type;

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

	public String getGroup_type() {
		return group_type;
	}

	public void setGroup_type(String group_type) {
		this.group_type = group_type;
	}
}
