/*
 * Lets the user take the device's current location as an attendance place and upload it with a
 * name and a radius. On creation the map is centred on fixed coordinates from Values and a
 * location request starts. The first fix is written into the static fields of Values and marked on
 * the map, and then the request stops. Values.location_status acts as the gate: onCreate and the
 * refresh button reset it to 0, a fix sets it to 1, and submit uploads only when it is 1 and both
 * text fields are filled. The upload reads coordinates and address from Values.
 */
package com.cyleren.hong.main.activity;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.cyleren.R;
import com.cyleren.hong.base.HzyActivity;
import com.cyleren.hong.net.webservice.BaseWebService;
import com.cyleren.hong.net.webservice.WebserviceGeneral;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;
import com.cyleren.hong.view.MyDialog;
import com.cyleren.zhu.tool.Values;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * @des 考勤设置签到地点
 * 
 */

public class CheckPlaceActivity extends HzyActivity implements View.OnClickListener,
		LocationSource, AMapLocationListener{

	private View view;
	private EditText et_checkplace_beizhu_edittext;// 备注地点名称
	private EditText et_checkplace_RangeAccuracy_edittext;// 精度范围
	private TextView tv_checkplace_punchcard_textview;// 打卡按钮
	ImageView request;
	public static MyDialog dialog;
	private MapView mapView;
	/************* 高德地图 ******************/
	public static AMap aMap;
	/**
	 * Non-null only while a location request is active; activate creates it only when null and
	 * deactivate always nulls it, so a later activate can start a fresh request.
	 */
	private LocationManagerProxy mAMapLocationManagerProxy;
	/**
	 * Last marker placed; each new fix destroys it before adding another, so at most one position
	 * marker shows.
	 */
	private Marker mMarker;

	@Override
	protected View initContentView() {
		view = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.activity_checkplace, null);
		return view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleView().setText("考勤地点设置");
		mapView = (MapView) view.findViewById(R.id.mv_gaode_mapview);
		// The MapView gets onCreate with the saved state before initView calls getMap; onPause,
		// onResume and onDestroy forward to it the same way.
		mapView.onCreate(savedInstanceState);
		initView();
		// Starts locating at once with a null listener; fixes arrive through this activity's
		// onLocationChanged(AMapLocation), not through the map's location layer.
		activate(null);

		initData();
		// Marks that no fix is held yet; submission is refused until onLocationChanged sets this
		// to 1.
		Values.location_status = 0;
	}

	private void initData() {
		request.setOnClickListener(this);
		tv_checkplace_punchcard_textview.setOnClickListener(this);
	}

	private void initView() {
		et_checkplace_beizhu_edittext = (EditText) view
				.findViewById(R.id.et_checkplace_beizhu_edittext);
		et_checkplace_RangeAccuracy_edittext = (EditText) view
				.findViewById(R.id.et_checkplace_RangeAccuracy_edittext);
		tv_checkplace_punchcard_textview = (TextView) view
				.findViewById(R.id.tv_checkplace_punchcard_textview);
		request = (ImageView) view.findViewById(R.id.request);
		tv_checkplace_punchcard_textview.setOnClickListener(this);
		aMap = mapView.getMap();
		setupView();
	}

	private void setupView() {
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 是否显示默认的定位按钮
		// Starting view before any fix arrives, at zoom 14.
		LatLng pos = new LatLng(Values.hangzhou_lat, Values.hangzhou_lon);
		aMap.moveCamera(CameraUpdateFactory.newLatLng(pos));// 移动到某个点位置
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// aMap is static and shared across instances, so it is cleared only while it still belongs
		// to this MapView, which leaves another instance's map in place.
		if (aMap == mapView.getMap()) {
			aMap = null;
		}
		 mapView.onDestroy();
		 deactivate();
	}

	@Override
	protected void onPause() {
		super.onPause();
		 mapView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		 mapView.onResume();
	}


	/**
	 * The Location overload does nothing; all fixes are handled in the AMapLocation overload
	 * below.
	 */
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
	
	@Override
	public void onLocationChanged(AMapLocation aLocation) {
		// A null fix only shows a toast; location_status stays unchanged and the request keeps
		// running.
		if(aLocation != null){
			Values.location_status = 1;
		Values.place = aLocation.getAddress();
		Values.lat = aLocation.getLatitude();
		Values.lon = aLocation.getLongitude();
		localLatitude = aLocation.getLatitude();
		localLongitude = aLocation.getLongitude();
		
		// 标记图标按1/2采样加载
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inSampleSize = 2;
		
		// When aMap has been cleared, the fix is still stored in Values but nothing is drawn.
		if (aMap != null) {
			if(mMarker != null){
				mMarker.destroy();
			}
			LatLng pos = new LatLng(aLocation.getLatitude(),aLocation.getLongitude());
			//移动到气泡中间位置
			aMap.moveCamera(CameraUpdateFactory.newLatLng(pos));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(16));
			
			BitmapDescriptorFactory BitmapDescriptorFactory = new BitmapDescriptorFactory();
			mMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
					.position(pos)
					.title("我的位置")
					.snippet(aLocation.getAddress())
					.draggable(true)
					.icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(),
							R.drawable.blue_btn,o))));
			// The camera ends on pos at zoom 14, because these last two moves override the zoom 16
			// set above.
			aMap.moveCamera(CameraUpdateFactory.newLatLng(pos));
			aMap.moveCamera(CameraUpdateFactory.zoomTo(14));
		}
		// Stops after the first non-null fix, so the marker stays put until the refresh button
		// calls activate again.
		deactivate();
	}else{
		
		Toast.makeText(this, "无法获取地址", Toast.LENGTH_SHORT).show();
     }
	}

	private double localLatitude;
	private double localLongitude;// 本地纬度、经度

	@Override
	public void activate(LocationSource.OnLocationChangedListener arg0) {
		Log.e("Chencking", "activate");
		if (mAMapLocationManagerProxy == null) {
			mAMapLocationManagerProxy = LocationManagerProxy.getInstance(this);
			mAMapLocationManagerProxy.requestLocationData("lbs", -1, 10,
					this);
		}
	}

	@Override
	public void deactivate() {
		Log.e("Chencking", "deactivate");
		if (mAMapLocationManagerProxy != null) {
			mAMapLocationManagerProxy.removeUpdates(this);
			mAMapLocationManagerProxy.destroy();

		}
		mAMapLocationManagerProxy = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.request:
			// Clears the ready flag before requesting a new fix, so a submit tapped in between is
			// refused with the still-locating toast.
			Values.location_status = 0;
			activate(null);
			break;
		case R.id.tv_checkplace_punchcard_textview:
			String RangeAccuracy = et_checkplace_RangeAccuracy_edittext
					.getText().toString().trim();// 定位精度
			String dec = et_checkplace_beizhu_edittext.getText().toString()
					.trim();// 备注地点名称
			// Checks run in the order radius, name, fix, and only the first failing one is
			// reported.
			if (TextUtils.isEmpty(RangeAccuracy)) {
				Toast.makeText(this, "精度范围不能为空！", Toast.LENGTH_LONG).show();
			} else if (TextUtils.isEmpty(dec)) {
				Toast.makeText(this, "考勤地点名称不能为空！", Toast.LENGTH_LONG).show();
			} else if (Values.location_status != 1) {
				Toast.makeText(this, "正在定位，请稍后再试！", Toast.LENGTH_LONG).show();
			} else {
				CallImagesAPI();
			}
			break;
		}
	}

	// 上传数据
	public void CallImagesAPI() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

		// 获取保存的内容
		SharedPreferences settings = getSharedPreferences("userInfo", 0);
		// Falls back to an empty string when no account id was saved under "userInfo".
		String accountid = settings.getString("accountid", "");

		// 获取本地经纬度
		String latitude = Double.toString(Values.lat);
		String longitude = Double.toString(Values.lon);
		String place = Values.place;
		// 获得备注地点和精度范围
		String RangeAccuracy = et_checkplace_RangeAccuracy_edittext.getText()
				.toString().trim();// 定位精度
		String dec = et_checkplace_beizhu_edittext.getText().toString().trim();// 备注地点名称

		params.add(new BasicNameValuePair("accountid", accountid));
		params.add(new BasicNameValuePair("latitude", latitude));
		params.add(new BasicNameValuePair("longitude", longitude));
		params.add(new BasicNameValuePair("address", place));
		params.add(new BasicNameValuePair("name", dec));
		// The radius is sent as the raw trimmed text; it is checked only for being non-empty, not
		// for being numeric.
		params.add(new BasicNameValuePair("radius", RangeAccuracy));
		Log.e("上传参数==========>", "" + params);

		WebserviceGeneral webserviceGeneral = new WebserviceGeneral(
				new BaseWebService.BaseWebServiceListener() {

					@Override
					public void onError() {
						Toast.makeText(CheckPlaceActivity.this, "上传失败！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onComplete(Object response) {

						ResultDataBean resultDataBean = (ResultDataBean) response;
						// Return code 0 clears both fields for another entry; any other code is
						// reported as the place name already being in use, while onError covers a
						// failed request.
						if (resultDataBean.getReturnCode() == 0) {
							Toast toast1 = Toast.makeText(CheckPlaceActivity.this,
									"上传成功！", Toast.LENGTH_LONG);
							toast1.show();

							et_checkplace_RangeAccuracy_edittext.setText("");
							et_checkplace_beizhu_edittext.setText("");
						} else {
							Toast toast = Toast.makeText(CheckPlaceActivity.this,
									"该地址名称已经被使用！",Toast.LENGTH_SHORT);
							toast.show();
						}

					}

				}, "/zhrl/attendance/setCheckPlace", NetworkRequest.RequestMethod.POST, params);
		webserviceGeneral.executeAPI();

	}
}
