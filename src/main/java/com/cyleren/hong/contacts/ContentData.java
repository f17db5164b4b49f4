/*
 * Immutable id and name pair; ContentViewManager.remove matches on the id.
 */
package com.cyleren.hong.contacts;

/**
 * 已选的一项（人、部门、标签）：id和名称
 */
public class ContentData {
	private final String id;
	private final String name;

	public ContentData(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
