/*
 * Summary of one test: an integer id, a name, and integer time, finish, all, score and zhuguan
 * fields, with plain getters and setters.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class Z_examination implements Serializable {

	int test_id;

	String test_name;

	/**
	 * All int fields read 0 when unset; this class does not relate finish to all or compute score.
	 */
	int time;

	int finish;

	int all;

	int score;

	int zhuguan;

	public int getTest_id() {
		return test_id;
	}

	public void setTest_id(int test_id) {
		this.test_id = test_id;
	}

	public String getTest_name() {
		return test_name;
	}

	public void setTest_name(String test_name) {
		this.test_name = test_name;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public int getFinish() {
		return finish;
	}

	public void setFinish(int finish) {
		this.finish = finish;
	}

	public int getAll() {
		return all;
	}

	public void setAll(int all) {
		this.all = all;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getZhuguan() {
		return zhuguan;
	}

	public void setZhuguan(int zhuguan) {
		this.zhuguan = zhuguan;
	}
}
