/*
 * The constructor sets all thirteen fields in declaration order, and most of them are final. Only
 * level, expanded and number have setters, so they are the only values a caller can change after
 * the node is built. A node points to its parent by id string, not by object reference, so linking
 * nodes into a tree is done by whatever code holds the list of nodes.
 */
package com.cyleren.hong.main;

/**
 * 通讯录树的一个节点：部门、团队或人员
 */
public class DataOutput {
	private final String id;
	private final String outlineTitle;
	private final boolean hasParent;
	private final boolean mhasChild;
	/**
	 * Meant to match another node's id; hasParent is passed in separately and is not derived from
	 * this value.
	 */
	private final String parent;
	private int level;
	/**
	 * Not final, so a node can be expanded or collapsed in place through setExpanded without being
	 * rebuilt.
	 */
	private boolean expanded;
	private final int showinfo;
	private final String icon;
	private final String phone;
	private int number;
	private final int permit;
	private final long tribeid;

	/**
	 * Arguments are stored as given with no checks, so a null id, parent or icon is kept as null.
	 */
	public DataOutput(String id, String outlineTitle, boolean hasParent, boolean mhasChild, String parent, int level,
			boolean expanded, int showinfo, String icon, String phone, int number, int permit, long tribeid) {
		this.id = id;
		this.outlineTitle = outlineTitle;
		this.hasParent = hasParent;
		this.mhasChild = mhasChild;
		this.parent = parent;
		this.level = level;
		this.expanded = expanded;
		this.showinfo = showinfo;
		this.icon = icon;
		this.phone = phone;
		this.number = number;
		this.permit = permit;
		this.tribeid = tribeid;
	}

	public String getId() {
		return id;
	}

	public String getOutlineTitle() {
		return outlineTitle;
	}

	public boolean isHasParent() {
		return hasParent;
	}

	public boolean isMhasChild() {
		return mhasChild;
	}

	public String getParent() {
		return parent;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	public int getShowinfo() {
		return showinfo;
	}

	public String getIcon() {
		return icon;
	}

	public String getPhone() {
		return phone;
	}

	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public int getPermit() {
		return permit;
	}

	public long getTribeid() {
		return tribeid;
	}
}
