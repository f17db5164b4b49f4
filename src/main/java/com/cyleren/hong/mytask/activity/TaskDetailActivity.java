/*
 * Shows one task fetched from the server, works out the viewer's role in it and offers the actions
 * that role allows: adding coordinators, creating a subtask, opening the group chat, setting
 * progress, answering a coordination request, marking the task finished or cancelling it.
 * initContentView binds the views, loads an embedded web page and calls getConnect. The callback
 * built by getTask fills the shared fields (identity, is_marking, isfinish, ishaspeople, tribeid,
 * level, times, coordinator ids). The click listener and the title-bar menu read those fields
 * later. Each server action is a separate StringAsyncTask that treats the literal result "fail" as
 * a network failure and "1" as success.
 */
package com.cyleren.hong.mytask.activity;


import com.cyleren.hong.tool.ValuesH;
import android.content.ActivityNotFoundException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.mobileim.YWIMKit;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.mytask.javabean.ChildrenTask;
import com.cyleren.hong.mytask.javabean.CreateSubTaskBean;
import com.cyleren.hong.mytask.javabean.People;
import com.cyleren.hong.mytask.javabean.ReturnTaskDetail;
import com.cyleren.hong.mytask.javabean.TaskDetail;
import com.cyleren.hong.mytask.javascript.JSClickPhoto;
import com.cyleren.hong.peopleselect.PeopleSelectActivity;
import com.cyleren.hong.recordAudio.AudioLoader;
import com.cyleren.hong.tool.HResource;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MenuSpinner;
import com.cyleren.hong.view.ProgressView;
import com.cyleren.hong.view.ReasonDialog;
import com.cyleren.zhu.tool.DBManager;
import com.cyleren.zhu.view.LoginSampleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class TaskDetailActivity extends HzyActivity {

	/**
	 * Request code used by start(); deleteTask returns -1, the value of Activity.RESULT_OK, so the
	 * caller can react to a cancelled task.
	 */
	public static final int TASKDETAILQUESTIONCODE = 1002;
	private static final String TAG = TaskDetailActivity.class.getSimpleName();

	/**
	 * Request codes compared in onActivityResult; ADD_COOPERATER is the one passed to the people
	 * picker.
	 */
	private static final int ADD_COOPERATER = 1;
	private static final int RESEND = 2;
	/**
	 * The scheme, host and port of this page decide which links the WebView keeps and which go to
	 * another app.
	 */
	private static final String TASK_PAGE_URL = "http://" + ValuesH.ZHRLURL + "/zhrl/css/task/zong.html";

	private TextView add_people_cooperate, work_time, dead_time, reject,
			accept, workplace, joiner, responser, cooperater, create_subtask,
			creater, task_name, content, progress_number, progress_setting;
	private RelativeLayout work_circle, parent_task, task_infomation,
			audio_content, divider;
	private ImageView audio_view, state;
	private WebView webView;
	private ScrollView scrollView;
	private ProgressView progressview;
	private LinearLayout bottom, btn_container, child_listvew;
	private AudioLoader audioLoader;

	private String taskid, parenttaskid, level, starttime, endtime;
	/**
	 * Ids of the current coordinators, handed to the people picker as its preselection; replaced
	 * when the detail loads and again when the picker returns.
	 */
	private ArrayList<String> coopreater_data;

	/**
	 * Server flag: 1 locks the progress bar and changes the menu labels for the creator; 0
	 * together with a finished state also locks it.
	 */
	private int is_marking;
	/**
	 * Viewer role set in getTask: 0 creator, 1 leader, 2 member, 3 coordinator, 4 outsider with a
	 * pending coordination request, 5 other outsider. It keeps its default 0 until the detail
	 * loads.
	 */
	private int identity;
	/**
	 * True when the server state is 1 or 2.
	 */
	private boolean isfinish;
	/**
	 * False only when the task has no leaders and no members; menu item 1 then submits directly
	 * instead of opening TaskJugeActivity.
	 */
	private boolean ishaspeople;
	/**
	 * Fraction shown as a percentage, e.g. 0.35 shows "35%". settingProgress sends it to the
	 * server as it stands.
	 */
	private float progress;
	private ReasonDialog dialog;
	/**
	 * Group chat id from the detail; 0, also the value before loading, makes the group row show a
	 * toast instead of opening a chat.
	 */
	private long tribeid;
	/**
	 * Container that MenuSpinner attaches the title-bar menu to.
	 */
	private ViewGroup menu_root;

	/**
	 * Shared handler for the clickable rows and buttons, dispatched by view id.
	 */
	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.add_people_cooperate:// 添加协同人员
				// Opens the people picker with the server query and the current coordinator ids;
				// the choice comes back in onActivityResult under ADD_COOPERATER.
				PeopleSelectActivity
						.startActivityForResult(
								TaskDetailActivity.this,
								ADD_COOPERATER,
								"http://" + ValuesH.ZHRLURL + "/zhrl/person/getCoordinationPeople",
								"accountid="
										+ UserInfoPreferences.getUserAcount()
										+ "&taskid=" + taskid, coopreater_data);
				break;
			case R.id.create_subtask:
				// Prefills the subtask form from the loaded detail. istext is set only when the
				// content text view holds text. starttime, endtime and level stay null until the
				// detail has loaded.
				CreateSubTaskBean bean = new CreateSubTaskBean();
				bean.setTaskname(task_name.getText().toString());
				if (TextUtils.isEmpty(content.getText().toString())) {
					bean.setIstext(false);
				} else {
					bean.setIstext(true);
					bean.setText(content.getText().toString());
				}
				bean.setStarttime(starttime);
				bean.setEndtime(endtime);
				bean.setAddress(workplace.getText().toString());
				bean.setImportance(level);
				TaskCreateActivity.start(TaskDetailActivity.this, taskid, bean);
				break;
			case R.id.work_circle:// 作战群
				// tribeid is 0 before loading or when the task has no group.
				if (tribeid == 0) {
					Toast.makeText(TaskDetailActivity.this, "没有群！！",
							Toast.LENGTH_SHORT).show();
				} else {
					// Asks the IM kit held by LoginSampleHelper for the tribe chat screen.
					YWIMKit mIMKit = LoginSampleHelper.getInstance().getIMKit();
					Intent intent = mIMKit
							.getTribeChattingActivityIntent(tribeid);
					startActivity(intent);
				}
				break;
			case R.id.task_infomation:
				TaskInfomationActivity.start(TaskDetailActivity.this, taskid,
						identity);
				break;
			case R.id.progress_setting:
				settingProgress();
				break;
			case R.id.parent_task:
				// Opens the parent task as a new detail screen; messageid 0 goes to readMessage.
				TaskDetailActivity.start(TaskDetailActivity.this, parenttaskid,
						0);
				break;
			case R.id.reject:
				// State 2 means reject and 1 means accept, as sent to the server by reply.
				reply(2);
				break;
			case R.id.accept:
				reply(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * context must be an Activity, because the cast is unconditional; messageid is later sent by
	 * readMessage.
	 */
	public static void start(Context context, String taskid, int messageid) {
		Intent intent = new Intent(context, TaskDetailActivity.class);
		intent.putExtra("taskid", taskid);
		intent.putExtra("messageid", messageid);
		((Activity) context)
				.startActivityForResult(intent, TASKDETAILQUESTIONCODE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loading state started here is ended by stopLoading in the detail callback.
		startLoading();
	}

	@Override
	protected View initContentView() {
		// Binds every view, wires the click listener, loads the embedded page and starts the
		// detail request.
		View view = LayoutInflater.from(this).inflate(R.layout.task_detail,
				null);
		// taskid comes only from the launching intent; every request in this class uses it.
		taskid = getIntent().getStringExtra("taskid");
		menu_root = (ViewGroup) view.findViewById(R.id.menu_root);
		audioLoader = new AudioLoader(this);
		state = (ImageView) view.findViewById(R.id.state_img);
		audio_view = (ImageView) view.findViewById(R.id.audio_play);
		add_people_cooperate = (TextView) view
				.findViewById(R.id.add_people_cooperate);
		create_subtask = (TextView) view.findViewById(R.id.create_subtask);
		task_name = (TextView) view.findViewById(R.id.task_name);
		creater = (TextView) view.findViewById(R.id.creater);
		responser = (TextView) view.findViewById(R.id.responser);
		joiner = (TextView) view.findViewById(R.id.joiner);
		cooperater = (TextView) view.findViewById(R.id.cooperater);
		work_time = (TextView) view.findViewById(R.id.work_time);
		dead_time = (TextView) view.findViewById(R.id.dead_line);
		content = (TextView) view.findViewById(R.id.content);
		workplace = (TextView) view.findViewById(R.id.workplace);
		reject = (TextView) view.findViewById(R.id.reject);
		accept = (TextView) view.findViewById(R.id.accept);
		work_circle = (RelativeLayout) view.findViewById(R.id.work_circle);
		task_infomation = (RelativeLayout) view
				.findViewById(R.id.task_infomation);
		parent_task = (RelativeLayout) view.findViewById(R.id.parent_task);
		audio_content = (RelativeLayout) view.findViewById(R.id.audio_content);
		divider = (RelativeLayout) view.findViewById(R.id.divider);
		btn_container = (LinearLayout) view.findViewById(R.id.btn_container);
		bottom = (LinearLayout) view.findViewById(R.id.bottom);
		child_listvew = (LinearLayout) view.findViewById(R.id.listview);
		add_people_cooperate.setOnClickListener(clicklistener);
		create_subtask.setOnClickListener(clicklistener);
		work_circle.setOnClickListener(clicklistener);
		task_infomation.setOnClickListener(clicklistener);
		parent_task.setOnClickListener(clicklistener);
		add_people_cooperate.setOnClickListener(clicklistener);
		create_subtask.setOnClickListener(clicklistener);
		reject.setOnClickListener(clicklistener);
		accept.setOnClickListener(clicklistener);
		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
		webView = (WebView) view.findViewById(R.id.webview);
		// JavaScript is needed for the init call that onPageFinished makes.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(TASK_PAGE_URL);
		webView.setWebViewClient(new WebViewClient() {
			// Same-origin links load inside the WebView and all others go to an external app
			// through ACTION_VIEW. Returning true in both cases stops the WebView from loading the
			// URL itself.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (isSameOrigin(url, TASK_PAGE_URL)) {
					view.loadUrl(url);
				} else {
					try {
						TaskDetailActivity.this.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (ActivityNotFoundException e) {
						// When no app can open the link, it is only logged.
						Log.e(TAG, "无法打开链接：" + url);
					}
				}
				return true;
			}

			public void onPageFinished(WebView view, String url) {
				// After a same-origin page finishes loading, the page's init is called with the
				// account and task id. JSON encoding makes each one a quoted JS string, e.g.
				// taskid 12 becomes init("acct","12").
				if (isSameOrigin(url, TASK_PAGE_URL)) {
					view.loadUrl("javascript:init("
							+ JSON.toJSONString(UserInfoPreferences.getUserAcount())
							+ "," + JSON.toJSONString(taskid) + ")");
				}
				super.onPageFinished(view, url);
			}
		});
		webView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keeps the outer ScrollView from taking the gesture so the web content can
				// scroll; returning false lets the WebView still handle the event.
				scrollView.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Exposes JSClickPhoto to page scripts under the name obj.
		webView.addJavascriptInterface(new JSClickPhoto(this), "obj");
		initProgresView(view);
		initActionBar();
		getConnect();
		return view;
	}

	private static boolean isSameOrigin(String url, String base) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri origin = Uri.parse(base);
		return TextUtils.equals(target.getScheme(), origin.getScheme())
				&& TextUtils.equals(target.getHost(), origin.getHost())
				&& target.getPort() == origin.getPort();
	}

	/**
	 * The bar starts non-draggable, and only the creator branch in getTask enables dragging. While
	 * it is dragged, the callback updates progress and the label, e.g. 0.427 shows "42%" because
	 * the cast truncates.
	 */
	private void initProgresView(View view) {
		progressview = (ProgressView) view.findViewById(R.id.progressview);
		progress_number = (TextView) view.findViewById(R.id.progress_number);
		progress_setting = (TextView) view.findViewById(R.id.progress_setting);
		progressview.setTouchable(false);
		progressview.setCallback(new ProgressView.Callback() {

			@Override
			public void onCallback(float percent) {
				progress = percent;
				progress_number.setText((int) (percent * 100) + "%");
			}
		});
	}

	private void getConnect() {
		// Fetches the detail for the intent's task id; the result is handled by the callback built
		// in getTask.
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			getTask().execute(
					"http://" + ValuesH.ZHRLURL + "/zhrl/task/getTaskDetail",
					"accountid=" + UserInfoPreferences.getUserAcount()
							+ "&taskid="
							+ getIntent().getStringExtra("taskid"));
		}
	}

	/**
	 * Builds a fresh task whose callback parses ReturnTaskDetail, resolves identity and fills the
	 * screen; every other detail-dependent step runs only inside this callback.
	 */
	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				if (!result.equals("fail")) {
					// Started as its own request; the detail is parsed without waiting for it.
					readMessage();
					ReturnTaskDetail data = JSON.parseObject(result,
							ReturnTaskDetail.class);
					TaskDetail detail = data.getInfo();
					// A null title is how the response marks a task that does not exist, so the
					// screen shows a toast and closes.
					if (detail.getTasktitle() == null) {// 该任务不存在
						Utils.showToast("该任务不存在");
						finish();
					} else {
						if (detail.getLeader().size() == 0
								&& detail.getPeople().size() == 0) {
							ishaspeople = false;
						} else {
							ishaspeople = true;
						}
						tribeid = detail.getTribe_id();
						// Role resolution: outsiders (isin 0) become 4 or 5 by the precoordination
						// flag. For members, the coordination flag comes first, then the creator,
						// then leaders, then members. A user listed as both leader and member gets
						// 1.
						if (detail.getIsin() == 0) {
							if (detail.getIsprecoordination() == 1) {
								identity = 4;
							} else {
								identity = 5;
							}
						} else {
							if (detail.getIscoordination() == 1) {
								identity = 3;
							} else {
								if (Utils.isSelf(detail.getCreator().getId())) {
									identity = 0;
								} else {
									boolean isfind = false;
									for (People people : detail.getLeader()) {
										if (Utils.isSelf(people.getId())) {
											identity = 1;
											isfind = true;
											break;
										}
									}
									if (!isfind) {
										for (People people : detail.getPeople()) {
											if (Utils.isSelf(people.getId())) {
												identity = 2;
												break;
											}
										}
									}
								}
							}
						}
						// Creator: hides the bottom bar and shows the progress controls. 4: shows
						// the accept/reject buttons and hides the web page, group, info, parent
						// and divider rows and the title menu. 5: hides the same rows with no
						// buttons. Roles 1 to 3 keep the layout as inflated.
						switch (identity) {
						case 0:
							bottom.setVisibility(View.GONE);
							progress_setting.setVisibility(View.VISIBLE);
							progress_setting.setOnClickListener(clicklistener);
							progressview.setTouchable(true);
							progressview.setOnTouchListener(new View.OnTouchListener() {

								@Override
								public boolean onTouch(View v, MotionEvent event) {

									// Lets the ScrollView intercept again only when the finger
									// lifts, so vertical drift while dragging the bar does not
									// scroll the page.
									if (event.getAction() == MotionEvent.ACTION_UP) {
										scrollView
												.requestDisallowInterceptTouchEvent(false);
									} else {
										scrollView
												.requestDisallowInterceptTouchEvent(true);
									}
									return false;
								}
							});
							break;
						case 4:
							btn_container.setVisibility(View.VISIBLE);
							webView.setVisibility(View.GONE);
							work_circle.setVisibility(View.GONE);
							task_infomation.setVisibility(View.GONE);
							parent_task.setVisibility(View.GONE);
							divider.setVisibility(View.GONE);
							bottom.setVisibility(View.GONE);
							btn_container.setVisibility(View.VISIBLE);
							hideTitleRightButton();
							break;
						case 5:
							webView.setVisibility(View.GONE);
							work_circle.setVisibility(View.GONE);
							task_infomation.setVisibility(View.GONE);
							parent_task.setVisibility(View.GONE);
							divider.setVisibility(View.GONE);
							bottom.setVisibility(View.GONE);
							hideTitleRightButton();
							break;
						default:
							break;
						}
						// Each of the three known level texts maps to red, the theme color or
						// loli_green; any other text leaves the color as inflated.
						level = detail.getLevel();
						if (level.equals("十分重要")) {
							state.setBackgroundColor(HResource.getColor(R.color.red));
						} else if (level.equals("重要")) {
							state.setBackgroundColor(HResource.getColor(R.color.theme));
						} else if (level.equals("一般")) {
							state.setBackgroundColor(HResource
									.getColor(R.color.loli_green));
						}
						is_marking = detail.getIs_marking();
						if (detail.getState() != 1 && detail.getState() != 2) {
							isfinish = false;
						} else {
							isfinish = true;
						}

						// && binds tighter than ||, so this reads is_marking == 1 || (is_marking
						// == 0 && isfinish). It locks the bar even for the creator.
						if (is_marking == 1 || is_marking == 0 && isfinish) {
							progressview.setTouchable(false);
							progress_setting.setVisibility(View.INVISIBLE);
						}

						parenttaskid = detail.getFathertaskid();
						task_name.setText(detail.getTasktitle());
						creater.setText(detail.getCreator().getName());
						responser.setText(addPeople(detail.getLeader()));
						joiner.setText(addPeople(detail.getPeople()));
						// Server progress is a fraction, e.g. 0.5 shows "50%".
						progress = detail.getProgress();
						progressview.setPosition(progress);
						progress_number.setText((int) (progress * 100) + "%");
						coopreater_data = getIds(detail.getCoordination());
						cooperater.setVisibility(View.VISIBLE);
						cooperater.setText(addPeople(detail.getCoordination()));
						starttime = detail.getBegintime();
						endtime = detail.getEndtime();
						// Shows the first 16 characters of each time string, so both strings need
						// at least 16 characters.
						work_time.setText(starttime.substring(0, 16) + " 至\n"
								+ endtime.substring(0, 16));
						dead_time.setText(detail.getEndtime().substring(0, 16));
						workplace.setText(detail.getLocation());
						// Content type 0 means text; any other value loads the audio into
						// audio_view and hides the text.
						if (detail.getContenttype() == 0) {
							audio_content.setVisibility(View.GONE);
							content.setVisibility(View.VISIBLE);
							content.setText(detail.getContenttext());
						} else {
							audio_content.setVisibility(View.VISIBLE);
							content.setVisibility(View.GONE);
							audioLoader.loadAudio(detail.getContentaudio(),
									audio_view);
						}
						// A parent id of "0" marks a top-level task, so the parent row is hidden.
						if (detail.getFathertaskid().equals("0")) {
							parent_task.setVisibility(View.GONE);
						}
						// Adds one row per child with the same level coloring and the time hidden;
						// tapping a row opens that child's detail. With no children the divider is
						// hidden.
						if (detail.getChildren().size() != 0) {
							for (final ChildrenTask child : detail.getChildren()) {
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										LinearLayout.LayoutParams.MATCH_PARENT,
										LinearLayout.LayoutParams.WRAP_CONTENT);
								View view = LayoutInflater.from(
										TaskDetailActivity.this).inflate(
										R.layout.task_list_item, null);
								TextView time = (TextView) view
										.findViewById(R.id.time);
								TextView name = (TextView) view
										.findViewById(R.id.text);
								View state = view.findViewById(R.id.state);
								String level = child.getLevel();
								if (level.equals("十分重要")) {
									state.setBackgroundColor(HResource
											.getColor(R.color.red));
								} else if (level.equals("重要")) {
									state.setBackgroundColor(HResource
											.getColor(R.color.theme));
								} else if (level.equals("一般")) {
									state.setBackgroundColor(HResource
											.getColor(R.color.loli_green));
								}
								time.setVisibility(View.GONE);
								name.setText(child.getTasktitle());
								child_listvew.addView(view, params);
								view.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										TaskDetailActivity.start(
												TaskDetailActivity.this,
												child.getTaskid(), 0);
									}
								});
							}
						} else {
							divider.setVisibility(View.GONE);
						}
						// Loading ends here only on success; the missing-task path closes the
						// screen instead.
						stopLoading();
					}
				} else {
					stopLoading();
					Utils.showToast("网络连接失败");
				}
			}
		};
		return task;
	}

	/**
	 * 读取该条信息
	 */
	private void readMessage() {
		// Sends the message id from the intent (0 if none was given); the reply is checked only
		// for "fail".
		StringAsyncTask task = new StringAsyncTask() {
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (result.equals("fail")) {
					Utils.showToast("网络连接失败");
				}
			}
		};
		task.execute(
				"http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo",
				"accountid="
						+ UserInfoPreferences.getUserAcount()
						+ "&newsid="
						+ getIntent().getIntExtra("messageid",
								0));
	}

	/**
	 * The menu labels are chosen when the button is tapped, so they follow identity and the flags
	 * as loaded.
	 */
	private void initActionBar() {
		setTitle("任务详情");
		setTitleRight(R.drawable.more);
		setTitleRightButtonClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String is_finish = "标记完成";
				String delete_task = "取消任务";
				// Creator: is_marking 1 relabels item 1 and blanks item 2, and a finished unmarked
				// task blanks both. Roles 1 to 3 blank both. Other roles keep the defaults, though
				// 4 and 5 have the title button hidden.
				switch (identity) {
				case 0:
					if (is_marking == 1) {
						is_finish = "查看评分";
						delete_task = "";
					} else if (is_marking == 0 && isfinish) {
						is_finish = "";
						delete_task = "";
					}
					break;
				case 1:
				case 2:
				case 3:
					is_finish = "";
					delete_task = "";
					break;
				default:
					break;
				}
				MenuSpinner.builder(TaskDetailActivity.this).setRoot(menu_root)
						.setTitle("菜单")
						.setData("我的进度", is_finish, delete_task)
						.setChooseLitener(new MenuSpinner.ChooseListener() {

							@Override
							public void callback(
									List<HashMap<String, Object>> data,
									int position) {
								// Positions follow the setData order: 0 progress page, 1 finish
								// (direct submit when nobody is assigned, else the judging
								// screen), 2 cancel, 3 close the menu.
								switch (position) {
								case 0:
									MyProgressActivity.start(
											TaskDetailActivity.this, taskid);
									break;
								case 1:
									if (!ishaspeople) {
										submit();
									} else {
										TaskJugeActivity.start(
												TaskDetailActivity.this, taskid,
												is_marking);
									}
									break;
								case 2:
									deleteTask();
									break;
								case 3:
									MenuSpinner.builder(TaskDetailActivity.this)
											.hide();
									break;
								default:
									break;
								}
							}
						}).show();
			}
		});
	}

	private void submit() {
		StringAsyncTask task = new StringAsyncTask() {
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!result.equals("fail")) {
					ReturnResult data = JSON.parseObject(result,
							ReturnResult.class);
					if (data.getResult().equals("1")) {
						Utils.showToast("提交成功!");
					} else {
						Utils.showToast("提交失败!");
					}
				} else {
					Utils.showToast("网络连接失败");
				}
			};
		};

		// Marks the task finished with an empty JSON array as the comment list.
		task.execute("http://" + ValuesH.ZHRLURL + "/zhrl/task/markTaskFinished", "accountid="
				+ UserInfoPreferences.getUserAcount() + "&taskid=" + taskid
				+ "&comment=" + "[]");
	}

	/**
	 * 取消任务
	 */
	private void deleteTask() {
		StringAsyncTask task = new StringAsyncTask() {
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!result.equals("fail")) {
					ReturnResult data = JSON.parseObject(result,
							ReturnResult.class);
					if (data.getResult().equals("1")) {
						Utils.showToast("取消成功!");
						DBManager dbManager = new DBManager(
								TaskDetailActivity.this);
						// After a successful cancel, the local copy is removed, -1 (RESULT_OK) is
						// returned and the screen closes.
						dbManager.removeTask(taskid);
						setResult(-1);
						finish();
					} else {
						Utils.showToast("取消失败!");
					}
				} else {
					Utils.showToast("网络连接失败");
				}
			};
		};
		task.execute("http://" + ValuesH.ZHRLURL + "/zhrl/task/deleteTask", "accountid="
				+ UserInfoPreferences.getUserAcount() + "&taskid=" + taskid);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns an id-to-name map. Its keys replace the coordinator ids, its names
		// are shown, and the ids are sent to the server. Names and ids are read from the same key
		// set, so their order matches.
		if (requestCode == ADD_COOPERATER && resultCode == RESULT_OK
				&& data != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) data
					.getExtras().getSerializable("map");
			Set<String> ids = map.keySet();
			coopreater_data = new ArrayList<String>(ids);
			List<String> names = new ArrayList<String>();
			for (String id : ids) {
				names.add(map.get(id));
			}
			cooperater.setText(addPeopleWithString(names));
			addCooperater(new ArrayList<String>(ids));
		}else if(requestCode == RESEND&&resultCode ==RESULT_OK&&data!=null){
			// Same map shape; the map's values are passed on to resend.
			@SuppressWarnings("unchecked")
			HashMap<String, String> map = (HashMap<String, String>) data
					.getExtras().getSerializable("map");
			Set<String> ids = map.keySet();
			List<String> names = new ArrayList<String>();
			for (String id : ids) {
				names.add(map.get(id));
			}
			resend(names);
		}
	}

	private void resend(List<String> names) {
		// Joins the list with Utils.idsToString and posts it as the forward parameter.
		String result = Utils.idsToString(names);
		StringAsyncTask task = new StringAsyncTask() {

			@Override
			protected void onPostExecute(String result) {
				if (!result.equals("fail")) {
					ReturnResult data = JSON.parseObject(result,
							ReturnResult.class);
					if (data.getResult().equals("1")) {
						Utils.showToast("发送成功");
					} else {
						Utils.showToast("发送失败");
					}
				} else {
					Utils.showToast("网络连接失败");
				}
			}

		};
		task.execute(
				"http://" + ValuesH.ZHRLURL + "/zhrl/task/forwardTask",
				"taskid="
						+ taskid
						+ "&accountid="
						+ UserInfoPreferences.getUserAcount()
						+ "&forward="
						+ result);
	}

	private void addCooperater(List<String> names) {
		// Receives the selected ids and posts them, joined by Utils.idsToString, as the
		// coordination parameter.
		String result = Utils.idsToString(names);
		StringAsyncTask task = new StringAsyncTask() {

			@Override
			protected void onPostExecute(String result) {
				if (!result.equals("fail")) {
					ReturnResult data = JSON.parseObject(result,
							ReturnResult.class);
					if (data.getResult().equals("1")) {
						Utils.showToast("发送成功");
					} else {
						Utils.showToast("发送失败");
					}
				} else {
					Utils.showToast("网络连接失败");
				}
			}

		};
		task.execute("http://" + ValuesH.ZHRLURL + "/zhrl/task/addTaskCoordination", "taskid=" + taskid
				+ "&accountid=" + UserInfoPreferences.getUserAcount()
				+ "&coordination=" + result);
	}

	private void settingProgress() {
		StringAsyncTask task = new StringAsyncTask() {

			@Override
			protected void onPostExecute(String result) {
				if (!result.equals("fail")) {
					ReturnResult data = JSON.parseObject(result,
							ReturnResult.class);
					if (data.getResult().equals("1")) {
						Utils.showToast("设置成功");
					} else {
						Utils.showToast("设置失败");
					}
				} else {
					Utils.showToast("网络连接失败");
				}
			}

		};

		// Sends the current progress field as its float text, e.g. 0.35 sends "0.35".
		task.execute(
				"http://" + ValuesH.ZHRLURL + "/zhrl/task/setTaskSchedule",
				"taskid=" + taskid + "&percent=" + progress + "&accountid="
						+ UserInfoPreferences.getUserAcount());
	}

	private void reply(final int state) {
		// Asks for a reason in a dialog. Confirming sends state, task id and the URL-encoded
		// remark, and a "1" result closes the screen. The dialog is stored in a field so both
		// button handlers can read and dismiss it.
		dialog = ReasonDialog
				.createReasonDialog(this)
				.setTextHint("在此输入原因")
				.setText("是否" + (state == 1 ? "同意" : "拒绝") + "协同申请")
				.setClickSure(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						StringAsyncTask task = new StringAsyncTask() {
							protected void onPostExecute(String result) {
								super.onPostExecute(result);
								if (!result.equals("fail")) {
									ReturnResult data = JSON.parseObject(
											result, ReturnResult.class);
									if (data.getResult().equals("1")) {
										if (state == 1) {
											Utils.showToast("已同意");
											finish();
										} else if (state == 2) {
											Utils.showToast("已拒绝");
											finish();
										}
									} else {
										Utils.showToast("处理失败");
									}
								}
							};
						};
						task.execute(
								"http://" + ValuesH.ZHRLURL + "/zhrl/task/handleTaskCoordination1",
								"accountid=" + UserInfoPreferences.getUserAcount()
										+ "&state=" + state + "&taskid="
										+ taskid + "&remark="
										+ Utils.URLEncode(dialog.getEditText()));
						// Dismissed as soon as the request starts, without waiting for the reply.
						dialog.dismiss();
					}
				}).setClickCancel(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Joins names with commas and no trailing comma, e.g. A, B, C gives "A,B,C"; an empty list
	 * gives "".
	 */
	private String addPeople(List<People> peoples) {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for (People people : peoples) {
			builder.append(people.getName());
			i++;
			if (i < peoples.size()) {
				builder.append(",");
			}
		}
		return builder.toString();
	}

	/**
	 * Same joining for plain strings; the result is also logged.
	 */
	private String addPeopleWithString(List<String> peoples) {
		StringBuilder builder = new StringBuilder();
		int i = 0;
		for (String people : peoples) {
			builder.append(people);
			i++;
			if (i < peoples.size()) {
				builder.append(",");
			}
		}
		Log.e(TAG, "协同人员：" + builder.toString());
		return builder.toString();
	}

	/**
	 * Collects the ids in list order; these feed the people picker's preselection.
	 */
	private ArrayList<String> getIds(List<People> peoples) {
		ArrayList<String> lists = new ArrayList<String>();
		for (People people : peoples) {
			lists.add(people.getId());
		}
		return lists;
	}
}
