/*
 * Stores the logged-in account and a JSON list of task reminders as strings in the private
 * SharedPreferences file "userInfo", opened through AppCache's context. Every read goes through
 * getString, which returns an empty string for a missing key. Every write goes through saveString,
 * which commits synchronously. saveTaskRemindByTask reads the stored list, appends one item and
 * writes the whole list back.
 */
package com.cyleren.hong.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.cyleren.hong.application.AppCache;
import com.cyleren.hong.main.javabean.TaskListItem;

import java.util.ArrayList;

/**
 * @描述：UserInfoPreferences管理保存的用户登录信息
 */
public class UserInfoPreferences {

    private static final String KEY_USER_ACCOUNT = "accountid";

    private static final String TASK_REMIND_LIST = "task_remind_list";

    /**
     * 获取登录用户帐号
     */
    public static final String getUserAcount() {
        return getString(KEY_USER_ACCOUNT);
    }


    /**
     * 保存登录帐号
     */
    public static final void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    /**
     * 获取任务提醒列表数据
     */
    public static final String getTaskRemindList() {
        return getString(TASK_REMIND_LIST);
    }


    /**
     * 保存任务提醒列表数据
     */
    public static final void saveTaskRemindList(String task_remind_list) {
        saveString(TASK_REMIND_LIST, task_remind_list);
    }

    /**
     * 通过任务生成任务提醒列表数据
     */
    public static final void saveTaskRemindByTask(String tasktitle, String begintime, String endtime) {
        TaskListItem taskListItem = new TaskListItem();

        taskListItem.setBegintime(begintime);
        taskListItem.setEndtime(endtime);
        taskListItem.setTasktitle(tasktitle);

        // Example: with one reminder stored, the array parses to one item, the new task is
        // appended, and a two-element JSON array replaces the old value.
        ArrayList<TaskListItem> taskitem = (ArrayList<TaskListItem>) JSON.parseArray(UserInfoPreferences.getTaskRemindList(), TaskListItem.class);
        // 尚未保存过列表时解析结果为null
        if (taskitem == null) {
            taskitem = new ArrayList<TaskListItem>();
        }
        taskitem.add(taskListItem);
        String json = JSON.toJSONString(taskitem);
        saveTaskRemindList(json);
    }

    public static final void saveString(String key, String value) {
        // commit() writes to storage before returning; its boolean result is not checked here.
        getSharedPreferences().edit().putString(key, value).commit();
    }

    public static final String getString(String key) {
        return getSharedPreferences().getString(key, "");
    }

    /**
     * The preferences are looked up on each call rather than cached, and AppCache must already
     * hold a context.
     */
    public static final SharedPreferences getSharedPreferences() {
        return AppCache.getContext().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }
}
