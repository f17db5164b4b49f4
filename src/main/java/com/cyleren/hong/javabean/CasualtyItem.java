/*
 * Serializable record of a name, a condition and a list of specialwork strings. The list is stored
 * and returned by reference, so callers share one list.
 */
package com.cyleren.hong.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class CasualtyItem implements Serializable {

	String name;

	String condition;

	ArrayList<String> specialwork;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCondition() {
		return condition;
	}

	public void setCondition(String condition) {
		this.condition = condition;
	}

	public ArrayList<String> getSpecialwork() {
		return specialwork;
	}

	public void setSpecialwork(ArrayList<String> specialwork) {
		this.specialwork = specialwork;
	}
}
