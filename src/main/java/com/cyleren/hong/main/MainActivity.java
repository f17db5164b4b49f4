package com.cyleren.hong.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cyleren.hong.main.activity.SettingActivity;
import com.cyleren.hong.main.javabean.ReturnInitInfo;
import com.cyleren.hong.personality.AppFeedBackActivity;
import com.cyleren.hong.personality.PersonalInfoActivity;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.view.MainLayout;
import com.cyleren.hong.view.SlidingLayout;
import com.cyleren.zhu.message.MessageFragment;
import com.example.cyleren.R;
import com.tencent.android.tpush.XGPushConfig;

/**
 * 主界面：首页、通讯录、消息三个标签，左边是侧滑菜单（我的信息、设置、意见反馈）
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
	private SlidingLayout slidingLayout;
	private MainLayout mainLayout;
	private View menu;
	private TextView messageCount;
	private int unread;
	private TopFragment topFragment;
	private Fragment[] fragments;
	private TextView[] tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ValuesH.WindowWidth = getResources().getDisplayMetrics().widthPixels;
		slidingLayout = (SlidingLayout) findViewById(R.id.sliding_layout);
		mainLayout = (MainLayout) findViewById(R.id.main_layout);
		menu = findViewById(R.id.menu);
		messageCount = (TextView) findViewById(R.id.message_count);
		tabs = new TextView[] { (TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_contacts),
				(TextView) findViewById(R.id.tab_message) };
		for (View view : tabs) {
			view.setOnClickListener(this);
		}
		findViewById(R.id.menu_info).setOnClickListener(this);
		findViewById(R.id.menu_setting).setOnClickListener(this);
		findViewById(R.id.menu_feedback).setOnClickListener(this);

		topFragment = TopFragment.getInstance();
		fragments = new Fragment[] { topFragment, new ContactsFragment(), new MessageFragment() };
		getSupportFragmentManager().beginTransaction().add(R.id.main_content, fragments[0])
				.add(R.id.main_content, fragments[1]).add(R.id.main_content, fragments[2]).commit();
		showTab(0);
		slidingLayout.setScrollEvent(mainLayout);
		slidingLayout.setTopfragment(topFragment);
		slidingLayout.setMainLayout(mainLayout);
		getConnect();
	}

	private void showTab(int index) {
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			if (i == index) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
			tabs[i].setSelected(i == index);
		}
		transaction.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			showTab(0);
			break;
		case R.id.tab_contacts:
			showTab(1);
			break;
		case R.id.tab_message:
			showTab(2);
			break;
		case R.id.menu_info:
			startActivity(new Intent(this, PersonalInfoActivity.class));
			break;
		case R.id.menu_setting:
			startActivity(new Intent(this, SettingActivity.class));
			break;
		case R.id.menu_feedback:
			startActivity(new Intent(this, AppFeedBackActivity.class));
			break;
		}
	}

	/** 打开侧滑菜单：内容右移一个菜单宽度，触摸内容即关闭 */
	public void setMarginLeft() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainLayout.getLayoutParams();
		params.leftMargin = menu.getLayoutParams().width;
		mainLayout.setLayoutParams(params);
		slidingLayout.setLeftLayoutVisible(true);
		mainLayout.setOnInterceptView(true);
	}

	/** 登录后取未读消息数、待审批数和任务提醒 */
	public void getConnect() {
		if (!getSharedPreferences("config", Context.MODE_PRIVATE).getBoolean("isLogin", false)) {
			setMessageCount(0);
			return;
		}
		new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				if (result.equals("fail")) {
					return;
				}
				ReturnInitInfo info = JSON.parseObject(result, ReturnInitInfo.class);
				setMessageCount(info.getUnreadnum());
				topFragment.setUnReadNum(info.getUnreadnum());
				topFragment.setCheckNum(info.getChecknum());
				if (info.getTasklist() != null) {
					UserInfoPreferences.saveTaskRemindList(JSON.toJSONString(info.getTasklist()));
				}
			}
		}.execute("http://" + ValuesH.ZHRLURL + "/zhrl/system/getInitInfo",
				"accountid=" + Utils.getAcountid(this) + "&token=" + XGPushConfig.getToken(this));
	}

	public void setMessageCount(int count) {
		unread = Math.max(count, 0);
		messageCount.setText(String.valueOf(unread));
		messageCount.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
	}

	public int getMessageCount() {
		return unread;
	}

	/** 保存首页九宫格的顺序 */
	@Override
	protected void onPause() {
		super.onPause();
		if (topFragment.getView() != null) {
			topFragment.saveUserList();
		}
	}
}
