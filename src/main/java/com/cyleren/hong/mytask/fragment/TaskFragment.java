/*
 * Shows a paged list of tasks of one type. The type comes from the "state" fragment argument.
 * getConnect posts accountid, type and pn to getTaskList. setData parses the reply into maps
 * holding time, text, id and level, and setAdapter wraps these maps in TaskListAdapter.
 * refreshData logs and then delegates to the base refreshView.
 */
package com.cyleren.hong.mytask.fragment;


import com.cyleren.hong.tool.ValuesH;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.cyleren.hong.base.HzyListFragment;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.mytask.adapter.TaskListAdapter;
import com.cyleren.hong.mytask.javabean.ReturnTaskList;
import com.cyleren.hong.mytask.javabean.TaskItem;
import com.cyleren.hong.tool.UserInfoPreferences;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 任务列表，按参数中的state作为type分页请求
 */
public class TaskFragment extends HzyListFragment
{
	private static final String TAG = TaskFragment.class.getSimpleName();
	private int state;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// getArguments must be non-null; a missing "state" key reads as 0.
		state = getArguments().getInt("state");

	}

	@Override
	protected void getConnect()
	{
		// A request is sent only when the task returned by getTask is not already running.
		if (getTask().getStatus() != AsyncTask.Status.RUNNING)
		{
			// pn joins startPage with the fixed suffix "_10", so startPage 2 sends pn=2_10.
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/task/getTaskList",
					"accountid=" + UserInfoPreferences.getUserAcount()
							+ "&type=" + state + "&pn=" + startPage + "_10"

			);

		}
	}

	public void refreshData()
	{
		Log.d(TAG, "刷新");
		refreshView();
	}

	@Override
	protected ArrayList<HashMap<String, Object>> setData(String result)
	{
		final ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

		ReturnTaskList ret = JSON.parseObject(result, ReturnTaskList.class);

		// ret.getList must be non-null, and each TaskItem becomes one map: end time under time,
		// title under text, plus id and level.
		for (TaskItem item : ret.getList())
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("time", item.getEndtime());
			map.put("text", item.getTasktitle());
			map.put("id", item.getId());
			map.put("level", item.getLevel());
			data.add(map);
		}

		return data;
	}

	@Override
	protected ZTBaseAdapter setAdapter(ArrayList<HashMap<String, Object>> data)
	{
		return new TaskListAdapter(getActivity(), data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

	}
}
