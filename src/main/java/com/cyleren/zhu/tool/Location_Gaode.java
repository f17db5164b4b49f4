/*
 * Turns AMap location fixes into app-wide state and map markers, acting as both the map's location
 * source and the AMap location listener. activate() creates the location manager once and asks for
 * "lbs" updates every 5000 ms or 10 m. Each fix from the manager enters
 * onLocationChanged(AMapLocation). A successful fix is stored in the static fields of Values and
 * pushed into whichever of three screens has set its static map or text field. deactivate() then
 * tears down the manager, so a later activate() starts a fresh request.
 */
package com.cyleren.zhu.tool;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.example.cyleren.R;
import com.cyleren.zhu.checkingIn.CheckingInOutActivity1;
import com.cyleren.zhu.huiyi.HuiyiDetailActivity;
import com.cyleren.zhu.huiyi.SetPointActivity;
import com.cyleren.zhu.punchCard.PunchCardActivity1;

public class Location_Gaode implements LocationSource, AMapLocationListener{
	/**
	 * Reused for each screen's marker and rebuilt from the same fix every time, so it always holds
	 * the latest coordinates.
	 */
	private LatLng location;
	/**
	 * Null means no updates are running: activate() creates it only when null, and deactivate()
	 * sets it back to null so that activate() can start again.
	 */
	private LocationManagerProxy mAMapLocationManager;
	/**
	 * Used to get the location manager, to load the marker icon's resources and to show the
	 * failure toast.
	 */
	private Context ctx;
	public Location_Gaode(Context context){
		this.ctx = context;
	}
	/**
	 * The four android.location callbacks do nothing; only the AMapLocation overload below does
	 * work.
	 */
	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	/**
	 * One non-null fix without an error code updates every open screen and then calls deactivate(). So each activate()
	 * yields at most one update. A null or failed fix only shows a toast and leaves updates running.
	 */
	public void onLocationChanged(AMapLocation amapLocation) {
		// Error code 0 is the success case; any other code, or a null fix, takes the toast branch.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {			
			// Set to 1 to mark that at least one good fix has been stored.
			Values.location_status = 1;
			Log.e("",amapLocation.getAddress());
			Values.place = amapLocation.getAddress();
			Values.lat = amapLocation.getLatitude();
			Values.lon = amapLocation.getLongitude();
			Log.e("",amapLocation.getLatitude()+" "+amapLocation.getLongitude());
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 decodes the icon at half its width and height, a quarter of the
			// pixels.
			options.inSampleSize = 2;
			
			// Each screen's static field stays null unless that screen has set it, so only open
			// screens are updated.
			if(HuiyiDetailActivity.place != null){
				HuiyiDetailActivity.place.setText(amapLocation.getAddress());
			}
			
			if(PunchCardActivity1.aMap != null){
				// Clearing first removes the previous marker, so the map keeps a single "my
				// location" marker.
				PunchCardActivity1.aMap.clear();
				location = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
	  			PunchCardActivity1.aMap.moveCamera(CameraUpdateFactory.newLatLng(location));// 移动到指定位置
	  			PunchCardActivity1.aMap.moveCamera(CameraUpdateFactory.zoomTo(14));// 缩放级别尽量大点，这样更加清晰
	  			BitmapDescriptorFactory bitdes = new BitmapDescriptorFactory();
				// Anchor (0.5, 0.5) centres the icon on the position, and the address becomes the
				// info window's snippet.
				PunchCardActivity1.aMap.addMarker((new MarkerOptions()).anchor(0.5F, 0.5F).position(location).title("我的位置").snippet(amapLocation.getAddress()).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blue_btn, options))));
	  			Log.e("",amapLocation.getAddress());	
			}
			
			if(CheckingInOutActivity1.aMap != null){
				CheckingInOutActivity1.aMap.clear();
				location = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
				CheckingInOutActivity1.aMap.moveCamera(CameraUpdateFactory.newLatLng(location));// 移动到指定位置
				CheckingInOutActivity1.aMap.moveCamera(CameraUpdateFactory.zoomTo(14));// 缩放级别尽量大点，这样更加清晰
	  			BitmapDescriptorFactory bitdes = new BitmapDescriptorFactory();
				CheckingInOutActivity1.aMap.addMarker((new MarkerOptions()).anchor(0.5F, 0.5F).position(location).title("我的位置").snippet(amapLocation.getAddress()).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blue_btn, options))));

	  			Log.e("",amapLocation.getAddress());	
			}
			
			if(SetPointActivity.aMap != null){
				SetPointActivity.aMap.clear();
				location = new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude());
				SetPointActivity.aMap.moveCamera(CameraUpdateFactory.newLatLng(location));// 移动到指定位置
				SetPointActivity.aMap.moveCamera(CameraUpdateFactory.zoomTo(14));// 缩放级别尽量大点，这样更加清晰
	  			BitmapDescriptorFactory bitdes = new BitmapDescriptorFactory();
				SetPointActivity.aMap.addMarker((new MarkerOptions()).anchor(0.5F, 0.5F).position(location).title("我的位置").snippet(amapLocation.getAddress()).draggable(true).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(ctx.getResources(), R.drawable.blue_btn, options))));

	  			// This screen also keeps the address as a string, in addition to the marker.
	  			SetPointActivity.place=amapLocation.getAddress();
	  			Log.e("",amapLocation.getAddress());	
			}
			
			// Stopping here makes each activate() deliver one good fix to the screens.
			deactivate();
		}
		else{
			// The manager is not torn down on failure, so the next update may still succeed.
			Toast.makeText(ctx, "无法获取地址请拍照", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void activate(OnLocationChangedListener onlocationchangedlistener) {
        // The null check keeps a second activate() from registering a second request while one is
        // running.
        if (mAMapLocationManager == null){
            mAMapLocationManager = LocationManagerProxy.getInstance(ctx);
            // 第一个参数是定位provider，第二个参数时间最短是5000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
            mAMapLocationManager.requestLocationUpdates("lbs", 5000, 10, this);
        }
		
	}
	
	@Override
	public void deactivate() {
        if (mAMapLocationManager != null) {
            // The listener is removed before the manager is destroyed, so no callback reaches a
            // destroyed manager.
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destory();
        }
        mAMapLocationManager = null;		
	}	
}
