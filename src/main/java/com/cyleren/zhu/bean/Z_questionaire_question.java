package com.cyleren.zhu.bean;

import java.io.Serializable;

/**
 * A questionnaire question with an integer question_id and string type, title, options and
 * right_option, extending Z_ret. It repeats Z_question's fields instead of extending Z_question,
 * so the two types are not interchangeable.
 */
public class Z_questionaire_question extends Z_ret implements Serializable {

	int question_id;

	String type;

	String title;

	String options;

	String right_option;

	public int getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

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
}
