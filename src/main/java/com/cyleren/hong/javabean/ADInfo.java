/*
 * Serializable holder of a file name and a URL; both are null until set.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class ADInfo implements Serializable {

	String filename;

	String url;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
