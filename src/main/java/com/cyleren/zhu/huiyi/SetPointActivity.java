/*
 * Lets the user pick a sign-in point and a radius on an AMap 2D map and hands both back to the
 * calling screen. onCreate wires up the map, centres it on Values.hangzhou_lat/lon, resets
 * Values.location_status to 0 and then calls activate on the Location_Gaode helper. Dragging a
 * marker reverse-geocodes its position into an info-window snippet, and the end of a drag also
 * records the marker and its address text in place. The confirm button checks the radius, returns
 * the marker's coordinates (or Values.lat/lon if no drag has ended) with result code 3, and copies
 * place into HuyiSponsorActivity.place.
 */
package com.cyleren.zhu.huiyi;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.example.cyleren.R;
import com.cyleren.zhu.tool.Location_Gaode;
import com.cyleren.zhu.tool.Util;
import com.cyleren.zhu.tool.Values;

import java.io.IOException;
import java.util.List;

/**
 * 设置标记点
 */
public class SetPointActivity extends Activity implements View.OnClickListener,
		AMap.OnMarkerDragListener {

	private MapView mapView;
	TextView title;
	TextView sure;
	ImageView title_left;
	private Location_Gaode location_Gaode;
	EditText radius;

	/**
	 * Static, so it keeps the address from the last drag end, even from an earlier instance of
	 * this screen. The confirm button passes it on only after a drag ended on this screen.
	 */
	public static String place;
	/**
	 * Static and reassigned in every onCreate, so it always refers to the map of the most recently
	 * created instance.
	 */
	public static AMap aMap;
	/**
	 * Set only in onMarkerDragEnd; while it is null, confirming falls back to Values.lat and
	 * Values.lon.
	 */
	Marker marker;

	Geocoder coder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zzhu_setpoint_activity);
		location_Gaode = new Location_Gaode(this);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before getMap is called; onPause,
		// onResume and onDestroy below forward the rest of the lifecycle to it.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMarkerDragListener(this);
		coder = new Geocoder(this);
		// Order matters: setupView needs aMap from the lines above, and initData uses the views
		// that initView looks up, so initView must run first.
		setupView();
		initView();
		initData();

		Values.location_status = 0;
		location_Gaode.activate(null);
	}

	private void initData() {
		title.setText("签到地点设置");
		sure.setOnClickListener(this);
		title_left.setOnClickListener(this);
		title_left.setVisibility(View.VISIBLE);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title_text);
		sure = (TextView) findViewById(R.id.sure);
		title_left = (ImageView) findViewById(R.id.title_left);
		radius = (EditText) findViewById(R.id.radius);
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setupView() {
		aMap.getUiSettings().setCompassEnabled(true);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 不显示系统图标
		// 创建LatLng对象,设置中心点
		LatLng location = new LatLng(Values.hangzhou_lat,
				Values.hangzhou_lon);

		aMap.moveCamera(CameraUpdateFactory.newLatLng(location));
		// Centring and zooming are two separate camera moves; the zoom to level 14 keeps the
		// centre set just before.
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.title_left:
			finish();
			break;

		case R.id.sure:// 返回
			Intent intent = new Intent();

			// The coordinates go into the intent before the radius is checked; if a check fails,
			// the intent is dropped and the screen stays open.
			if (marker == null) {
				intent.putExtra("lat", Values.lat);
				intent.putExtra("lon", Values.lon);
			} else {
				intent.putExtra("lat", marker.getPosition().latitude);
				intent.putExtra("lon", marker.getPosition().longitude);
			}

			// The checks run in order: empty, then Util.isNumber, then the value. parseDouble is
			// reached only after isNumber passes, so a value such as "0" or "-3" that passes
			// isNumber gets the third toast.
			if (radius.getText().toString().equals("")) {
				Toast.makeText(this, "请输入半径", Toast.LENGTH_SHORT).show();
			} else if (!Util.isNumber(radius.getText().toString())) {
				Toast.makeText(this, "半径应该是数字", Toast.LENGTH_SHORT).show();
			} else if (Double.parseDouble(radius.getText().toString()) <= 0) {
				Toast.makeText(this, "半径应该大于0", Toast.LENGTH_SHORT).show();

			} else {
				// The radius is sent as the text the user typed, not as a parsed number.
				intent.putExtra("radius", radius.getText().toString());
				if (marker != null) {
					// A static view on the sponsor screen is written directly, and only when a
					// drag has ended here.
					HuyiSponsorActivity.place.setText(place);
				}
				setResult(3, intent);
				finish();
			}

			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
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

	@Override
	public void onMarkerDrag(Marker arg0) {
		// Stays empty if geocoding throws or finds nothing, so the snippet then shows only
		// "lat,lon".
		String addres = "";

		try {
			// Asks for up to three addresses but uses only the first.
			List<Address> list = coder.getFromLocation(arg0.getPosition().latitude,
					arg0.getPosition().longitude, 3);

			if (list != null && !list.isEmpty()) {
				Address address = list.get(0);
				String adminArea = "";
				String subLocality = "";
				String featureName = "";
				if (address.getAdminArea() != null) {
					adminArea = address.getAdminArea();
				}
				if (address.getSubLocality() != null) {
					subLocality = address.getSubLocality();
				}
				if (address.getFeatureName() != null) {
					featureName = address.getFeatureName();
				}

				// A part that is null adds nothing; for example, a null sub-locality gives admin
				// area + feature name + "附近".
				addres = adminArea + subLocality + featureName + "附近";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The coordinates follow the address text with no separator between them.
		arg0.setSnippet(addres + arg0.getPosition().latitude + ","
				+ arg0.getPosition().longitude);
		arg0.showInfoWindow();
	}

	@Override
	public void onMarkerDragEnd(Marker arg0) {
		String addres = "";

		try {
			List<Address> list = coder.getFromLocation(arg0.getPosition().latitude,
					arg0.getPosition().longitude, 3);

			if (list != null && !list.isEmpty()) {
				Address address = list.get(0);
				String adminArea = "";
				String subLocality = "";
				String featureName = "";
				if (address.getAdminArea() != null) {
					adminArea = address.getAdminArea();
				}
				if (address.getSubLocality() != null) {
					subLocality = address.getSubLocality();
				}
				if (address.getFeatureName() != null) {
					featureName = address.getFeatureName();
				}

				addres = adminArea + subLocality + featureName + "附近";
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		arg0.setSnippet(addres + arg0.getPosition().latitude + ","
				+ arg0.getPosition().longitude);
		// Stores only the address text, without coordinates; it is "" when geocoding failed.
		place = addres;
		arg0.showInfoWindow();

		this.marker = arg0;
	}

	@Override
	public void onMarkerDragStart(Marker arg0) {
	}

}
