/*
 * Runs a daily attendance screen. It loads the company's Wi-Fi list and today's shifts from the
 * server, takes a location fix, and decides whether the user may check in or check out. Startup
 * calls CallWifiSsId, which moves on to CallAttendanceAPI after a success or an error; that fills
 * mList with two entries per shift, selects the first and calls activate. Each fix reaches
 * onLocationChanged, which measures the distance to the shift point and calls handleDistance, and
 * that arms the big image with a click that calls sign. A successful upload reloads the shifts.
 * State is shared through fields such as ret, attType, the can/is flags and the static Values
 * holder, so an entry must be selected before a fix is handled.
 */
package com.cyleren.zhu.checkingIn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.cyleren.R;
import com.cyleren.hong.base.BaseContext;
import com.cyleren.hong.base.BaseContextImp;
import com.cyleren.hong.main.activity.AttendanceCameraActivity;
import com.cyleren.hong.main.activity.MapViewActivity;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.UploadFileTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.hong.view.WheelView;
import com.cyleren.zhu.bean.TodayAttendance;
import com.cyleren.zhu.tool.Values;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

/**
 * The activity is its own AMap LocationSource and location listener, so activate and deactivate
 * manage a single LocationManagerProxy that reports back to onLocationChanged(AMapLocation).
 */
public class CheckingInOutActivity1 extends Activity implements OnClickListener, LocationSource,
		AMapLocationListener {

	TextView checkin, checkoff, reset, title_text;
	ImageView title_left;
	ImageView history;
	EditText beizhu;
	/**
	 * Holds two entries per shift, the same object added twice: even positions stand for check-in
	 * and odd positions for check-out, so a change made through one entry shows in its pair.
	 */
	private List<TodayAttendance> mList = new ArrayList<TodayAttendance>();
	private static final String TAG = CheckingInOutActivity1.class
			.getSimpleName();
	View carmer;
	View typecheck;
	ImageView request;
	ImageView paizhao;
	BaseContext base;
	/**
	 * Static so the upload task and the anonymous click handlers can reach the progress dialog;
	 * onDestroy dismisses it and sets it back to null.
	 */
	public static MyDialog dialog;
	private StringAsyncTask requestTask;
	private UploadFileTask uploadTask;
	/**
	 * Stays 0 until a camera photo comes back in onActivityResult, then becomes 1; sign attaches
	 * the photo file only when it is 1, and the text buttons accept a tap without a fix only when
	 * it is 1.
	 */
	int pictype = 0;
	final int CAMERA = 200;

	// 获取地址，经纬度，设置半径
	private long nowTime;
	private ImageView checkinImageView;
	private RelativeLayout cameraViewLayout;
	private RelativeLayout refreshViewLayout;
	private RelativeLayout mapLayout;
	private RelativeLayout resetLayout;
	private TextView localAddView;
	private TextView distanceView;
	/**
	 * Holds the connected access point's BSSID without colons, set only when it matches one of the
	 * company's entries; while it is non-null, onLocationChanged skips both the radius rule and
	 * the Wi-Fi permission rule.
	 */
	private String wifistring = null;

	// 从服务器获取的数据进行处理的变量
	private String latitude;
	private String longitude;
	private int radius;
	private Date time = new Date();
	/**
	 * Start times of the check-in and check-out windows for the selected entry, parsed from the
	 * date-prefixed strings built in CallAttendanceAPI; handleDistance and reset compare them with
	 * nowTime.
	 */
	private Date checkOnDate;
	private Date checkOffDate;
	/**
	 * The selected shift entry; it stays null until a load or a wheel selection sets it, which is
	 * why reset tests it first.
	 */
	private TodayAttendance ret;

	// 定位
	private double localLatitude;
	private double localLongitude;
	private String localAddress;
	/**
	 * Static map handle that is only read here; when it is null, onLocationChanged skips the
	 * marker and camera steps.
	 */
	public static AMap aMap;
	private LocationManagerProxy mAMapLocationManagerProxy;
	private LatLng ori;
	private Marker mMarker;
	/**
	 * For the selected entry, handleDistance arms the button only when is* is 0 and can* is 1;
	 * reset and onActivityResult change these flags locally without any server call.
	 */
	private int isCheckon;
	private int isCheckoff;
	private int cancheckon;
	private int cancheckoff;

	// 地图requestcode
	private static final int MAPVIEWREQUESTCODE = 1001;

	// 重置变量
	private int resetSet;

	// 无班次
	private int noAttendence;

	// 选择班次轮
	private WheelView wheelView;
	/**
	 * Position of the selected entry in mList; an even value picks the check-in branch and an odd
	 * value the check-out branch in handleDistance and reset.
	 */
	private int attType;
	int attendanceid;
	String workshiftid;
	/**
	 * 1 for check-in, 2 for check-out; it is set just before sign runs and read by the upload
	 * callback to choose which flag to set and which toast to show.
	 */
	int check_status;
	/**
	 * Wi-Fi identifiers that the server returns for the company; each is compared, ignoring case,
	 * with the connected BSSID.
	 */
	private List<String> wifiSSIDs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// CallWifiSsId is the only startup network call and it chains into CallAttendanceAPI, so
		// wifistring is settled before the shifts load and before the first fix is requested.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhu_activity_checkinginout1);
		initView();
		initData();
		CallWifiSsId();
		Utils.openWifi(this);
		// Clears any fix status left in the static Values holder, so the check-in and check-out
		// buttons need a new fix or a photo.
		Values.location_status = 0;
	}

	private void initData() {
		request.setOnClickListener(this);
		paizhao.setOnClickListener(this);
		title_text.setText("考勤");
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
		history.setOnClickListener(this);
		history.setImageResource(R.drawable.history);

		// Selecting a wheel item copies that entry's shift data into the fields handleDistance
		// reads, then starts a new fix so the button state is worked out again. Example: with
		// shifts A and B, mList is [A, A, B, B], so selectedIndex 4 reads mList.get(3) and sets
		// attType 3, which is B's check-out entry.
		wheelView.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

			@Override
			public void onSelected(int selectedIndex, String item) {
				ret = mList.get(selectedIndex - 1);
				attendanceid = ret.getAttendanceid();
				workshiftid = String.valueOf(ret.getBcid());
				Values.checkin = ret.getCheckon();
				Values.checkout = ret.getCheckoff();
				radius = ret.getCheckradius();
				longitude = ret.getChecklongitude();
				latitude = ret.getChecklatitude();
				attType = selectedIndex - 1;

				// 处理判断是否可以签到、签退的数据
				cancheckoff = ret.getCancheckoff();
				isCheckoff = ret.getCheckoff();
				String beginCheckOff = ret.getBeginCheckOff();
				checkOffDate = Utils.getTime(beginCheckOff);

				cancheckon = ret.getCancheckon();
				isCheckon = ret.getCheckon();
				String beginCheckOn = ret.getBeginCheckOn();
				checkOnDate = Utils.getTime(beginCheckOn);

				// nowTime comes from the server time saved by the last attendance load, not from
				// the device clock, and it does not advance until the next load.
				nowTime = time.getTime();

				// activate starts a request only when no proxy exists, and onLocationChanged ends
				// each fix with deactivate, so this normally produces one new fix.
				activate(null);
				super.onSelected(selectedIndex, item);
			}
		});
	}

	private void initView() {

		// addView pairs the load frame with the content, and the loading state started here is
		// stopped by the network callbacks.
		base = new BaseContextImp(CheckingInOutActivity1.this);

		request = (ImageView) findViewById(R.id.request);
		checkin = (TextView) findViewById(R.id.checkin);
		checkoff = (TextView) findViewById(R.id.checkoff);
		beizhu = (EditText) findViewById(R.id.beizhu);
		paizhao = (ImageView) findViewById(R.id.paizhao);
		carmer = findViewById(R.id.carmer);
		title_left = (ImageView) findViewById(R.id.title_left);
		title_text = (TextView) findViewById(R.id.title_text);
		history = (ImageView) findViewById(R.id.title_right_img_1);
		reset = (TextView) findViewById(R.id.reset);
		checkinImageView = (ImageView) findViewById(R.id.iv_checkin_imageview);
		cameraViewLayout = (RelativeLayout) findViewById(R.id.rl_checkin_camera_relativelayout);
		refreshViewLayout = (RelativeLayout) findViewById(R.id.rl_checkin_refresh_relativelayout);
		mapLayout = (RelativeLayout) findViewById(R.id.rl_checkin_map_relativelayout);
		localAddView = (TextView) findViewById(R.id.tv_checkin_localaddress_textview);
		distanceView = (TextView) findViewById(R.id.tv_checkin_distance_textview);
		wheelView = (WheelView) findViewById(R.id.wv_shift_wheelview);
		resetLayout = (RelativeLayout) findViewById(R.id.rl_checkin_reset_relativelayout);
		reset.setOnClickListener(this);
		resetLayout.setOnClickListener(this);

		// The image starts disarmed; handleDistance swaps in checkin_in and attaches a click
		// handler only when the rules allow it.
		checkinImageView.setImageResource(R.drawable.checkin_no);

		cameraViewLayout.setOnClickListener(this);
		refreshViewLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);

		FrameLayout loadframe = (FrameLayout) findViewById(R.id.fl_checkin_loadframe_framelayout);
		RelativeLayout content = (RelativeLayout) findViewById(R.id.rl_checkin_content_relativelayout);
		base.addView(loadframe, content);
		base.startLoading();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the location listener and destroys the proxy, then drops the shared dialog so it
		// does not outlive this activity.
		deactivate();
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.request:
			// Clears the fix status before asking for a new fix, so the text buttons refuse a tap
			// until the new fix lands or a photo exists.
			Values.location_status = 0;
			activate(null);
			break;

		case R.id.title_left:
			this.finish();
			break;
		case R.id.paizhao:
			// Uses the system camera, which writes the full-size image straight to getPhotopath();
			// the request code 2000 is matched in onActivityResult.
			Intent intentPhote = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intentPhote.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			File out = new File(getPhotopath());
			Uri uri = Uri.fromFile(out);
			intentPhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intentPhote, 200 * 10);
			break;
		case R.id.checkin:
			check_status = 1;
			// Both sides are plain int comparisons, so the non-short-circuit & gives the same
			// result as &&: a tap is refused only when there is no fix and no photo.
			if (Values.location_status == 0 & pictype == 0) {
				Toast.makeText(this, "无法定位，请拍照", Toast.LENGTH_SHORT).show();
				return;
			} else {
				// The dialog stays up until the upload task's onPostExecute dismisses it.
				dialog = MyDialog.createMyDialog(this).setText("正在签到......");
				dialog.show();
				try {
					sign(1);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.checkoff:
			check_status = 2;
			if (Values.location_status == 0 & pictype == 0) {
				Toast.makeText(this, "无法定位，请拍照", Toast.LENGTH_SHORT).show();
				return;
			} else {
				dialog = MyDialog.createMyDialog(this).setText("正在签退......");
				dialog.show();
				try {
					sign(2);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.rl_checkin_camera_relativelayout:
			// 跳转到拍照页面
			Intent cameraIntent = new Intent(this,
					AttendanceCameraActivity.class);
			// The camera and map screens share MAPVIEWREQUESTCODE, so the results of both pass
			// through the same checkon/checkoff handling in onActivityResult.
			Bundle cameraBundle = new Bundle();
			cameraBundle.putSerializable("attendance", ret);
			cameraIntent.putExtras(cameraBundle);
			cameraIntent.putExtra("address", localAddress);
			cameraIntent.putExtra("noatt", noAttendence);
			startActivityForResult(cameraIntent, MAPVIEWREQUESTCODE);
			break;
		case R.id.rl_checkin_refresh_relativelayout:
			// 刷新页面获取位置
			activate(null);
			break;
		case R.id.reset:
		case R.id.rl_checkin_reset_relativelayout:
			reset();
			break;
		case R.id.rl_checkin_map_relativelayout:
			// 跳转到地图页面
			deactivate();
			// deactivate runs first, so this screen's location request is dropped while the map
			// screen is shown; onActivityResult calls activate again only when both flags come
			// back.
			Intent mapIntent = new Intent();
			mapIntent.setClass(this, MapViewActivity.class);
			Bundle mapBundle = new Bundle();
			mapBundle.putSerializable("attendance", ret);
			mapBundle.putString("wifi", wifistring);
			mapIntent.putExtras(mapBundle);
			startActivityForResult(mapIntent, MAPVIEWREQUESTCODE);
			break;
		case R.id.title_right_img_1:
			// 跳转到历史记录页面

			Intent intent = new Intent(this, HistoryListActivity.class);
			startActivity(intent);
			break;
		case R.id.title_right_img_2:
			// 跳转到考勤设置页面
			startActivity(new Intent(this, CheckingSetActivity.class));
			break;
		default:
			break;
		}
	}

	private void getTodayAttendance() {
		// getTask builds a new task on each call; the next line executes another fresh one with
		// the URL and an accountid query string read from the userInfo preferences.
		if (getTask().getStatus() != AsyncTask.Status.RUNNING) {
			String url = "http://" + ValuesH.ZHRLURL + "/zhrl/attendance/getTodayWorkshiftInfo";
			String params = "accountid="
					+ getSharedPreferences("userInfo", 0).getString("accountid",
							"");
			getTask().execute(url, params);
		}
	}

	// 上传签到、签退信息
	private void sign(int i) throws UnsupportedEncodingException {
		// Builds the check request as a query string: place and the remark are URL-encoded,
		// workshiftid is parsed back to an int, and checktype carries 1 for check-in or 2 for
		// check-out. Without a photo the file path is empty; with one, getPhotopath() is sent.
		String place = null;
		if (Values.place != null) {
			place = URLEncoder.encode(Values.place, "UTF-8");
		}
		String dec = URLEncoder
				.encode(beizhu.getText().toString(), HTTP.UTF_8);
		if (pictype == 0) {
			// An AsyncTask cannot be executed twice, so a fresh task is built each time, and the
			// RUNNING test keeps a second tap from sending a duplicate check while one is still in
			// flight.
			if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
				uploadTask = getUploadFileTask();
				String url = "http://" + ValuesH.ZHRLURL + "/zhrl/attendance/check?accountid="
						+ getSharedPreferences("userInfo", 0).getString(
								"accountid", "") + "&attendanceid="
						+ attendanceid + "&workshiftid="
						+ Integer.parseInt(workshiftid) + "&infotype=0&info="
						+ dec + "&latitude=" + Values.lat + "&longitude="
						+ Values.lon + "&address=" + place + "&checktype=" + i;
				uploadTask.execute(url, "", "picture");
			}
		} else {
			if (uploadTask == null || uploadTask.getStatus() != AsyncTask.Status.RUNNING) {
				uploadTask = getUploadFileTask();
				String url = "http://" + ValuesH.ZHRLURL + "/zhrl/attendance/check?accountid="
						+ getSharedPreferences("userInfo", 0).getString(
								"accountid", "") + "&attendanceid="
						+ attendanceid + "&workshiftid="
						+ Integer.parseInt(workshiftid) + "&infotype=0&info="
						+ dec + "&latitude=" + Values.lat + "&longitude="
						+ Values.lon + "&address=" + place + "&checktype=" + i;
				uploadTask.execute(url, getPhotopath(), "picture");
			}
		}

	}

	private StringAsyncTask getTask() {
		// The task's result is either "fail" or JSON that becomes ret; the checkin and checkoff
		// text buttons are then labelled and armed from its flags.
		requestTask = new StringAsyncTask() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();

			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (!result.equals("fail")) {
					ret = JSON.parseObject(result, TodayAttendance.class);
					attendanceid = ret.getAttendanceid();
					workshiftid = String.valueOf(ret.getBcid());
					Values.checkin = ret.getCheckon();
					Values.checkout = ret.getCheckoff();
					if (Values.checkin != 0) {
						checkin.setOnClickListener(null);
						checkin.setSelected(true);
						checkin.setText("已签到");
					}
					// This cancheckon test runs after the done test above, so its result decides
					// whether the listener stays attached.
					if (ret.getCancheckon() == 1) {
						checkin.setOnClickListener(CheckingInOutActivity1.this);
					} else {
						checkin.setSelected(true);
					}
					if (Values.checkout != 0) {
						checkoff.setOnClickListener(null);
						checkoff.setSelected(true);
						checkoff.setText("已签退");
					}
					if (ret.getCancheckoff() == 1) {
						checkoff.setOnClickListener(CheckingInOutActivity1.this);
					} else {
						checkoff.setSelected(true);
					}
					radius = ret.getCheckradius();
					longitude = ret.getChecklongitude();
					latitude = ret.getChecklatitude();
					Log.d(TAG, "latitude=" + latitude + " longitude="
							+ longitude);
					activate(null);
					// A bcid of 0 means there is no shift, which disables all three text buttons
					// whatever the checks above did.
					if (ret.getBcid() == 0) {
						checkin.setSelected(true);
						checkoff.setSelected(true);
						reset.setSelected(true);
						checkin.setOnClickListener(null);
						checkoff.setOnClickListener(null);
						reset.setOnClickListener(null);
					}
					base.stopLoading();
				} else {
					Toast.makeText(CheckingInOutActivity1.this, "网络连接失败", 0)
							.show();
					base.stopLoading();
				}
			}

			@Override
			protected void onProgressUpdate(Integer... values) {
				super.onProgressUpdate(values);
			}

		};
		return requestTask;
	}

	// 获取wifissid
	private void CallWifiSsId() {

		// Asks the server for the company's Wi-Fi list by comp_id, which defaults to "0"; both
		// onError and onComplete go on to CallAttendanceAPI.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String compId = sharedPreferences.getString("comp_id", "0");
		params.add(new BasicNameValuePair("compid", compId));
		WebserviceGeneral webserviceGeneral = new WebserviceGeneral(
				new BaseWebService.BaseWebServiceListener() {
					private String sSID;

					@Override
					public void onError() {
						base.stopLoading();
						CallAttendanceAPI();
					}

					@Override
					public void onComplete(Object data) {
						ResultDataBean result = (ResultDataBean) data;
						// The connected BSSID has its colons removed, so an address like
						// aa:bb:cc:dd:ee:ff is compared as aabbccddeeff against the server list.
						WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
						WifiInfo wifiInfo = wifiManager.getConnectionInfo();
						if (wifiInfo != null) {
							if (wifiInfo.getBSSID() != null) {
								sSID = wifiInfo.getBSSID()
										.replaceAll(":", "");
							}
						}
						wifiSSIDs = result.getWIFISSID();
						if (wifiSSIDs != null) {
							for (int i = 0; i < wifiSSIDs.size(); i++) {
								// equalsIgnoreCase returns false for a null argument, so when no
								// BSSID is available nothing matches and wifistring stays null.
								if (wifiSSIDs.get(i).equalsIgnoreCase(sSID)) {
									wifistring = sSID;
									break;
								}
							}
						}
						CallAttendanceAPI();
					}
				},
				"/zhrl/attendance/wifissid/",
				NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();

	}

	/**
	 * Returns a fixed file name inside ValuesH.ZTWBFilePath, so each photo overwrites the previous
	 * one; mkdirs creates the folder when it is missing, and its result is ignored.
	 */
	private String getPhotopath() {
		String pathUrl = ValuesH.ZTWBFilePath;
		String imageName = "imageTest.jpg";
		File file = new File(pathUrl);
		file.mkdirs();// 创建文件夹
		String fileName = pathUrl + "/" + imageName;
		return fileName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results change nothing, since both handled request codes need
		// RESULT_OK.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case MAPVIEWREQUESTCODE:
			// -1 marks a missing extra, and the flags are applied only when both of them arrive.
			int Checkon = data.getIntExtra("checkon", -1);
			int Checkoff = data.getIntExtra("checkoff", -1);
			Log.d(TAG, "checkon = " + Checkon + " checkoff = " + Checkoff);
			if (Checkon != -1 && Checkoff != -1) {
				// The loop only confirms that the selected shift is in mList, writing the same two
				// values on every match; activate then reruns the distance and button checks with
				// them.
				for (int i = 0; i < mList.size(); i++) {
					if (mList.get(i).getBcid() == ret.getBcid()) {
						isCheckon = Checkon;
						isCheckoff = Checkoff;
					}
				}
				activate(null);
			}
			break;
		case 200 * 10:
			// Marks that a photo exists, so sign attaches the file and the text buttons accept a
			// tap without a fix.
			pictype = 1;
			Display mDisplay = getWindowManager().getDefaultDisplay();
			int W = mDisplay.getWidth();
			int H = mDisplay.getHeight();
			// The camera output is decoded at display size, then shown and written out by
			// saveScalePhoto.
			Bitmap bitmap = getBitmapFromUrl(getPhotopath(), W, H);
			saveScalePhoto(bitmap);
			break;
		default:
			break;
		}

	}

	/**
	 * Decodes in two passes: the first reads only the image size, which Utils.getSampleSize turns
	 * into a subsampling factor, and the second decodes the reduced image. It then scales a
	 * portrait image so it matches width by height, and puts a landscape image's long side on
	 * height. Example: a display of 1080x1920 and a decoded 2000x1500 image give scales of
	 * 1920/2000 = 0.96 and 1080/1500 = 0.72, so the result is 1920x1080; the two factors can
	 * differ, so the aspect ratio may change.
	 */
	private Bitmap getBitmapFromUrl(String url, double width, double height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(url, options);
		options.inSampleSize = Utils.getSampleSize(options, width, height);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(url, options);
		int mWidth = bitmap.getWidth();
		int mHeight = bitmap.getHeight();
		Matrix matrix = new Matrix();
		float scaleWidth = 1;
		float scaleHeight = 1;
		if (mWidth <= mHeight) {
			scaleWidth = (float) (width / mWidth);
			scaleHeight = (float) (height / mHeight);
		} else {
			scaleWidth = (float) (height / mWidth);
			scaleHeight = (float) (width / mHeight);
		}
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, mWidth, mHeight,
				matrix, true);
		// The decoded original is recycled once the scaled copy exists, so only one large bitmap
		// is kept.
		bitmap.recycle();
		return newBitmap;
	}

	/**
	 * Shows the scaled photo on the camera button and writes it as a JPEG at quality 90 to
	 * imageTest.jpg under the ZTWB folder in external storage. A FileNotFoundException is only
	 * logged, and flush and close run in finally whenever the stream opened.
	 */
	private void saveScalePhoto(Bitmap bitmap) {
		paizhao.setImageBitmap(bitmap);
		String pathUrl = Environment.getExternalStorageDirectory().getPath()
				+ "/ZTWB/";
		String imageName = "imageTest.jpg";
		FileOutputStream fos = null;
		String fileName = pathUrl + imageName;
		try {
			try {
				fos = new FileOutputStream(fileName);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} finally {
			if (null != fos) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * When the upload completes, the shared dialog is dismissed, and any result other than "fail"
	 * reloads today's shifts and marks the selected shift as done in mList. A shift's two entries
	 * are one object, so matching by bcid sets the flag on that single object.
	 */
	private UploadFileTask getUploadFileTask() {
		UploadFileTask task = new UploadFileTask() {

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (dialog != null)
					dialog.dismiss();
				if (!result.equals("fail")) {
					// CallAttendanceAPI runs asynchronously, so the local flag update below
					// happens first, and the reload later replaces mList with fresh server data.
					CallAttendanceAPI();
					if (check_status == 1) {
						for (int i = 0; i < mList.size(); i++) {
							if (mList.get(i).getBcid() == ret.getBcid())
								mList.get(i).setCheckon(1);
						}
						checkinImageView.setOnClickListener(null);
						Toast.makeText(getApplicationContext(), "签到成功", 0).show();
						checkinImageView.setImageResource(R.drawable.checkin_no);
					} else {
						for (int i = 0; i < mList.size(); i++) {
							if (mList.get(i).getBcid() == ret.getBcid())
								mList.get(i).setCheckoff(1);
						}
						checkinImageView.setOnClickListener(null);
						Toast.makeText(getApplicationContext(), "签退成功", 0).show();
						checkinImageView.setImageResource(R.drawable.checkin_no);
					}
				} else {
					Toast.makeText(CheckingInOutActivity1.this, "与服务器连接异常",
							Toast.LENGTH_SHORT).show();
				}
			}

		};
		return task;
	}

	// 恢复签到、签退功能
	private void reset() {
		// Lets the user redo a check locally. Once the selected entry's window has started, it
		// forces can* to 1 and is* to 0 and starts a fix, so handleDistance can arm the button
		// again. Nothing is sent to the server here; resetSet makes the next successful shift load
		// skip refilling the wheel.
		if (ret == null) {
			Toast.makeText(getApplicationContext(), "当前无班次", 0).show();
		} else {
			resetSet = 1;

			String beginCheckOff = ret.getBeginCheckOff();
			checkOffDate = Utils.getTime(beginCheckOff);

			cancheckon = ret.getCancheckon();
			isCheckon = ret.getCheckon();
			String beginCheckOn = ret.getBeginCheckOn();
			Log.d(TAG, "begincheckon = " + beginCheckOn + " beginCheckOff = "
					+ beginCheckOff);
			checkOnDate = Utils.getTime(beginCheckOn);

			// Uses the server time from the last load, not the device clock, for the window
			// comparison below.
			nowTime = time.getTime();

			long checkOffTime = checkOffDate.getTime();
			long checkOnTime = checkOnDate.getTime();

			// An even attType is the check-in entry and an odd one the check-out entry, matching
			// the order in which CallAttendanceAPI adds each shift twice.
			if (attType % 2 == 0) {
				if (checkOnTime < nowTime) {
					Log.d(TAG, "重置签到");
					cancheckon = 1;
					isCheckon = 0;
					activate(null);
				} else {
					Toast.makeText(getApplicationContext(), "请按规定时间重置签到",
							0).show();
				}
			} else {
				if (checkOffTime < nowTime) {
					Log.d(TAG, "重置签退");
					cancheckoff = 1;
					isCheckoff = 0;
					activate(null);
				} else {
					Toast.makeText(getApplicationContext(), "请按规定时间重置签退",
							0).show();
				}
			}
		}

	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * Handles each fix. It publishes the fix to Values for sign, shows the address and the rounded
	 * distance in metres to the shift point, and applies the Wi-Fi and radius rules to decide
	 * whether handleDistance runs. It then recentres the map and stops updates, so each activate
	 * call yields one fix.
	 */
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		Log.d(TAG, "----onlocationChange----");
		if (aLocation != null) {
			Values.location_status = 1;
			Values.place = aLocation.getAddress();
			Values.lat = aLocation.getLatitude();
			Values.lon = aLocation.getLongitude();

			localAddress = aLocation.getAddress();
			localLatitude = aLocation.getLatitude();
			localLongitude = aLocation.getLongitude();

			// 设置地址
			if (TextUtils.isEmpty(aLocation.getAddress())) {
				localAddView.setText("");
			} else {
				localAddView.setText(localAddress);
			}

			// 设置距离
			if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude)) {
				Log.d(TAG, "无班次");
				distanceView.setText("0米");
			} else {
				// 定位结果为0时重新定位
				if (localLatitude == 0 && localLongitude == 0) {
					deactivate();
					activate(null);
					return;
				}
				ori = new LatLng(localLatitude, localLongitude);
				LatLng des = new LatLng(Double.parseDouble(latitude),
						Double.parseDouble(longitude));
				float distance = AMapUtils.calculateLineDistance(ori, des);

				// Example: a straight-line distance of 148.6 m is shown as 149米, while the radius
				// test below uses the unrounded 148.6.
				long round = Math.round(distance);
				distanceView
						.setText(String.valueOf(String.valueOf(round)) + "米");

				// 设置签到签退图标
				String wifiPermission = getSharedPreferences("userInfo",
						MODE_PRIVATE).getString("wifi", "0");
				// 如果是指定WIFI连接，则可以直接签到签退
				if (wifistring != null) {
					Toast.makeText(getApplicationContext(), "已连接指定WIFI，可以签到、签退",
							0).show();
					handleDistance();
				} else {
					if (wifiPermission.equals("0")) {
						// radius is the shift's check radius from the server, compared in metres;
						// a distance equal to it still counts as inside.
						if (distance <= radius) {
							Log.d(TAG, "在半径范围内");
							handleDistance();
						} else {
							Log.d(TAG, "没有在半径范围内");
							checkinImageView.setOnClickListener(null);
							Toast.makeText(getApplicationContext(), "未在公司半径范围内",
									0).show();
							checkinImageView.setImageResource(R.drawable.checkin_no);
						}
					} else if (wifiPermission.equals("-1")) {
						Toast.makeText(getApplicationContext(),
								"请连接正确WIFI才能签到或签退", 0).show();
					}
				}
			}
			// 地图定位
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 halves the marker icon in each dimension.
			options.inSampleSize = 2;
			if (aMap != null) {
				// The previous marker is destroyed so that only one position marker remains on the
				// map.
				if (mMarker != null) {
					mMarker.destroy();
				}
				LatLng location = new LatLng(aLocation.getLatitude(),
						aLocation.getLongitude());
				aMap.moveCamera(CameraUpdateFactory.newLatLng(location));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
				mMarker = aMap.addMarker(new MarkerOptions()
						.anchor(0.5f, 0.5f)
						.position(location)
						.title("我的位置")
						.snippet(aLocation.getAddress())
						.draggable(true)
						.icon(new BitmapDescriptorFactory().fromBitmap(BitmapFactory.decodeResource(
										getResources(), R.drawable.blue_btn,
										options))));
				// These last two calls leave the camera at zoom 14, overriding the earlier zoom
				// 16.
				aMap.moveCamera(CameraUpdateFactory.newLatLng(location));
				aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
			}
			// Stopping after each fix means every later activate call creates a new proxy and a
			// new request.
			deactivate();
		} else {
			Toast.makeText(this, "无法获取地址请拍照", 0).show();
		}
	}

	// 定位
	@Override
	public void activate(OnLocationChangedListener listener) {
		// Starts a request only when no proxy exists, so repeated calls while a fix is pending add
		// nothing. The request uses the "lbs" provider, -1 as the time argument and 10 as the
		// distance argument, with this activity as the listener; the listener parameter of this
		// method is not used.
		Log.e("Chencking", "activate");
		if (mAMapLocationManagerProxy == null) {
			mAMapLocationManagerProxy = LocationManagerProxy
					.getInstance(CheckingInOutActivity1.this);
			mAMapLocationManagerProxy.requestLocationData(
					"lbs", -1, 10, this);
		}
	}

	@Override
	public void deactivate() {
		Log.e("Chencking", "deactivate");
		// Removes this listener and destroys the proxy, then nulls the field so the next activate
		// builds a new one.
		if (mAMapLocationManagerProxy != null) {
			mAMapLocationManagerProxy.removeUpdates(CheckingInOutActivity1.this);
			mAMapLocationManagerProxy.destroy();
		}
		mAMapLocationManagerProxy = null;
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	// 地球半径
	private static final double eRadius = 6371.229;
	/**
	 * eRadius is in kilometres, so getDistance returns kilometres, while getTwoDistance works with
	 * a radius in metres.
	 */
	private static final double PI = 3.141592653589793;

	// 计算两点之间的距离
	public double getDistance(double longt1, double lat1, double longt2,
			double lat2) {
		// Flat-earth approximation: the longitude difference is shrunk by the cosine of the mean
		// latitude, both differences are turned into kilometres, and hypot combines them. Example:
		// two points 0.01 degrees of latitude apart on one meridian give y = 0.01 * PI * 6371.229
		// / 180 ≈ 1.112 km.
		double x, y, distance;
		x = (longt2 - longt1) * PI * eRadius
				* Math.cos(((lat1 + lat2) / 2) * PI / 180) / 180;
		y = (lat2 - lat1) * PI * eRadius / 180;
		distance = Math.hypot(x, y);
		return distance;

	}

	public static double getTwoDistance(double lng1, double lat1, double lng2,
			double lat2) {
		// Haversine formula on radians with an Earth radius of 6378137 m, rounded to four
		// decimals. Example: points 0.01 degrees of latitude apart give s ≈ 1.745e-4 rad, and
		// times 6378137 that is ≈ 1113.19 m.
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lng1) - Math.toRadians(lng2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		s = s * 6378137;
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}

	// 获取今日班次及签到签退信息
	public void CallAttendanceAPI() {
		// Loads today's shifts by accountid, which defaults to "0". Both callbacks stop the
		// loading overlay and call activate, so a fix is requested even on error, where the user
		// is told to check in by photo.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		SharedPreferences sharedPreferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String accountId = sharedPreferences.getString("accountid", "0");
		params.add(new BasicNameValuePair("accountid", accountId));
		WebserviceGeneral webserviceGeneral = new WebserviceGeneral(
				new BaseWebService.BaseWebServiceListener() {

					private String beginCheckOn;
					private String calender;

					@Override
					public void onError() {
						base.stopLoading();
						activate(null);

						Toast.makeText(getApplicationContext(),
								"请通过右侧手机拍照签到或签退", 0).show();
					}

					@Override
					public void onComplete(Object data) {
						base.stopLoading();
						activate(null);
						ResultDataBean result = (ResultDataBean) data;
						if (result.getReturnCode() == 0) {
							noAttendence = 0;
							// Saves the server's Wi-Fi rule to the preferences, where
							// onLocationChanged reads it.
							String wifi = result.getWifi();
							SharedPreferences sharedPreferences = getSharedPreferences(
									"userInfo", Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences
									.edit();
							editor.putString("wifi", wifi);
							editor.commit();
							String nowTimeString = result.getNow();
							// The first 11 characters of the server time prefix each shift's begin
							// times below, so Utils.getTime receives a full timestamp. If the
							// string is 11 characters or shorter, calender keeps its earlier
							// value.
							if (!TextUtils.isEmpty(nowTimeString)) {
								if (nowTimeString.length() > 11) {
									calender = nowTimeString.substring(0, 11);
								}
							}
							time = Utils.getTime(nowTimeString);

							List<TodayAttendance> attendances = result
									.getWorkshiftList();
							if (attendances != null) {
								// mList is cleared only when a list arrives, so a response without
								// one keeps the old entries.
								mList.clear();
								for (int i = 0; i < attendances.size(); i++) {
									attendances.get(i).setBeginCheckOff(
											calender
													+ attendances.get(i)
															.getBeginCheckOff());
									attendances.get(i).setBeginCheckOn(
											calender
													+ attendances.get(i)
															.getBeginCheckOn());
									attendances.get(i)
											.setNowTime(nowTimeString);
									// Example: shifts A and B give [A, A, B, B], so position 2 is
									// B's check-in entry and position 3 its check-out entry.
									mList.add(attendances.get(i));
									mList.add(attendances.get(i));
								}
								if (mList != null && mList.size() > 0) {
									// Each load restarts on the first entry, A's check-in, with
									// attType 0, whatever the wheel showed before.
									ret = mList.get(0);
									attendanceid = ret.getAttendanceid();
									workshiftid = String.valueOf(ret.getBcid());
									Values.checkin = ret.getCheckon();
									Values.checkout = ret.getCheckoff();
									radius = ret.getCheckradius();
									longitude = ret.getChecklongitude();
									latitude = ret.getChecklatitude();
									attType = 0;

									// 处理判断是否可以签到、签退的数据
									cancheckoff = ret.getCancheckoff();
									isCheckoff = ret.getCheckoff();
									String beginCheckOff = ret
											.getBeginCheckOff();
									checkOffDate = Utils
											.getTime(beginCheckOff);

									cancheckon = ret.getCancheckon();
									isCheckon = ret.getCheckon();
									beginCheckOn = ret.getBeginCheckOn();
									checkOnDate = Utils.getTime(beginCheckOn);

									nowTime = time.getTime();

									activate(null);

								}
								wheelView.setOffset(1);
								// After a reset the wheel items are left untouched and the flag is
								// cleared, so the following load refills the wheel as usual.
								if (resetSet == 1) {
									resetSet = 0;
									return;
								}
								wheelView.setItems(mList);
							}
						} else {
							Toast.makeText(getApplicationContext(),
									result.getReturnMsg(), 0).show();
							// noAttendence 1 is forwarded to the camera screen, and the image
							// click now only reports that there is no shift.
							noAttendence = 1;
							checkinImageView
									.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											Toast.makeText(
													getApplicationContext(),
													"无班次", 0).show();
										}
									});
							checkinImageView.setImageResource(R.drawable.checkin_no);
						}
					}
				}, "/zhrl/QYattendance/qyGetTodayWorkshiftInfo",
				NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();
	}

	public void handleDistance() {
		// Arms or disarms the big image for the selected entry: it becomes clickable only when
		// can* is 1, is* is 0 and the server time is past the window start. Example: with a start
		// of 08:30, a nowTime of 08:45, cancheckon 1 and isCheckon 0, check-in is armed; at 08:15
		// the user is told to check in at the set time instead.
		if (attType % 2 == 0) {
			long checkOnTime = checkOnDate.getTime();
			Log.d(TAG, "cancheckon= " + cancheckon + "isCheckon = " + isCheckon
					+ " nowTime=" + nowTime + " checkOnTime = " + checkOnTime);
			if (cancheckon == 1 && isCheckon == 0 && nowTime > checkOnTime) {
				Log.d(TAG, "开始签到");
				checkinImageView.setImageResource(R.drawable.checkin_in);
				checkinImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						try {
							dialog = MyDialog.createMyDialog(
									CheckingInOutActivity1.this)
									.setText("正在签到......");
							dialog.show();
							// check_status is set before sign so the upload callback knows which
							// flag to update.
							check_status = 1;
							sign(check_status);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				Log.d(TAG, "无法签到或签退");
				if (nowTime > checkOnTime) {
					Toast.makeText(getApplicationContext(), "已签到", 0).show();
				} else {
					Toast.makeText(getApplicationContext(), "请按规定时间签到", 0)
							.show();
				}
				checkinImageView.setOnClickListener(null);
				checkinImageView.setImageResource(R.drawable.checkin_no);
			}
		} else {
			// The check-out branch follows the same rules as check-in, using the check-out window
			// and flags.
			long checkOffTime = checkOffDate.getTime();
			if (cancheckoff == 1 && isCheckoff == 0 && nowTime > checkOffTime) {
				Log.d(TAG, "开始签退");
				checkinImageView.setImageResource(R.drawable.checkin_in);
				checkinImageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							dialog = MyDialog.createMyDialog(
									CheckingInOutActivity1.this)
									.setText("正在签退......");
							dialog.show();
							check_status = 2;
							sign(check_status);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				if (nowTime > checkOffTime) {
					Toast.makeText(getApplicationContext(), "已签退", 0).show();
				} else {
					Toast.makeText(getApplicationContext(), "请按规定时间签退", 0)
							.show();
				}
				checkinImageView.setOnClickListener(null);
				checkinImageView.setImageResource(R.drawable.checkin_no);
			}
		}
	}
}
