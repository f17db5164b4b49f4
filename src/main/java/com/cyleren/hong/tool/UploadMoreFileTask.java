/*
 * Posts several files as one multipart request in the background while a progress dialog is shown.
 * onPreExecute opens the dialog, doInBackground converts the path-to-field map to files and calls
 * UploadUtils.uploadFiles, and onPostExecute closes the dialog.
 */
package com.cyleren.hong.tool;

import android.content.Context;
import android.os.AsyncTask;

import com.cyleren.hong.view.MyProDialog;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 上传多个文件：构造时给出 文件路径 -> 段名（"picture"、"audiocontent"），execute的参数是带查询参数的地址。
 * 上传时显示等待框；结果为响应内容或"fail"
 */
public class UploadMoreFileTask extends AsyncTask<String, Void, String> {
	private final Map<String, String> files;
	private final MyProDialog dialog;

	public UploadMoreFileTask(Context context, Map<String, String> files) {
		this.files = files;
		dialog = MyProDialog.createMyProDialog(context).setText("正在提交...");
	}

	@Override
	protected void onPreExecute() {
		dialog.show();
	}

	@Override
	protected String doInBackground(String... params) {
		Map<File, String> parts = new LinkedHashMap<File, String>();
		for (Map.Entry<String, String> entry : files.entrySet()) {
			parts.put(new File(entry.getKey()), entry.getValue());
		}
		// execute needs at least one argument; only the first is used, as the upload URL.
		return UploadUtils.uploadFiles(params[0], parts);
	}

	@Override
	protected void onPostExecute(String result) {
		dialog.dismiss();
	}
}
