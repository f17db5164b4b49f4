/* Stand-in for the old AMap location API (LocationManagerProxy era, served by no registry): it hands on to android.location.LocationManager. */
package com.amap.api.location.core;

public class AMapLocException extends Exception {
	/** 0: no error. */
	private final int errorCode;

	public AMapLocException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
