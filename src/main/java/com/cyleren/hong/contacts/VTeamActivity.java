/*
 * Shows one virtual team's details, lets the user apply to join it or open its group chat, and,
 * for the team's creator, offers a menu to dissolve or edit the team. onCreate reads the group id,
 * wires the views and menu, then starts the info request. Every server call goes through getTask,
 * whose response handler branches on the asyncTaskId value captured when the task was built, so
 * each caller must set asyncTaskId before calling getTask. The menu's hide animation acts on
 * whichBtn once it ends: 1 opens the dissolve confirmation and 2 opens the edit screen.
 */
package com.cyleren.hong.contacts;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.YWIMKit;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.javabean.GroupInfo;
import com.cyleren.hong.javabean.People;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.javabean.ReturnVTeam;
import com.cyleren.hong.personality.PersonalInfoActivity;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.hong.view.ReasonDialog;
import com.cyleren.zhu.view.LoginSampleHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class VTeamActivity extends Activity {
	TextView title_text, title_right, name, creater, description,
			message_btn, apply;
	ImageView title_left, title_right_img;
	LinearLayout content1, content2, content3, mMenu;
	ScrollView content;
	BaseContext base;
	FrameLayout loadframe;
	View mShade;
	boolean isManager, menuIsShowed = false;
	ReasonDialog dialog;
	String groupid;
	Animation mHideAnimation, mShowAnimation, mShadeShowAnimation,
			mShadeHideAnimation;
	/**
	 * asyncTaskId selects the response branch in getTask (0 info, 1 join, 2 dissolve); whichBtn
	 * records which menu action to run after the menu hides (0 none, 1 dissolve, 2 edit).
	 */
	int asyncTaskId, whichBtn = 0;
	TextView disolve, edit;// 两个菜单按钮
	/**
	 * Filled from the info response: cvManager1 puts leaders in content3, cvManager2 puts company
	 * leaders in content1, cvManager3 puts ordinary members in content2.
	 */
	ContentViewManager cvManager1, cvManager2, cvManager3;
	/**
	 * Raw info response, kept so it can be passed to the edit screen as the "json" extra.
	 */
	String json;
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.apply:
				apply();
				break;
			case R.id.message_btn:
				// Writes type 1 under the "track" preferences before the chat is opened.
				SharedPreferences sp = getSharedPreferences("track",
						0);
				sp.edit().putInt("type", 1).commit();

				YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
				// A missing "tribeid" extra reads as 0, which is treated as having no chat group,
				// so only a toast is shown.
				long tribeId = getIntent().getLongExtra("tribeid", 0);
				if (tribeId == 0) {
					Toast.makeText(VTeamActivity.this, "没有群！！", Toast.LENGTH_SHORT).show();
					break;
				}
				Intent chattingIntent = mIMKit
						.getTribeChattingActivityIntent(tribeId);
				startActivity(chattingIntent);
				break;
			case R.id.shade:
				// whichBtn 0 means closing the menu from the shade or the title icon runs no
				// action when the hide animation ends.
				whichBtn = 0;
				toggle();
				break;
			case R.id.title_right_img:
				whichBtn = 0;
				toggle();
				break;
			case R.id.disolve:
				// The menu is only clickable while shown, so this toggle always hides it, and the
				// dissolve prompt appears once the hide animation ends.
				whichBtn = 1;
				toggle();
				break;
			case R.id.edit:
				whichBtn = 2;
				toggle();
				break;
			default:
				break;
			}
		}
	};// 监听

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vdetail);
		// If the "groupid" extra is absent this is null, and string concatenation then sends the
		// text "null" as the group id.
		groupid = getIntent().getStringExtra("groupid");
		initView();
		initMenu();
		// Must come after initView, because the response handler writes into the views found there
		// and calls base.stopLoading.
		getConnect();
	}

	private void initView() {
		base = new BaseContextImp(this);
		title_text = (TextView) findViewById(R.id.title_text);
		title_right = (TextView) findViewById(R.id.title_right);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_right_img = (ImageView) findViewById(R.id.title_right_img);

		name = (TextView) findViewById(R.id.name);
		creater = (TextView) findViewById(R.id.creater);
		description = (TextView) findViewById(R.id.description);

		message_btn = (TextView) findViewById(R.id.message_btn);
		message_btn.setText("发消息");
		message_btn.setOnClickListener(listener);

		content1 = (LinearLayout) findViewById(R.id.content1);
		content2 = (LinearLayout) findViewById(R.id.content2);
		content3 = (LinearLayout) findViewById(R.id.content3);

		apply = (TextView) findViewById(R.id.apply);
		apply.setOnClickListener(listener);

		disolve = (TextView) findViewById(R.id.disolve);
		edit = (TextView) findViewById(R.id.edit);
		mShade = findViewById(R.id.shade);
		mMenu = (LinearLayout) findViewById(R.id.menu);

		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(listener);

		title_text.setText(getIntent().getStringExtra("groupname"));

		content = (ScrollView) findViewById(R.id.content);
		loadframe = (FrameLayout) findViewById(R.id.loadframe);
		base.addView(loadframe, content);
		// Loading starts here and ends only in the successful info branch; a failed connection
		// leaves the loading state in place with just a toast.
		base.startLoading();

	}

	private void initMenu() {
		disolve = (TextView) findViewById(R.id.disolve);
		edit = (TextView) findViewById(R.id.edit);
		mShade = findViewById(R.id.shade);
		mMenu = (LinearLayout) findViewById(R.id.menu);
		mShade.setOnClickListener(listener);
		disolve.setOnClickListener(listener);
		edit.setOnClickListener(listener);
		mHideAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_hide);
		mShowAnimation = AnimationUtils.loadAnimation(this, R.anim.menu_show);
		mHideAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {// 菜单隐藏时会执行这里
				// Runs after every hide, so the action chosen by the clicked button fires only
				// once the menu has finished animating out.
				if (whichBtn == 1) {
					dissove();
				} else if (whichBtn == 2) {
					Intent i = new Intent(VTeamActivity.this,
							EditVTeamActivity.class);
					i.putExtra("groupname", title_text.getText());
					i.putExtra("groupid", groupid);
					i.putExtra("creator", creater.getText());
					i.putExtra("json", json);
					i.putExtra("description", description.getText());
					startActivity(i);
					// This screen finishes once the edit screen is started, so it is not kept
					// underneath it.
					finish();
				}
			}
		});
		// Fade-in and fade-out of the shade, each lasting 300 ms.
		mShadeShowAnimation = new AlphaAnimation(0, 1);
		mShadeHideAnimation = new AlphaAnimation(1, 0);
		mShadeShowAnimation.setDuration(300);
		mShadeHideAnimation.setDuration(300);
	}

	/**
	 * Flips menuIsShowed on every call; showing sets both views visible before animating, and
	 * hiding starts the hide animation whose end listener performs the pending action.
	 */
	private void toggle() {
		if (menuIsShowed) {

			mMenu.startAnimation(mHideAnimation);
			mShade.startAnimation(mShadeHideAnimation);
			mMenu.setVisibility(View.GONE);
			mShade.setVisibility(View.GONE);
			menuIsShowed = false;
		} else {
			mMenu.setVisibility(View.VISIBLE);
			mShade.setVisibility(View.VISIBLE);
			mShade.startAnimation(mShadeShowAnimation);
			mMenu.startAnimation(mShowAnimation);
			menuIsShowed = true;
		}
	}// 控制显示隐藏

	MyDialog disolveDialog;
	StringAsyncTask joinTask, dissolveTask;

	/**
	 * The confirmation stays open after Sure is pressed; the dissolve response handler dismisses
	 * it only when the server returns result "1".
	 */
	private void dissove() {
		disolveDialog = MyDialog.createMyDialog(this).setText("确定解散该团队吗？")
				.setClickCancel(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						disolveDialog.dismiss();
					}
				}).setClickSure(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dissolution();
					}
				});
		disolveDialog.show();
	}

	private void dissolution() {
		// Set before getTask, which captures the value, so this request's response is handled by
		// the dissolve branch.
		asyncTaskId = 2;
		// Skips the request while an earlier dissolve task is still running, so repeated taps on
		// Sure do not send duplicates.
		if (dissolveTask == null || dissolveTask.getStatus() != AsyncTask.Status.RUNNING) {
			(dissolveTask = getTask())
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/Group/deleteXuniGroup",
							"accountid="
									+ getSharedPreferences("userInfo",
											0).getString("accountid", "")
									+ "&groupid=" + groupid);
		}
	}// 解散团队

	/**
	 * The reason dialog stays open until a join response with result "1" arrives; its text is read
	 * in joinGroup.
	 */
	private void apply() {
		dialog = ReasonDialog.createReasonDialog(this).setText("请输入加入理由")
				.setClickCancel(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				}).setClickSure(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						joinGroup();
					}
				});
		dialog.show();
	}// 直接申请加入

	private void joinGroup() {
		// Set before getTask so the new task handles its response in the join branch.
		asyncTaskId = 1;
		if (joinTask == null || joinTask.getStatus() != AsyncTask.Status.RUNNING) {
			// The reason is URL-encoded as UTF-8 so spaces and non-ASCII text survive in the
			// parameter string; UTF-8 is a standard charset, so the catch is not expected to run.
			try {
				(joinTask = getTask())
						.execute(
								"http://" + ValuesH.ZHRLURL + "/zhrl/person/applyInGroup",
								"accountid="
										+ getSharedPreferences("userInfo",
												0).getString("accountid", "")
										+ "&groupid=" + groupid
										+ "&reason="
										+ URLEncoder.encode(
												dialog.getEditText(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	private void getConnect() {
		// Set to 0 so the created task parses the response as team info.
		asyncTaskId = 0;
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			getTask()
					.execute(
							"http://" + ValuesH.ZHRLURL + "/zhrl/Group/getGroupInfo",
							"accountid="
									+ getSharedPreferences("userInfo",
											0).getString("accountid", "")
									+ "&groupid=" + groupid);
		}
	}

	private StringAsyncTask getTask() {
		// Copied into a final local when the task is built; if a join task is created (id 1) and a
		// dissolve is started later (id 2), the join task still handles its own result as id 1.
		final int taskId = asyncTaskId;
		StringAsyncTask task = new StringAsyncTask() {

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				// 网络连接成功的话才会执行下面的代码
				if (!result.equals("fail")) {
					if (taskId == 0) {
						json = result;
						ReturnVTeam ret = JSON.parseObject(result,
								ReturnVTeam.class);
						GroupInfo groupinfo = ret.getInfo();
						// A null team name in the response is taken to mean the team does not
						// exist, so the screen closes.
						if (groupinfo.getGroupname() != null) {
							title_text.setText(groupinfo.getGroupname());
							name.setText(groupinfo.getGroupname());

							creater.setText(groupinfo.getName());
							description.setText(groupinfo.getDetail());
							String isdisolve = groupinfo.getIscreator();// 是否有权限解散团队
							// For a member ("1"), the apply button is greyed out and made inert,
							// and the chat button is shown.
							if (groupinfo.getIsin().equals("1")) {
								apply.setText("你已在该团队");
								apply.setBackgroundColor(getResources()
										.getColor(R.color.gray_character));

								message_btn.setVisibility(View.VISIBLE);
								apply.setOnClickListener(null);
							}
							// Only when iscreator is "1" does the title icon become visible and
							// clickable, which is the only way to open the dissolve/edit menu.
							if (isdisolve.equals("1")) {
								title_right_img
										.setOnClickListener(listener);
								title_right_img.setVisibility(View.VISIBLE);
							}

							// 动态添加人员

							ArrayList<People> leader = groupinfo
									.getLeaders();
							ArrayList<People> companyLeader = groupinfo
									.getCompanyleaders();

							ArrayList<People> people = groupinfo
									.getPeoples();

							// Each list is skipped when null; each person becomes a row whose
							// click opens their profile by user id.
							if (leader != null) {
								cvManager1 = new ContentViewManager(
										VTeamActivity.this, content3);
								for (int i = 0; i < leader.size(); i++) {
									ContentData contentData = new ContentData(
											leader.get(i).getUserid(), leader
													.get(i).getName());
									String id = leader.get(i).getUserid();
									cvManager1.add(contentData,
											setClickListener(id), null);
								}
							}

							if (companyLeader != null) {
								cvManager2 = new ContentViewManager(
										VTeamActivity.this, content1);
								for (int i = 0; i < companyLeader.size(); i++) {
									ContentData contentData = new ContentData(
											companyLeader.get(i).getUserid(),
											companyLeader.get(i).getName());
									String id = companyLeader.get(i).getUserid();
									cvManager2.add(contentData,
											setClickListener(id), null);
								}
							}

							if (people != null) {
								cvManager3 = new ContentViewManager(
										VTeamActivity.this, content2);
								for (int i = 0; i < people.size(); i++) {
									ContentData contentData = new ContentData(
											people.get(i).getUserid(), people
													.get(i).getName());
									String id = people.get(i).getUserid();
									cvManager3.add(contentData,
											setClickListener(id), null);
								}
							}

							base.stopLoading();
						} else {
							Toast.makeText(VTeamActivity.this, "该群组不存在",
									Toast.LENGTH_SHORT).show();
							finish();
						}
					} else if (taskId == 1) {
						ReturnResult ret = JSON.parseObject(result,
								ReturnResult.class);
						// Any result other than "1" leaves the dialog open and the button
						// unchanged.
						if (ret.getResult().equals("1")) {
							dialog.dismiss();
							Toast.makeText(VTeamActivity.this, "申请已发送",
									Toast.LENGTH_SHORT).show();
							apply.setBackground(getResources().getDrawable(
									R.drawable.btn_gray_bg));
							apply.setText("申请已发送");
							apply.setOnClickListener(null);
						}
					} else if (taskId == 2) {
						ReturnResult ret = JSON.parseObject(result,
								ReturnResult.class);
						// On success the screen closes; otherwise the confirmation stays open.
						if (ret.getResult().equals("1")) {
							Toast.makeText(VTeamActivity.this, "解散成功",
									Toast.LENGTH_SHORT).show();
							disolveDialog.dismiss();
							finish();
						}
					}
				} else
					Toast.makeText(VTeamActivity.this, "网络连接失败",
							Toast.LENGTH_SHORT).show();
			}
		};
		return task;
	}

	/**
	 * Clicking a row opens the user's own profile screen when Utils.isSelf matches the id, and
	 * otherwise the contact detail screen with the id in the "userid" extra.
	 */
	private View.OnClickListener setClickListener(final String id) {
		View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isSelf(id)) {
					startActivity(new Intent(VTeamActivity.this,
							PersonalInfoActivity.class));
				} else {
					Intent i = new Intent(VTeamActivity.this,
							ContactsDetailActivity.class);
					i.putExtra("userid", id);
					startActivity(i);
				}
			}
		};
		return listener;
	}
}
