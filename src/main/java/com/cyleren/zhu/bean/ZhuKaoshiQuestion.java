/*
 * One answered question: the answer string, the question's integer id and its score, both ints
 * reading 0 when unset.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class ZhuKaoshiQuestion implements Serializable {

	String answer;

	int question_id;

	int score;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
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
}
