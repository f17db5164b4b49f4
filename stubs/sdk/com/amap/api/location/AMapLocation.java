/* Stand-in for the old AMap location API (LocationManagerProxy era, served by no registry): it hands on to android.location.LocationManager. */
package com.amap.api.location;

import android.location.Location;

import com.amap.api.location.core.AMapLocException;

/** A fix with the address that reverse geocoding found for it ("" when none). */
public class AMapLocation extends Location {
	private final String address;

	public AMapLocation(Location location, String address) {
		super(location);
		this.address = address;
	}

	public String getAddress() {
		return address;
	}

	public AMapLocException getAMapException() {
		return new AMapLocException(0, "success");
	}
}
