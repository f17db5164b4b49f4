/*
 * Wraps a list of TaskMember entries under the field list; the class is marked Serializable, and
 * the list reads as null until set.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnTaskMember implements Serializable
{
	ArrayList<TaskMember> list;

	public ArrayList<TaskMember> getList()
	{
		return list;
	}

	public void setList(ArrayList<TaskMember> list)
	{
		this.list = list;
	}

}
