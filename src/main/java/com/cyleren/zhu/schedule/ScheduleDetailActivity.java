/*
 * Shows one schedule fetched from a server and lets the user edit its dates, times, description,
 * tags, repeat choice and reminder lead time, then save or delete it. Every network call goes
 * through a StringAsyncTask built by getTask. The shared field type (1 fetch, 2 delete, 3 save) is
 * set just before execute, and onPostExecute uses it to decide what to do with the reply. A fetch
 * fills the form; a delete or save also removes or updates the local DBManager copy and cancels or
 * re-arms the AlarmManager reminder. The tags list is shared by the tag chips, their remove
 * listeners and the save payload.
 */
package com.cyleren.zhu.schedule;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.cyleren.zhu.adapter.ProgressAdapter;
import com.cyleren.zhu.bean.RetScheduleDetail;
import com.cyleren.zhu.tool.DBManager;
import com.cyleren.zhu.tool.MMAlert;
import com.cyleren.zhu.tool.ScrollerListView;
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
 public class ScheduleDetailActivity extends FragmentActivity implements View.OnClickListener,
SwipeRefreshLayout.OnRefreshListener{

	ImageView title_left,iv_add;
	TextView title_text,tv_tags,tv_time,tv_day,tv_end_day,tv_end_time
	,tv_save,tv_delete,tv_repeat,title_right,tv_addprogress;;

	EditText et_description,et_time;
	ContentViewManager cvManager;

	private Calendar calendar;
	private ArrayList<String> tags = new ArrayList<String>() ;
	ScrollerListView lv_progress;
	private String actionName="com.cyleren.alarm";
	private StringAsyncTask requestTask;
	/**
	 * Set to 1 or 2 before startActivityForResult, but onActivityResult switches on the result
	 * code, not on this value.
	 */
	private int REQUESTCODE;

	/**
	 * The pattern starts with the AM/PM marker, whose text depends on the locale; picTimetime
	 * turns this output into 24-hour "HH:mm".
	 */
	private SimpleDateFormat mFormattertime = new SimpleDateFormat("a hh:mm");
	private SimpleDateFormat mFormatterday = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Parses "day time" pairs so the save check can compare start and end instants.
	 */
	SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd HH:mm");
	LinearLayout tag_selected;
	Agenda agenda;
	String flag;
	/**
	 * onPostExecute reads this after the request finishes, so each new request is only started
	 * when no task is running; otherwise the reply would be handled under the wrong type.
	 */
	int type=1;// 1 表示 刷新数据， 2 表示删除本地日历数据，3表示 修改本地日历数据
	private SwipeRefreshLayout swipeRefreshLayout;



	int scheduleId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_scheduledetaill);
		// Stored statically and sent as the accountid parameter of every request.
		Z_values.username = getSharedPreferences("userInfo", MODE_PRIVATE).getString("accountid", "");
		scheduleId=getIntent().getIntExtra("scheduleId", -1);
		SharedPreferences sp=getSharedPreferences("myApp", Context.MODE_PRIVATE);
		// Records the opened schedule id in the "myApp" preferences; it is -1 when the intent
		// carries no id.
		sp.edit().putInt("schedule", scheduleId).commit();

		initView();
		getData();


	}

	private void getData() {
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			type=1;
			// The task receives two strings: the endpoint URL and a query string that starts with
			// "&".
			getTask().execute(new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/schedule/getScheduleDetails",
					"&accountid=" + Z_values.username+"&scheduleid"+"="+scheduleId });
		}

	}
	private StringAsyncTask getTask(){
		// A fresh task is built for each request, because an AsyncTask can execute only once;
		// keeping it in requestTask lets the guards check its status.
		requestTask = new StringAsyncTask() {
			protected void onPreExecute() {
				super.onPreExecute();


			};

			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				Log.e("res", result);
				// The literal "fail" marks a failed request; any other text is handled according
				// to type.
				if (result.equals("fail")) {
					Toast.makeText(ScheduleDetailActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
				} else {

					AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					// The data Uri below carries scheduleId, so PendingIntents for different
					// schedules do not match each other even though they all use request code 0.
					Intent intent = new Intent(actionName);
					switch (type) {
					case 1:
						RetScheduleDetail retfirst = JSON.parseObject(result,
								RetScheduleDetail.class);

						initData(retfirst);
						// Kept so that save() can copy the server's flag into the local agenda.
						flag=retfirst.getInfo().getFlag();

						// Stops the pull-to-refresh spinner when the fetch came from onRefresh.
						if (swipeRefreshLayout.isRefreshing()) {
							swipeRefreshLayout.setRefreshing(false);
						}
						break;
					case 2:
						// agenda was built by remove() just before its request started.
						new DBManager(ScheduleDetailActivity.this).removeAgenda(agenda);
						intent.setData(Uri.parse("content://calendar/calendar_alerts/" + scheduleId));
						intent.setClass(ScheduleDetailActivity.this, AlarmReceiver.class);
						// This intent matches the one used when saving, so cancel removes the
						// reminder that save set for this schedule.
						PendingIntent sender = PendingIntent.getBroadcast(ScheduleDetailActivity.this,
								0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
						am.cancel(sender);
						finish();
						break;
					case 3:
						new DBManager(ScheduleDetailActivity.this).updateAgenda(agenda);

						calendar = Calendar.getInstance();
						calendar.setTimeInMillis(System.currentTimeMillis());
						// Re-reads the start from the form, which holds "yyyy-MM-dd" and 24-hour
						// "HH:mm" text.
						String day = tv_day.getText().toString();
						String time = tv_time.getText().toString();
						String[] dayNum = day.split("-");
						String[] timeNum = time.split(":");
						int before = Integer.parseInt(et_time.getText().toString());

						// clear() zeroes the seconds and milliseconds left over from the current
						// time, so the alarm falls on the exact minute.
						calendar.clear();
						// Calendar months are zero-based, so a month of "03" becomes index 2.
						calendar.set(Integer.parseInt(dayNum[0]), Integer.parseInt(dayNum[1]) - 1,
								Integer.parseInt(dayNum[2]), Integer.parseInt(timeNum[0]),
								Integer.parseInt(timeNum[1]));
						intent.setData(Uri.parse("content://calendar/calendar_alerts/" + scheduleId));
						intent.setClass(ScheduleDetailActivity.this, AlarmReceiver.class);
						intent.putExtra("scheduleId", scheduleId);
						intent.putExtra("leavetime", before);
						PendingIntent sender1 = PendingIntent.getBroadcast(ScheduleDetailActivity.this,
								0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
						// The alarm fires `before` minutes ahead of the start: with a start of
						// 14:30 and 15 in et_time, it subtracts 900000 ms and fires at 14:15.
						am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
								- before * 60 * 1000, sender1);
						finish();
						break;
					}
				}
			};

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		return requestTask;
	}


	/**
	 * Fills the form from a fetch reply and rebuilds the tag chips.
	 */
	private void initData( RetScheduleDetail ret){
		// The progress list is only made visible when there is at least one progress entry.
		if (ret.getInfo().getProgresses().size()>0) {
			lv_progress.setVisibility(View.VISIBLE);
		}
		lv_progress.setAdapter(new ProgressAdapter(ret.getInfo().getProgresses(), this));
		et_description.setText(ret.getInfo().getDetail());
		// Times arrive as "day time". The time part is cut to its first five characters, so
		// "09:30:00" shows as "09:30".
		String [] s=ret.getInfo().getBegintime().split(" ");
		tv_day.setText(s[0]);
		tv_time.setText(s[1].substring(0, 5));
		String [] s1=ret.getInfo().getEndtime().split(" ");
		tv_end_day.setText(s1[0]);
		tv_end_time.setText(s1[1].substring(0, 5));
		// repeat1 is used as an index into repeat_items. pre_repeat keeps it, so save sends the
		// same value unless the user picks another.
		tv_repeat.setText(getResources().getStringArray(R.array.repeat_items)[ret.getInfo().getRepeat1()]);
		pre_repeat = ret.getInfo().getRepeat1();
		et_time.setText(ret.getInfo().getNotification()+"");
		tags=ret.getInfo().getTags();

		// drop empty tags
		int i = 0;
		// The index only advances when nothing is removed, so consecutive blank entries are each
		// removed.
		while ( i<tags.size()) {
			if(tags.get(i).equals("")){
				tags.remove(i);
			}else			
				i++;
		}

		cvManager.clear();
		// Chip ids are the list positions, because the remove listener parses the id back into an
		// index into tags.
		for(i=0; i<tags.size(); i++){
			ContentData contentData = new ContentData(i+"",tags.get(i));
			cvManager.add(contentData, setClickListener(i+""),null);
		}

	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("日程");
		tv_tags=(TextView)findViewById(R.id.tv_tags);
		et_description=(EditText)findViewById(R.id.et_description);
		et_time=(EditText)findViewById(R.id.et_time);
		tv_day=(TextView)findViewById(R.id.tv_day);

		tv_repeat=(TextView)findViewById(R.id.tv_repeat);
		tv_time=(TextView)findViewById(R.id.tv_time);
		iv_add=(ImageView)findViewById(R.id.iv_add);


		// This placeholder date is replaced by initData; picTimeday parses it, so it must be
		// "yyyy-MM-dd".
		tv_day.setText(getIntent().getStringExtra("time"));


		tv_day.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		iv_add.setOnClickListener(this);
		tv_repeat.setOnClickListener(this);
		tag_selected=(LinearLayout) findViewById(R.id.tag_selected);
		cvManager = new ContentViewManager(this, tag_selected);

		tv_end_day=(TextView)findViewById(R.id.tv_end_day);
		tv_end_time=(TextView)findViewById(R.id.tv_end_time);

		tv_end_time.setOnClickListener(this);
		tv_end_day.setOnClickListener(this);


		tv_save=(TextView)findViewById(R.id.tv_save);
		tv_delete=(TextView)findViewById(R.id.tv_delete);
		tv_addprogress=(TextView)findViewById(R.id.tv_addprogress);
		lv_progress=(ScrollerListView)findViewById(R.id.lv_progress);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip);

		
		swipeRefreshLayout.setOnRefreshListener(this);

		



		tv_save.setOnClickListener(this);
		tv_delete.setOnClickListener(this);			
		tv_addprogress.setOnClickListener(this);
	}

	/**
	 * Index into repeat_items sent as the repeat parameter on save.
	 */
	private int pre_repeat=0;
	@Override
	public void onClick(View v) {
		// Every click first drops the tags blanked by chip remove listeners and renumbers the
		// chips, so chip ids match list positions again.
		int i = 0;
		while ( i<tags.size()) {
			if(tags.get(i).equals("")){
				tags.remove(i);
			}else i++;
		}
		cvManager.clear();
		for(i=0; i<tags.size(); i++){
			cvManager.add(new ContentData(i+"",tags.get(i)), setClickListener(i+""),null);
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
			MMAlert.showAlert(this, "重复",
					getResources().getStringArray(R.array.repeat_items),
					null, new MMAlert.OnAlertSelectId() {

				public void onClick(int whichButton) {
					// A value equal to the item count is outside the list and leaves the selection
					// unchanged.
					if(whichButton == getResources().getStringArray(R.array.repeat_items).length){

					}
					else{										
						tv_repeat.setText(getResources().getStringArray(R.array.repeat_items)[whichButton]);
						pre_repeat=whichButton;

					}

				}
			});
			break;

		case R.id.iv_add:
			REQUESTCODE =1;	
			// The tag editor receives the current tags. Its result is handled in onActivityResult
			// under result code 1.
			startActivityForResult(new Intent(ScheduleDetailActivity.this, AddTagActivity.class)
			.putExtra("tags", tags),REQUESTCODE);

			break;
		case R.id.tv_addprogress:
			REQUESTCODE=2;
			startActivityForResult(new Intent(ScheduleDetailActivity.this, ProgressActivity.class)
			,REQUESTCODE);
			break;
		case R.id.tv_delete:
			remove();
			break;
		case R.id.tv_save:

			// Checks run in this order: the description is not empty, both times differ from the
			// "时间" placeholder, the reminder lead is filled in, and the start is before the end.
			if(et_description.getText().toString().equals("")){
				Toast.makeText(ScheduleDetailActivity.this, "日程内容不能为空", Toast.LENGTH_SHORT).show();

			}else{
				if(tv_time.getText().toString().equals("时间")||
						tv_end_time.getText().toString().equals("时间")){
					Toast.makeText(ScheduleDetailActivity.this, "请输入时间", Toast.LENGTH_SHORT).show();

				}else{
					if(et_time.getText().toString().equals("")){
						Toast.makeText(ScheduleDetailActivity.this, "请输入提醒时间", Toast.LENGTH_SHORT).show();
						break;
					}
					try {
						// Equal start and end are rejected too. If either string fails to parse,
						// the check is skipped and save still runs.
						if(sdf.parse(tv_day.getText().toString()+" "+tv_time.getText().toString()).getTime()>=
								sdf.parse(tv_end_day.getText().toString()+" "+tv_end_time.getText().toString()).getTime()){
							Toast.makeText(ScheduleDetailActivity.this, "开始时间需早于结束时间", Toast.LENGTH_SHORT).show();
							break;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					save();


				}
			}
			break;
		default:
			break;
		}

	}
	/**
	 * Opens the picker on the time page. It starts at the current time, or at the shown hour and
	 * minute once one has been picked, and writes back a 24-hour time.
	 */
	private void picTimetime(final View v){

		Date date = new Date();
		if(!((TextView)v).getText().toString().equals("时间")){
			String []time=((TextView)v).getText().toString().split(":");
			date.setHours(Integer.parseInt(time[0]));
			date.setMinutes(Integer.parseInt(time[1]));
		}

		new SlideDateTimePicker.Builder(getSupportFragmentManager())
		.setListener(new SlideDateTimeListener() {
			public void onDateTimeSet(Date date) {
				String time=mFormattertime.format(date);
				Log.e("time",time.substring(0,2));
				// convert the 12-hour "a hh:mm" text to 24-hour "HH:mm"
				if(time.substring(0,2).equals("下午")||
						time.substring(0,2).equals("PM")) {
					if( Integer.parseInt(time.substring(3,5))<12){
						((TextView)v).setText((Integer.parseInt(time.substring(3,5))+12)+time.substring(5));
					}else 
						((TextView)v).setText(time.substring(3)); 
				}else 
					((TextView)v).setText(time.substring(3).replaceFirst("^12", "00")); 
			}
		})
		.setInitialDate(date).setSelectItem(1)
		.build()
		.show();

	}
	/**
	 * Seeds the picker from the view's "yyyy-MM-dd" text using Date's setters, which take years
	 * since 1900 and zero-based months, then writes the picked day back in the same format.
	 */
	private void picTimeday(final View v){
		Date date = new Date();
		String day=((TextView)v).getText().toString();
		String []time=day.split("-");

		date.setYear(Integer.parseInt(time[0])-1900);
		date.setMonth(Integer.parseInt(time[1])-1);
		date.setDate(Integer.parseInt(time[2]));
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
		.setListener(new SlideDateTimeListener() {
			public void onDateTimeSet(Date date) {
				((TextView)v).setText(mFormatterday.format(date));

			}
		})
		.setInitialDate(date).setSelectItem(0)
		.build()
		.show();
	}
	private void save(){

		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			type=3;
			// The date and time are joined with "%20" in the query but with a space in the local
			// agenda.
			getTask().execute(new String[] {
					"http://" + ValuesH.ZHRLURL + "/zhrl/schedule/modifySchedule",
					"&accountid=" + Z_values.username+
					"&scheduleid=" + scheduleId+
					"&detail=" + Util.getutf(et_description.getText().toString())+

					"&begintime=" + tv_day.getText().toString()+"%20"+tv_time.getText().toString()+
					"&endtime="+tv_end_day.getText().toString()+"%20"+tv_end_time.getText().toString()+
					"&notification=" + Integer.parseInt(et_time.getText().toString())+
					"&repeat=" + pre_repeat +
					"&tag=" + Util.getutf(JSON.toJSONString(tags)) 
			});
			// onPostExecute runs on the main thread, which is still inside this method, so agenda
			// is always assigned before the reply is handled.
			agenda=new Agenda();
			agenda.setSchedule_id(getIntent().getIntExtra("scheduleId", -1));
			agenda.setNotification(Integer.parseInt(et_time.getText().toString()));
			agenda.setRepeat1(pre_repeat);

			agenda.setDetail( et_description.getText().toString());
			agenda.setBegintime( tv_day.getText().toString()+" "+tv_time.getText().toString());
			agenda.setTag( JSON.toJSONString(tags));
			agenda.setFlag(flag);
			agenda.setType(Values.SCHEDULETYPE);	
		}
	}
	private void remove(){
		if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
			type=2;
			getTask().execute(new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/schedule/cancelSchedule",
					"&accountid=" + Z_values.username+"&scheduleid"+"="+scheduleId });
			agenda=new Agenda();
			agenda.setSchedule_id(getIntent().getIntExtra("scheduleId", -1));
			// This agenda only carries the id and flag "1" that removeAgenda receives after the
			// server confirms.
			agenda.setFlag("1");

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 is handled; it carries the edited tag list, which is compacted and
		// re-rendered like the fetched tags.
		switch (resultCode) {
		case 1:
			tags=data.getStringArrayListExtra("tags");

			int i = 0;
			while ( i<tags.size()) {
				if(tags.get(i).equals("")){
					tags.remove(i);
				}else i++;
			}
			cvManager.clear();
			for(i=0; i<tags.size(); i++){
				ContentData contentData = new ContentData(i+"",tags.get(i));
				cvManager.add(contentData, setClickListener(i+""),null);
			}

			break;


		default:
			break;
		}
	}



	/**
	 * The listener removes the chip and blanks its slot in tags instead of removing it, so the
	 * index ids of the other chips stay valid until the next compaction.
	 */
	private View.OnClickListener setClickListener(final String id){
		View.OnClickListener listener = new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				cvManager.remove(id);
				tags.set(Integer.parseInt(id), "");
			}
		};
		return listener;
	}


	@Override
	public void onRefresh() {
		// Pull-to-refresh re-fetches through getData, which starts nothing while another request
		// is still running.
		getData();
	}

}
