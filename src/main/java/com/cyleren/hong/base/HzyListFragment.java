/*
 * Base list fragment that loads pages into a pull-to-refresh list and leaves the request, parsing
 * and adapter creation to subclasses. state marks the kind of load and startPage the row offset;
 * subclasses read both in getConnect and start the task from getTask, which captures them when it
 * is created. The result then builds the adapter on the first load, replaces the rows on refresh,
 * or appends them on load-more.
 */
package com.cyleren.hong.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.cyleren.R;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class HzyListFragment extends Fragment {
	private RTPullListView listview;
	private ArrayList<HashMap<String, Object>> data;
	private ZTBaseAdapter adapter;
	private static final String TAG = "HzyListFragment";
	/**
	 * 加载数据的时候
	 */
	public static final int ADD_DATA = 1;
	/**
	 * 进入的时候第一次加载
	 */
	public static final int FIRST = 2;
	/**
	 * 刷新的时候
	 */
	public static final int REFRESH = 0;
	private int state;
	/**
	 * 1-based row offset of the page to request; it moves by 10 for each load-more and is reset to
	 * 1 on refresh or a first load.
	 */
	protected int startPage;

	/**
	 * 是否加载
	 */
	private int isLoad;
	private BaseContext loading;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e(TAG, "createView");
		loading = new BaseContextImp(getActivity());
		// Bundle.getInt gives 0 when "isLoad" is absent, which leaves load-more off and removes
		// the footer.
		isLoad = getArguments().getInt("isLoad");
		FrameLayout view = (FrameLayout) LayoutInflater.from(getActivity())
				.inflate(R.layout.base_fragment, null);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.content);

		loading.addView(view,content);
		loading.startLoading();
		listview = (RTPullListView) view.findViewById(R.id.listview);
		// 监听刷新事件
		listview.setOnRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				state = REFRESH;
				startPage = 1;
				getConnect();
			}
		});
		if (isLoad != 0) {
			listview.setOnAddListener(new RTPullListView.OnLoadMoreListener() {

				@Override
				public void onLoadMore() {

					state = ADD_DATA;
					// The offset moves before the request, for example from 1 to 11; a failed
					// request moves it back.
					startPage += 10;
					getConnect();
				}
			});
		} else {
			listview.removeFooterView();
		}

		state = FIRST;
		startPage = 1;
		getConnect();

		return view;
	}

	/** 刷新页面，重新加载第一页 */
	public void refreshView() {
		// Uses FIRST rather than REFRESH, so the result builds a new adapter and stops the loading
		// overlay instead of ending a pull.
		state = FIRST;
		startPage = 1;
		getConnect();
	}
	/**
	 * 初次设置adapter，之后不用调用该方法
	 */
	protected void setAdapter(ZTBaseAdapter adapter) {
		this.adapter = adapter;
		listview.setAdapter(adapter);
	}

	protected abstract void getConnect();

	protected abstract ZTBaseAdapter setAdapter(
			ArrayList<HashMap<String, Object>> data);

	protected abstract ArrayList<HashMap<String, Object>> setData(String result);

	protected StringAsyncTask getTask() {
		// State and page are captured now, so the result is handled as the load that started it
		// even if a later gesture changes the fields.
		final int taskState = state;
		final int taskPage = startPage;
		StringAsyncTask task = new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!result.equals("fail")) {
					if(taskState == FIRST){
						data = setData(result);
						adapter = setAdapter(data);
						// 没有数据，隐藏footview
						if (adapter.getCount() == 0)
							listview.removeFooterView();
						listview.setAdapter(adapter);
						loading.stopLoading();
					}else if (taskState == REFRESH) {
						data = setData(result);
						// Refresh reuses the adapter built by an earlier FIRST load.
						adapter.setData(data);
						listview.onRefreshComplete();
					} else if (taskState == ADD_DATA) {
						ArrayList<HashMap<String, Object>> newData = setData(result);
						data.addAll(newData);
						adapter.notifyDataSetChanged();
						// 本页数据数量不够，加载结束
						if (newData.size() < 10){
							listview.onLoadMoreComplete(true);
						}
						else{
							listview.onLoadMoreComplete(false);
						}
					}
				} else {
					// 网络请求失败
					Utils.showToast("\u7f51\u7edc\u8fde\u63a5\u5931\u8d25");
					if (taskState == FIRST) {
						loading.stopLoading();
					} else if (taskState == REFRESH) {
						listview.onRefreshComplete();
					} else if (taskState == ADD_DATA) {
						// Rolls the offset back only if no other load-more has moved it since this
						// request began. For example, a failure for offset 11 returns it to 1, but
						// not if it has already become 21.
						if (startPage == taskPage) {
							startPage -= 10;
						}
						listview.onLoadMoreComplete(false);
					}
				}
			}
		};
		return task;
	}

	public  ListView getListView(){
		return listview;
	}
}
