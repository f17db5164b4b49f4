/*
 * Shows one coordination request and lets the user accept or reject it. start passes the request
 * id and the message id as int extras. initContentView binds the widgets, requests the request
 * content from checkTaskCoordination and marks the message read. The fetch result fills in the
 * task title and the applicant name, and for state 0 it also shows the button row with the server
 * remark. Accept or reject posts to handleTaskCoordination with state 1 or 2 and the URL-encoded
 * reply text, then shows a toast with the outcome.
 */
package com.cyleren.hong.mytask.activity;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.mytask.javabean.ReturnTaskMessage;
import com.cyleren.hong.tool.HResource;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;

/**
 * 协同申请处理
 * 
 */
public class TaskMessageActivity extends HzyActivity
{
	private TextView reject, accept;
	private TextView apply_men, task_name;
	private EditText reply;
	private LinearLayout btn_content;

	/**
	 * Both ids travel as int extras, and every reader in this class falls back to 0 when an extra
	 * is absent.
	 */
	public static void start(Context context, int id, int messageid)
	{
		Intent intent = new Intent(context, TaskMessageActivity.class);
		intent.putExtra("id", id);
		intent.putExtra("messageid", messageid);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The loading indicator started here is stopped only in the success branch of the content
		// fetch, so a "fail" result leaves it running behind the toast.
		startLoading();

	}

	@Override
	protected View initContentView()
	{
		View view = LayoutInflater.from(this).inflate(R.layout.task_message,
				null);
		reject = (TextView) view.findViewById(R.id.reject);
		accept = (TextView) view.findViewById(R.id.accept);
		apply_men = (TextView) view.findViewById(R.id.apply_men);
		task_name = (TextView) view.findViewById(R.id.task_name);
		reply = (EditText) view.findViewById(R.id.reply);
		btn_content = (LinearLayout) view.findViewById(R.id.btn_container);

		accept.setOnClickListener(clickListener);
		reject.setOnClickListener(clickListener);

		initActionBar();
		// 获得内容
		getConnect();
		
		// The message is marked read as soon as the view is built, before the content request has
		// returned.
		Utils.readMessage(getIntent().getIntExtra("messageid", 0));
		return view;
	}

	// 请求协同申请的内容
	private void getConnect()
	{
		if (getTask().getStatus() != AsyncTask.Status.RUNNING)
		{
			// The form body is accountid plus coordinationid, and coordinationid comes from the
			// "id" extra.
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/task/checkTaskCoordination",
					"accountid="
							+ UserInfoPreferences.getUserAcount()
							+ "&coordinationid="
							+ getIntent().getIntExtra("id", 0));

		}
	}

	private StringAsyncTask getTask()
	{
		StringAsyncTask task = new StringAsyncTask()
		{

			@Override
			protected void onPostExecute(String result)
			{
				// A result of exactly "fail" is treated as a network failure; any other string is
				// parsed as JSON into ReturnTaskMessage, and info and its user must be non-null.
				if (!result.equals("fail"))
				{
					ReturnTaskMessage ret = JSON.parseObject(result,
							ReturnTaskMessage.class);

					task_name.setText(ret.getInfo().getTasktitle());
					apply_men.setText(ret.getInfo().getUser().getUsername());

					// 处理状态
					switch (ret.getInfo().getState())
					{
						// State 0 reveals the button row, fills the reply box with the server
						// remark and stops the box from taking focus; any other state leaves these
						// three views as they were.
						case 0:
							btn_content.setVisibility(View.VISIBLE);
							reply.setText(ret.getInfo().getRemark());
							reply.setFocusable(false);
							break;
					}
					stopLoading();
				}
				else
				{
					Utils.showToast("网络连接失败");
				}
			}
		};
		return task;
	}

	/**
	 * state is 1 to accept and 2 to reject, and the remark is URL-encoded so that characters such
	 * as & or = in the reply cannot split the form body. For example, state 2 with a server result
	 * of "1" shows the rejected toast, and any other result shows the failure toast. A "fail"
	 * result shows nothing.
	 */
	private void reply(final int state)
	{
		new StringAsyncTask()
		{

			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);

				if (!result.equals("fail"))
				{
					ReturnResult ret = JSON.parseObject(result,
							ReturnResult.class);
					if (ret.getResult().equals("1"))
					{
						if (state == 1)
						{
							Utils.showToast("已同意");
						}
						else if (state == 2)
						{
							Utils.showToast("已拒绝");
						}
					}
					else
					{
						Utils.showToast("处理失败");
					}
				}
			}
		}.execute(
				"http://" + ValuesH.ZHRLURL + "/zhrl/task/handleTaskCoordination",
				"accountid="
						+ UserInfoPreferences.getUserAcount() + "&state="
						+ state + "&coordinationid="
						+ getIntent().getIntExtra("id", 0) + "&remark="
						+ Utils.URLEncode(reply.getText().toString()));
	}

	/**
	 * The listener is shared by both buttons and branches on the clicked view's id.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.reject:
					reply(2);
					break;
				case R.id.accept:
					reply(1);
					break;
			}
		}
	};

	public void initActionBar()
	{
		setTitle("协同申请");
		getTitleView().setTextColor(HResource.getColor(R.color.black));
		setTitleBarBackgroudColor(R.color.white);
	}
}
