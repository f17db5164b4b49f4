/*
 * Wraps a single list of ProgressItem entries under the field list; the list reads as null until
 * it is set.
 */
package com.cyleren.hong.mytask.javabean;

import java.util.ArrayList;

public class ReturnProgress
{
	ArrayList<ProgressItem> list;

	public ArrayList<ProgressItem> getList()
	{
		return list;
	}

	public void setList(ArrayList<ProgressItem> list)
	{
		this.list = list;
	}

}
