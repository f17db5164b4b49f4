/*
 * A form activity for setting up a meeting. It collects the topic, start and end times, sponsor
 * and room, device checkboxes and speaker names. It also collects check-in time windows, attendee
 * staff and groups picked in AddpeopleActivity, and a check-in location picked in
 * SetPointActivity. The lists, adapters and list views are held in static fields so the static
 * add/delete methods can update them without an instance. Picker callbacks fill the visible
 * fields, and onActivityResult fills the lists. On submit, the inputs are validated, converted and
 * serialized to JSON, then sent through a StringAsyncTask. The activity closes when the reply is
 * anything other than "fail".
 */
package com.cyleren.zhu.huiyi;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.cyleren.hong.contacts.ContactsDetailActivity;
import com.cyleren.hong.contacts.ContentData;
import com.cyleren.hong.contacts.ContentViewManager;
import com.cyleren.hong.personality.PersonalInfoActivity;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.zhu.adapter.Z_checktimeAdapter;
import com.cyleren.zhu.adapter.Z_speakersAdapter;
import com.cyleren.zhu.bean.HuiyiTimedui;
import com.cyleren.zhu.bean.Zhu_Group;
import com.cyleren.zhu.bean.Zhu_Staff;
import com.cyleren.zhu.tool.CustomDialog;
import com.cyleren.zhu.tool.DialogOnclickListener;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Util;
import com.cyleren.zhu.tool.Values;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class HuyiSponsorActivity extends FragmentActivity implements
		OnClickListener {
	View sumbit;
	/**
	 * Check-in windows shown in checklist; static and shared with the static addTime/deleteTime,
	 * so it always refers to the list created by the most recent initData.
	 */
	static ArrayList<HuiyiTimedui> timelist;
	static ArrayList<String> speakerlist;
	View title_left, map;
	TextView begintime, endtime, title_text;
	View addcheck, addspeaker;
	static ListView checklist, speakers;
	public static Z_checktimeAdapter adapter;
	public static Z_speakersAdapter adapter2;
	/**
	 * Container for the check-in list; shown when the first window is added and hidden when the
	 * last is removed.
	 */
	static View viewtime;
	EditText sponsor, room;
	EditText topic;
	/**
	 * The six device checkboxes; on submit the label of each checked box becomes one entry in the
	 * device JSON array.
	 */
	CheckBox[] checkBoxs;
	ArrayList<String> devices;
	ArrayList<Zhu_Group> groups;
	ArrayList<Zhu_Staff> staffs;
	String kaishitime, jiesutime;
	LinearLayout renyuanview, apartview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zzhu_huiyisponsor_activity);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static fields are cleared only when checklist still belongs to this instance, so a
		// newer instance's views and adapters are not nulled when an older one is destroyed.
		if (checklist != null && checklist.getContext() == this) {
			checklist = null;
			speakers = null;
			adapter = null;
			adapter2 = null;
			viewtime = null;
		}
	}

	/**
	 * Must run after initView, because it attaches listeners and adapters to the views that
	 * initView looks up.
	 */
	private void initData() {
		groups = new ArrayList<>();
		staffs = new ArrayList<>();
		timelist = new ArrayList<HuiyiTimedui>();
		speakerlist = new ArrayList<String>();
		devices = new ArrayList<String>();
		title_text.setText("会议发起");

		title_left.setVisibility(View.VISIBLE);
		title_left.setOnClickListener(this);
		sumbit.setOnClickListener(this);
		begintime.setOnClickListener(this);
		endtime.setOnClickListener(this);

		addcheck.setOnClickListener(this);
		addspeaker.setOnClickListener(this);
		addrenyuan.setOnClickListener(this);
		map.setOnClickListener(this);

		adapter = new Z_checktimeAdapter(this, timelist);
		checklist.setAdapter(adapter);

		adapter2 = new Z_speakersAdapter(this, speakerlist);
		speakers.setAdapter(adapter2);

	}

	private void initView() {
		place = (TextView) findViewById(R.id.place);
		map = findViewById(R.id.map);
		title_left = findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		begintime = (TextView) findViewById(R.id.begintime);
		endtime = (TextView) findViewById(R.id.endtime);
		addcheck = findViewById(R.id.addcheck);
		addspeaker = findViewById(R.id.addspeaker);
		sumbit = findViewById(R.id.submit);
		topic = (EditText) findViewById(R.id.topic);
		sponsor = (EditText) findViewById(R.id.sponsor);
		room = (EditText) findViewById(R.id.room);
		checklist = (ListView) findViewById(R.id.checklist);
		speakers = (ListView) findViewById(R.id.speakers);

		renyuanview = (LinearLayout) findViewById(R.id.renyuanview);
		apartview = (LinearLayout) findViewById(R.id.apartview);
		addrenyuan = findViewById(R.id.addrenyuan);
		checkBoxs = new CheckBox[6];
		checkBoxs[0] = (CheckBox) findViewById(R.id.check1);
		checkBoxs[1] = (CheckBox) findViewById(R.id.check2);
		checkBoxs[2] = (CheckBox) findViewById(R.id.check3);
		checkBoxs[3] = (CheckBox) findViewById(R.id.check4);
		checkBoxs[4] = (CheckBox) findViewById(R.id.check5);
		checkBoxs[5] = (CheckBox) findViewById(R.id.check6);
		cvManager1 = new ContentViewManager(this);
		cvManager2 = new ContentViewManager(this);
		viewtime = findViewById(R.id.viewtime);
	}

	/**
	 * Reads the window from Values.begintime and Values.endtime, so it depends on picTime_checkin
	 * and picTime_checkout having stored both first. It appends the window, refreshes the adapter,
	 * resizes the list and reveals viewtime.
	 */
	public static void addTime() {
		HuiyiTimedui h = new HuiyiTimedui();

		h.setBegintime(Values.begintime);
		h.setEndtime(Values.endtime);
		timelist.add(h);
		adapter.notifyDataSetChanged();
		fixListViewHeight(checklist, timelist.size());
		if (viewtime.getVisibility() == View.GONE) {
			viewtime.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Throws if index is outside timelist. When the list becomes empty, viewtime is hidden again.
	 */
	public static void deleteTime(int index) {
		timelist.remove(index);
		adapter.notifyDataSetChanged();
		fixListViewHeight(checklist, timelist.size());
		if (timelist.size() == 0) {
			viewtime.setVisibility(View.GONE);
		}
	}

	public static void deleteSpeaker(int index) {
		speakerlist.remove(index);
		adapter2.notifyDataSetChanged();
		fixListViewHeight(speakers, speakerlist.size());
	}

	/**
	 * Null or empty names are ignored, so the speaker list never holds blank entries.
	 */
	public static void addSpeaker(String name) {
		if (name != null && !name.equals("")) {
			speakerlist.add(name);
			adapter2.notifyDataSetChanged();
			fixListViewHeight(speakers, speakerlist.size());
		}
	}

	/**
	 * Sets the list height to a fixed 80 pixels per row rather than measuring rows: for example, 3
	 * rows give 240 and 0 rows give 0.
	 */
	public static void fixListViewHeight(ListView listView, int size) {
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = size * 80;

		listView.setLayoutParams(params);
	}
	/**
	 * Ids of the selected groups, kept in step with cvManager1 and sent to AddpeopleActivity as
	 * the current group picks.
	 */
	ArrayList<String> ids1 = new ArrayList();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Current staff, group and "ids_none" id lists are passed as extras; the chosen result
		// comes back through onActivityResult.
		case R.id.addrenyuan:
			Intent it = new Intent(this, AddpeopleActivity.class);
			it.putStringArrayListExtra("ids2", ids2);
			it.putStringArrayListExtra("ids1", ids1);
			it.putStringArrayListExtra("ids_none", ids_none);
			startActivityForResult(it, 1);
			break;
		// Starts a two-step pick: first the check-in start, then the end, after which addTime
		// appends the window.
		case R.id.addcheck:
			picTime_checkin();

			break;
		case R.id.addspeaker:
			CustomDialog.Builder ad = new CustomDialog.Builder(HuyiSponsorActivity.this);
			ad.setTitle("添加主讲人名字");
			ad.setPositiveButton("确定", new DialogOnclickListener() {
				public void onClick(DialogInterface dialog, int which) {
				}

				@Override
				public void onClick(DialogInterface dialog, String context) {
					addSpeaker(context);
					dialog.dismiss();
				}
			});
			ad.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			ad.create().show();
			break;
		// type records which field is being picked, so the shared picTime callback knows whether
		// to store the year in beginYear or endYear.
		case R.id.begintime:
			if (!begintime.getText().toString().equals("会议开始时间")) {
				begintimeString = begintime.getText().toString();
			}
			type = 1;
			picTime(v);
			break;
		case R.id.endtime:
			if (!endtime.getText().toString().equals("会议结束时间")) {
				endtimeString = endtime.getText().toString();
			}
			type = 2;
			picTime(v);
			break;
		case R.id.map:
			startActivityForResult(new Intent(this, SetPointActivity.class), 3);
			break;

		case R.id.title_left:
			finish();

			break;
		// Checks run in order and stop at the first failure with a toast. A field still showing
		// its placeholder text counts as unset.
		case R.id.submit:
			if (topic.getText().toString().equals("")) {
				Toast.makeText(this, "请输入会议主题", Toast.LENGTH_SHORT).show();
				break;
			}
			if (begintime.getText().toString().equals("会议开始时间")) {
				Toast.makeText(this, "请输入会议开始时间", Toast.LENGTH_SHORT).show();
				break;
			}
			if (endtime.getText().toString().equals("会议结束时间")) {
				Toast.makeText(this, "请输入会议结束时间", Toast.LENGTH_SHORT).show();
				break;
			}
			if (sponsor.getText().toString().equals("")) {
				Toast.makeText(this, "请输入主办方", Toast.LENGTH_SHORT).show();
				break;
			}
			if (room.getText().toString().equals("")) {
				Toast.makeText(this, "请输入会议室", Toast.LENGTH_SHORT).show();
				break;
			}
			// A check-in location is required only when at least one check-in window exists;
			// radius stays 0 until SetPointActivity returns one.
			if (radius == 0 && timelist.size() > 0) {
				Toast.makeText(this, "请设置签到地点", Toast.LENGTH_SHORT).show();
				break;
			}
			devices.clear();
			for (int i = 0; i < checkBoxs.length; i++) {
				if (checkBoxs[i].isChecked()) {
					devices.add(Util.getutf(checkBoxs[i].getText().toString()));
				}
			}
			boolean b = false;
			ArrayList<HuiyiTimedui> checktimes = new ArrayList<HuiyiTimedui>();
			// Each window must end after it begins; the first one that does not sets b and stops
			// the loop, which blocks sending. A window that fails to parse only logs the exception
			// and is still converted and added.
			for (int i = 0; i < timelist.size(); i++) {
				try {
					Date date = mFormatter.parse(timelist.get(i).getBegintime());
					Date date2 = mFormatter
							.parse(timelist.get(i).getEndtime());
					Log.e("", "here");
					if (date.getTime() >= date2.getTime()) {
						Toast.makeText(this, "签到结束时间应晚于签到开始时间，请查看",
								Toast.LENGTH_SHORT).show();
						b = true;
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				HuiyiTimedui wan = new HuiyiTimedui();
				wan.setBegintime(Util.getCalendarByInintData(timelist.get(i)
						.getBegintime()));
				wan.setEndtime(Util.getCalendarByInintData(timelist.get(i)
						.getEndtime()));
				checktimes.add(wan);
			}
			// The visible time text lacks the year, so the stored year plus "年" is put back in
			// front to match mFormatter before converting and comparing.
			if (b == false) {
				String devices1 = JSON.toJSONString(devices);
				ArrayList<String> speaker = new ArrayList<String>();
				for (int i = 0; i < speakerlist.size(); i++) {
					speaker.add(Util.getutf(speakerlist.get(i)));
				}
				String speaker1 = JSON.toJSONString(speaker);
				String group1 = Util.getutf(JSON.toJSONString(groups));
				String staff1 = Util.getutf(JSON.toJSONString(staffs));
				String checktime1 = JSON.toJSONString(checktimes);
				begintimeString = Util.getCalendarByInintData(beginYear + "年" + begintime.getText().toString());
				endtimeString = Util.getCalendarByInintData(endYear + "年" + endtime.getText().toString());
				try {
					Date date = mFormatter.parse(beginYear + "年"
							+ begintime.getText().toString());
					Date date2 = mFormatter.parse(endYear + "年"
							+ endtime.getText().toString());

					Log.e("begin", date.getTime() + "");
					Log.e("end", date2.getTime() + "");
					Log.e("begin", date.getSeconds() + "");
					Log.e("end", date2.getSeconds() + "");

					// This break leaves the switch, not a loop, so a meeting whose end is not
					// after its start is never sent.
					if (date.getTime() >= date2.getTime()) {
						Toast.makeText(this, "结束时间应晚于开始时间", Toast.LENGTH_SHORT)
								.show();
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}

				 if (b == false) {
				 // A new request starts only if no earlier one is still running, which keeps
				 // repeated taps from submitting twice. The account id comes from the "userInfo"
				 // preferences and is empty if absent.
				 if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
				 getTask()
				 .execute(
				 new String[] {
				 "http://" + ValuesH.ZHRLURL + "/zhrl/securitymeeting/addSecurityMeeting",
				 "accountid="
				 + getSharedPreferences("userInfo",
				 MODE_PRIVATE).getString(
				 "accountid", "")
				 + "&attendance="
				 + checktime1
				 + "&radius="
				 + radius
				 + "&latitude="
				 + lat
				 + "&longitude="
				 + lon
				 + "&begintime=" + begintimeString
				 +

				 "&endtime=" + endtimeString + "&device="
				 + devices1 + "&group=" + group1 + "&people="
				 + staff1 + "&speaker=" + speaker1 + "&sponsor="
				 + Util.getutf(sponsor.getText().toString())
				 + "&topic="
				 + Util.getutf(topic.getText().toString())
				 + "&room="
				 + Util.getutf(room.getText().toString()) });
				 }
				 }

			}
			break;

		}
	}

	/**
	 * Set by picTime at the same moment as the visible text, so passing the placeholder checks on
	 * submit means the matching year has been set.
	 */
	private String beginYear, endYear; // 时间

	/**
	 * The field shows the formatted date with its first five characters (four-digit year and 年)
	 * removed, leaving month, day and time. The year is kept separately according to type.
	 */
	private void picTime(final View v) {
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(Date date) {

						((TextView) v).setText(mFormatter.format(date)
								.substring(5));
						if (type == 1) {
							beginYear = mFormatter.format(date)
									.substring(0, 4);
						} else {
							endYear = mFormatter.format(date).substring(0, 4);
						}

					}
				}).setInitialDate(new Date()).build().show();
	}

	/**
	 * The same pattern is used to parse the check-in windows and the year-prefixed meeting times,
	 * so all these strings must keep this exact shape.
	 */
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
	private SimpleDateFormat mFormatter1 = new SimpleDateFormat("yyyy-MM-dd hh:mm");

	/**
	 * 1 means the start field is being picked, 2 the end field; it is read when the picker
	 * returns, not when it opens.
	 */
	private int type;
	String begintimeString = "", endtimeString = "";
	/**
	 * Ids of the selected staff, kept in step with cvManager2 and the staffs list.
	 */
	ArrayList<String> ids2 = new ArrayList();
	ContentViewManager cvManager1,cvManager2;
	MyDialog deleteDialog;
	private StringAsyncTask requestTask;

	ArrayList<String> ids_none = new ArrayList();

	/**
	 * Second step of adding a check-in window: stores the end and only then calls addTime, so both
	 * values are set before addTime reads them.
	 */
	private void picTime_checkout() {
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(Date date) {
						Values.endtime = mFormatter_check.format(date);
						addTime();
					}
				}).setInitialDate(new Date()).build().show();
	}

	View addrenyuan;
	public static TextView place;
	public static EditText input;
	/**
	 * Check-in windows keep the full year, so they can be parsed with mFormatter directly on
	 * submit.
	 */
	private SimpleDateFormat mFormatter_check = new SimpleDateFormat(
            "yyyy年MM月dd日 HH:mm");
	private void picTime_checkin() {
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(Date date) {
						Values.begintime = mFormatter_check.format(date);
						picTime_checkout();
					}
				}).setInitialDate(new Date()).build().show();
	}

	/**
	 * Each call builds a fresh task and stores it in requestTask so the submit check can see
	 * whether it is still running.
	 */
	private StringAsyncTask getTask() {
		requestTask = new StringAsyncTask() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);
				// Any reply other than the exact string "fail" is treated as success and closes
				// the form.
				if (!result.equals("fail")) {
					Toast.makeText(HuyiSponsorActivity.this, "提交成功",
							Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(HuyiSponsorActivity.this, "网络问题",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};
		return requestTask;
	}

	/**
	 * Check-in location filled from SetPointActivity; radius 0 means no location has been chosen.
	 */
	double lat = 0, lon = 0, radius = 0;

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(final int requestCode, int resultCode,
			Intent data) {
		Log.e("", "收到");
		String[] teamate;
		String[] ids;
		// Results are told apart by resultCode, not requestCode. RESULT_OK carries staff, 2
		// carries groups and 3 carries the location. Each staff or group result replaces the
		// earlier selection instead of merging with it.
		if (resultCode == RESULT_OK && data != null) {
			cvManager2.setContentLinearLayout(renyuanview);
			cvManager2.clear();
			ids2.clear();
			teamate = data.getStringArrayExtra("teamate");
			ids = data.getStringArrayExtra("ids");
			String[] mobiles = data.getStringArrayExtra("mobile");
			staffs.clear();
			// The "ids", "teamate" and "mobile" arrays are read as parallel arrays and must have
			// the same length, or indexing throws.
			for (int i = 0; i < ids.length; i++) {
				Zhu_Staff g = new Zhu_Staff(); // 创建对象
				g.setUserid(ids[i]);
				g.setName(teamate[i]);
				g.setMobile(mobiles[i]);
				staffs.add(g);
			}
			// Each staff chip opens that person's detail page, or the user's own profile when the
			// id is the current user's. A long press offers removal.
			for (int i = 0; i < teamate.length; i++) {
				ids2.add(ids[i]);
				final String idstr = ids[i];
				ContentData contentData = new ContentData(ids[i], teamate[i]);
				cvManager2.add(contentData, setClickListener(idstr),
						setLongClickListener(idstr, cvManager2, ids2));
			}
		}
		// Group chips get no click action, only the long-press removal.
		if (resultCode == 2 && data != null) {
			 cvManager1.setContentLinearLayout(apartview);
			 cvManager1.clear();
			 ids1.clear();
			 teamate = data.getStringArrayExtra("teamate");
			 ids = data.getStringArrayExtra("ids");
			 groups.clear();
			 for (int i = 0; i < ids.length; i++) {
			 Zhu_Group g = new Zhu_Group(); // 创建对象
			 g.setGroupid(ids[i]);
			 g.setGroupname(teamate[i]);
			 groups.add(g);
			 }
			 for (int i = 0; i < teamate.length; i++) {
			 ids1.add(ids[i]);
			 final String idstr = ids[i];
			 ContentData contentData = new ContentData(ids[i], teamate[i]);
		     cvManager1.add(contentData, null,
			 setLongClickListener(idstr, cvManager1, ids1));
			 }
			
		}
		if (resultCode == 3 && data != null) {
			Log.e("lat", data.getDoubleExtra("lat", 0) + "");
			lat = data.getDoubleExtra("lat", 0);
			lon = data.getDoubleExtra("lon", 0);
			// The radius arrives as a string extra and is parsed here. A missing or non-numeric
			// value throws.
			radius = Double.parseDouble(data.getStringExtra("radius"));
			

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private OnClickListener setClickListener(final String id) {
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isSelf(HuyiSponsorActivity.this, id)) {
					Intent it = new Intent(HuyiSponsorActivity.this,
							ContactsDetailActivity.class);
					it.putExtra("userid", id);
					startActivity(it);
				} else {
					startActivity(new Intent(HuyiSponsorActivity.this,
							PersonalInfoActivity.class));
				}
			}
		};
		return listener;
	}

	/**
	 * After confirmation, it removes the chip, the id from the given id list, and any staff or
	 * group entry with that id. Both lists are checked whichever manager was pressed.
	 */
	private OnLongClickListener setLongClickListener(final String id,
			final ContentViewManager cvManager, final ArrayList<String> ids) {
		OnLongClickListener longListener = new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				Log.e("", "长按了吗");
				deleteDialog = MyDialog.createMyDialog(HuyiSponsorActivity.this)
						.setText("是否删除该选项？")
						.setClickCancel(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
							}
						}).setClickSure(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteDialog.dismiss();
								cvManager.remove(id);
								ids.remove(id);
								// The loop walks backwards so that removing an entry does not
								// shift the next one past the index.
								for (int i = staffs.size() - 1; i >= 0; i--) {
									if (staffs.get(i).getUserid().equals(id)) staffs.remove(i);
								}
								for (int i = groups.size() - 1; i >= 0; i--) {
									if (groups.get(i).getGroupid().equals(id)) groups.remove(i);
								}
							}
						});
				deleteDialog.show();
				return true;
			}
		};
		return longListener;
	}
}
