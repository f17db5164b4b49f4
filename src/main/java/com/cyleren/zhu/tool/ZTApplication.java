/*
 * On app start, creates the ValuesH.ZTWBFilePath directory and any missing parents before any
 * activity runs.
 */
package com.cyleren.zhu.tool;

import android.app.Application;

import com.cyleren.hong.tool.ValuesH;

import java.io.File;

public class ZTApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();		
		String path = ValuesH.ZTWBFilePath;
		File file = new File(path);
		if(!file.exists())
			file.mkdirs();
	}
}
