/*
 * Serializable response holding a result string, url and content strings, and integer state and
 * num fields that read 0 when absent.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class ReturnInfoDetail implements Serializable {

	String result;

	int state;

	int num;

	String url;

	String content;

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
