/*
 * Wraps a list of Infomation entries under the field list; the class is marked Serializable, and
 * the list reads as null until set.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;
import java.util.ArrayList;

public class ReturnTaskInfomation implements Serializable
{
	ArrayList<Infomation> list;

	public ArrayList<Infomation> getList()
	{
		return list;
	}

	public void setList(ArrayList<Infomation> list)
	{
		this.list = list;
	}

}
