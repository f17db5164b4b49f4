/*
 * Shows a paged list of exams for the "kind" passed in the host activity's intent, loaded from
 * getTestListByKind ten rows at a time. getExamination asks for the first page (pn=1_10) and sets
 * type to 0. Load-more asks for the range from Values.index to index+9 and sets type to 1. One
 * shared task callback reads type to decide whether to replace or append rows, and moves the
 * shared static Values.index forward. A new request starts only when no task is running, and
 * tapping a row opens ShowWrongQuestionListActivity for that test.
 */
package com.cyleren.zhu.securitytExamination;


import com.cyleren.hong.tool.ValuesH;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.zhu.adapter.Z_Kaoshi_pick_Adapter;
import com.cyleren.zhu.bean.Z_examination;
import com.cyleren.zhu.bean.Z_examination_list_ret;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Values;
import com.cyleren.zhu.tool.Z_values;
import com.cyleren.zhu.tool.pullrefresh.RefreshaddListView;

import java.util.ArrayList;

public class Ksoshi_finished_Activity extends Fragment implements AdapterView.OnItemClickListener {

	RefreshaddListView list;
	View nothing;

	Z_Kaoshi_pick_Adapter adapter;

	/**
	 * The adapter keeps this one list object, so results are copied into it and then
	 * notifyDataSetChanged is called, instead of the field being reassigned.
	 */
	ArrayList<Z_examination> testlist = new ArrayList<Z_examination>();

	private StringAsyncTask requestTask;
	/**
	 * 0 for a first-page load, 1 for load-more. It is set just before execute and read back in
	 * onPostExecute, which stays correct because the running-task guard lets only one request run
	 * at once.
	 */
	int type;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = inflater.inflate(R.layout.zzhu_activity_kaoshi_pick, container,false);
		initView(v);
		initData();
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paging restarts at row 1 on every resume; the first page's result sets it to 11 and
		// each load-more result moves it forward by 10.
		Values.index = 1;
		getExamination();
	}

	/**
	 * Both this method and onResume call getExamination, and the second call is skipped while the
	 * first request is still running.
	 */
	private void initData() {
		list.setOnItemClickListener(this);

		adapter = new Z_Kaoshi_pick_Adapter(getActivity(), testlist);
		list.setAdapter(adapter);
		
		list.setonRefreshListener(new RefreshaddListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				Values.index = 1;
				getExamination();
			}
		});

		list.setonLoadMoreListener(new RefreshaddListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				// A load-more that arrives while a refresh or another page is still running is
				// dropped, not queued.
				if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
					type = 1;
					// With index 11 this asks for pn=11_20, and with 21 it asks for 21_30.
					getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/examination/getTestListByKind",
									"comp_id=" + Z_values.comp_id
											+ "&username=" + Z_values.username
											+ "&kind="
											+ getActivity().getIntent().getIntExtra("kind", 0)
											+ "&pn=" + Values.index+"_"
											+ (Values.index+9) + "&type=1");
				}
			}
		});

		getExamination();
	}

	private void getExamination() {
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			type = 0;
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/examination/getTestListByKind",
					"comp_id=" + Z_values.comp_id
							+ "&username=" + Z_values.username
							+ "&kind=" + getActivity().getIntent().getIntExtra("kind", 0)
							+ "&pn=1_10&type=1");
		}

	}

	private StringAsyncTask getTask() {
		requestTask = new StringAsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The fragment may have been detached by the time the response arrives, and then
				// there is no view state to update.
				if (getActivity() == null) return;
				Log.e("res", result);
				// A result of "fail" is treated as a network error. Any other string is parsed as
				// JSON.
				if (!result.equals("fail")) {
					Z_examination_list_ret ret = JSON.parseObject(result, Z_examination_list_ret.class);
					if (ret.getList().size() > 0) {
						nothing.setVisibility(View.GONE);
					}
					// Only a full page of 10 keeps load-more enabled. For example, a page of 7
					// rows ends paging, while a final page of exactly 10 still allows one more
					// load, which returns 0 rows.
					if (ret.getList().size() == 10) {
						list.isHaveMoreDate(true);
					} else {
						list.isHaveMoreDate(false);
					}
					if (type == 0) {
						// After the first page (pn=1_10) the index is 11, however often the first
						// page was loaded, so the next load-more asks for 11_20.
						Values.index = 11;
						if (ret.getList().size() == 0) {
							nothing.setVisibility(View.VISIBLE);
							testlist.clear();
							adapter.notifyDataSetChanged();
						} else {
							testlist.clear();
							testlist.addAll(ret.getList());
							adapter.notifyDataSetChanged();
							list.setVisibility(View.VISIBLE);
						}
						list.onRefreshComplete();
					} else {
						// The index moves forward by 10 even when fewer rows came back. For
						// example, 11 becomes 21 after the second page.
						Values.index = Values.index + 10;
						testlist.addAll(ret.getList());
						adapter.notifyDataSetChanged();
						list.onLoadMoreComplete();
					}

				}else {
					Toast.makeText(getActivity(), "网络问题",
							Toast.LENGTH_SHORT).show();
					// Ends whichever indicator the failed request started, so the list does not
					// stay stuck in its loading state.
					if (type == 0) {
						list.onRefreshComplete();
					} else {
						list.onLoadMoreComplete();
					}
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};
		return requestTask;

	}

	private void initView(View v) {
		list = (RefreshaddListView)v. findViewById(R.id.list);
		nothing = v.findViewById(R.id.nothing);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list's first row is the pull-to-refresh header
		position--;
		// Uses the header-adjusted position for both the id and the name extras.
		startActivity(new Intent(getActivity(),ShowWrongQuestionListActivity.class).putExtra("test_id", testlist.get(position).getTest_id()).putExtra("name", testlist.get(position).getTest_name()));
	}

}
