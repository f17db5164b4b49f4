/*
 * Serializable bean for one scene record: a secure id, an address, a time kept as text and a
 * picture count, each with a plain getter and setter.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;

public class SceneItem implements Serializable {

	String secureid;

	String address;

	String time;

	/**
	 * Primitive int, so it reads 0 until setPicturecount is called.
	 */
	int picturecount;

	public String getSecureid() {
		return secureid;
	}

	public void setSecureid(String secureid) {
		this.secureid = secureid;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getPicturecount() {
		return picturecount;
	}

	public void setPicturecount(int picturecount) {
		this.picturecount = picturecount;
	}
}
