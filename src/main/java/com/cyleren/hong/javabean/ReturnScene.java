/*
 * Serializable wrapper for one list of SceneItem entries, returned as stored without copying.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnScene implements Serializable{

	ArrayList<SceneItem> list;

	public ArrayList<SceneItem> getList() {
		return list;
	}

	public void setList(ArrayList<SceneItem> list) {
		this.list = list;
	}
}
