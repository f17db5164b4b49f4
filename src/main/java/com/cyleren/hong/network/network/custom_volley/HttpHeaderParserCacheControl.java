/*
 * Builds a Volley cache entry that expires a caller-given number of seconds from now, without
 * reading the response's caching headers, while keeping its Date, ETag, headers and body.
 */
package com.cyleren.hong.network.network.custom_volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * 自定义ttl配置类
 */
public class HttpHeaderParserCacheControl extends HttpHeaderParser {

    public static Cache.Entry parseCacheHeaders(NetworkResponse response, long ttlSec) {

        Cache.Entry entry = new Cache.Entry();

        long now = System.currentTimeMillis();

        // Seconds become epoch milliseconds, so ttlSec 60 at now 1,000,000 gives 1,060,000;
        // because ttl equals softTtl, there is no stale-serving window.
        entry.softTtl = now + ttlSec * 1000;
        entry.ttl = entry.softTtl;

        long serverDate = 0;
        String headerValue;

        headerValue = response.headers.get("Date");
        if (headerValue != null) {
            serverDate = parseDateAsEpoch(headerValue);
        }

        entry.serverDate = serverDate;

        entry.etag = response.headers.get("ETag");
        entry.responseHeaders = response.headers;
        entry.data = response.data;

        return entry;
    }
}
