/*
 * Adds an intro string to the Picture type from the mytask javabean package.
 */
package com.cyleren.hong.javabean;

import com.cyleren.hong.mytask.javabean.Picture;

import java.io.Serializable;

public class PictureSet extends Picture implements Serializable {

	String intro;

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}
}
