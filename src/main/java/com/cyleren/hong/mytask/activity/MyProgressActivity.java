/*
 * Screen listing the progress reports of one task. The start method carries the task id in the
 * "taskid" extra. initContentView reads that id, inflates the layout and puts a ProgressList
 * fragment into R.id.fragment. The title bar's right button opens ProgressCreateActivity for the
 * same task. ProgressList has its base list fragment fetch the schedule list, turns each parsed
 * ProgressItem into a map and wraps the maps in a ProgressListAdapter. The fragment casts its host
 * to MyProgressActivity to reach the task id and the adapter field, so it only works inside this
 * activity.
 */
package com.cyleren.hong.mytask.activity;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyFragmentActivity;
import com.cyleren.hong.base.HzyListFragment;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.mytask.adapter.ProgressListAdapter;
import com.cyleren.hong.mytask.javabean.ProgressItem;
import com.cyleren.hong.mytask.javabean.ReturnProgress;
import com.cyleren.hong.tool.UserInfoPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class MyProgressActivity extends HzyFragmentActivity {

	private ZTBaseAdapter adapter;
	private String taskid;

	public static void start(Context context, String taskid) {
		Intent intent = new Intent(context, MyProgressActivity.class);
		intent.putExtra("taskid", taskid);
		context.startActivity(intent);
	}

	@Override
	protected View initContentView() {
		// Kept in a field for the title bar button; the fragment reads the same extra again from
		// the intent on its own.
		taskid = getIntent().getStringExtra("taskid");
		View view = LayoutInflater.from(this).inflate(R.layout.my_progress,
				null);
		Fragment fragment = new ProgressList();
		Bundle bundle = new Bundle();
		bundle.putInt("isLoad", 0);
		fragment.setArguments(bundle);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.fragment, fragment);
		ft.commit();
		initActionBar();
		return view;
	}

	private void initActionBar() {
		setTitle("我的进度");
		setTitleRight(R.drawable.add_title_right);
		setTitleRightButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProgressCreateActivity
						.start(MyProgressActivity.this, taskid);
			}
		});
	}


	/** The list this screen shows; a static class, as the fragment manager can only recreate such. */
	public static class ProgressList extends HzyListFragment {

			@Override
			protected ArrayList<HashMap<String, Object>> setData(String result) {
				ReturnProgress ret = JSON.parseObject(result,
						ReturnProgress.class);
				// Each ProgressItem becomes one row map, in the order the server returned them.
				ArrayList<ProgressItem> list = ret.getList();
				ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
				for (ProgressItem item : list) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					// These four keys are the only data the row maps hand to ProgressListAdapter.
					map.put("time", item.getAddtime());
					map.put("percent", item.getPercent());
					map.put("description", item.getContent());
					map.put("pictures", item.getPicture());
					data.add(map);
				}
				return data;
			}

			@Override
			protected void getConnect() {
				// A request only starts when the fragment's task is not already running, so
				// repeated calls do not start a second fetch while one is in progress.
				if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
					// The parameters go as a separate string; both accountid and userid take the
					// same stored account value.
					getTask()
							.execute(
									"http://" + ValuesH.ZHRLURL + "/zhrl/task/getTaskScheduleList",
									"accountid="
											+ UserInfoPreferences
													.getUserAcount()
											+ "&taskid="
											+ ((MyProgressActivity) getActivity()).getIntent().getStringExtra(
													"taskid") + "&userid="
											+ UserInfoPreferences.getUserAcount());
				}
			}

			@Override
			protected ZTBaseAdapter setAdapter(
					ArrayList<HashMap<String, Object>> data) {
				((MyProgressActivity) getActivity()).adapter = new ProgressListAdapter(getActivity(), data);
				// The adapter is stored on the host activity as well, so the activity and the list
				// share one adapter instance.
				return ((MyProgressActivity) getActivity()).adapter;
			}

		}
}
