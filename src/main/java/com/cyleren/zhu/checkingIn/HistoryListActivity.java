/*
 * Shows a user's attendance check-in history for a chosen year and month, on two maps and in a
 * list. Start-up finds the views, sets the current year and month, highlights that month's tab and
 * sends the first request. Each tap on a year arrow or month tab changes cur_year or cur_month and
 * sends a new request. A successful reply clears both maps, draws each check point as a circle,
 * adds a marker for each recorded check-in and check-out, and refills the list. The two maps get
 * the same overlays; the second sits inside bigmapview, which the max and min buttons show and
 * hide.
 */
package com.cyleren.zhu.checkingIn;


import com.cyleren.hong.tool.ValuesH;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.cyleren.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyleren.zhu.adapter.SignHistoryAdapter;
import com.cyleren.zhu.bean.CheckList;
import com.cyleren.zhu.bean.CheckPoint;
import com.cyleren.zhu.bean.Checkinfo;
import com.cyleren.zhu.bean.Checkinfo1;
import com.cyleren.zhu.bean.CheckingInfoHistory;
import com.cyleren.zhu.tool.Bitmap_view;
import com.cyleren.zhu.tool.DataString;
import com.cyleren.zhu.tool.MarkerView;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Values;

import java.util.ArrayList;

public class HistoryListActivity extends Activity implements View.OnClickListener {
	ListView listView;
	Bitmap_view bView;
	Bitmap bitmap,bitmap2;
	TextView year,tt_1, tt_2, tt_3, tt_4, tt_5, tt_6, tt_7, tt_8, tt_9, tt_10, tt_11, tt_12;
	View v_1, v_2, v_3, v_4, v_5, v_6, v_7, v_8, v_9, v_10, v_11, v_12;
	View twelve, eleven, ten, nine, eight, seven, six, five, four, three, two, one, bigmapview;
	ImageView prev_year, next_year,max,min;
	TextView text,title_text;
	ImageView title_right_1,title_left;
	int cur_year, cur_month;
	/**
	 * Static, so any code in the app can reach the two maps while this screen exists; onDestroy
	 * sets both to null.
	 */
	public static AMap aMap, aMap2;
	private MapView mapView,mapView2;
	private StringAsyncTask requestTask;
	/**
	 * Set to 1 at start and after each successful reply, and to 0 after a "fail" reply; onDestroy
	 * uses it to decide whether to destroy the ImageLoader singleton.
	 */
	int fo = 1;
	/**
	 * These stay null until the first successful reply, and each later successful reply replaces
	 * them.
	 */
	ArrayList<CheckPoint> checkPoints = null;
	ArrayList<CheckList> checkList = null;
	ArrayList<Checkinfo1> checkinfos = null;

	/**
	 * The order of the calls matters: initView must find the views before setListener and
	 * setStatus use them, and setStatus must set aMap, aMap2, cur_year and cur_month before
	 * getRecoderData builds the request and its reply draws on the maps.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_historylist);
		mapView = (MapView) findViewById(R.id.map); //地图
		// AMap MapViews need every Activity lifecycle event passed on, starting here with
		// onCreate.
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		mapView2 = (MapView) findViewById(R.id.map2); //地图
		mapView2.onCreate(savedInstanceState);// 此方法必须重写
		bView = new Bitmap_view();
		bitmap = bView.createViewBitmap(Color.GREEN);
		bitmap2 = bView.createViewBitmap(Color.RED);
		initView();
		setListener();
		setStatus();
		getRecoderData();
	}
	
	/**
	 * Each call builds a new task and stores it in requestTask, so onDestroy can only cancel the
	 * most recent one.
	 */
	private StringAsyncTask getTask1() {
		requestTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				// 访问网络之前 调用
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(String result) {
				// 访问网络之后 调用
				super.onPostExecute(result);
				Log.e("res", result);
				if (!result.equals("fail")) {
					fo = 1;
					// The reply carries two parts: the check points, drawn as circles, and a list
					// of day entries, each holding its Checkinfo records.
					CheckingInfoHistory ret = JSON.parseObject(result, CheckingInfoHistory.class);
					checkPoints = ret.getCheckpoints();
					checkList = ret.getList();
					if(checkList.size()!=0){
						// Copies each day's date onto each of its Checkinfo records, because
						// setadapter later merges all days into one list and would otherwise lose
						// which day a record belongs to.
						for (CheckList cc : checkList) {
							for (Checkinfo oo : cc.getCheckinfo()) {
								oo.setDate(cc.getDate());
							}
						}
					}
					
	 				// Clearing both maps first stops the overlays from the month shown before from
	 				// piling up under the new ones.
	 				aMap.clear();
					aMap2.clear();
					setcircle();
					setmarker();
					setadapter();

				} else {
					fo = 0;
					Toast.makeText(HistoryListActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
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
	 * 在两张地图上绘制上班、下班打卡位置的标记
	 */
	protected void setmarker() {
		new MarkerView(HistoryListActivity.this);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 2;
		// 绘制maker
		if(checkList.size()!=0){
			for(CheckList cc : checkList){
				for(Checkinfo o:cc.getCheckinfo()){
					// Only the latitude string is checked. A value that is null, empty or exactly
					// "0.0" means no check-in position was recorded, so no marker is added and the
					// longitude is never parsed.
					if (o.getCheckonlat()!=null && !o.getCheckonlat().equals("") && !o.getCheckonlat().equals("0.0")) {
						
						Log.e("", o.getDate());
						aMap.addMarker(new MarkerOptions()
							.position(new LatLng(Double.parseDouble(o.getCheckonlat()), Double.parseDouble(o.getCheckonlng()))).icon(
									BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.green_btn, options))));
					aMap2.addMarker(new MarkerOptions()
						.position(new LatLng(Double.parseDouble(o.getCheckonlat()), Double.parseDouble(o.getCheckonlng()))).icon(
									BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.green_btn, options))));
					}
					// Check-out positions use the hs_btn drawable, while check-in positions use
					// green_btn. This lets the two kinds be told apart on both maps.
					if (o.getCheckofflat()!=null && !o.getCheckofflat().equals("") && !o.getCheckofflat().equals("0.0")) {
						aMap.addMarker(new MarkerOptions()
								.position(new LatLng(Double.parseDouble(o.getCheckofflat()), Double.parseDouble(o.getCheckofflng()))).icon(
										BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hs_btn, options))));
						aMap2.addMarker(new MarkerOptions()
								.position(new LatLng(Double.parseDouble(o.getCheckofflat()), Double.parseDouble(o.getCheckofflng()))).icon(
										BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.hs_btn, options))));
					}
				}
			}
		}
	}
	
	/**
	 * Draws each check point as a circle with the radius it was given, the same on both maps. The
	 * fill is a see-through green and the stroke width is 0.
	 */
	protected void setcircle() {
		int tt = 0;
		for (CheckPoint p : checkPoints) {
			aMap.addCircle(new CircleOptions().center(
							new LatLng(Double.parseDouble(p.getLatitude()), Double.parseDouble(p.getLongitude())))
							.radius(p.getRadius()).strokeColor(Color.argb(50, 0, 190, 0)).fillColor(Color.argb(100, 1, 190, 1))
							.strokeWidth(0));
			aMap2.addCircle(new CircleOptions().center(
							new LatLng(Double.parseDouble(p.getLatitude()), Double.parseDouble(p.getLongitude())))
							.radius(p.getRadius()).strokeColor(Color.argb(50, 0, 190, 0)).fillColor(Color.argb(100, 1, 190, 1))
							.strokeWidth(0));
			// tt stops at 1 after the first point, so only the first check point moves the
			// cameras, at zoom 12. With no check points, the view set by setupView stays as it is.
			if (tt == 0) {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(p.getLatitude()), Double.parseDouble(p.getLongitude())), 12));
				aMap2.moveCamera(CameraUpdateFactory.newLatLngZoom(
						new LatLng(Double.parseDouble(p.getLatitude()), Double.parseDouble(p.getLongitude())), 12));
				tt++;
			}
		}
	}

	/**
	 * Sends the request as two strings: the URL, and a query of accountid, year and month. The
	 * accountid comes from the "userInfo" preferences and is empty if none is stored. For March
	 * the query ends in "&month=3".
	 */
	private void getRecoderData() {
		// 开启异步线程 访问网络 得到返回值
		if (getTask1().getStatus() != AsyncTask.Status.RUNNING) {
			getTask1().execute(new String[] { "http://" + ValuesH.ZHRLURL + "/zhrl/attendance/getAttendanceList",
					"accountid=" + getSharedPreferences("userInfo", 0).getString("accountid", "")
							+ "&year=" + cur_year + "&month=" + cur_month, });
		}
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setupView() {
		aMap.getUiSettings().setCompassEnabled(true);// 显示指南针
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
		aMap2.getUiSettings().setCompassEnabled(true);// 显示指南针
		aMap2.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示，非必需设置。
		LatLng location = new LatLng(Values.hangzhou_lat, Values.hangzhou_lon);
		aMap.moveCamera(CameraUpdateFactory.newLatLng(location));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
		aMap2.moveCamera(CameraUpdateFactory.newLatLng(location));
		aMap2.moveCamera(CameraUpdateFactory.zoomTo(10));
	}
	/**
	 * Reads the current year and month from DataString to set both the shown year and the values
	 * the first request sends.
	 */
	private void setStatus() {
		year.setText(DataString.StringDataYear() + "");
		cur_year = DataString.StringDataYear();
		cur_month = DataString.StringDataMonth();
		aMap = mapView.getMap();
		aMap2 = mapView2.getMap();
		setupView();// 一些aMap属性设置
		// Each case calls clean before it highlights a tab, so exactly one month tab is green. Any
		// month value outside 1 to 12 leaves every tab gray.
		switch (DataString.StringDataMonth()) {
		case 1:
			clean();
			tt_1.setTextColor(getResources().getColor(R.color.green));
			v_1.setVisibility(View.VISIBLE);
			break;
		case 2:
			clean();
			tt_2.setTextColor(getResources().getColor(R.color.green));
			v_2.setVisibility(View.VISIBLE);
			break;
		case 3:
			clean();
			tt_3.setTextColor(getResources().getColor(R.color.green));
			v_3.setVisibility(View.VISIBLE);
			break;
		case 4:
			clean();
			tt_4.setTextColor(getResources().getColor(R.color.green));
			v_4.setVisibility(View.VISIBLE);
			break;
		case 5:
			clean();
			tt_5.setTextColor(getResources().getColor(R.color.green));
			v_5.setVisibility(View.VISIBLE);
			break;
		case 6:
			clean();
			tt_6.setTextColor(getResources().getColor(R.color.green));
			v_6.setVisibility(View.VISIBLE);
			break;
		case 7:
			clean();
			tt_7.setTextColor(getResources().getColor(R.color.green));
			v_7.setVisibility(View.VISIBLE);
			break;
		case 8:
			clean();
			tt_8.setTextColor(getResources().getColor(R.color.green));
			v_8.setVisibility(View.VISIBLE);
			break;
		case 9:
			clean();
			tt_9.setTextColor(getResources().getColor(R.color.green));
			v_9.setVisibility(View.VISIBLE);
			break;
		case 10:
			clean();
			tt_10.setTextColor(getResources().getColor(R.color.green));
			v_10.setVisibility(View.VISIBLE);
			break;
		case 11:
			clean();
			tt_11.setTextColor(getResources().getColor(R.color.green));
			v_11.setVisibility(View.VISIBLE);
			break;
		case 12:
			Log.e("tag", "12");
			clean();
			tt_12.setTextColor(getResources().getColor(R.color.green));
			v_12.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Merges the Checkinfo records of all days into one list for the adapter. When that list is
	 * empty, the text view is shown in place of the rows.
	 */
	private void setadapter() {
		ArrayList<Checkinfo> info = new ArrayList<Checkinfo>();
		for (CheckList list : checkList) {
			info.addAll(list.getCheckinfo());
		}
		if (info.size() == 0) {
			text.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.GONE);
		}
		SignHistoryAdapter signHistoryAdapter = new SignHistoryAdapter(info,
				this);
		listView.setAdapter(signHistoryAdapter);
	}

	/**
	 * Sets all twelve month labels gray and hides every indicator view. Every path that highlights
	 * a tab calls this first, so a highlight from before never stays.
	 */
	private void clean() {
		tt_12.setTextColor(getResources().getColor(R.color.gray_character));
		tt_11.setTextColor(getResources().getColor(R.color.gray_character));
		tt_10.setTextColor(getResources().getColor(R.color.gray_character));
		tt_9.setTextColor(getResources().getColor(R.color.gray_character));
		tt_8.setTextColor(getResources().getColor(R.color.gray_character));
		tt_7.setTextColor(getResources().getColor(R.color.gray_character));
		tt_6.setTextColor(getResources().getColor(R.color.gray_character));
		tt_5.setTextColor(getResources().getColor(R.color.gray_character));
		tt_4.setTextColor(getResources().getColor(R.color.gray_character));
		tt_3.setTextColor(getResources().getColor(R.color.gray_character));
		tt_2.setTextColor(getResources().getColor(R.color.gray_character));
		tt_1.setTextColor(getResources().getColor(R.color.gray_character));
		v_12.setVisibility(View.INVISIBLE);
		v_11.setVisibility(View.INVISIBLE);
		v_10.setVisibility(View.INVISIBLE);
		v_9.setVisibility(View.INVISIBLE);
		v_8.setVisibility(View.INVISIBLE);
		v_7.setVisibility(View.INVISIBLE);
		v_6.setVisibility(View.INVISIBLE);
		v_5.setVisibility(View.INVISIBLE);
		v_4.setVisibility(View.INVISIBLE);
		v_3.setVisibility(View.INVISIBLE);
		v_2.setVisibility(View.INVISIBLE);
		v_1.setVisibility(View.INVISIBLE);
	}

	/**
	 * Only the month tabs and the max and min buttons are wired here. The year arrows and the
	 * title buttons get their listeners in initView.
	 */
	private void setListener() {
		twelve.setOnClickListener(this);
		eleven.setOnClickListener(this);
		ten.setOnClickListener(this);
		nine.setOnClickListener(this);
		eight.setOnClickListener(this);
		seven.setOnClickListener(this);
		six.setOnClickListener(this);
		five.setOnClickListener(this);
		four.setOnClickListener(this);
		three.setOnClickListener(this);
		two.setOnClickListener(this);
		one.setOnClickListener(this);
		max.setOnClickListener(this);
		min.setOnClickListener(this);
	}
	private void initView() {
		max = (ImageView)findViewById(R.id.max);
		min= (ImageView)findViewById(R.id.min);
		bigmapview = findViewById(R.id.bigmapview);
		text = (TextView) findViewById(R.id.text);
		year = (TextView) findViewById(R.id.year);
		listView = (ListView) findViewById(R.id.listview);
		prev_year = (ImageView) findViewById(R.id.prev_year);
		next_year = (ImageView) findViewById(R.id.next_year);
		prev_year.setOnClickListener(this);
		next_year.setOnClickListener(this);

		title_right_1 = (ImageView) findViewById(R.id.title_right_img_1);
		title_right_1.setImageResource(R.drawable.setting);
		title_right_1.setOnClickListener(this);

		title_left = (ImageView) findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);

		title_text = (TextView) findViewById(R.id.title_text);
		title_text.setText("考勤历史");

		twelve = findViewById(R.id.twelve);
		eleven = findViewById(R.id.eleven);
		ten = findViewById(R.id.ten);
		nine = findViewById(R.id.nine);
		eight = findViewById(R.id.eight);
		seven = findViewById(R.id.seven);
		six = findViewById(R.id.six);
		five = findViewById(R.id.five);
		four = findViewById(R.id.four);
		three = findViewById(R.id.three);
		two = findViewById(R.id.two);
		one = findViewById(R.id.one);

		tt_12 = (TextView) findViewById(R.id.tt_12);
		tt_11 = (TextView) findViewById(R.id.tt_11);
		tt_10 = (TextView) findViewById(R.id.tt_10);
		tt_9 = (TextView) findViewById(R.id.tt_9);
		tt_8 = (TextView) findViewById(R.id.tt_8);
		tt_7 = (TextView) findViewById(R.id.tt_7);
		tt_6 = (TextView) findViewById(R.id.tt_6);
		tt_5 = (TextView) findViewById(R.id.tt_5);
		tt_4 = (TextView) findViewById(R.id.tt_4);
		tt_3 = (TextView) findViewById(R.id.tt_3);
		tt_2 = (TextView) findViewById(R.id.tt_2);
		tt_1 = (TextView) findViewById(R.id.tt_1);

		v_12 = findViewById(R.id.v_12);
		v_11 = findViewById(R.id.v_11);
		v_10 = findViewById(R.id.v_10);
		v_9 = findViewById(R.id.v_9);
		v_8 = findViewById(R.id.v_8);
		v_7 = findViewById(R.id.v_7);
		v_6 = findViewById(R.id.v_6);
		v_5 = findViewById(R.id.v_5);
		v_4 = findViewById(R.id.v_4);
		v_3 = findViewById(R.id.v_3);
		v_2 = findViewById(R.id.v_2);
		v_1 = findViewById(R.id.v_1);
	}

	/**
	 * All clickable views share this one handler, which tells them apart by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		// Changing the year keeps cur_month as it is, so the same month of the new year is
		// requested.
		case R.id.prev_year:
			cur_year--;
			year.setText(cur_year + "");
			getRecoderData();
			break;
		case R.id.next_year:
			cur_year++;
			year.setText(cur_year + "");
			getRecoderData();
			break;
		// Each month tab does the same steps in order: reset the tabs, highlight this one, store
		// its month number, and send a new request for cur_year.
		case R.id.one:
			clean();
			tt_1.setTextColor(getResources().getColor(R.color.green));
			v_1.setVisibility(View.VISIBLE);
			cur_month = 1;
			getRecoderData();
			break;
		case R.id.two:
			clean();
			tt_2.setTextColor(getResources().getColor(R.color.green));
			v_2.setVisibility(View.VISIBLE);
			cur_month = 2;
			getRecoderData();
			break;
		case R.id.three:
			clean();
			tt_3.setTextColor(getResources().getColor(R.color.green));
			v_3.setVisibility(View.VISIBLE);
			cur_month = 3;
			getRecoderData();
			break;
		case R.id.four:
			clean();
			tt_4.setTextColor(getResources().getColor(R.color.green));
			v_4.setVisibility(View.VISIBLE);
			cur_month = 4;
			getRecoderData();
			break;
		case R.id.five:
			clean();
			tt_5.setTextColor(getResources().getColor(R.color.green));
			v_5.setVisibility(View.VISIBLE);
			cur_month = 5;
			getRecoderData();
			break;
		case R.id.six:
			clean();
			tt_6.setTextColor(getResources().getColor(R.color.green));
			v_6.setVisibility(View.VISIBLE);
			cur_month = 6;
			getRecoderData();
			break;
		case R.id.seven:
			clean();
			tt_7.setTextColor(getResources().getColor(R.color.green));
			v_7.setVisibility(View.VISIBLE);
			cur_month = 7;
			getRecoderData();
			break;
		case R.id.eight:
			clean();
			tt_8.setTextColor(getResources().getColor(R.color.green));
			v_8.setVisibility(View.VISIBLE);
			cur_month = 8;
			getRecoderData();
			break;
		case R.id.nine:
			clean();
			tt_9.setTextColor(getResources().getColor(R.color.green));
			v_9.setVisibility(View.VISIBLE);
			cur_month = 9;
			getRecoderData();
			break;
		case R.id.ten:
			clean();
			tt_10.setTextColor(getResources().getColor(R.color.green));
			v_10.setVisibility(View.VISIBLE);
			cur_month = 10;
			getRecoderData();
			break;
		case R.id.eleven:
			clean();
			tt_11.setTextColor(getResources().getColor(R.color.green));
			v_11.setVisibility(View.VISIBLE);
			cur_month = 11;
			getRecoderData();
			break;
		case R.id.twelve:
			clean();
			tt_12.setTextColor(getResources().getColor(R.color.green));
			v_12.setVisibility(View.VISIBLE);
			cur_month = 12;
			getRecoderData();
			break;
		// max and min only show or hide the big map panel. Both maps already carry the same
		// overlays, so nothing is redrawn here.
		case R.id.max:
			bigmapview.setVisibility(View.VISIBLE);
			break;
		case R.id.min:
			bigmapview.setVisibility(View.GONE);
			break;
		case R.id.title_right_img_1:// 设置
			startActivity(new Intent(this,CheckingSetActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * The pending request is cancelled before the maps are destroyed. A cancelled AsyncTask skips
	 * onPostExecute, so its reply never reaches the destroyed maps or the aMap fields set to null
	 * below.
	 */
	@Override
	protected void onDestroy() {
		if (requestTask != null) {
			requestTask.cancel(true);
		}
		super.onDestroy();
		mapView.destroyDrawingCache();
		mapView2.destroyDrawingCache();
		mapView.onDestroy();
		mapView2.onDestroy();
		aMap = null;
		aMap2 = null;
		// When fo is 1, meaning the last request did not reply "fail", the shared ImageLoader
		// singleton is destroyed as this screen closes.
		if (fo == 1) {
			ImageLoader.getInstance().destroy();
		}
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onPause() {
		// Passes the pause on to both MapViews, as AMap requires.
		super.onPause();
		mapView.onPause();
		mapView2.onPause();
	}

	/**
	 * 方法必须重写
	 */
	@Override
	protected void onResume() {
		// Passes the resume on to both MapViews. It pairs with onPause above.
		super.onResume();
		mapView.onResume();
		mapView2.onResume();
	}
	@Override
	public void onBackPressed() {
		// Back first closes the big map panel if it is open. Only when the panel is already hidden
		// does it close the screen.
		if (bigmapview.getVisibility()==View.VISIBLE) {
			bigmapview.setVisibility(View.GONE);
		} else {
			finish();
		}
	}

}
