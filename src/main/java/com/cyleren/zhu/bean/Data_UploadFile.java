/*
 * Wraps one string field, img, with a getter and setter.
 */
package com.cyleren.zhu.bean;

public class Data_UploadFile {
	
	String img;

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
	
	
}
