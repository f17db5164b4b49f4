/*
 * Extends Volley's JSON object request with a per-request cache lifetime and extra headers.
 * Callers chain setTtlSecond and addHeader or addHeaders before the request is queued. Volley then
 * calls getHeaders, which merges the extra headers over the base ones, and parseNetworkResponse.
 * That method decodes the body and picks either the fixed-lifetime entry from
 * HttpHeaderParserCacheControl or Volley's header-driven entry. The VolleyListener constructors
 * pass one object as both the success listener and the error listener.
 */
package com.cyleren.hong.network.network.custom_volley;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带缓存的Volley请求类
 */


public class JsonObjectRequestWithCache extends JsonObjectRequest {
    private List<BasicNameValuePair> list;
    private static final String TAG = JsonObjectRequestWithCache.class.getSimpleName();

    /**
     * Cache lifetime in seconds; the TTL_DEFAULT value of -1 means the response's own caching
     * headers decide.
     */
    private long mTtlSecond = VolleyTtl.TTL_DEFAULT;

    /**
     * Stays null until a header is added, so a request with no extra headers returns the base map
     * as is.
     */
    private Map<String, String> mOwnHeaderMap;

    public JsonObjectRequestWithCache(int method, String url, JSONObject jsonRequest,
                                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);



    }

    public long getTtlSecond() {
        return mTtlSecond;
    }

    public JsonObjectRequestWithCache(int method, String url, JSONObject jsonRequest, VolleyListener<JSONObject> listener) {
        super(method, url, jsonRequest, listener, listener);
    }

    public JsonObjectRequestWithCache(String url, JSONObject jsonRequest,
                                      Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(url, jsonRequest, listener, errorListener);
    }

    public JsonObjectRequestWithCache(String url, JSONObject jsonRequest, VolleyListener<JSONObject> listener) {
        super(url, jsonRequest, listener, listener);
    }


    /**
     * Returns this so calls can be chained, and it must be called before the response is parsed,
     * because parseNetworkResponse reads it then.
     */
    public JsonObjectRequestWithCache setTtlSecond(long mTtlSecond) {
        this.mTtlSecond = mTtlSecond;
        return this;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerMap;

        if (mOwnHeaderMap == null) {
            headerMap = super.getHeaders();
        } else {
            // Copies into a new map so the base map is left unchanged; own headers go in last and
            // replace any base header with the same name.
            headerMap = new HashMap<>();
            headerMap.putAll(super.getHeaders());
            headerMap.putAll(mOwnHeaderMap);
        }

        return headerMap;
    }

    public JsonObjectRequestWithCache addHeader(String name, String value) {
        if (mOwnHeaderMap == null) {
            mOwnHeaderMap = new HashMap<>();
        }

        mOwnHeaderMap.put(name, value);

        return this;
    }

    /**
     * Later calls replace earlier values for the same header names.
     */
    public JsonObjectRequestWithCache addHeaders(Map<String, String> headerMap) {
        if (mOwnHeaderMap == null) {
            mOwnHeaderMap = new HashMap<>();
        }

        mOwnHeaderMap.putAll(headerMap);

        return this;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body with the charset named in the Content-Type header, or with Volley's
            // default when none is named.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            Cache.Entry entry;
            // Any value other than -1 takes the fixed-lifetime path, including 0, which gives an
            // entry that is expired at once.
            if (mTtlSecond != VolleyTtl.TTL_DEFAULT) {
                entry = HttpHeaderParserCacheControl.parseCacheHeaders(response, mTtlSecond);
            } else {
                entry = HttpHeaderParser.parseCacheHeaders(response);
            }
            return Response.success(new JSONObject(jsonString), entry);
        } catch (UnsupportedEncodingException e) {
            Log.d(TAG, "不支持的编码异常");
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            Log.d(TAG, "json解析异常");
            return Response.error(new ParseError(je));
        }
    }

    public List<BasicNameValuePair> getList() {
        return list;
    }

    public void setList(List<BasicNameValuePair> list) {
        this.list = list;
    }

}
