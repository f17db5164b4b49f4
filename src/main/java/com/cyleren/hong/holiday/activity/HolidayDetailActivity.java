/*
 * Shows one leave request loaded by its id and offers the one action its state allows: revoke it,
 * give it up, request that it end, or apply again. initContentView builds the views and calls
 * getConnect. Every request except the message lookup goes through getTask, whose callback picks a
 * response handler by the asyncTaskid value copied when the task was created. Applying again is a
 * chain: the button calls getGroup, which opens the spinner dialog; choosing a group calls
 * getSuperName; choosing a superior and confirming leads to sure and then reApply. state_jiatiao
 * and vstate_jiatiao come from the detail response and decide both the button's label and what a
 * click does.
 */
package com.cyleren.hong.holiday.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.base.ZTBaseAdapter;
import com.cyleren.hong.holiday.adapter.HolidayGridAdapter;
import com.cyleren.hong.javabean.HolidayGroup;
import com.cyleren.hong.javabean.HolidayListItem;
import com.cyleren.hong.javabean.PictureSet;
import com.cyleren.hong.javabean.ReturnHolidayGroup;
import com.cyleren.hong.javabean.ReturnResult;
import com.cyleren.hong.javabean.SuperName;
import com.cyleren.hong.personality.BigPicActivity;
import com.cyleren.hong.tool.ImageLoader;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UserInfoPreferences;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.view.HeadPhotoView;
import com.cyleren.hong.view.MyProDialog;
import com.cyleren.hong.view.MySpinnerDialog;
import com.cyleren.hong.view.MySpinnerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 请假以及详情的页面
 */
public class HolidayDetailActivity extends HzyActivity implements
		MySpinnerDialog.MySpinnerListener {
	/**
	 * Single action button; its text, visibility and click effect all follow state_jiatiao and
	 * vstate_jiatiao.
	 */
	private TextView cancel;
	private GridView gridview;
	BaseContext base;
	/**
	 * Selects which branch of getTask's callback handles a response; each request method must set
	 * it before calling getTask, because the task copies it when created.
	 */
	int asyncTaskid;
	/**
	 * Held so that a revoke, give-up, end or reapply request is not started while the previous one
	 * is still running.
	 */
	StringAsyncTask actionTask;//撤回、取消、销假和重新申请的任务
	MyProDialog proDialog;
	private String accountid;
	/**
	 * Screen width in pixels, used to size the picture thumbnails.
	 */
	int windowWidth;
	private MySpinnerDialog spinnerDialog;
	// 部门数据
	private ArrayList<HashMap<String, Object>> group_data;
	// 上级数据
	private ArrayList<HashMap<String, Object>> superName_data;
	/**
	 * groupid and superNameid are picked in the spinner popups and sent by reApply; groupname is
	 * only shown.
	 */
	private String groupid, superNameid, groupname;
	private TextView group, super_name;
	private String superName;
	private int vacationid;
	private HeadPhotoView photo;
	private ScrollView content;
	private FrameLayout loadframe;
	private ImageView title_left;
	private TextView title_text;

	/**
	 * Raw start and end times from the detail response, kept so reApply can send them back
	 * unchanged.
	 */
	private String strStarttime, strEndtime;
	/**
	 * Leave type code; it is also the index into data, whose entries have types 0 to 7 in order.
	 */
	private int type_jiatiao;
	/**
	 * Request state and leave-progress codes; the click handler and the label switch both branch
	 * on them the same way.
	 */
	private int state_jiatiao, vstate_jiatiao;
	final String Tag = "HolidayDetailActivity";

	private TextView supername, startTime, endTime, description, note;
	private LinearLayout pic_content, note_content, applyman_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startLoading();
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		windowWidth = metric.widthPixels; // 屏幕宽度（像素）
		// A nonzero messageid means the screen was opened from a message; the same extra later
		// hides the action button for users who are neither applicant nor checker.
		if (getIntent().getIntExtra("messageid", 0) != 0) {
			getMessage();
		}
	}

	@Override
	protected View initContentView() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.holiday_detail_new, null);
		// accountid and vacationid must be read before initView and getConnect, which use them for
		// the photo path and the request parameters.
		accountid = UserInfoPreferences.getUserAcount();
		vacationid = getIntent().getIntExtra("vacationid", 0);
		initActionBar();
		initView(view);
		getConnect();
		return view;
	}

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title_left:
				finish();
				break;
			case R.id.cancel:
				// Per the labels set after loading: state 0 revokes, state 1 gives up (vstate 0)
				// or requests an end (vstate 2), and states 3 and 4 start the reapply flow; other
				// codes do nothing.
				switch (state_jiatiao) {
				case 0:// 待审核
					chehui();
					break;
				case 1:
					switch (vstate_jiatiao) {
					case 0:// 未开始
						quxiao();
						break;
					case 1:
						break;
					case 2:// 进行中
						xiaojia();
						break;
					case 3:
						break;
					case 4:
						break;
					case 5:
						break;
					default:
						break;
					}
					break;
				case 2:// 审核未通过

					break;
				case 3:
				case 4:
					// Starts the reapply chain; the group response opens the spinner dialog.
					getGroup();
					break;
				default:
					break;
				}
				break;
			}
		}
	};

	private void initView(View view) {
		// The spinner dialog owns the group and superior text views; this activity only gets
		// references to fill them in.
		spinnerDialog = new MySpinnerDialog(this);
		spinnerDialog.setMySpinnerListener(this);
		group = spinnerDialog.getGroup();
		super_name = spinnerDialog.getSuper_name();
		proDialog = MyProDialog.createMyProDialog(this);
		pic_content = (LinearLayout) view.findViewById(R.id.pic_content);
		note_content = (LinearLayout) view.findViewById(R.id.note_content);
		applyman_content = (LinearLayout) view
				.findViewById(R.id.applyman_content);
		supername = (TextView) view.findViewById(R.id.supername);
		startTime = (TextView) view.findViewById(R.id.starttime);
		endTime = (TextView) view.findViewById(R.id.endtime);
		cancel = (TextView) view.findViewById(R.id.cancel);
		description = (TextView) view.findViewById(R.id.description);
		note = (TextView) view.findViewById(R.id.note);
		photo = (HeadPhotoView) view.findViewById(R.id.photo);
		photo.setCirCleWidth(Utils.Dp2Px(this, 1));
		photo.setCirCleColor(getResources().getColor(R.color.gray_background));
		// The photo path is ZTWBFilePath, a slash, the account id and "headphoto.jpg"; for account
		// 42 that ends in "/42headphoto.jpg".
		photo.setPhoto(Uri.parse(ValuesH.ZTWBFilePath + "/" + accountid
				+ "headphoto.jpg"));

		cancel.setOnClickListener(clickListener);
		gridview = (GridView) view.findViewById(R.id.gridview);
		// The adapter starts with no type checked; the detail response later checks the entry at
		// index type_jiatiao.
		adapter = new HolidayGridAdapter(HolidayDetailActivity.this, getData());
		gridview.setAdapter(adapter);
	}

	private void initActionBar() {
		setTitle("请假条");
	}

	private ZTBaseAdapter adapter;

	private ArrayList<HashMap<String, Object>> data;

	private ArrayList<HashMap<String, Object>> getData() {
		// 生成动态数组，并且转载数据
		final String[] names = { "事假", "病假", "婚假", "调休", "年假", "产假", "工伤",
				"其他" };
		// Each type equals its array index, so data.get(type) finds the matching name, e.g. type 3
		// gives "调休".
		final int[] types = { 0, 1, 2, 3, 4, 5, 6, 7 };
		data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < names.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("name", names[i]);
			map.put("type", types[i]);
			map.put("ischeck", false);
			data.add(map);
		}
		return data;
	}

	/**
	 * 根据假条id获取请假单数据
	 */
	private void getConnect() {
		// Id 0 routes the response to the detail handler.
		asyncTaskid = 0;
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			String geturl = "http://" + ValuesH.ZHRLURL + "/zhrl/vacation/getVacation";
			// Parameters go as a form-style query string beside the URL; the ids are plain numbers
			// or strings and are not encoded.
			String param = "accountid=" + accountid + "&vacation_id="
					+ vacationid;
			getTask().execute(geturl, param);
		}
	}

	private void getMessage() {
		if (getMessageTask().getStatus() != AsyncTask.Status.RUNNING) {
			String geturl = "http://" + ValuesH.ZHRLURL + "/zhrl/message/getMessageInfo";
			String param = "accountid=" + accountid + "&newsid="
					+ getIntent().getIntExtra("messageid", 0);
			getMessageTask().execute(geturl, param);
		}
	}

	/**
	 * 获取用户部门信息
	 */
	private void getGroup() {
		// Id 1 routes the response to the group list handler; the progress dialog shown here is
		// dismissed in that handler or on failure.
		asyncTaskid = 1;
		proDialog.setText("正在获取部门信息……").show();
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			String geturl = "http://" + ValuesH.ZHRLURL + "/zhrl/Group/getOneStaffGroupsAndXuniGroups";
			String param = "accountid=" + accountid;
			getTask().execute(geturl, param);
		}
	}

	/**
	 * 根据部门id获取上级信息
	 * 
	 * @param groupid
	 *            部门id
	 */
	private void getSuperName(String groupid) {
		// Id 2 routes the response to the superior list handler.
		asyncTaskid = 2;
		proDialog.setText("正在获取上级信息……").show();
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			String geturl = "http://" + ValuesH.ZHRLURL + "/zhrl/person/getSuperiorsInOneGroup";
			String param = "accountid=" + accountid + "&group_id=" + groupid;
			getTask().execute(geturl, param);
		}
	}

	/**
	 * Revokes a pending request (id 4); the user's name comes from the userInfo preferences, "" if
	 * absent, and is URL-encoded as UTF-8.
	 */
	private void chehui() {
		asyncTaskid = 4;
		if (actionTask == null || actionTask.getStatus() != AsyncTask.Status.RUNNING) {
			String path = "http://" + ValuesH.ZHRLURL + "/zhrl/vacation/revokevacation";
			String param;
			try {
				param = "accountid="
						+ accountid
						+ "&name="
						+ URLEncoder.encode(
								getSharedPreferences("userInfo", 0).getString(
										"name", ""), "UTF-8") + "&vacationid="
						+ vacationid;
				(actionTask = getTask()).execute(path, param);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gives up an approved request that has not started (id 5); the parameters are built the same
	 * way as in chehui.
	 */
	private void quxiao() {
		asyncTaskid = 5;
		if (actionTask == null || actionTask.getStatus() != AsyncTask.Status.RUNNING) {
			String path = "http://" + ValuesH.ZHRLURL + "/zhrl/vacation/giveupvacation";
			String param;
			try {
				param = "accountid="
						+ accountid
						+ "&name="
						+ URLEncoder.encode(
								getSharedPreferences("userInfo", 0).getString(
										"name", ""), "UTF-8") + "&vacationid="
						+ vacationid;
				(actionTask = getTask()).execute(path, param);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Requests that an approved, ongoing leave be ended (id 6); the parameters are built the same
	 * way as in chehui.
	 */
	private void xiaojia() {
		asyncTaskid = 6;
		if (actionTask == null || actionTask.getStatus() != AsyncTask.Status.RUNNING) {
			String path = "http://" + ValuesH.ZHRLURL + "/zhrl/vacation/applyendvacation";
			String param;
			try {
				param = "accountid="
						+ accountid
						+ "&name="
						+ URLEncoder.encode(
								getSharedPreferences("userInfo", 0).getString(
										"name", ""), "UTF-8") + "&vacationid="
						+ vacationid;
				(actionTask = getTask()).execute(path, param);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Resubmits the request (id 7) with the chosen group and superior, the original type and
	 * times, and the current description text; content_type is always 0.
	 */
	private void reApply() {
		asyncTaskid = 7;
		proDialog.setText("正在提交申请……").show();
		try {
			if (actionTask == null || actionTask.getStatus() != AsyncTask.Status.RUNNING) {
				String path = "http://" + ValuesH.ZHRLURL + "/zhrl/vacation/updatevacation";
				String param = "accountid="
						+ accountid
						+ "&name="
						+ URLEncoder.encode(
								getSharedPreferences("userInfo", 0).getString(
										"name", ""), "UTF-8")
						+ "&vacationid="
						+ getIntent().getIntExtra("vacationid", 0)
						+ "&groupid="
						+ groupid
						+ "&checkid="
						+ superNameid
						+ "&type="
						+ type_jiatiao
						+ "&content="
						+ URLEncoder.encode(description.getText().toString(),
								"UTF-8") + "&content_type=" + 0
						+ "&start_time=" + URLEncoder.encode(strStarttime, "UTF-8")
						+ "&end_time=" + URLEncoder.encode(strEndtime, "UTF-8");
				(actionTask = getTask()).execute(path, param);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private StringAsyncTask getMessageTask() {
		StringAsyncTask task = new StringAsyncTask() {
			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// Only a failure is reported; a successful message lookup result is not used.
				if (result.equals("fail")) {
					Toast.makeText(HolidayDetailActivity.this, "网络连接失败", 0).show();
				}
			}
		};
		return task;
	}

	private StringAsyncTask getTask() {
		StringAsyncTask task = new StringAsyncTask() {
			// Copies the activity's id at creation, so later changes to the field cannot send this
			// task's response to another handler.
			private final int asyncTaskid = HolidayDetailActivity.this.asyncTaskid;

			@SuppressLint("NewApi")
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The literal "fail" marks a network failure; any other text is parsed as JSON for
				// the handler chosen by the id.
				if (!result.equals("fail")) {
					if (asyncTaskid == 0) {
						HolidayListItem item = JSON.parseObject(result,
								HolidayListItem.class);
						// A missing add time is taken to mean the request no longer exists, so the
						// screen closes.
						if (item.getAddtime() == null) {
							Toast.makeText(HolidayDetailActivity.this,
									"该消息不存在", 0).show();
							finish();
						} else {
							if (getIntent().getIntExtra("messageid", 0) != 0
									&& !accountid
											.equals(item.getApplymanid())
									&& !accountid.equals(item.getCheckid())) {
								cancel.setVisibility(View.GONE);
							}
							description.setText(item.getContent());
							supername.setText(item.getCheckmanname());
							strStarttime = item.getStarttime();
							strEndtime = item.getEndtime();
							// Shows characters 0–9 as the date, then characters 10–15, which are
							// expected to be the separator and hh:mm; the strings must be at least
							// 16 characters long.
							startTime.setText(item.getStarttime().substring(0,
									10)
									+ " "
									+ item.getStarttime().substring(10, 16));
							endTime.setText(item.getEndtime().substring(0, 10)
									+ " "
									+ item.getEndtime().substring(10, 16));
							/************* 加载图片 ************/
							ArrayList<PictureSet> picSet = item.getPicture();
							// An empty picture list leaves the picture row hidden.
							if (picSet.size() != 0) {
								pic_content.setVisibility(View.VISIBLE);
								for (int i = 0; i < picSet.size(); i++) {
									// Screen width in dp minus 50 dp, converted back to pixels;
									// each thumbnail takes a third of it, e.g. a 360 dp screen
									// gives 310 dp and thumbnails about 103 dp wide by 80 dp high.
									int width = Utils
											.Dp2Px(HolidayDetailActivity.this,
													Utils.Px2Dp(HolidayDetailActivity.this,
															windowWidth) - 50);
									ImageView pic = new ImageView(
											HolidayDetailActivity.this);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											width / 3,
											Utils.Dp2Px(
													HolidayDetailActivity.this,
													80));
									params.setMargins(
											Utils.Dp2Px(
													HolidayDetailActivity.this,
													5),
											0,
											Utils.Dp2Px(
													HolidayDetailActivity.this,
													5), 0);
									pic.setScaleType(ImageView.ScaleType.CENTER_CROP);
									// A click opens the full picture from getPic, while the
									// thumbnail loads the compressed picture from getCompresspic.
									setPhotoClick(
											pic,
											Utils.clipURL(picSet.get(i).getPic()),
											width);
									pic_content.addView(pic, params);
									ImageLoader imgLoader = new ImageLoader(HolidayDetailActivity.this);
									// Placeholder drawable shown until the compressed image is
									// displayed.
									imgLoader.setStub_id(R.drawable.temp);
									imgLoader.DisplayImage(Utils.clipURL(picSet
											.get(i).getCompresspic()),
											HolidayDetailActivity.this,
											pic);
								}
							}
							type_jiatiao = item.getType();
							state_jiatiao = item.getState();
							vstate_jiatiao = item.getVstate();
							if (!TextUtils.isEmpty(item.getNote())) {
								note_content.setVisibility(View.VISIBLE);
								note.setText(item.getNote());
							}
							// Labels match the click handler: "撤回申请" for state 0, "取消休假" for state
							// 1 with vstate 0, and "申请" for states 3 and 4, which also hide the
							// applicant row.
							switch (state_jiatiao) {
							case 0:// 待审核
								cancel.setText("撤回申请");
								break;
							case 1:
								switch (vstate_jiatiao) {
								case 0:
									cancel.setText("取消休假");
									break;
								case 1:
									cancel.setVisibility(View.GONE);
									break;
								case 2:
									cancel.setText("申请核销");
									cancel.setBackground(getResources()
											.getDrawable(R.drawable.btn_bg));
									cancel.setVisibility(View.GONE);
									break;
								case 3:
									cancel.setVisibility(View.GONE);
									break;
								case 4:
									cancel.setVisibility(View.GONE);
									break;
								case 5:
									cancel.setVisibility(View.GONE);
									break;

								default:
									break;
								}
								break;
							case 2:// 审核未通过
								Log.e("HolidayDetailActivity", "Rejected");
								cancel.setVisibility(View.GONE);
								break;
							case 3:
							case 4:
								applyman_content.setVisibility(View.GONE);
								cancel.setText("申请");
								cancel.setBackground(getResources()
										.getDrawable(R.drawable.btn_bg));
								break;
							default:
								break;
							}
							// Checks the cell for this request's type; the type code must be 0 to
							// 7, the range of data.
							data.get(type_jiatiao).put("ischeck", true);
							adapter.notifyDataSetChanged();
							// Loading ends only here, on a successful detail response.
							stopLoading();
						}
					} else if (asyncTaskid == 1) {
						ReturnHolidayGroup ret = JSON.parseObject(result,
								ReturnHolidayGroup.class);
						// Lists are rebuilt on every response, so choices from an earlier call do
						// not remain.
						group_data = new ArrayList<HashMap<String, Object>>();
						if (ret.getList().size() != 0) {
							// Starting an empty superior list here means the superior popup shows
							// nothing until a group is picked and its superiors arrive.
							superName_data = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ret.getList().size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("name", ((HolidayGroup) ret.getList().get(i))
										.getGroupname());
								map.put("id", ((HolidayGroup) ret.getList().get(i)).getGroupid());
								group_data.add(map);
							}
							group.setVisibility(View.VISIBLE);
							proDialog.dismiss();
							// The spinner dialog opens only when at least one group came back.
							spinnerDialog.show();
						} else {
							group.setText("未找到所属部门");
							proDialog.dismiss();
							super_name.setVisibility(View.INVISIBLE);
						}
					} else if (asyncTaskid == 2) {
						ArrayList<SuperName> ret = (ArrayList<SuperName>) JSON
								.parseArray(result, SuperName.class);
						if (ret.size() != 0) {
							superName_data = new ArrayList<HashMap<String, Object>>();
							for (int i = 0; i < ret.size(); i++) {
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("name", ret.get(i).getName());
								map.put("id", ret.get(i).getId());
								superName_data.add(map);
							}
							super_name.setVisibility(View.VISIBLE);
							proDialog.dismiss();
						} else {
							// This message is written into the group text view, and the superior
							// view is hidden.
							group.setText("未找到上级");
							proDialog.dismiss();
							super_name.setVisibility(View.INVISIBLE);
						}
					} else if (asyncTaskid == 3) {
						ReturnResult ret = JSON.parseObject(result,
								ReturnResult.class);
						// Result "1" means success; on success the screen closes, and on failure
						// this branch does nothing further.
						if (ret.getResult().equals("1")) {
							Toast.makeText(HolidayDetailActivity.this,
									"提交成功", 0).show();
							finish();
						}
					} else if (asyncTaskid == 4) {
						ReturnResult ret = JSON.parseObject(result,
								ReturnResult.class);
						if (ret.getResult().equals("1")) {
							Toast.makeText(HolidayDetailActivity.this,
									"撤销成功", 0).show();
							finish();
						} else {
							// Only the revoke branch shows the server's description when it fails.
							Toast.makeText(HolidayDetailActivity.this,
									ret.getDescription(), 0).show();
						}
					} else if (asyncTaskid == 5) {
						ReturnResult ret = JSON.parseObject(result,
								ReturnResult.class);
						if (ret.getResult().equals("1")) {
							Toast.makeText(HolidayDetailActivity.this,
									"放弃成功", 0).show();
							finish();
						}
					} else if (asyncTaskid == 6) {
						ReturnResult ret = JSON.parseObject(result,
								ReturnResult.class);
						if (ret.getResult().equals("1")) {
							Toast.makeText(HolidayDetailActivity.this,
									"申请发送成功", 0).show();
							finish();
						}
					} else if (asyncTaskid == 7) {
						// Dismissed first because reApply showed the dialog before sending.
						proDialog.dismiss();
						ReturnResult ret = JSON.parseObject(result,
								ReturnResult.class);
						if (ret.getResult().equals("1")) {
							Toast.makeText(HolidayDetailActivity.this,
									"申请发送成功", 0).show();
							finish();
						}
					}
				} else {
					// Only ids 1, 2 and 7 showed the progress dialog, so only they dismiss it
					// here.
					if (asyncTaskid == 1 || asyncTaskid == 2 || asyncTaskid == 7)
						proDialog.dismiss();
					Toast.makeText(HolidayDetailActivity.this, "网络连接失败", 0)
							.show();
				}
			}
		};
		return task;
	}

	/**
	 * Opens BigPicActivity with the picture path as the "url" extra.
	 */
	private void setPhotoClick(View v, final String path, final int i) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HolidayDetailActivity.this,
						BigPicActivity.class);
				intent.putExtra("url", path);
				startActivity(intent);
			}
		});
	}

	@Override
	public void showPopWindowForGroup(TextView v) {
		if (group_data != null) {
			final MySpinnerView spinnerView = new MySpinnerView(v, this,
					group_data, v.getWidth(), 200,
					R.drawable.loli_spinner_blue, R.color.white);
			spinnerView
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							groupid = (String) group_data.get(position).get("id");
							groupname = (String) group_data.get(position).get(
									"name");
							group.setText(groupname);
							spinnerView.getPopupWindow().dismiss();
							spinnerView.setWindowAlpha(1);
							getSuperName(groupid);
						}
					});
		}
	}

	@Override
	public void showPopWindowForSuperName(TextView v) {
		if (superName_data != null) {
			final MySpinnerView superNameSpinnerView = new MySpinnerView(v,
					this, superName_data, v.getWidth(), 200,
					R.drawable.loli_spinner_blue, R.color.white);
			superNameSpinnerView
					.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							superNameid = (String) superName_data.get(position)
									.get("id");
							superName = (String) superName_data.get(position).get(
									"name");
							superNameSpinnerView.getPopupWindow().dismiss();
							superNameSpinnerView.setWindowAlpha(1);
							super_name.setText(superName);
						}
					});
		}
	}

	@Override
	public void sure() {
		spinnerDialog.dismiss();
		if (TextUtils.isEmpty(superName)) {
			Toast.makeText(this, "必须选择一位审核人", 0).show();
			return;
		}
		reApply();
	}

	@Override
	public void cancel() {
		spinnerDialog.dismiss();
	}
}
