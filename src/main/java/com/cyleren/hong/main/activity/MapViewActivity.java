/*
 * Shows the user's position on a 2D map next to a shift's check-in area. It enables the check-in
 * and check-out buttons only when the shift data, the server time and either wifi or distance
 * allow it. onCreate reads a TodayAttendance and a wifi string from the intent extras, draws the
 * allowed circle and starts a location request through activate. The first non-null fix reaches
 * onLocationChanged(AMapLocation), which sets the button states, places a marker and stops updates
 * with deactivate. A click on an enabled button calls sign, which starts an UploadFileTask whose
 * onPostExecute marks that button done; the checkon and checkoff flags then go back to the caller
 * in onBackPressed.
 */
package com.cyleren.hong.main.activity;


import com.cyleren.hong.tool.ValuesH;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CircleOptions;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.tool.UploadFileTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.zhu.bean.TodayAttendance;
import com.cyleren.zhu.tool.Values;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

public class MapViewActivity extends HzyActivity implements
        AMapLocationListener, LocationSource, View.OnClickListener {
	private static final String TAG = MapViewActivity.class.getSimpleName();

	private MapView mapView;

	private AMap aMap;

	/**
	 * Non-null only between activate and deactivate; activate checks it so a second location
	 * request is never registered while one is live.
	 */
	private LocationManagerProxy mAMapLocationManagerProxy;

	/**
	 * The single "my location" marker; it is destroyed before a new one is added so the map never
	 * shows two.
	 */
	private Marker mMarker;

	private Date checkOnDate; // 签到时间

	private Date checkOffDate; // 签退时间

	/**
	 * initUI looks up both buttons inside this view, so initContentView must have set it before
	 * initUI runs.
	 */
	private View butIncludeView; // 签到签退按钮布局

	private TextView checkInView;
	private TextView checkOffView;

	private int checkon; // 0代表没有签到，1代表已经签到
	private int checkoff; // 0代表没有签退，1代表已经签退
	private int canCheckOn; // 0代表不能签到，1代表可以签到
	private int canCheckOff; // 0代表不能签退，1代表可以签退
	/**
	 * Milliseconds of the parsed server time, compared against checkOnDate and checkOffDate millis
	 * to decide whether a button may be enabled.
	 */
	private long nowTime; // 现在的服务器时间戳
	
	private MyDialog dialog;
	
	
	private double localLatitude;
	private double localLongtitude;
	private LatLng ori;

	/**
	 * 1 for check-in, 2 for check-out; set in onClick and read again in the upload task's
	 * onPostExecute to pick which button to update.
	 */
	private int check_status;

	/**
	 * Metres: compared with the straight-line distance from AMapUtils and used as the circle
	 * radius.
	 */
	private int radius;

	/**
	 * Check-in point as text, parsed with Double.parseDouble; an empty value means no shift, and
	 * the distance checks are then skipped.
	 */
	private String latitude;
	private String longitude;

	private int workshiftid;
	private int attendanceId;

	/**
	 * When non-empty, onLocationChanged uses wifi mode and ignores distance and the wifi
	 * preference.
	 */
	private String wifiString;

	/**
	 * Kept so sign can refuse to start a second upload while this one is RUNNING.
	 */
	private UploadFileTask uploadFileTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before mapView.onCreate, because it is where mapView is found.
		initUI();

		mapView.onCreate(savedInstanceState);
		// MapView needs onCreate with the saved state before getMap returns a usable AMap;
		// setupView below depends on aMap.
		aMap = mapView.getMap();

		setupView();

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		TodayAttendance attendance = (TodayAttendance) bundle
				.getSerializable("attendance");
		wifiString = bundle.getString("wifi");

		if (attendance != null) {

			latitude = attendance.getChecklatitude();
			longitude = attendance.getChecklongitude();
			radius = attendance.getCheckradius();

			attendanceId = attendance.getAttendanceid();
			workshiftid = attendance.getBcid();

			radius = attendance.getCheckradius();

			String beginCheckOff = attendance.getBeginCheckOff();
			// Start times are kept as Dates so onLocationChanged can compare their millis with
			// nowTime.
			checkOffDate = Utils.getTime(beginCheckOff);

			// 获取签到时间
			String beginCheckOn = attendance.getBeginCheckOn();
			checkOnDate = Utils.getTime(beginCheckOn);

			// 获取当前时间
			String nowTimes = attendance.getNowTime();
			Date time = Utils.getTime(nowTimes);
			nowTime = time.getTime();

			canCheckOn = attendance.getCancheckon();
			canCheckOff = attendance.getCancheckoff();

			checkoff = attendance.getCheckoff();
			checkon = attendance.getCheckon();

			Log.d(TAG, "checkon = " + checkon + " checkoff = " + checkoff
					+ " cancheckon = " + canCheckOn + " cancheckoff = "
					+ canCheckOff);
			
			attendance.setWifiString(wifiString);
			
			// The circle is drawn only when both coordinates exist, since setCircle parses them as
			// doubles.
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
				setCircle(longitude, latitude, radius);
			}
		}

		// 激活当前位置
		activate(null);

		getTitleView().setText("当前位置");
	}

	/**
	 * 初始化UI控件
	 */
	private void initUI() {
		mapView = (MapView) findViewById(R.id.mv_gaodelayout_mapview);

		checkInView = (TextView) butIncludeView.findViewById(R.id.tv_att_checkin_textview);
		checkInView.setSelected(true);
		checkOffView = (TextView) butIncludeView.findViewById(R.id.tv_att_checkoff_textview);
		checkOffView.setSelected(true);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setupView() {
		
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		// Starts the camera at a fixed default point at zoom 14 until the first fix moves it.
		LatLng location = new LatLng(Values.hangzhou_lat,Values.hangzhou_lon);
		aMap.moveCamera(CameraUpdateFactory.newLatLng(location));
		// 设置缩放比例
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
	}

	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// aMap is non-null only after getMap succeeded in onCreate, and the map lifecycle calls
		// are forwarded only then.
		if (aMap != null) {
			mapView.onResume();
		}
	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		Log.d(TAG, "onLocationChanged aLocation");
		if (aLocation != null) {
			// Stored globally because sign sends Values.lat, Values.lon and Values.place rather
			// than the local copies.
			Values.location_status = 1;
			Values.place = aLocation.getAddress();
			Values.lat = aLocation.getLatitude();
			Values.lon = aLocation.getLongitude();
			localLatitude = aLocation.getLatitude();
			localLongtitude = aLocation.getLongitude();

			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes the marker icon at half its width and height.
			options.inSampleSize = 2;

			/**
			 * 判断经纬度
			 */

			if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
				Log.d(TAG, "无班次");
			} else {
				// 比较两个经纬度
				if (Values.lat == 0.0 && Values.lon == 0) {
					ori = new LatLng(localLatitude, localLongtitude);
				} else {
					ori = new LatLng(Values.lat, Values.lon);
				}
				LatLng des = new LatLng(Double.parseDouble(latitude),
						Double.parseDouble(longitude));

				float distance = AMapUtils.calculateLineDistance(ori, des);

				Log.d(TAG, "distance= " + distance);
				long checkOffTime = checkOffDate.getTime();
				long checkOnTime = checkOnDate.getTime();

				// 获取判断wifi的字段
				SharedPreferences sp = getSharedPreferences("userInfo",
						Context.MODE_PRIVATE);
				// A missing preference reads as "0", which selects GPS checking below.
				String wifiPermission = sp.getString("wifi", "0");
				if (!TextUtils.isEmpty(wifiString)) { // 不为空使用的是wifi签到
					// Enabled only if the server allows it and the start time is already past,
					// e.g. start 08:30 with server time 08:45 enables check-in.
					if (canCheckOn != 0 && checkOnTime < nowTime) {
						Log.d(TAG, "wifi 签到");
						handleCheckOnView();
					}
					if (canCheckOff != 0 && checkOffTime < nowTime) {
						Log.d(TAG, "wifi 签退");
						handleCheckOffView();
					}
				} else { // 等于“”使用的是GPS
					if (wifiPermission.equals("0")) { // 判断如果个人不能使用
						// Strictly inside the radius: with radius 200, a distance of 150 enables
						// the allowed buttons, while 250 shows the toast and disables both.
						if (distance < radius) {
							if (canCheckOn != 0 && checkOnTime < nowTime) {
								Log.d(TAG, "签到");
								handleCheckOnView();
							}
							if (canCheckOff != 0 && checkOffTime < nowTime) {
								Log.d(TAG, "签退");
								handleCheckOffView();
							}
						} else {
							Toast.makeText(getApplicationContext(), "未在公司规定半径内",
									Toast.LENGTH_SHORT).show();
							checkInView.setOnClickListener(null);
							checkOffView.setOnClickListener(null);
							checkInView.setSelected(true);
							checkOffView.setSelected(true);
						}
					} else if (wifiPermission.equals("-1")) {
						Toast.makeText(getApplicationContext(), "请连接正确WIFI才能签到或签退",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			
			if (this.aMap != null) {
				if (null != mMarker) {
					mMarker.destroy();
				}
				LatLng location = new LatLng(aLocation.getLatitude(),
						aLocation.getLongitude());
				// 确定地图中心点
				aMap.moveCamera(CameraUpdateFactory.newLatLng(location));
				// The later moveCamera calls re-center and zoom to 14, so the view ends at zoom
				// 14.
				aMap.moveCamera(CameraUpdateFactory.zoomTo(16));

				mMarker = this.aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(location)
						.title("我的位置")
						.snippet(aLocation.getAddress())
						.draggable(true)
						.icon(BitmapDescriptorFactory
								.fromBitmap(BitmapFactory.decodeResource(
										getResources(), R.drawable.blue_btn,
										options))));
				// 确定地图中心点
				aMap.moveCamera(CameraUpdateFactory.newLatLng(location));
				// 设置缩放比例
				aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
				
			}
			// Stops updates after one handled fix; only onCreate calls activate, so later fixes
			// are not processed.
			deactivate();
		} else {
			Toast.makeText(this, "无法获取地址请拍照", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected View initContentView() {
		// Inflated without a parent; the check button container is captured here for initUI.
		View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_att_mapview_layout, null);
		butIncludeView = view.findViewById(R.id.include_att_twobtn_include); // 签到签退按钮布局
		return view;
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		// 定位
		if (mAMapLocationManagerProxy == null) {
			mAMapLocationManagerProxy = LocationManagerProxy
					.getInstance(MapViewActivity.this);
			// 网络定位，距离间隔10米
			mAMapLocationManagerProxy.requestLocationData(
					"lbs", -1, 10, this);
		}
	}

	@Override
	public void deactivate() {

		if (mAMapLocationManagerProxy != null) {
			mAMapLocationManagerProxy.removeUpdates(this);
			mAMapLocationManagerProxy.destroy();
		}
		// Cleared so activate could request again and a second deactivate, as in onDestroy, does
		// nothing.
		mAMapLocationManagerProxy = null;
	}

	@Override
	protected void onDestroy() {
		if (aMap != null) {
			mapView.onDestroy();
		}
		// Stops location updates even when no fix ever arrived.
		this.deactivate();
		super.onDestroy();
	}

	/**
	 * 调用mapView的onPause()方法，暂停地图的绘制。
	 */
	@Override
	protected void onPause() {
		if (aMap != null) {
			mapView.onPause();
		}
		super.onPause();
	}

	/**
	 * 画圆
	 */
	private void setCircle(String longitude, String latitude, int radius) {
		// Parameters come in longitude-then-latitude order, matching the caller, but LatLng takes
		// latitude first; stroke width 0 leaves only the translucent green fill visible.
		aMap.addCircle(new CircleOptions().center(new LatLng(Double.parseDouble(latitude), Double
						.parseDouble(longitude))).radius(radius)
				.strokeColor(Color.argb(50, 0, 190, 0))
				.fillColor(Color.argb(100, 1, 190, 1)).strokeWidth(0));
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_att_checkin_textview:// 签到
			// The dialog is dismissed in the upload task's onPostExecute.
			dialog = MyDialog.createMyDialog(this).setText("正在签到......");
			dialog.show();

			check_status = 1; // 1代表签到

			try {
				sign(check_status);
			} catch (UnsupportedEncodingException e) {
				// URLEncoder with "UTF-8" can throw only for an unsupported charset, and every
				// Java platform must support UTF-8.
				e.printStackTrace();
			}
			break;
		case R.id.tv_att_checkoff_textview:// 签退

			dialog = MyDialog.createMyDialog(this).setText("正在签退......");
			dialog.show();

			check_status = 2;// 2代表签退

			try {
				sign(check_status);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			break;
		}
	}
	
	/**
	 * 获取签到或签退信息
	 * 
	 * @throws UnsupportedEncodingException
	 */
	private void sign(int check_status) throws UnsupportedEncodingException {

		String place = null;

		if (Values.place != null) {
			place = URLEncoder.encode(Values.place, "UTF-8");
		}

		String dec = ""; // 描述信息

		String type = "picture";

		String picture = "";// 图片的路径，所获取的图片

		// 判断task是否在运行
		if (uploadFileTask == null || uploadFileTask.getStatus() != AsyncTask.Status.RUNNING) {

			uploadFileTask = getUploadFileTask();
			// Arguments are the request URL, an empty picture path and the type "picture"; the
			// query carries the stored accountid, attendance and shift ids, empty info, the last
			// fix's coordinates, the encoded address and check_status.
			uploadFileTask.execute(

					// 签到请求地址
					"http://" + ValuesH.ZHRLURL + "/zhrl/attendance/check?accountid="
							+ getSharedPreferences("userInfo",
									Context.MODE_PRIVATE).getString(
									"accountid", "")
							+ "&attendanceid="
							+ attendanceId
							+ "&workshiftid="
							+ workshiftid + "&infotype=0&info=" + dec
							+ "&latitude=" + Values.lat + "&longitude="
							+ Values.lon + "&address=" + place + "&checktype="
							+ check_status,picture, type);
			
		}
	}

	/**
	 * 内容通过图片处理的task
	 * 
	 */
	private UploadFileTask getUploadFileTask() {
		// A new task is built per request because an AsyncTask instance can execute only once.
		UploadFileTask uploadFileTask = new UploadFileTask() {
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				dialog.dismiss();

				// Any result other than "fail" counts as success.
				if (!result.equals("fail")) {

					if (check_status == 1) { // 为1说明是签到

						// The flag is updated so onBackPressed reports the new state to the
						// caller.
						checkon = 1;
						checkInView.setOnClickListener(null);
						checkInView.setSelected(true);
						checkInView.setText("已签到");
						
						Toast.makeText(MapViewActivity.this,"签到成功" ,
								Toast.LENGTH_SHORT).show();
					} else { // 为2说明是签退

						checkoff = 1;
						checkOffView.setOnClickListener(null);
						checkOffView.setSelected(true);
						checkOffView.setText("已签退");
						
						Toast.makeText(MapViewActivity.this,"签退成功" ,
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(MapViewActivity.this, "与服务器连接异常", Toast.LENGTH_SHORT)
							.show();
				}

			}
		};
		return uploadFileTask;
	}

	/**
	 * Selected false is the active look; selected true with no listener is the disabled look used
	 * throughout.
	 */
	public void handleCheckOffView() {
		if (checkoff == 0) { // 还未签退
			checkOffView.setOnClickListener(this);
			checkOffView.setSelected(false);
			checkOffView.setText("签退");
			
		} else { // 已经签退
			checkOffView.setOnClickListener(null);
			checkOffView.setSelected(true);
			checkOffView.setText("已签退");
			
		}
	}

	public void handleCheckOnView() {
		if (checkon == 0) { // 还未签到
			checkInView.setOnClickListener(this);
			checkInView.setSelected(false);
			checkInView.setText("签到");
			
		} else { // 已经签到
			checkInView.setOnClickListener(null);
			checkInView.setSelected(true);
			checkInView.setText("已签到");
			
		}
	}
	
	/**
	 * Puts both buttons in the disabled look, with text chosen by the checkon and checkoff flags.
	 */
	public void handleBeginView() {
		// 签到
		if (checkon == 0) { // 还未签到
			checkInView.setOnClickListener(null);
			checkInView.setSelected(true);
			checkInView.setText("签到");
		} else {
			checkInView.setOnClickListener(null);
			checkInView.setSelected(true);
			checkInView.setText("已签到");
		}

		// 签退
		if (checkoff == 0) { // 还未签退
			checkOffView.setOnClickListener(null);
			checkOffView.setSelected(true);
			checkOffView.setText("签退");
		} else {
			checkOffView.setOnClickListener(null);
			checkOffView.setSelected(true);
			checkOffView.setText("已签退");
		}

	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("checkon", checkon);
		intent.putExtra("checkoff", checkoff);
		// -1 is the value of Activity.RESULT_OK; the extras carry the possibly updated flags back
		// to the caller.
		setResult(-1, intent);
		super.onBackPressed();
	}
	
}
