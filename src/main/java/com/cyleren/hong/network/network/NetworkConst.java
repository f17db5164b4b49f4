/*
 * Holds the server host and its plain HTTP base URL, both taken from ValuesH.ZHRLURL.
 */
package com.cyleren.hong.network.network;

import com.cyleren.hong.tool.ValuesH;

public class NetworkConst {
	public static String HOST1=ValuesH.ZHRLURL;
    /**
     * Copied from HOST1 once at class initialization, so later changes to HOST1 reach neither HOST
     * nor URL_HOST.
     */
    public static final String HOST = HOST1;
    public static final String URL_HOST =
            "http://" + HOST1;
}
