/*
 * Represents one child task as listed in TaskDetail.children, holding a title, an integer state, a
 * string task id and a level, each with a plain getter and setter.
 */
package com.cyleren.hong.mytask.javabean;

public class ChildrenTask
{
	String tasktitle;
	int state;
	String taskid;
	String level;

	public String getTasktitle()
	{
		return tasktitle;
	}

	public void setTasktitle(String tasktitle)
	{
		this.tasktitle = tasktitle;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	public String getTaskid()
	{
		return taskid;
	}

	public void setTaskid(String taskid)
	{
		this.taskid = taskid;
	}

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

}
