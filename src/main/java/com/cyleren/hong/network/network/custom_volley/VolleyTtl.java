/*
 * Shared constants: the -1 marker for "no custom TTL" and milliseconds per second.
 */
package com.cyleren.hong.network.network.custom_volley;

public interface VolleyTtl {

    /**
     * TTL默认值
     */
    long TTL_DEFAULT = -1;

    /**
     * 毫秒/秒
     */
    long MSEC_PER_SEC = 1000;
}
