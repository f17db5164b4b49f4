/*
 * Loads a paged list of accident reports for the "type" given in the fragment arguments, shows
 * them in a pull-to-refresh list, and opens a detail screen for a tapped row. getConnect sends at
 * most one request at a time through a StringAsyncTask. onPostExecute then branches on asyncTaskid
 * to handle the result as a first load, a load-more or a refresh. The data list holds one map per
 * row and is the same list the adapter reads, so edits to it show after a notify.
 */
package com.cyleren.hong.accident;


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
import com.cyleren.hong.javabean.AccidentItem;
import com.cyleren.hong.javabean.ReturnAccidentList;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;

public class AccidentReportFragment extends Fragment {
	RTPullListView mListView;
	private AccidentReportListAdapter adapter;
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * 1-based row offset sent as "pn" together with a fixed page size of 10.
	 */
	int startPage = 1;
	/**
	 * Starts at 0, so the initial request is handled as the first load; the load-more listener
	 * sets 1 and the refresh listener sets 2 before calling getConnect.
	 */
	int asyncTaskid;
	BaseContext base;
	LinearLayout content;
	FrameLayout loadframe;
	int type;
	private StringAsyncTask currentTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.base_fragment, null);
		type = getArguments().getInt("type");
		initView(view);
		getConnect();
		return view;
	}

	/**
	 * Does nothing while a request is in flight, so two results never race over data and
	 * startPage. The query ends with pn=<startPage>_10, for example "pn=1_10" on the first load
	 * and "pn=11_10" after one successful page.
	 */
	private void getConnect() {
		if (!isTaskRunning()) {
			currentTask = getTask();
			currentTask
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/accident/getAccidentReportList",
							"accountid="
									+ Utils.getAcountid(getActivity())
									+ "&type="
									+ type
									+ "&pn="
									+ startPage
									+ "_10");
		}
	}

	private boolean isTaskRunning() {
		return currentTask != null && currentTask.getStatus() == AsyncTask.Status.RUNNING;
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
				// A request is already running, so the pull gesture is ended at once instead of
				// starting a second request.
				if (isTaskRunning()) {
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
				if (isTaskRunning()) {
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
				// position 0 is the pull-to-refresh header
				if (position != 0) {
					Intent intent = new Intent(getActivity(),
							AccidentReportDetailActivity.class);
					intent.putExtra("accidentid", (Integer) data.get(
							position - 1).get("accidentid"));
					startActivity(intent);
				}
			}
		});
		mListView.removeFooterView();
	}

	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// The fragment may be detached by the time the response arrives; without this
				// check the toast and list calls would have no Activity.
				if (getActivity() == null) return;
				// Any result other than the literal "fail" is parsed as JSON into
				// ReturnAccidentList.
				if (!result.equals("fail")) {
					ReturnAccidentList ret = JSON.parseObject(result,
							ReturnAccidentList.class);
					// This advances after each successful request, so a later load-more asks for
					// the next 10 rows. Refresh resets it to 1 first.
					startPage += 10;
					if (asyncTaskid == 0) {
						loadData(ret.getList());
						base.stopLoading();
					} else if (asyncTaskid == 1) {
						// Load-more appends to data and only notifies the adapter that loadData
						// created on an earlier non-empty load.
						ArrayList<AccidentItem> item = ret.getList();
						for (int i = 0; i < item.size(); i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("num", item.get(i).getHurtcount());
							map.put("address", item.get(i).getAddress());
							map.put("time", item.get(i).getHappentime());
							map.put("accidentid", item.get(i).getAccidentid());
							map.put("hurttype", item.get(i).getContenttype());
							map.put("accidenttype", item.get(i)
									.getAccidentlevel());
							data.add(map);
						}
						adapter.notifyDataSetChanged();
						// A page of fewer than 10 rows passes true to onLoadMoreComplete; a full
						// page passes false.
						if (item.size() < 10) {
							mListView.onLoadMoreComplete(true);
						} else {
							mListView.onLoadMoreComplete(false);
						}
					} else if (asyncTaskid == 2) {
						loadData(ret.getList());
						mListView.onRefreshComplete();
					}
				} else {
					// Each kind of load ends its own progress indicator before the message is
					// shown, so the list is not left waiting.
					if (asyncTaskid == 0) base.stopLoading();
					if (asyncTaskid == 1) mListView.onLoadMoreComplete(false);
					if (asyncTaskid == 2) mListView.onRefreshComplete();
					Toast.makeText(getActivity(),
							"\u7f51\u7edc\u8fde\u63a5\u5931\u8d25",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		return task;
	}

	/**
	 * Replaces the whole list with one page. It clears data, then either fills it and attaches a
	 * new adapter over that same list, or, for an empty page, notifies the old adapter of the
	 * now-empty list and removes the footer.
	 */
	private void loadData(ArrayList<AccidentItem> item) {
		if (data.size() != 0) {
			data.clear();
		}
		if (item.size() != 0) {
			if (mListView.getIsFooterViewExist()) {
				mListView.addFooterView();
			}
			for (int i = 0; i < item.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("num", item.get(i).getHurtcount());
				map.put("address", item.get(i).getAddress());
				map.put("time", item.get(i).getHappentime());
				map.put("accidentid", item.get(i).getAccidentid());
				map.put("hurttype", item.get(i).getContenttype());
				map.put("accidenttype", item.get(i).getAccidentlevel());
				data.add(map);
			}
			// A new adapter is set on every non-empty first load or refresh; it wraps data itself,
			// so later appends only need notifyDataSetChanged.
			adapter = new AccidentReportListAdapter(getActivity(), data);
			mListView.setAdapter(adapter);
		} else {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			mListView.removeFooterView();
		}
	}

}
