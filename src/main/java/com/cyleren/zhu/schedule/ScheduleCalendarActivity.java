/*
 * Shows a month calendar of the user's schedules, loads them from the server, mirrors them into a
 * local database and sets a reminder alarm for each upcoming one. On start it downloads the
 * account's schedules, schedules alarms, replaces the old database rows and redraws. Every
 * navigation step (previous or next month, today, resume) recomputes the marked days for the shown
 * month and the list for the selected day from the database, not the network. Dates are built as
 * "yyyy-MM" for months and "yyyy-MM-dd" for days. Tapping a list row opens either task detail or
 * schedule detail depending on the entry type.
 */
package com.cyleren.zhu.schedule;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.cyleren.R;
import com.cyleren.hong.mytask.activity.TaskDetailActivity;
import com.cyleren.zhu.adapter.Z_schedules_Adapter;
import com.cyleren.zhu.bean.RetSchedules;
import com.cyleren.zhu.tool.DBManager;
import com.cyleren.zhu.tool.MonthDateView;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Values;
import com.cyleren.zhu.tool.Z_values;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 日历
 * 
 */
public class ScheduleCalendarActivity extends Activity implements View.OnClickListener {
	/**
	 * 数据库
	 */
	public static DBManager mgr;
	/**
	 * 左右箭头
	 */
	private ImageView iv_left, iv_right;
	private TextView tv_today, tv_week;
	/**
	 * 添加日程
	 */
	private TextView add_schedule, tv_date;
	/**
	 * 日期
	 */
	private SimpleDateFormat format;
	private MonthDateView monthDateView;
	/**
	 * 标题
	 */
	ImageView title_left;
	TextView title_text;
	/**
	 * 列表
	 */
	ListView lv_schedule;
	/**
	 * 适配器
	 */
	Z_schedules_Adapter adapter;
	/**
	 * 请求服务器
	 */
	private StringAsyncTask requestTask;
	/**
	 * 日程集合
	 */
	List<Agenda> listAgendas = new ArrayList<Agenda>();
	/**
	 * 通过日期从数据库获得的日程
	 */
	ArrayList<Agenda> listAgendas1 = new ArrayList<Agenda>();

	/**
	 * 1 until the first onResume, which skips the refresh because onCreate has just done it.
	 */
	int first = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_calendar);
		initView();
		setOnlistener();
		mgr = new DBManager(this);
		Z_values.username = getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "");
		getdata();

		// The view's month is zero-based, so it is zero-padded when below 9 before adding one,
		// e.g. index 2 gives "03" and index 9 gives "10".
		getDotDay(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() < 9 ? "0" : "") + (monthDateView.getmSelMonth() + 1));
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (first == 1) {
			first = 0;
		} else {
			getDotDay(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() < 9 ? "0" : "") + (monthDateView.getmSelMonth() + 1));
		}
	}

	private void getdata() {
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			getTask().execute("http://" + ValuesH.ZHRLURL + "/zhrl/schedule/getAccountAllSchedule", "&accountid=" + Z_values.username);
		}
	}

	/**
	 * Each call builds a new request task and stores it in requestTask so onDestroy can cancel it.
	 */
	private StringAsyncTask getTask() {
		requestTask = new StringAsyncTask() {

			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);
				// Alarms are set first, then the local database is cleared and refilled with the
				// downloaded list, and the calendar dots and day list are redrawn from it.
				if (!result.equals("fail")) {
					RetSchedules ret = JSON.parseObject(result, RetSchedules.class);
					Log.e("", "124");
					try {
						setAlarm(ret);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					mgr.deleteOldAgenda();
					mgr.add(ret.getList());
					getDotDay(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() < 9 ? "0" : "") + (monthDateView.getmSelMonth() + 1));
				} else {
					Toast.makeText(ScheduleCalendarActivity.this, "网络问题", 0).show();
				}

			}

			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);

			}

		};
		return requestTask;
	}

	/**
	 * Must match the server's begintime format, e.g. a value of the form "yyyy-MM-dd HH:mm"; other
	 * formats throw ParseException.
	 */
	DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private String actionName = "com.cyleren.alarm";

	/**
	 * A parse failure on any entry aborts the loop and skips the later entries; the caller catches
	 * it and still updates the database.
	 */
	protected void setAlarm(RetSchedules ret) throws ParseException {
		Log.e("come", "..");
		for (int i = 0; i < ret.getList().size(); i++) {

			Date d1 = df.parse(ret.getList().get(i).getBegintime());

			Calendar calendar = Calendar.getInstance();

			Date d2 = calendar.getTime();

			Log.e("d1", d1.getDate() + "/" + d1.getHours() + "/" + d1.getMinutes());
			Log.e("d2", +d2.getDate() + "/" + d2.getHours() + "/" + d2.getMinutes());

			// Only schedules starting after now and with flag "0" get an alarm.
			if (d1.getTime() > d2.getTime() && ret.getList().get(i).getFlag().equals("0")) {

				Log.e(d1.getTime() + "", d2.getTime() + "");

				calendar.setTimeInMillis(System.currentTimeMillis());

				String[] tt = ret.getList().get(i).getBegintime().split(" ");

				String day = tt[0];
				String time = tt[1];

				String[] dayNum = day.split("-");
				String[] timeNum = time.split(":");

				// Clearing first zeroes seconds and milliseconds, so the alarm lands exactly on
				// the minute.
				calendar.clear();

				// Month is made zero-based for Calendar by subtracting one.
				calendar.set(Integer.parseInt(dayNum[0]), Integer.parseInt(dayNum[1]) - 1, Integer.parseInt(dayNum[2]), Integer.parseInt(timeNum[0]), Integer.parseInt(timeNum[1]));

				AlarmManager am = (AlarmManager) getSystemService(Service.ALARM_SERVICE);

				Intent intent = new Intent(actionName);
				// The per-schedule data URI makes each PendingIntent distinct even though every
				// one uses request code 0, so one schedule's alarm does not replace another's.
				intent.setData(Uri.parse("content://calendar/calendar_alerts/" + ret.getList().get(i).getSchedule_id()));

				intent.setClass(this, AlarmReceiver.class);
				intent.putExtra("scheduleId", ret.getList().get(i).getSchedule_id());
				intent.putExtra("leavetime", ret.getList().get(i).getNotification());
				// FLAG_CANCEL_CURRENT replaces any earlier alarm intent for the same schedule, so
				// reloading does not stack duplicates.
				PendingIntent sender = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

				// Fires notification minutes before the start, e.g. a notification of 15 triggers
				// 900000 ms early.
				am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() - (ret.getList().get(i).getNotification() * 60 * 1000), sender);
			}

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the pending result from writing to a database that is closed on the
		// next line.
		if (requestTask != null) {
			requestTask.cancel(true);
		}
		mgr.closeDB();
	}

	/**
	 * Each arrow or the today button moves the calendar view first, then recomputes dots for the
	 * month it now shows.
	 */
	private void setOnlistener() {
		iv_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				monthDateView.onLeftClick();
				getDotDay(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() < 9 ? "0" : "") + (monthDateView.getmSelMonth() + 1));
			}
		});

		iv_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				monthDateView.onRightClick();
				getDotDay(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() < 9 ? "0" : "") + (monthDateView.getmSelMonth() + 1));
			}
		});
		tv_today.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				monthDateView.setTodayToView();
				getDotDay(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() < 9 ? "0" : "") + (monthDateView.getmSelMonth() + 1));
			}
		});

	}

	/**
	 * 在某月下面，小红点日期是哪一些天
	 */
	@SuppressLint("UseSparseArrays")
	protected void getDotDay(String dateStr) {
		// Day of month comes from characters 8-9 of begintime; the map drops repeats so each day
		// appears once, in first-seen order, e.g. two entries on day 7 and one on day 12 give the
		// list 7, 12.
		List<Agenda> query = mgr.query(dateStr);
		HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();
		List<Integer> list = new ArrayList<Integer>();
		for (int i = 0; i < query.size(); i++) {
			Integer dayOfMonth = Integer.parseInt(query.get(i).getBegintime().substring(8, 10));
			if (hashMap.get(dayOfMonth) == null) {
				list.add(dayOfMonth);
				hashMap.put(dayOfMonth, 1);
			}
		}
		monthDateView.setDaysHasThingList(list);
		// Day is zero-padded below 10 so the string matches the database's date prefix.
		getTodaysList(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() < 9 ? "0" : "") + (monthDateView.getmSelMonth() + 1) + "-"
				+ (monthDateView.getmSelDay() < 10 ? "0" : "")+monthDateView.getmSelDay());
	}

	/**
	 * 获得某年某月某日的日程
	 * 
	 * @param dateStr
	 *            年月日
	 */
	private void getTodaysList(String dateStr) {
		// Results are copied into listAgendas1 because the adapter holds that list object, not
		// listAgendas.
		listAgendas = mgr.query(dateStr);
		listAgendas1.clear();
		listAgendas1.addAll(listAgendas);
		adapter.notifyDataSetChanged();
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("我的日程");
		add_schedule = (TextView) findViewById(R.id.add_schedule);
		add_schedule.setOnClickListener(this);
		lv_schedule = (ListView) findViewById(R.id.lv_schedule);
		// 控件
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		monthDateView = (MonthDateView) findViewById(R.id.monthDateView);
		tv_date = (TextView) findViewById(R.id.date_text);
		tv_week = (TextView) findViewById(R.id.week_text);
		tv_today = (TextView) findViewById(R.id.tv_today);
		monthDateView.setTextView(tv_date, tv_week);
		monthDateView.setDateClick(new MonthDateView.DateClick() {
			public void onClickOnDate() {
				getTodaysList(monthDateView.getmSelYear() + "-" + (monthDateView.getmSelMonth() < 9 ? "0" : "") + (monthDateView.getmSelMonth() + 1) + "-"
						+ (monthDateView.getmSelDay() < 10 ? "0" : "")+monthDateView.getmSelDay());
			}
		});

		// listAgendas is still empty here, so the list starts empty until getDotDay fills it.
		listAgendas1.addAll(listAgendas);
		adapter = new Z_schedules_Adapter(this, listAgendas1);

		lv_schedule.setAdapter(adapter);

		lv_schedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Task entries open task detail with the id as a string; all other entries open
				// schedule detail with the raw id.
				if (listAgendas1.get(position).getType() == Values.TASKTYPE) {
					startActivity(new Intent().setClass(ScheduleCalendarActivity.this, TaskDetailActivity.class).putExtra("taskid", listAgendas1.get(position).getSchedule_id() + ""));
				} else {
					startActivity(new Intent().setClass(ScheduleCalendarActivity.this, ScheduleDetailActivity.class).putExtra("scheduleId", listAgendas1.get(position).getSchedule_id()));
				}
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;

		case R.id.add_schedule:
			Calendar calendar = Calendar.getInstance();
			format = new SimpleDateFormat("yyyy-MM-dd");
			Date date = calendar.getTime();
			// The new-schedule screen receives today's date as "yyyy-MM-dd".
			startActivity(new Intent(this, NewScheduleActivity.class).putExtra("time", format.format(date)));
			break;
		}
	}
}
