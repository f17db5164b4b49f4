/*
 * Turns a URL path, an HTTP method and query pairs into a NetworkRequest whose JSON reply becomes
 * a ResultDataBean. NetworkRequestManager reads the getters to build the Volley request and calls
 * decode on the parsed reply.
 */
package com.cyleren.hong.net.webservice.request;

import com.google.gson.Gson;
import com.cyleren.hong.net.webservice.response.ResultDataBean;
import com.cyleren.hong.network.network.NetworkRequest;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RequestCommon extends NetworkRequest<ResultDataBean> {
	RequestMethod mRequestMethod;
	String mUrl;
	List<BasicNameValuePair> mList;

	public RequestCommon(NetworkRequestCallback<ResultDataBean> callback,
			String url, RequestMethod method,
			List<BasicNameValuePair> mPairList) {

		// ResultDataBean must extend ResponseBase to satisfy NetworkRequest's type bound.
		super(ResultDataBean.class, callback);
		mList = mPairList;
		mRequestMethod = method;
		mUrl = url;
	}

	@Override
	public RequestMethod getMethod() {
		return mRequestMethod;
	}

	@Override
	public String getUrlPath() {
		return mUrl;
	}

	@Override
	public List<BasicNameValuePair> getParameters() {
		return mList;
	}

	@Override
	public ResultDataBean decode(JSONObject json) {
		ResultDataBean bean;
		// Any reply whose text contains "groupid" anywhere, even inside a value, is kept as the
		// raw JSON string in groupJson instead of being mapped field by field with Gson.
		if (json.toString().contains("groupid")) {
			bean = new ResultDataBean();
			bean.setGroupJson(json.toString());
		} else {
			Gson g = new Gson();
			bean = g.fromJson(json.toString(), ResultDataBean.class);
			
		}
		return bean;
	}

}
