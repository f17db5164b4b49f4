/*
 * Extends ZhuQuestionId with one extra string, the answer.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class WrongQuestion extends ZhuQuestionId implements Serializable {

	String answer;

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}
}
