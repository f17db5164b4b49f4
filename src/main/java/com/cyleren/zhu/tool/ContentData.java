/*
 * Adds an immutable mobile number to the contacts ContentData id and name.
 */
package com.cyleren.zhu.tool;

/**
 * 已选的一个人：id、姓名、手机
 */
public class ContentData extends com.cyleren.hong.contacts.ContentData {
	private final String mobile;

	public ContentData(String id, String name, String mobile) {
		super(id, name);
		this.mobile = mobile;
	}

	public String getMobile() {
		return mobile;
	}
}
