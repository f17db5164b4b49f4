/*
 * A question with type, title, options and right-answer fields, all strings; Z_question_tiku
 * extends it.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Z_question implements Serializable {

	String type;

	String title;

	/**
	 * Options and right answers are each one string, so any split into separate choices happens
	 * outside this class.
	 */
	String options;

	String right_option;

	String right_option_show;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOptions() {
		return options;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public String getRight_option() {
		return right_option;
	}

	public void setRight_option(String right_option) {
		this.right_option = right_option;
	}

	public String getRight_option_show() {
		return right_option_show;
	}

	public void setRight_option_show(String right_option_show) {
		this.right_option_show = right_option_show;
	}
}
