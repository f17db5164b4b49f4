/*
 * Lets a user score the members of a task, or view the scores already given, depending on the
 * is_marking extra. With is_marking 0, MemberList loads the staff list into a TaskJugeListAdapter,
 * and the title "提交" button runs submit. submit turns each row's rating and judge into Comment
 * objects and posts them as JSON. Any other value loads the finished list into a read-only adapter
 * and shows no submit button. MemberList writes data and adapter into the activity and reads
 * taskid, is_marking and fragment from it. submit therefore works on the same row maps that
 * setData produced.
 */
package com.cyleren.hong.mytask.activity;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyFragmentActivity;
import com.cyleren.hong.base.HzyListFragment;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.mytask.adapter.TaskJugeFinishListAdapter;
import com.cyleren.hong.mytask.adapter.TaskJugeListAdapter;
import com.cyleren.hong.mytask.javabean.Comment;
import com.cyleren.hong.mytask.javabean.ReturnJudgeList;
import com.cyleren.hong.mytask.javabean.ReturnTaskMember;
import com.cyleren.hong.mytask.javabean.TaskMember;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class TaskJugeActivity extends HzyFragmentActivity {
    /**
     * Kept so setAdapter can pass this fragment's list view to TaskJugeListAdapter.
     */
    private HzyListFragment fragment;

    private ZTBaseAdapter adapter;
    private String taskid;

    /**
     * 0 selects scoring mode; any other value selects the finished view.
     */
    private int is_marking;

    /**
     * Null until MemberList.setData runs, and replaced by a new list on every load.
     */
    private ArrayList<HashMap<String, Object>> data;

    @Override
    protected View initContentView() {
        taskid = getIntent().getStringExtra("taskid");
        // A missing extra reads as 0, which opens scoring mode.
        is_marking = getIntent().getIntExtra("is_marking", 0);
        // 初始化数据显示界面
        View view = LayoutInflater.from(this).inflate(R.layout.my_progress, null);

        // 创建fragment
        fragment = new MemberList();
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
    public static void start(Context context, String taskid, int is_marking) {
        Intent intent = new Intent(context, TaskJugeActivity.class);
        intent.putExtra("taskid", taskid);
        intent.putExtra("is_marking", is_marking);
        context.startActivity(intent);
    }

    /**
     * 初始化actionBar
     */
    private void initActionBar() {
        setTitle("任务评分");
        if (is_marking == 0) { // 代表未进行评分
            setTitleRightText("提交");
            // Only scoring mode gets a submit button, so submit is never reached while viewing
            // finished scores.
            setTitleRightButtonClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    submit();
                }
            });
        }
    }

    /**
     * 提交评分信息
     */
    private void submit() {
        // Until the member list has loaded there is nothing to send, so a tap does nothing.
        if (data == null) {
            return;
        }
        ArrayList<Comment> comments = new ArrayList<Comment>();
        for (HashMap<String, Object> map : data) {
            Comment comment = new Comment();
            comment.setUserid((String)map.get("accountid"));
            // The rating is read as a Float object from the row map.
            comment.setScore((Float)map.get("rating"));
            // One empty judge anywhere aborts the whole submit and sends nothing. For example,
            // with three members and the second left blank, the toast shows and no request is
            // made, even though the first comment was already built.
            if (TextUtils.isEmpty((String)map.get("judge"))) {
                Utils.showToast("请输入评价");
                return;
            } else {
                comment.setComment((String)map.get("judge"));
            }
            comments.add(comment);
        }
        
        
        // Same result handling as the other screens: "fail" means no connection, and result "1"
        // closes the screen. The comments are sent as one JSON array, URL-encoded into the comment
        // parameter.
        new StringAsyncTask() {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (!result.equals("fail")) {
                    ReturnResult ret = JSON.parseObject(result, ReturnResult.class);
                    if (ret.getResult().equals("1")) {
                        Utils.showToast("提交成功!");
                        finish();
                    } else {
                        Utils.showToast("提交失败!");
                    }
                } else {
                    Utils.showToast("网络连接失败");
                }
            }
        }.execute("http://" + ValuesH.ZHRLURL + "/zhrl/task/markTaskFinished",
                "accountid=" + UserInfoPreferences.getUserAcount() +
                        "&taskid=" + taskid +
                        "&comment=" + Utils.URLEncode(JSON.toJSONString(comments)));
    }

	/** The list this screen shows; a static class, as the fragment manager can only recreate such. */
	public static class MemberList extends HzyListFragment {

            @Override
            protected ArrayList<HashMap<String, Object>> setData(String result) {
                // In scoring mode each row holds only accountid and name, and submit later reads
                // "rating" and "judge" from these same maps. In finished mode each row also
                // carries rating and "comment" from the server.
                if (((TaskJugeActivity) getActivity()).is_marking == 0) {
                    // data is replaced with a fresh list rather than appended to, so after a
                    // reload submit sees only the latest rows.
                    ReturnTaskMember ret = JSON.parseObject(result, ReturnTaskMember.class);
                    ArrayList<TaskMember> list = ret.getList();
                    ((TaskJugeActivity) getActivity()).data = new ArrayList<HashMap<String, Object>>();
                    for (TaskMember item : list) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("accountid", item.getUserid());
                        map.put("name", item.getName());
                        ((TaskJugeActivity) getActivity()).data.add(map);
                    }
                    return ((TaskJugeActivity) getActivity()).data;
                } else {
                    ReturnJudgeList ret = JSON.parseObject(result, ReturnJudgeList.class);
                    ArrayList<Comment> list = ret.getList();
                    ((TaskJugeActivity) getActivity()).data = new ArrayList<HashMap<String, Object>>();
                    for (Comment item : list) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("accountid", item.getUserid());
                        map.put("name", item.getName());
                        map.put("rating", item.getScore());
                        map.put("comment", item.getComment());
                        ((TaskJugeActivity) getActivity()).data.add(map);
                    }
                    return ((TaskJugeActivity) getActivity()).data;

                }
            }

            @Override
            protected void getConnect() {
                if (((TaskJugeActivity) getActivity()).is_marking == 0) { // 代表未进行评分
                    if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
                        getTask()
                                .execute(
                                "http://" + ValuesH.ZHRLURL + "/zhrl//task/getTaskStaffList",
                                "accountid=" + UserInfoPreferences.getUserAcount() +
                                        "&taskid=" + ((TaskJugeActivity) getActivity()).taskid);
                    }
                } else { // 代表已经评分完成
                    if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
                        getTask()
                                .execute(
                                "http://" + ValuesH.ZHRLURL + "/zhrl//task/getTaskFinishedList",
                                "accountid=" + UserInfoPreferences.getUserAcount() +
                                        "&taskid=" + ((TaskJugeActivity) getActivity()).taskid);
                    }
                }
            }

            /**
             * The scoring adapter also receives the fragment's list view. The finished adapter
             * receives the application context instead of the activity.
             */
            @Override
            protected ZTBaseAdapter setAdapter(
                    ArrayList<HashMap<String, Object>> data) {
                if (((TaskJugeActivity) getActivity()).is_marking == 0) { // 代表未进行评分
                    ((TaskJugeActivity) getActivity()).adapter = new TaskJugeListAdapter(getActivity(), data, ((TaskJugeActivity) getActivity()).fragment.getListView());
                } else { // 代表已经评分完成
                    ((TaskJugeActivity) getActivity()).adapter = new TaskJugeFinishListAdapter(((TaskJugeActivity) getActivity()).getApplicationContext(), data);
                }
                return ((TaskJugeActivity) getActivity()).adapter;
            }
        }
}
