/* Stand-in for the old AMap location API (LocationManagerProxy era, served by no registry): it hands on to android.location.LocationManager. */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
	void onLocationChanged(AMapLocation location);
}
