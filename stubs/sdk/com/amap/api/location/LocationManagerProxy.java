/* Stand-in for the old AMap location API (LocationManagerProxy era, served by no registry): it hands on to android.location.LocationManager. */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {
	private final Context context;
	private final LocationManager manager;
	private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/**
	 * Provider "lbs" is the network position, "gps" the satellite one. A negative minTime asks for
	 * one fix only. The last known fix, if any, is handed on at once.
	 */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		// Unlike the AMap SDK, whose "lbs" provider is AMap's own network positioning, this stub
		// sends "lbs" and every name but "gps" to Android's network provider, and it takes the
		// address from Android's Geocoder, giving "" when that finds none.
		final String android = "gps".equals(provider) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
		final boolean once = minTime < 0;
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (once) {
					removeUpdates(listener);
				}
				listener.onLocationChanged(new AMapLocation(location, addressOf(location)));
			}

			@Override
			public void onStatusChanged(String p, int status, Bundle extras) {
				listener.onStatusChanged(p, status, extras);
			}

			@Override
			public void onProviderEnabled(String p) {
				listener.onProviderEnabled(p);
			}

			@Override
			public void onProviderDisabled(String p) {
				listener.onProviderDisabled(p);
			}
		};
		removeUpdates(listener);
		listeners.put(listener, forward);
		try {
			manager.requestLocationUpdates(android, Math.max(minTime, 0), minDistance, forward, Looper.getMainLooper());
			final Location last = manager.getLastKnownLocation(android);
			if (last != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						LocationListener l = listeners.get(listener);
						if (l != null) {
							l.onLocationChanged(last);
						}
					}
				});
			}
		} catch (SecurityException e) {
			Log.w("LocationManagerProxy", "no location permission", e);
		}
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		requestLocationData(provider, minTime, minDistance, listener);
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listeners.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	public void destroy() {
		for (LocationListener forward : listeners.values()) {
			manager.removeUpdates(forward);
		}
		listeners.clear();
	}

	/** The old SDK's spelling of destroy. */
	public void destory() {
		destroy();
	}

	private String addressOf(Location location) {
		try {
			List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
			if (found != null && !found.isEmpty() && found.get(0).getMaxAddressLineIndex() >= 0) {
				return found.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			Log.w("LocationManagerProxy", "no address", e);
		}
		return "";
	}
}
