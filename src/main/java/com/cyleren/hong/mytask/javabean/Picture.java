/*
 * Serializable pair of image strings. The task post adapter loads compresspic as the thumbnail and
 * passes pic to BigPicActivity on tap.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;

public class Picture implements Serializable {

	String pic;

	String compresspic;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getCompresspic() {
		return compresspic;
	}

	public void setCompresspic(String compresspic) {
		this.compresspic = compresspic;
	}
}
