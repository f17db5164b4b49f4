/*
 * Base for web service calls that report to a BaseWebServiceListener. It also keeps the UUID of
 * the last executed request so that request can be cancelled later. Subclasses implement
 * executeAPI.
 */
package com.cyleren.hong.net.webservice;

public abstract class BaseWebService {
	private static final String SERVICE_GENERAL = "ttv";
	private static final String SERVICE_ADULT = "ttv_sexy";
	protected BaseWebServiceListener mListener;
	private String mUUID = null;

	public BaseWebService(BaseWebServiceListener listener) {
		mListener = listener;
	}

	/**
	 * Selects the service name: "ttv_sexy" when fromAdult is true, otherwise "ttv".
	 */
	protected String getService(boolean fromAdult) {
		return fromAdult ? SERVICE_ADULT : SERVICE_GENERAL;
	}

	/**
	 * Starts the request and returns its identifier.
	 */
	abstract public String executeAPI();

	public String getmUUID() {
		return mUUID;
	}

	public void setmUUID(String mUUID) {
		this.mUUID = mUUID;
	}

	public static interface BaseWebServiceListener {
		public void onComplete(Object data);

		public void onError();
	}
}
