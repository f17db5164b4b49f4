/*
 * Score summary with integer kind, all and wrong counts and a finish field.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Z_tikuScore implements Serializable {

	int kind;

	int all;

	int wrong;

	/**
	 * A string here, while Z_examination stores its finish as an int.
	 */
	String finish;

	public int getKind() {
		return kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public int getAll() {
		return all;
	}

	public void setAll(int all) {
		this.all = all;
	}

	public int getWrong() {
		return wrong;
	}

	public void setWrong(int wrong) {
		this.wrong = wrong;
	}

	public String getFinish() {
		return finish;
	}

	public void setFinish(String finish) {
		this.finish = finish;
	}
}
