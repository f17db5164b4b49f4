/*
 * Holds one TaskMessage in info. TaskMessageActivity parses its content response into this class
 * and reads the title, user name, state and remark from info.
 */
package com.cyleren.hong.mytask.javabean;

import java.io.Serializable;

public class ReturnTaskMessage implements Serializable
{
	TaskMessage info;

	public TaskMessage getInfo()
	{
		return info;
	}

	public void setInfo(TaskMessage info)
	{
		this.info = info;
	}

}
