/*
 * Checks the server for a newer app version and reports the end of the check through an optional
 * listener. checkUpdate posts the account id and installed version code to the getInitInfo
 * endpoint through StringAsyncTask. onPostExecute parses a ReturnInitInfo, and if its version code
 * is above the installed one it shows an update dialog. Every path ends in finish(): after a
 * dialog button when an update exists, otherwise right after the check.
 */
package com.cyleren.hong.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.cyleren.hong.main.javabean.ReturnInitInfo;
import com.cyleren.hong.main.javabean.Version;
import com.cyleren.hong.tool.StringAsyncTask;
import com.cyleren.hong.tool.Utils;
import com.cyleren.hong.tool.ValuesH;

/**
 * 检查新版本：服务器的版本号大于本机时提示更新（打开下载地址）；无论结果如何最后都调用onDownLoadFinish。
 * checkUpdate(6)为手动检查，已是最新时提示；7为启动时的自动检查
 */
public class UpdateManager {
	/**
	 * With this code, a failed check or an up-to-date app gets a toast; any other code stays
	 * silent unless an update exists.
	 */
	public static final int MANUAL = 6;
	private final Context context;
	private OnDownLoadListener listener;

	public interface OnDownLoadListener {
		void onDownLoadFinish();
	}

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void setOnDownLoadListener(OnDownLoadListener listener) {
		this.listener = listener;
	}

	public void checkUpdate(final int code) {
		new StringAsyncTask() {
			@Override
			protected void onPostExecute(String result) {
				// A task result of the literal "fail" means the request failed; otherwise the JSON
				// body is parsed, and a null version is treated like a failed check.
				Version version = result.equals("fail") ? null : JSON.parseObject(result, ReturnInitInfo.class).getVersion();
				if (version != null && version.getVersionCode() > currentVersionCode()) {
					showUpdate(version);
					return;
				}
				if (code == MANUAL) {
					Utils.showToast(version == null ? "检查失败，请稍后再试" : "已是最新版本");
				}
				// Reached when there is no update, so the listener still hears that the check is
				// over.
				finish();
			}
		}.execute("http://" + ValuesH.ZHRLURL + "/zhrl/system/getInitInfo",
				"accountid=" + Utils.getAcountid(context) + "&versioncode=" + currentVersionCode());
	}

	/**
	 * Returns the installed versionCode, or 0 if the package lookup fails, so any server version
	 * above 0 would then count as newer.
	 */
	private int currentVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The dialog is not cancelable, so the user must press one of the two buttons, and each of
	 * them calls finish.
	 */
	private void showUpdate(final Version version) {
		new AlertDialog.Builder(context).setTitle("发现新版本 " + version.getVersionName()).setMessage(version.getDescription())
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the download URL, after it passes through Utils.clipURL, with
						// whatever app handles ACTION_VIEW.
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Utils.clipURL(version.getUrl()))));
						finish();
					}
				}).setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).setCancelable(false).show();
	}

	/**
	 * Does nothing when no listener is set.
	 */
	private void finish() {
		if (listener != null) {
			listener.onDownLoadFinish();
		}
	}
}
