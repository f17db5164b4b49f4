/*
 * Lists security scenes of one kind, taken from the "type" argument, in a pull-to-refresh list
 * that pages ten rows at a time. Only one request runs at a time through the task field.
 * asyncTaskid tells the callback whether a result is the first load (0), a load-more page (1) or a
 * refresh (2). startPage holds the start index of the next page. Tapping a row opens
 * SecuritySceneDetailActivity with that row's secureid.
 */
package com.cyleren.hong.securityscene;


import com.cyleren.hong.tool.ValuesH;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.ReturnScene;
import com.cyleren.hong.javabean.SceneItem;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;

public class SecuritySceneFragment extends Fragment {

	/**
	 * Starts at 0 for the first load; the refresh and load-more listeners set it to 2 or 1 before
	 * their requests, and it is never set back to 0.
	 */
	int asyncTaskid;
	
	BaseContext base;
	int currentPosition;
	// 加载中页面
	FrameLayout loadframe;
	LinearLayout content;
	// 列表类型
	int type;

	// 刷新控件
	RTPullListView mListView;
	// 适配器
	private SecuritySceneListAdapter adapter;
	// 数据
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

	/**
	 * Start index sent as pn=startPage_10; it goes 1, then 11, then 21 as pages load, and a
	 * refresh resets it to 1.
	 */
	int startPage = 1;

	StringAsyncTask task;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.base_fragment, null);
		type = getArguments().getInt("type");
		initView(view);

		getConnect();

		return view;
	}

	private void initView(View view) {
		base = new BaseContextImp(getActivity());
		mListView = (RTPullListView) view.findViewById(R.id.listview);
		loadframe = (FrameLayout) view.findViewById(R.id.loadframe);
		content = (LinearLayout) view.findViewById(R.id.content);

		base.addView(loadframe, content);
		base.startLoading();
		mListView.setOnRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// A pull made while a request is running is ended at once rather than queued.
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					mListView.onRefreshComplete();
					return;
				}
				asyncTaskid = 2;
				startPage = 1;
				getConnect();
			}
		});

		mListView.setOnAddListener(new RTPullListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				if (task != null && task.getStatus() == AsyncTask.Status.RUNNING) {
					mListView.onLoadMoreComplete(false);
					return;
				}
				asyncTaskid = 1;
				getConnect();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is ignored and later rows are offset by one into data, so position 3
				// reads data[2].
				if (position != 0) {
					Intent intent = new Intent(getActivity(), SecuritySceneDetailActivity.class);
					intent.putExtra("secureid", (String) data.get(position - 1).get("secureid"));
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 获取安全现场列表
	 */
	private void getConnect() {
		if (task == null || task.getStatus() != AsyncTask.Status.RUNNING) {
			task = getTask();
			task.execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/security/getSecurityList",
					"accountid=" + Utils.getAcountid(getActivity()) + "&type="
							+ type + "&pn=" + startPage + "_10");
			// Advanced as soon as the request starts; the callback steps it back by 10 only when a
			// load-more fails.
			startPage += 10;
		}
	}

	private StringAsyncTask getTask() {
		StringAsyncTask t = new StringAsyncTask() {
			protected void onPostExecute(String result) {
				// The result is dropped when the fragment no longer has an activity, because the
				// toast and adapter need one as their context.
				if (getActivity() == null) return;
				if (!result.equals("fail")) {
					ReturnScene ret = JSON.parseObject(result,
							ReturnScene.class);
					if (asyncTaskid == 0) {
						loadData(ret.getList());
						base.stopLoading();
					} else {
						if (asyncTaskid == 1) {// 加载更多
							ArrayList<SceneItem> item = ret.getList();
							for (int i = 0; i < item.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("num", item.get(i).getPicturecount());
								map.put("address", item.get(i).getAddress());
								map.put("time", item.get(i).getTime());
								map.put("secureid", item.get(i).getSecureid());
								data.add(map);
							}
							adapter.notifyDataSetChanged();
							// A page with fewer than 10 rows is reported to onLoadMoreComplete
							// with true, and a full page with false.
							if (item.size() < 10) {
								mListView.onLoadMoreComplete(true);
							} else {
								mListView.onLoadMoreComplete(false);
							}
						} else if (asyncTaskid == 2) {// 刷新
							loadData(ret.getList());
							mListView.onRefreshComplete();
						}
					}
				} else {
					if (asyncTaskid == 0) base.stopLoading();
					if (asyncTaskid == 1) {
						mListView.onLoadMoreComplete(false);
						startPage -= 10;
					}
					if (asyncTaskid == 2) mListView.onRefreshComplete();
					Toast.makeText(getActivity(), "网络连接失败", 0).show();
				}
			}
		};
		return t;
	}

	/**
	 * 将数据载入列表
	 * 
	 * @param item
	 */
	private void loadData(ArrayList<SceneItem> item) {
		// Used by the first load and by refresh: the old rows are cleared, then a non-empty result
		// is copied into maps and shown through a fresh adapter, while an empty result only
		// removes the footer.
		if (data.size() != 0) {
			data.clear();
		}
		if (item.size() != 0) {
			if (mListView.getIsFooterViewExist()) {
				mListView.addFooterView();
			}
			for (int i = 0; i < item.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("num", item.get(i).getPicturecount());
				map.put("address", item.get(i).getAddress());
				map.put("time", item.get(i).getTime());
				map.put("secureid", item.get(i).getSecureid());
				data.add(map);
			}
			adapter = new SecuritySceneListAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
		} else {
			mListView.removeFooterView();
		}
	}

}
