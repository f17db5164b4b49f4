/*
 * Collects a new schedule entry, validates it, posts it to the server and, on success, stores it
 * locally and sets a reminder alarm. The view texts hold the state: the day, time, description and
 * lead-time fields feed the request, the stored Agenda and the alarm. The `tags` list and
 * `pre_repeat` hold the chosen tags and the repeat choice. Calls run in order: a click on
 * `tv_create` calls `sumbit`, which runs a fresh task from `getTask`; its `onPostExecute` calls
 * `setAlarm`, which finishes the activity.
 */
package com.cyleren.zhu.schedule;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.cyleren.hong.contacts.ContentData;
import com.cyleren.hong.contacts.ContentViewManager;
import com.cyleren.zhu.bean.RetCreateSchedule;
import com.cyleren.zhu.tool.MMAlert;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Util;
import com.cyleren.zhu.tool.Values;
import com.cyleren.zhu.tool.Z_values;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class NewScheduleActivity extends FragmentActivity implements
		View.OnClickListener {
	TextView title_text, tv_create, tv_repeat, tv_time, tv_end_time;
	ImageView title_left, iv_add;
	EditText et_description, et_time;
	private StringAsyncTask requestTask;
	TextView tv_day;
	private Calendar calendar;
	TextView tv_end_day;
	/**
	 * Index of the chosen repeat item, sent as `repeat` and stored on the Agenda; it stays 0 until
	 * an item is picked.
	 */
	private int pre_repeat = 0;
	LinearLayout tag_selected;
	private final int REQUESTCODE_ADDTAG = 1;
	TextView tv_tags;
	/**
	 * Tag texts whose positions match the chip ids in `cvManager`; a removed tag becomes "" so the
	 * indices stay aligned until the next purge.
	 */
	private ArrayList<String> tags = new ArrayList<String>();
	ContentViewManager cvManager;
	/**
	 * Action of the alarm intent sent to AlarmReceiver.
	 */
	private String actionName = "com.cyleren.alarm";

	// 取时间
	private SimpleDateFormat mFormattertime = new SimpleDateFormat("a hh:mm");
	/**
	 * Gives the same yyyy-MM-dd text that `picTimeday` and `setAlarm` split on "-".
	 */
	private SimpleDateFormat mFormatterday = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Joins a day field and a 24-hour time field so the start and end can be compared.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_newschedule);

		initView();
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("新日程");
		tv_tags = (TextView) findViewById(R.id.tv_tags);
		et_description = (EditText) findViewById(R.id.et_description);
		et_time = (EditText) findViewById(R.id.et_time);
		tv_create = (TextView) findViewById(R.id.tv_create);
		tv_day = (TextView) findViewById(R.id.tv_day);
		tv_repeat = (TextView) findViewById(R.id.tv_repeat);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_add = (ImageView) findViewById(R.id.iv_add);
		tv_end_day = (TextView) findViewById(R.id.tv_end_day);
		tv_end_time = (TextView) findViewById(R.id.tv_end_time);
		// Both the start and end day begin as the passed "time" extra, which must be yyyy-MM-dd
		// for `picTimeday` to parse.
		tv_day.setText(getIntent().getStringExtra("time"));
		tv_end_day.setText(getIntent().getStringExtra("time"));
		tv_repeat.setText("一次性活动");
		tv_time.setOnClickListener(this);
		tv_end_time.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_create.setOnClickListener(this);
		tv_repeat.setOnClickListener(this);
		tag_selected = (LinearLayout) findViewById(R.id.tag_selected);
		cvManager = new ContentViewManager(this, tag_selected);
		tv_day.setOnClickListener(this);
		tv_end_day.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Purges the "" placeholders left by removed chips, so the tags sent or passed to
		// AddTagActivity hold none. After a remove, `i` does not advance because the next element
		// has shifted into place: for ["a","","b"], index 1 is removed and "b" is then checked at
		// index 1.
		int i = 0;
		while (i < tags.size()) {// 过滤提交文字为空的提
			if (tags.get(i).equals("")) {
				tags.remove(i);
				continue;
			}
			i++;
		}
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.tv_day:
			picTimeday(v);
			break;
		case R.id.tv_time:
			picTimetime(v);
			break;
		case R.id.tv_end_day:
			picTimeday(v);
			break;
		case R.id.tv_end_time:
			picTimetime(v);
			break;
		case R.id.tv_repeat:
			MMAlert.showAlert(
					this,
					"重复",
					getResources().getStringArray(R.array.repeat_items),
					null,
					new MMAlert.OnAlertSelectId() {
						@Override
						public void onClick(int whichButton) {
							// An index equal to the item count names no item, so the repeat choice
							// is left unchanged.
							if (whichButton != getResources()
									.getStringArray(R.array.repeat_items).length) {
								tv_repeat.setText(getResources()
										.getStringArray(
												R.array.repeat_items)[whichButton]);
								pre_repeat = whichButton;
							}
						}
					});

			break;

		case R.id.iv_add:

			startActivityForResult(new Intent(this, AddTagActivity.class)
					.putExtra("tags", tags), REQUESTCODE_ADDTAG);
			break;
		case R.id.tv_create:
			// The checks run in this order: description, then both times still showing the "时间"
			// placeholder, then the lead time; only the first failure is reported.
			if (et_description.getText().toString().equals("")) {
				Toast.makeText(this, "任务内容不能为空", 0).show();
			} else if (tv_time.getText().toString().equals("时间")
					|| tv_end_time.getText().toString().equals("时间")) {
				Toast.makeText(this, "请输入时间", 0).show();
			} else if (et_time.getText().toString().equals("")) {
				Toast.makeText(this, "请输入提醒时间", 0).show();
			} else {
				try {
					// Equal start and end instants are rejected too. If parsing fails, only the
					// stack trace is printed and the submission still goes ahead.
					if (sdf.parse(
							tv_day.getText().toString() + " "
									+ tv_time.getText().toString()).getTime() >= sdf
							.parse(tv_end_day.getText().toString()
									+ " "
									+ tv_end_time.getText().toString())
							.getTime()) {
						Toast.makeText(this, "开始时间需早于结束时间", 0).show();
						// Leaves the switch, so `sumbit` is skipped.
						break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				sumbit();
			}
			break;
		}
	}

	private void picTimetime(final View v) {
		Date date = new Date();
		// "时间" means no time has been chosen yet; otherwise the existing HH:mm text seeds the
		// picker's hour and minute.
		if (!((TextView) v).getText().toString().equals("时间")) {
			String[] time = ((TextView) v).getText().toString().split(":");
			date.setHours(Integer.parseInt(time[0]));
			date.setMinutes(Integer.parseInt(time[1]));
		}
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(Date date) {
						String format = mFormattertime.format(date);
						// The "a hh:mm" output looks like "下午 02:30" or "PM 02:30", with the hour
						// at characters 3-5. Adding 12 to a PM hour below 12 gives "14:30", so the
						// field always holds HH:mm text that sdf and the split in setAlarm can
						// parse. An AM hour of 12 is midnight, "00".
						if (format.substring(0, 2).equals("下午")
								|| format.substring(0, 2).equals("PM")) {
							if (Integer.parseInt(format.substring(3, 5)) < 12) {
								((TextView) v)
										.setText((Integer.parseInt(format
												.substring(3, 5)) + 12)
												+ format.substring(5));
							} else {
								((TextView) v).setText(format.substring(3));
							}
						} else {
							((TextView) v).setText(format.substring(3).replaceFirst("^12", "00"));
						}
					}
				}).setInitialDate(date).setSelectItem(1).setIs24HourTime(false)
				.setisClientSpecified24HourTime(false).build().show();
	}

	/**
	 * Seeds the picker from the field's yyyy-MM-dd text. `Date` takes the year minus 1900 and a
	 * zero-based month, so "03" becomes 2.
	 */
	private void picTimeday(final View v) {
		Date date = new Date();
		String[] time = ((TextView) v).getText().toString().split("-");
		date.setYear(Integer.parseInt(time[0]) - 1900);
		date.setMonth(Integer.parseInt(time[1]) - 1);
		date.setDate(Integer.parseInt(time[2]));
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(Date date) {
						((TextView) v).setText(mFormatterday.format(date));
					}
				}).setInitialDate(date).setSelectItem(0).setIs24HourTime(true)
				.setisClientSpecified24HourTime(true).build().show();
	}

	private void sumbit() {
		// Allows one request at a time; a click while a request is running is ignored.
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			String path = "http://" + ValuesH.ZHRLURL + "/zhrl/schedule/addSchedule";
			String id = "&accountid=" + Z_values.username;
			String detail = "&detail="
					+ Util.getutf(et_description.getText().toString());
			// "%20" stands for the space between day and time, while the description and the tags
			// go through `Util.getutf`.
			String begintime = "&begintime=" + tv_day.getText().toString()
					+ "%20" + tv_time.getText().toString();
			String endtime = "&endtime=" + tv_end_day.getText().toString()
					+ "%20" + tv_end_time.getText().toString();
			// An empty lead time is rejected before submit; a non-numeric one throws
			// NumberFormatException here.
			String notification = "&notification="
					+ Integer.parseInt(et_time.getText().toString());
			String repeat = "&repeat=" + pre_repeat;
			// The tags are sent as a JSON array string.
			String tag = "&tag=" + Util.getutf(JSON.toJSONString(tags));
			// A new task is built for each submission because an AsyncTask instance can be
			// executed only once.
			getTask().execute(
					new String[] { path,
							id + detail + begintime + endtime + notification
									+ repeat + tag });
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Chooses the branch by the result code; only a code equal to `REQUESTCODE_ADDTAG` updates
		// the tags.
		switch (resultCode) {
		case REQUESTCODE_ADDTAG:
			// Replaces the whole tag list, drops empty entries, then rebuilds every chip with its
			// index as its id, so the ids match the list positions again.
			tags = data.getStringArrayListExtra("tags");
			int j = 0;
			while (j < tags.size()) {// 过滤提交文字为空的提
				if (tags.get(j).equals("")) {
					tags.remove(j);
					continue;
				}
				j++;
			}
			cvManager.clear();
			for (int i = 0; i < tags.size(); i++) {
				ContentData cd = new ContentData(i + "", tags.get(i));
				cvManager.add(cd, setClickListener(i + ""), null);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Removes the chip and blanks its tag in place instead of deleting it, so the other chips'
	 * index ids still point at the right entries.
	 */
	private View.OnClickListener setClickListener(final String id) {
		View.OnClickListener ocl = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cvManager.remove(id);
				tags.set(Integer.parseInt(id), "");
			}
		};
		return ocl;
	}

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
				// The literal "fail" marks a failed request; any other text is parsed as the
				// server's reply.
				if (!result.equals("fail")) {
					RetCreateSchedule ret = JSON.parseObject(result,
							RetCreateSchedule.class);
					// Only a result of "1" saves and schedules; any other result does nothing
					// visible and leaves the screen open.
					if (ret.getResult().equals("1")) {
						// Built from the same field values that were submitted, with the id the
						// server returned.
						Agenda agenda = new Agenda();
						agenda.setSchedule_id(ret.getScheduleid());
						agenda.setNotification(Integer.parseInt(et_time
								.getText().toString()));
						agenda.setRepeat1(pre_repeat);
						agenda.setDetail(et_description.getText().toString());
						agenda.setBegintime(tv_day.getText().toString() + " "
								+ tv_time.getText().toString());
						agenda.setTag(JSON.toJSONString(tags));
						agenda.setFlag("0");
						agenda.setType(Values.SCHEDULETYPE);
						ArrayList<Agenda> agendas = new ArrayList<Agenda>();
						agendas.add(agenda);
						// Stored through the calendar screen's shared manager before the alarm is
						// set.
						ScheduleCalendarActivity.mgr.add(agendas);
						setAlarm(ret.getScheduleid());//已添加到数据库需要在查询后为其设置闹钟
					}
				} else {
					Toast.makeText(NewScheduleActivity.this, "网络问题", 0).show();
				}

			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}
		};
		return requestTask;
	}
	protected void setAlarm(int scheduleid) {
		//为日程设闹钟
		calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		// 设置日历的时间，主要是让日历的年月日和当前同步
		String day = tv_day.getText().toString();
		String time = tv_time.getText().toString();
		String[] dayNum = day.split("-");
		String[] timeNum = time.split(":");
		int before =Integer.parseInt(et_time.getText().toString()); 
		// Clearing zeroes the seconds and milliseconds, so the alarm lands on the exact minute set
		// below.
		calendar.clear();
		// The month is zero-based, so "03" is passed as 2; the hour comes from the 24-hour text
		// that `picTimetime` writes.
		calendar.set(Integer.parseInt(dayNum[0]),
				Integer.parseInt(dayNum[1]) - 1, Integer.parseInt(dayNum[2]),
				Integer.parseInt(timeNum[0]), Integer.parseInt(timeNum[1]));
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Intent intent = new Intent(actionName);
		// 在intent设置唯一的Data
		intent.setData(Uri.parse("content://calendar/calendar_alerts/"
				+ scheduleid));
		intent.setClass(NewScheduleActivity.this,
				AlarmReceiver.class);
		intent.putExtra("scheduleId", scheduleid);
		Log.e("newshcedule",scheduleid+"");
		intent.putExtra("leavetime", before);
		PendingIntent sender = PendingIntent.getBroadcast(
				NewScheduleActivity.this, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// Fires the lead-time minutes before the start: for a start of 14:30 and a lead time of
		// 15, 15*60*1000 = 900000 ms earlier, at 14:15.
		am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()-(before*60*1000),
				sender);
		// The screen closes only after a successful save; on failure it stays open for a retry.
		finish();
	}
}
