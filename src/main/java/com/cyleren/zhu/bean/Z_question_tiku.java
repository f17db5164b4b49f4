/*
 * Adds a row id, question id, score, answer, wrong answer, tiku_id and selected option to
 * Z_question's fields.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Z_question_tiku extends Z_question implements Serializable {

	/**
	 * id and question_id are separate ints; either reads 0 when unset.
	 */
	int id;

	int question_id;

	int score;

	String answer;

	String wronganswer;

	int tiku_id;

	/**
	 * A string like right_option in the parent, so comparing a selection against the right option
	 * is a string comparison left to callers.
	 */
	String select_option;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getQuestion_id() {
		return question_id;
	}

	public void setQuestion_id(int question_id) {
		this.question_id = question_id;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

	public String getWronganswer() {
		return wronganswer;
	}

	public void setWronganswer(String wronganswer) {
		this.wronganswer = wronganswer;
	}

	public int getTiku_id() {
		return tiku_id;
	}

	public void setTiku_id(int tiku_id) {
		this.tiku_id = tiku_id;
	}

	public String getSelect_option() {
		return select_option;
	}

	public void setSelect_option(String select_option) {
		this.select_option = select_option;
	}
}
