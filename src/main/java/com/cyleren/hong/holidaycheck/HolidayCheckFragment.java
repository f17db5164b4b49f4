/*
 * Shows one approval tab by merging two sources into a single data list bound to
 * HolidayCheckListAdapter: vacation applications fetched as JSON by a StringAsyncTask, and review
 * tasks fetched through WebserviceGeneral. onStart and pull-to-refresh both call getConnect, which
 * clears the list and starts both requests, so rows appear in whichever order the responses
 * arrive. asyncTaskid tells the task's onPostExecute which path to take. Each row carries a
 * checktype key that decides which screen a tap opens.
 */
package com.cyleren.hong.holidaycheck;


import com.cyleren.hong.tool.ValuesH;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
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
import com.cyleren.hong.javabean.CheckBean;
import com.cyleren.hong.javabean.HolidayListItem;
import com.cyleren.hong.javabean.ReturnHolidayList;
import com.cyleren.hong.main.activity.CheckActivity;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.view.RTPullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class HolidayCheckFragment extends Fragment {
	
	private HolidayCheckListAdapter adapter;
	RTPullListView mListView;
	
	LinearLayout  content;
	FrameLayout loadframe;
	BaseContext base;
	/**
	 * Selects the result path in onPostExecute: 0 for a first load, 1 to append a page, 2 for a
	 * refresh.
	 */
	int asyncTaskid;
	/**
	 * Set through setType before the fragment starts, since getConnect reads it for both requests.
	 */
	int type = 0;
	
	/**
	 * Shared by reference with the adapter, so every change here needs notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
	
	int startPage = 1;

	/**
	 * Kept so getConnect can see whether a load is still running.
	 */
	private StringAsyncTask loadTask;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.base_fragment, null);
		base = new BaseContextImp(getActivity());
		
		mListView = (RTPullListView)view.findViewById(R.id.listview);
		adapter = new HolidayCheckListAdapter(getActivity(), data);
		
		mListView.setAdapter(adapter);
		
		loadframe = (FrameLayout)view.findViewById(R.id.loadframe);
		content = (LinearLayout)view.findViewById(R.id.content);
		base.addView(loadframe, content);
		base.startLoading();
		
		mListView.setOnRefreshListener(new RTPullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Choosing path 2 makes onPostExecute end the pull-to-refresh animation.
				asyncTaskid = 2;
		        startPage = 1;
		        
		        getConnect();
			}
		});
		mListView.setOnAddListener(new RTPullListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// List positions are one ahead of data indices, so position 0 opens nothing and
				// position 3 opens data[2].
				if(position != 0)
				if((Integer)data.get(position - 1).get("checktype") == 0){
					Intent intent = new Intent(getActivity(), HolidayCheckDetailActivity.class);
					intent.putExtra("vacationid", (Integer)data.get(position-1).get("vacationid"));
					startActivity(intent);
				}else {
					Intent intent = new Intent(getActivity(), CheckActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("check", data.get(position - 1));
					
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
		// Starts without a footer, and loadData adds one only when items arrive.
		mListView.removeFooterView();

		return view;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Resets to the first-load path, so each return to the fragment reloads the list and stops
		// the loading view.
		asyncTaskid = 0;
		getConnect();
	}
	
	public void setType(int type) {
		this.type = type;
	}
	private void getConnect(){
		// Reads the account id from the "userInfo" preferences. If it is empty or absent, the
		// loading view stops and nothing is fetched.
		String accountId = getActivity().getSharedPreferences("userInfo", getActivity().MODE_PRIVATE).getString("accountid", "");
		if(accountId.equals("") && TextUtils.isEmpty(accountId)){
			base.stopLoading();
			return;
		}
		Log.d(getTag(), "data.size="+data.size()+" type= " + type);
		
			// While a load task is running the call is ignored, so data is not cleared mid-load
			// and no second review request starts.
			if((loadTask == null || loadTask.getStatus() != AsyncTask.Status.RUNNING)){
				// Clears the list and notifies before either request so old rows vanish at once.
				data.clear();
				adapter.notifyDataSetChanged();
				loadTask = getTask();
				// Sends the URL and form body as two strings, with persontype fixed at 1 and state
				// set to this tab's type; for type 1 the body ends in "&state=1".
				loadTask.execute(new String[]{"http://" + ValuesH.ZHRLURL + "/zhrl/vacation/getVacationList","accountid="+accountId+"&persontype="+1+"&state="+type});
				
				// Tabs 0 and 1 ask for review tasks with their own type as state, while tab 2 asks
				// with state -1.
				if(type != 2){	
					CallCheckAPI(accountId,type);
				}else {
					CallCheckAPI(accountId,-1);
				}
			}
	}
	
	//加载审批任务列表
	private void CallCheckAPI(String accountId,final int state) {
		
		// Posts accountid and state as form pairs. The result reaches onComplete, which appends
		// rows without clearing.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("accountid", accountId));
        params.add(new BasicNameValuePair("state", String.valueOf(state)));
        
        WebserviceGeneral webserviceGeneral = new WebserviceGeneral(new BaseWebService.BaseWebServiceListener() {
			
			@Override
			public void onError() {
				
			}

			@Override
			public void onComplete(Object object) {
				// Only a return code of 0 with a non-null review list adds rows. Each CheckBean
				// becomes a map with checktype 1 and the requested state.
				ResultDataBean result = (ResultDataBean)object;
				if(result.getReturnCode() == 0){
					if(result.getReviewList() != null){
						for (CheckBean item : result.getReviewList()) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("state", state);
							map.put("checktype", 1);
							map.put("id", item.getId());
							map.put("username", item.getUsername());
							map.put("mType", item.getmType());
							map.put("reason", item.getReason());
							map.put("mobile", item.getMobile());
							map.put("icon", item.getIcon());
							data.add(map);
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}, "/zhrl/system/applyChangeMobileList", NetworkRequest.RequestMethod.POST, params);
        
        // Starts the request, and the listener above receives its result.
        webserviceGeneral.executeAPI();
	}
	
	/**
	 * Adds the given vacation items to data, which getConnect cleared, next to the review rows
	 * that may have come first. An empty result removes the list footer.
	 */
	private void loadData(ArrayList<HolidayListItem> item) {		
		adapter.notifyDataSetChanged();
		if(item.size() != 0){
			if(mListView.getIsFooterViewExist()){
				mListView.addFooterView();
			}
			for (int i = 0; i < item.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("checktype", 0);
				map.put("applyname", item.get(i).getApplymanname());
				map.put("days", item.get(i).getDays());
				map.put("starttime", item.get(i).getStarttime());
				map.put("endtime", item.get(i).getEndtime());
				map.put("type", item.get(i).getType());
				map.put("vacationid", item.get(i).getVacationid());
				map.put("photo", item.get(i).getApplymanicon());
				map.put("state", item.get(i).getState());
				map.put("vstate", item.get(i).getVstate());
				data.add(map);
			}
			adapter.notifyDataSetChanged();
			mListView.onRefreshComplete();
		}else {
			mListView.removeFooterView();
		}
	}
	
	/**
	 * Builds a new task on every load because an AsyncTask instance can execute only once.
	 */
	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask(){
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// If the fragment has been detached before the response arrives, the result is
				// dropped.
				if (getActivity() == null) return;
				// A result equal to "fail" shows a toast, ends any refresh and stops the loading
				// view without touching data.
				if(result.equals("fail")){
					Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
					mListView.onRefreshComplete();
					base.stopLoading();
					return;
				}
				ReturnHolidayList ret = JSON.parseObject(result, ReturnHolidayList.class);
				
				if(asyncTaskid == 0){
					loadData(ret.getList());
					
					base.stopLoading();
				}else if(asyncTaskid == 1){//加载下一页
					ArrayList<HolidayListItem> item = ret.getList();
					for (int i = 0; i < item.size(); i++) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("checktype", 0);
						map.put("applyname", item.get(i).getApplymanname());
						map.put("days", item.get(i).getDays());
						map.put("starttime", item.get(i).getStarttime());
						map.put("endtime", item.get(i).getEndtime());
						map.put("type", item.get(i).getType());
						map.put("vacationid", item.get(i).getVacationid());
						map.put("state", item.get(i).getState());
						map.put("vstate", item.get(i).getVstate());
						map.put("photo", item.get(i).getApplymanicon());
						data.add(map);
					}
					adapter.notifyDataSetChanged();
				}else if(asyncTaskid == 2){//刷新
					
					// Ends the refresh animation here as well, because loadData does so only when
					// the list is not empty.
					loadData(ret.getList());
					mListView.onRefreshComplete();
				}
				
			}
		};
		
		return task;
	}
}
