package com.cyleren.zhu.tool;

/**
 * 已选的一个人：id、姓名、手机
 */
public class ContentData {
	private final String id;
	private final String name;
	private final String mobile;

	public ContentData(String id, String name, String mobile) {
		this.id = id;
		this.name = name;
		this.mobile = mobile;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}
}
