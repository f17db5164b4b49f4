/*
 * Describes a location as latitude and longitude strings plus a numeric radius, with plain getters
 * and setters.
 */
package com.cyleren.zhu.bean;

import java.io.Serializable;

public class CheckPoint implements Serializable {

	String latitude;

	String longitude;

	/**
	 * Unlike the coordinates, the radius is a double and reads 0 when never set.
	 */
	double radius;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public double getRadius() {
		return radius;
	}

	public void setRadius(double radius) {
		this.radius = radius;
	}
}
