/*
 * Serializable wrapper around one XiashuGroup list; the setter keeps the caller's list reference
 * as is.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnXiashuGroup implements Serializable {
	ArrayList<XiashuGroup> list;

	public ArrayList<XiashuGroup> getList() {
		return list;
	}

	public void setList(ArrayList<XiashuGroup> list) {
		this.list = list;
	}

}
