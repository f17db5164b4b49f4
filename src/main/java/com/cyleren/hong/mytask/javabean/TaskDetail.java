/*
 * Holds one task's details: parent task id, creator, tribe id, flags, state, title, time range,
 * content, location, progress, the people lists, child tasks and level. Each field has a plain
 * getter and setter with no checks, so unset references read as null and unset numbers read as 0.
 * Times, level and the parent id are kept as strings, and flags are kept as ints rather than
 * booleans.
 */
package com.cyleren.hong.mytask.javabean;

import java.util.ArrayList;

/**
 * 任务信息的封装
 */
public class TaskDetail
{
	/**
	 * The parent task id is a String, matching the String taskid of ChildrenTask.
	 */
	String fathertaskid;
	People creator;
	/**
	 * tribe_id is a long, unlike the int fields around it.
	 */
	long tribe_id;
	/**
	 * The flag is kept as an int, so an unset value reads as 0.
	 */
	int is_marking;
	/** 状态 */
	int state;
	/** 参与任务标志 */
	int isin;
	/** 是否协同标志 */
	int iscoordination;
	/** 任务标题 */
	String tasktitle;
	/** 开始时间 */
	String begintime;
	/** 结束时间 */
	String endtime;
	/** 内容类型 */
	int contenttype;
	/** 内容语音链接 */
	String contentaudio;
	/** 内容文字 */
	String contenttext;
	/** 地点 */
	String location;
	/** 任务进度 */
	float progress;
	/** 参与人 */
	ArrayList<People> people;
	/** 责任人 */
	ArrayList<People> leader;
	/** 协同人 */
	ArrayList<People> coordination;
	/** 是否执行预协同 */
	int isprecoordination;

	/** 表示子任务 */
	ArrayList<ChildrenTask> children;
	/** 重要程度 */
	String level;

	public long getTribe_id()
	{
		return tribe_id;
	}

	public void setTribe_id(long tribe_id)
	{
		this.tribe_id = tribe_id;
	}

	public int getIsin()
	{
		return isin;
	}

	public void setIsin(int isin)
	{
		this.isin = isin;
	}

	public int getIscoordination()
	{
		return iscoordination;
	}

	public void setIscoordination(int iscoordination)
	{
		this.iscoordination = iscoordination;
	}

	public People getCreator()
	{
		return creator;
	}

	public void setCreator(People creator)
	{
		this.creator = creator;
	}

	public ArrayList<People> getLeader()
	{
		return leader;
	}

	public void setLeader(ArrayList<People> leader)
	{
		this.leader = leader;
	}

	public ArrayList<People> getCoordination()
	{
		return coordination;
	}

	public void setCoordination(ArrayList<People> coordination)
	{
		this.coordination = coordination;
	}

	public String getBegintime()
	{
		return begintime;
	}

	public void setBegintime(String begintime)
	{
		this.begintime = begintime;
	}

	public String getEndtime()
	{
		return endtime;
	}

	public void setEndtime(String endtime)
	{
		this.endtime = endtime;
	}

	public int getContenttype()
	{
		return contenttype;
	}

	public void setContenttype(int contenttype)
	{
		this.contenttype = contenttype;
	}

	public String getContenttext()
	{
		return contenttext;
	}

	public void setContenttext(String contenttext)
	{
		this.contenttext = contenttext;
	}

	public String getContentaudio()
	{
		return contentaudio;
	}

	public void setContentaudio(String contentaudio)
	{
		this.contentaudio = contentaudio;
	}

	public String getLocation()
	{
		return location;
	}

	public void setLocation(String location)
	{
		this.location = location;
	}

	/**
	 * The progress value is returned as a float exactly as stored, without scaling or range
	 * checks.
	 */
	public float getProgress()
	{
		return progress;
	}

	public void setProgress(float progress)
	{
		this.progress = progress;
	}

	public String getFathertaskid()
	{
		return fathertaskid;
	}

	public void setFathertaskid(String fathertaskid)
	{
		this.fathertaskid = fathertaskid;
	}

	/**
	 * The returned list is the stored instance itself, so changes made through it affect this
	 * object; it is null until set.
	 */
	public ArrayList<ChildrenTask> getChildren()
	{
		return children;
	}

	public void setChildren(ArrayList<ChildrenTask> children)
	{
		this.children = children;
	}

	public String getTasktitle()
	{
		return tasktitle;
	}

	public void setTasktitle(String tasktitle)
	{
		this.tasktitle = tasktitle;
	}

	/**
	 * The people, leader and coordination lists are each returned as the stored instance and are
	 * null until set.
	 */
	public ArrayList<People> getPeople()
	{
		return people;
	}

	public void setPeople(ArrayList<People> people)
	{
		this.people = people;
	}

	public int getIsprecoordination()
	{
		return isprecoordination;
	}

	public void setIsprecoordination(int isprecoordination)
	{
		this.isprecoordination = isprecoordination;
	}

	public int getIs_marking()
	{
		return is_marking;
	}

	public void setIs_marking(int is_marking)
	{
		this.is_marking = is_marking;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}

	/**
	 * The level is a String here, as it is in ChildrenTask.
	 */
	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

}
