/*
 * Uploads local files in the background. Each path in photoes becomes a File; when the list is
 * null or empty, a single placeholder file named hello under ValuesH.ZTWBFilePath is created and
 * sent instead. The array goes with params[0] and params[1] to UploadMoreUtils.uploadFile, and
 * that call's string is the task's result.
 */
package com.cyleren.hong.tool.old;

import android.os.AsyncTask;
import android.util.Log;

import com.cyleren.hong.tool.ValuesH;

import java.io.File;
import java.io.IOException;
import java.util.List;

//上传文件AsyncTask 类
public class UploadMoreFileTask extends AsyncTask<String, Void, String>{
	public static final String Tag = "UploadMoreFileTask";
	List<String> photoes;//需要 上传的图片
	public UploadMoreFileTask(List<String> photoes){
		this.photoes = photoes;
	}
	@Override
	protected String doInBackground(String... params) {
		File[] file = null;
		if (photoes == null || photoes.size() == 0) {
			Log.e(Tag, "没有传图片");
			try {
				file = new File[1];
				// file[0] is set before createNewFile runs, so an IOException still leaves the
				// array holding this path.
				file[0] = new File(ValuesH.ZTWBFilePath+"/hello");
				if (!file[0].exists()) {
					file[0].createNewFile();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			
		}else {
			//传图片了
			Log.e(Tag, "传图片了");
			file = new File[photoes.size()];
			for (int i = 0; i < photoes.size(); i++) {
				file[i] = new File(photoes.get(i));
			}
		}
		
		Log.e(Tag, params[0]);
		// execute must receive at least two strings; params[0] is also logged just above.
		String result = UploadMoreUtils.uploadFile(params[0], params[1], file);
		return result;
		
	
	}

}
