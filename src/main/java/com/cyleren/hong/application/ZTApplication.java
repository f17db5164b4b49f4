/*
 * Sets up global state when the process starts. It records the context in AppCache and creates the
 * ValuesH.ZTWBFilePath directory. Outside the TCMS service process only, it also stores the static
 * context and instance and calls InitHelper.initYWSDK, the network manager, the crash handler and
 * the device id factory. The SQLHelper is created lazily and closed on terminate.
 */
package com.cyleren.hong.application;

import android.app.Application;
import android.content.Context;

import com.alibaba.wxlib.util.SysUtil;
import com.cyleren.hong.dao.SQLHelper;
import com.cyleren.hong.network.network.NetworkRequestManager;
import com.cyleren.hong.tool.CrashHandler;
import com.cyleren.hong.tool.DeviceUuidFactory;
import com.cyleren.hong.tool.ValuesH;
import com.cyleren.zhu.view.InitHelper;

import java.io.File;

/** 应用程序入口 */
public class ZTApplication extends Application {
	/** 全局Context，原理是因为Application类是应用最先运行的，所以在我们的代码调用时，该值已经被赋值过了 */
	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	private static ZTApplication mApplication;
	private SQLHelper helper;

	@Override
	public void onCreate() {
		super.onCreate();
		AppCache.setContext(this);
		File file = new File(ValuesH.ZTWBFilePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		SysUtil.setApplication(this);
		//有TCMS服务运行的时候，会有一个额外的服务进程。在这个进程中的Application类的OnCreate()也会被调用。
		if (!SysUtil.isTCMSServiceProcess(this)) {
			sContext = getApplicationContext();
			InitHelper.initYWSDK(this);

			mApplication = this;
			NetworkRequestManager.initInstance(getApplicationContext());
			CrashHandler crashHandler = new CrashHandler();
			crashHandler.init(getApplicationContext());

			DeviceUuidFactory.init(getApplicationContext());
		}
	}

	public static ZTApplication getApp() {
		return mApplication;
	}

	public SQLHelper getSQLHelper() {
		// Created on first call and reused afterwards; it is built from mApplication, which is set
		// only outside the TCMS process.
		if (helper == null)
			helper = new SQLHelper(mApplication);
		return helper;
	}

	@Override
	public void onTerminate() {
		if (helper != null)
			helper.close();
		super.onTerminate();
	}
}
