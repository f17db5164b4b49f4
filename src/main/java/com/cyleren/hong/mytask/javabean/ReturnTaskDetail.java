/*
 * Holds one TaskDetail in the field info, with a getter and setter; the class is marked
 * Serializable.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;

public class ReturnTaskDetail implements Serializable
{
	TaskDetail info;

	public TaskDetail getInfo()
	{
		return info;
	}

	public void setInfo(TaskDetail info)
	{
		this.info = info;
	}

}
