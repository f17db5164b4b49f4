/*
 * Shows one day's clock-in history for the signed-in account as a list and as markers joined by a
 * line on two AMap views, a small one and a full-screen one. onCreate wires the views and fetches
 * the records for the date shown in the time field. A StringAsyncTask posts the account id and
 * that date to the attendance endpoint. onPostExecute parses the JSON into the shared static data
 * list and redraws both maps and the list from it. Pull-to-refresh and the refresh icon repeat the
 * fetch, and picking a date only changes the text that the next fetch sends.
 */
package com.cyleren.zhu.punchCard;


import com.cyleren.hong.tool.ValuesH;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.PolylineOptions;
import com.example.cyleren.R;
import com.github.jjobes.slidedatetimepicker.SlideDateTimeListener;
import com.github.jjobes.slidedatetimepicker.SlideDateTimePicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.zhu.adapter.PunchcardHistoryAdapter;
import com.cyleren.zhu.bean.PunchCard;
import com.cyleren.zhu.bean.PunchCardBean;
import com.cyleren.zhu.tool.Bitmap_view;
import com.cyleren.zhu.tool.DataString;
import com.cyleren.zhu.tool.MarkerView;
import com.cyleren.zhu.tool.StringAsyncTask;
import com.cyleren.zhu.tool.Values;
import com.cyleren.zhu.tool.pullrefresh.RefreshableView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint({ "NewApi", "HandlerLeak" })
public class PunchCardHistoryActivity extends FragmentActivity implements
		View.OnClickListener {
	// 返回
	ImageView title_left;
	// 标题
	TextView title_text;
	// 打卡时间
	TextView time;
 
	// 历史记录
	ListView history;
	// 刷新
	ImageView youbian;
	// Static, so it is shared by every instance and outlives the activity. It is replaced on each
	// successful fetch and read by the marker, adapter and item-click code.
	public static ArrayList<PunchCardBean> data = null;
	// Formats a picked date as year-month-day, which is the text getData sends as the date
	// parameter.
	private SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
	// 持有请求数据得AsYnTask对象
	private StringAsyncTask requestTask;

	// 适配器
	private PunchcardHistoryAdapter signHistoryAdapter;
	RefreshableView refreshableView;
	private MapView mapView;
	private MapView mapView2;
	private AMap aMap;
	private AMap aMap2;
	TextView text;
	Bitmap_view bView;
	Bitmap bitmap;
	Thread thread;
	BaseContext base;
	// Set to 1 after a parsed response and 0 after a "fail" result. onDestroy reads it to decide
	// whether to shut down the ImageLoader.
	int fo=1;
	ImageView max,min;
	// Container of the full-screen map. The max and min icons and the back key toggle its
	// visibility.
	View bigmapview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_punch_card_history);
		base=new BaseContextImp(this);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView lifecycle is forwarded here, before initView calls getMap on it.
		mapView.onCreate(savedInstanceState);
		mapView2 = (MapView) findViewById(R.id.map2);
		mapView2.onCreate(savedInstanceState);
		bView = new Bitmap_view();
		bitmap = bView.createViewBitmap(Color.GREEN);
		// The order matters: initView must fill the view fields that setPara uses, and setPara
		// puts the date into the time field before getData reads it.
		initView();
		setPara();
		getData();
	}

	private void getData() {
		if (getTask().getStatus() == AsyncTask.Status.RUNNING) {
			return;
		} else {
			SharedPreferences preferences = getSharedPreferences("userInfo",
					Context.MODE_PRIVATE);
			// Both values go into one form-encoded body. A missing accountid preference sends an
			// empty value.
			getTask()
					.execute("http://" + ValuesH.ZHRLURL + "/zhrl/attendance/getClockListInfo",
							"accountid="
									+ preferences.getString("accountid", "")
									+ "&date=" + time.getText().toString());
		}
	}

	// Builds a new task on every call and stores it in requestTask. An AsyncTask can run only
	// once, so each fetch needs a new one.
	private StringAsyncTask getTask() {
		requestTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				refreshableView.finishRefreshing();
				// Both maps are cleared before the result is checked, so a failed fetch also
				// removes the old markers and line.
				aMap.clear();
				aMap2.clear();
				// The task reports a failed request with the literal string "fail". Any other text
				// is parsed as a PunchCard.
				if (!result.equals("fail")) {
					fo=1;
					PunchCard ret = JSON.parseObject(result, PunchCard.class);
					data = ret.getList();
					setMarker();
					setAdapter();
				} else
				{
					Toast.makeText(PunchCardHistoryActivity.this, "网络问题",
							Toast.LENGTH_SHORT).show();
					fo=0;
				}

			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);

			}
		};
		return requestTask;
	}

	protected void setMarker() {
		new MarkerView(PunchCardHistoryActivity.this);
	    PolylineOptions polylineOptions=new PolylineOptions();
    	polylineOptions.width(2);
  		polylineOptions.color(getResources().getColor(R.color.blue));//蓝色
		if (data.size() != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes the marker drawable at half its width and height.
			options.inSampleSize = 2;
			int i=1;
			for (PunchCardBean l : data) {
				// 跳过没有坐标的记录
				if (l.getLat().equals("0.0") | l.getLat().equals("")) {
					
				} else {
					// Points are added in list order, so the polyline follows the order of the
					// server's records.
					polylineOptions.add(new LatLng(Double.parseDouble(l.getLat()), Double.parseDouble(l.getLng())));
					aMap.addMarker(new MarkerOptions()
							.position(new LatLng(Double.parseDouble(l.getLat()),
									Double.parseDouble(l.getLng())))
							.snippet(l.getDetail())
							.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
			                        getResources(), R.drawable.cs_btn,options))));
					
					aMap2.addMarker(new MarkerOptions()
					.position(new LatLng(Double.parseDouble(l.getLat()),
							Double.parseDouble(l.getLng())))
					.snippet(l.getDetail())
					.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
	                        getResources(), R.drawable.cs_btn,options))));
				}
				i++;
			}
			// Centres both maps on the first record that has coordinates. For example, if the
			// latitudes are "", then "30.2", then "30.3", the camera goes to the second record at
			// zoom 11, and the break stops the loop there.
			for(PunchCardBean ll:data){
				if (ll.getLat().equals("0.0") | ll.getLat().equals("")) {
					
				}else
				{
		       aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double
							.parseDouble(ll.getLat()), Double.parseDouble(ll
							.getLng()))));
		       aMap.moveCamera(CameraUpdateFactory.zoomTo(11));
	      
		       aMap2.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(Double
							.parseDouble(ll.getLat()), Double.parseDouble(ll
							.getLng()))));
		       aMap2.moveCamera(CameraUpdateFactory.zoomTo(11));
		       break;
				}
		}
			// The same options object is added to both maps, so the two lines match.
			aMap.addPolyline(polylineOptions);
			aMap2.addPolyline(polylineOptions);
		}
	}

	private void setAdapter() {
		// The empty-state text is shown when the day has no records. The adapter is still set, so
		// the list is cleared.
		if (data.size() == 0) {
			text.setVisibility(View.VISIBLE);
		} else {
			text.setVisibility(View.GONE);
		}
		signHistoryAdapter = new PunchcardHistoryAdapter(data,
				PunchCardHistoryActivity.this);
		history.setAdapter(signHistoryAdapter);
		signHistoryAdapter.notifyDataSetChanged();
	}

	private void setPara() {
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		title_text.setText("打卡历史");
		time.setText(DataString.StringData1());
		// A pull runs the same fetch as the refresh icon.
		refreshableView.setOnRefreshListener(
				new RefreshableView.PullToRefreshListener() {
					@Override
					public void onRefresh() {
						getData();
					}
				}, 0);
		max.setOnClickListener(this);
		min.setOnClickListener(this);
	}

	private void initView() {
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		time = (TextView) findViewById(R.id.time);
		history = (ListView) findViewById(R.id.history);
		youbian = (ImageView) findViewById(R.id.youbian);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		aMap = mapView.getMap();
		aMap2 = mapView2.getMap();
		setupView();
		text = (TextView) findViewById(R.id.text);
		max=(ImageView) findViewById(R.id.max);
		min=(ImageView) findViewById(R.id.min);
		bigmapview=findViewById(R.id.bigmapview);
		time.setOnClickListener(this);
		youbian.setOnClickListener(this);
		history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				new MarkerView(PunchCardHistoryActivity.this);
				// A row without coordinates leaves the cameras where they are. Otherwise both maps
				// zoom to 15, closer than the zoom of 11 used after a load.
				if (data.get(position).getLat().equals("0.0")
						| data.get(position).getLat().equals("")) {

				} else {
					aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
							Double.parseDouble(data.get(position).getLat()),
							Double.parseDouble(data.get(position).getLng()))));
					aMap.moveCamera(CameraUpdateFactory.zoomTo(15));
					
					aMap2.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(
							Double.parseDouble(data.get(position).getLat()),
							Double.parseDouble(data.get(position).getLng()))));
					aMap2.moveCamera(CameraUpdateFactory.zoomTo(15));
				}
			}
		});
	}

	private void setupView() {
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		
		aMap2.getUiSettings().setCompassEnabled(true);
		aMap2.getUiSettings().setMyLocationButtonEnabled(false);

		// Sets a default view at zoom 10 before any data arrives. setMarker later moves the camera
		// to the first record.
		LatLng hangzhou = new LatLng(Values.hangzhou_lat,Values.hangzhou_lon);
		aMap.moveCamera(CameraUpdateFactory.newLatLng(hangzhou));
		aMap.moveCamera(CameraUpdateFactory.zoomTo(10));
		
		aMap2.moveCamera(CameraUpdateFactory.newLatLng(hangzhou));
		aMap2.moveCamera(CameraUpdateFactory.zoomTo(10));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.destroyDrawingCache();
		mapView2.destroyDrawingCache();
		mapView.onDestroy();
		mapView2.onDestroy();
		// Skipped when the last fetch returned "fail".
		if(fo==1)
		ImageLoader.getInstance().destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both maps get the pause and resume calls because each keeps its own rendering state.
		mapView.onPause();
		mapView2.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		mapView2.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time:
			picTime();
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.max:
			bigmapview.setVisibility(View.VISIBLE);
			break;
		case R.id.min:
			bigmapview.setVisibility(View.GONE);
			break;
		case R.id.youbian:
			getData();
			break;

		default:
			break;
		}

	}

	private void picTime() {
		new SlideDateTimePicker.Builder(getSupportFragmentManager())
				.setListener(new SlideDateTimeListener() {
					@Override
					public void onDateTimeSet(Date date) {

						// Only the text changes here. The new date is fetched on the next refresh
						// or tap on the refresh icon.
						time.setText(mFormatter.format(date));
					}
				}).setInitialDate(new Date()).build().show();
	}
	@Override
	public void onBackPressed() {
		// When the full-screen map is open, back closes it first, and a second press finishes the
		// activity.
		if(bigmapview.getVisibility()==View.VISIBLE)
		{
			bigmapview.setVisibility(View.GONE);
		}else
		{
			finish();
		}
	}

}
