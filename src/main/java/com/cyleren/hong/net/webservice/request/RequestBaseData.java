/*
 * Holds a request path and a list of name/value parameters for a request. Both start out null and
 * are set through the setters.
 */
package com.cyleren.hong.net.webservice.request;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RequestBaseData {
	private String mRequestPath = null;
	private List<BasicNameValuePair> mParams = null;

	public String getrequestpath() {
		return mRequestPath;
	}

	public void setrequest_path(String rEQUEST_PATH) {
		this.mRequestPath = rEQUEST_PATH;
	}

	public List<BasicNameValuePair> getParams() {
		return mParams;
	}

	public void setParams(List<BasicNameValuePair> mParams) {
		this.mParams = mParams;
	}
}
