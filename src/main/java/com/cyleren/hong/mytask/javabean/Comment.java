/*
 * Serializable TaskMember with a score and a comment text. The score is a boxed Float, so it can
 * be null when absent.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;

public class Comment extends TaskMember implements Serializable {

	Float score;

	String comment;

	public Float getScore() {
		return score;
	}

	public void setScore(Float score) {
		this.score = score;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
