/*
 * Global settings read when the class loads: the server host:port, the working folder and a temp
 * image path.
 */
package com.cyleren.hong.tool;

import android.os.Environment;

/**
 * 全局设置：服务器地址（host:port，取自系统属性 zhrl.url）、工作目录和屏幕宽度
 */
public class ValuesH {
	public static String ZHRLURL = System.getProperty("zhrl.url", "localhost:8080");
	public static String ZTWBFilePath = Environment.getExternalStorageDirectory() + "/ZTWB";
	public static String TempPath = ZTWBFilePath + "/temp.png";
	/**
	 * Stays 0 until other code assigns it.
	 */
	public static int WindowWidth;
}
