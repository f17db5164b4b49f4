/*
 * Shows the outcome of a coordination request and marks the message that led here as read.
 * onCreate starts the loading indicator, and initContentView sets up the views and title and then
 * calls getConnect. The reply fills the requester name, the remark and a status sentence, and
 * onPostExecute stops the loading indicator on both the success and failure branches.
 */
package com.cyleren.hong.mytask.activity;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.mytask.javabean.ReturnTaskMessage;
import com.cyleren.hong.tool.HResource;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;

/**
 * 申请协同人消息接受activity
 */
public class TaskMessageAcceptActivity extends HzyActivity {

    private TextView name;

    private TextView remark;

    private TextView solve;

    /**
     * 启动视图事件
     * @param context
     * @param id  对应请求的id
     * @param messageid
     */
    public static void start(Context context, int id, int messageid) {
        // Both ids travel as int extras, and the reads default to 0 when an extra is absent.
        Intent intent = new Intent(context, TaskMessageAcceptActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("messageid", messageid);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLoading();
    }

    @Override
    protected View initContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.task_message_accept, null);
        remark = (TextView)view.findViewById(R.id.remark);
        name = (TextView)view.findViewById(R.id.name);
        solve = (TextView)view.findViewById(R.id.solve);
        
        initActionBar();
        getConnect();
        
        // 标记该消息为已读
        Utils.readMessage(getIntent().getIntExtra("messageid", 0));
        
        return view;
    }
    
    /**
     * 获取数据
     */
    private void getConnect() {
        // The coordination id from the intent is sent together with the user's account.
        if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
            getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/task/checkTaskCoordination",
                    "accountid=" + UserInfoPreferences.getUserAcount() + "&coordinationid="
                            + getIntent().getIntExtra("id", 0));
        }
    }
    
    /**
     * Builds a new task on each call, and its onPostExecute writes straight into the three text
     * views.
     */
    private StringAsyncTask getTask() {
        StringAsyncTask task = new StringAsyncTask() {
            
            @Override
            protected void onPostExecute(String result) {
                if (!result.equals("fail")) {
                    ReturnTaskMessage ret = JSON.parseObject(result, ReturnTaskMessage.class);
                    name.setText(ret.getInfo().getUsername());
                    remark.setText(ret.getInfo().getRemark());
                    // Used for any state other than 0, 1 or 2: for example, state 3 shows
                    // "将你加入团队".
                    String string = "将你加入团队";
                    switch (ret.getInfo().getState()) {
                        case 0:
                            string = "还未处理你的请求";
                            break;
                        case 1:
                            string = "已同意你的请求";
                            break;
                        case 2:
                            string = "已拒绝你的请求";
                            break;
                    }
                    solve.setText(string);
                    // stopLoading is called in both branches, so the indicator started in onCreate
                    // goes away whether or not the request succeeded.
                    stopLoading();
                } else {
                    stopLoading();
                    Utils.showToast("网络连接失败");
                }
            }
        };
        return task;
    }
    
    public void initActionBar() {
        setTitle("协同申请");
        // Black title text on a white bar.
        getTitleView().setTextColor(HResource.getColor(R.color.black));
        setTitleBarBackgroudColor(R.color.white);
    }
}
