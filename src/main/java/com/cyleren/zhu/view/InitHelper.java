/*
 * Starts the IM SDK for the application: binds the custom UI first, then initializes the SDK
 * through LoginSampleHelper, then turns on SDK log output.
 */
package com.cyleren.zhu.view;

import android.app.Application;

import com.alibaba.mobileim.YWAPI;

/**
 * 百川SDK相关初始化Helper类
 * 
 * @ClassName InitHelper
 * 
 */
public class InitHelper {


	public static void initYWSDK(Application application) {
		/**
		 * 开启定制SDK
		 */
		CustomSampleHelper.initCustom();
		/**
		 * 百川SDK初始化
		 */
		LoginSampleHelper.getInstance().initSDK_Sample(application);
		/**
		 * 设置SDK Log
		 */
		YWAPI.enableSDKLogOutput(true);
	}
	
	
}
