/*
 * Shows the notices of one task and, for some roles, a title button that opens
 * TaskInfoCreateActivity. The activity reads the task id from its intent and hosts a NoticeList
 * fragment. The fragment reaches back through getActivity() to read taskid when loading and to
 * store the adapter it builds. As a result, NoticeList only works inside TaskInfomationActivity,
 * and taskid has to be set before the fragment starts loading.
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
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyFragmentActivity;
import com.cyleren.hong.base.HzyListFragment;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.mytask.adapter.TaskInfomationListAdapter;
import com.cyleren.hong.mytask.javabean.Infomation;
import com.cyleren.hong.mytask.javabean.ReturnTaskInfomation;
import com.cyleren.hong.tool.UserInfoPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskInfomationActivity extends HzyFragmentActivity {

    /**
     * Set from the intent in initContentView and read by NoticeList.getConnect through a cast of
     * getActivity().
     */
    private String taskid;

    /**
     * Filled in by NoticeList.setAdapter.
     */
    private ZTBaseAdapter adapter;

    @Override
    protected View initContentView() {
        // Assigned before the fragment transaction is created, so the field is already in place
        // when the fragment loads.
        taskid = getIntent().getStringExtra("taskid");
        View view = LayoutInflater.from(this).inflate(R.layout.task_infomation, null);
        FrameLayout layout = (FrameLayout)view.findViewById(R.id.fragment);
        // 创建fragment
        Fragment fragment = new NoticeList();
        Bundle bundle = new Bundle();
        bundle.putInt("isLoad", 0);
        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.fragment, fragment);
        ft.commit();
        
        initActionBar();
        return view;
    }
    
    /**
     * 初始化视图事件
     * @param context
     * @param taskid
     */
    public static void start(Context context, String taskid, int charactor) {
        // charactor decides whether initActionBar keeps the add button; a missing extra reads as
        // 0.
        Intent intent = new Intent(context, TaskInfomationActivity.class);
        intent.putExtra("taskid", taskid);
        intent.putExtra("charactor", charactor);
        context.startActivity(intent);
    }
    
    /**
     * 初始化actionBar
     */
    private void initActionBar() {
        setTitle("任务公告");
        setTitleRight(R.drawable.add_title_right);
        // The empty branch keeps the add button for charactor 0 or 1, and for a missing extra,
        // which defaults to 0. Any other value, for example 2, hides it.
        if (getIntent().getIntExtra("charactor", 0) == 0 || getIntent().getIntExtra("charactor", 0) == 1) {
        } else{
            hideTitleRightButton();
        }

        setTitleRightButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 添加任务公告
                TaskInfoCreateActivity.start(TaskInfomationActivity.this, taskid);
            }
        });
    }

	/** The list this screen shows; a static class, as the fragment manager can only recreate such. */
	public static class NoticeList extends HzyListFragment {

            @Override
            protected ArrayList<HashMap<String, Object>> setData(String result) {
                // Turns the JSON reply into one row map per notice, with the keys name, time,
                // content and picture. "time" takes the notice's addtime.
                ReturnTaskInfomation ret = JSON.parseObject(result, ReturnTaskInfomation.class);
                ArrayList<Infomation> list = ret.getList();
                ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
                for (Infomation item : list) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("name", item.getName());
                    map.put("time", item.getAddtime());
                    map.put("content", item.getContent());
                    map.put("picture", item.getPicture());
                    data.add(map);
                }
                return data;
            }

            @Override
            protected void getConnect() {
                // A new request starts only when the task returned by getTask() is not already
                // running, so repeated calls do not overlap.
                if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
                    // Passes the URL and, as a second argument, the form-style parameters holding
                    // account and task id.
                    getTask()
                            .execute(
                                    "http://" + ValuesH.ZHRLURL + "/zhrl/task/getTaskNoticeList",
                                    "accountid=" + UserInfoPreferences.getUserAcount() + 
                                    "&taskid=" + ((TaskInfomationActivity) getActivity()).taskid);
                }
            }

            /**
             * The adapter is also stored on the activity, so the activity keeps a reference to the
             * list it shows.
             */
            @Override
            protected ZTBaseAdapter setAdapter(ArrayList<HashMap<String, Object>> data) {
                ((TaskInfomationActivity) getActivity()).adapter = new TaskInfomationListAdapter(getActivity(), data);
                return ((TaskInfomationActivity) getActivity()).adapter;
            }
            
        }
}
