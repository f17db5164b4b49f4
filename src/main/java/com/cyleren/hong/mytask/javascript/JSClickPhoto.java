/*
 * Opens a profile screen when a web page calls clickphoto through the WebView JavaScript bridge.
 * If Utils.isSelf rejects the account id, it opens ContactsDetailActivity with the id under
 * "userid". Otherwise it opens PersonalInfoActivity with no extras.
 */
package com.cyleren.hong.mytask.javascript;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.cyleren.hong.contacts.ContactsDetailActivity;
import com.cyleren.hong.personality.PersonalInfoActivity;
import com.cyleren.hong.tool.Utils;

/**
 * WebView与JS的交互 点击名字打开个人资料
 * 
 */
public class JSClickPhoto {

	/**
	 * Used both as the Intent's package context and to start the activity.
	 */
	private Context context;

	public JSClickPhoto(Context context) {
		this.context = context;
	}

	@JavascriptInterface
	public void clickphoto(String accountid) {
		if (!Utils.isSelf(accountid)) {// 不是自己
			Intent intent = new Intent(context, ContactsDetailActivity.class); // 跳到个人资料
			intent.putExtra("userid", accountid);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, PersonalInfoActivity.class); // 跳到我的资料
			context.startActivity(intent);
		}
	}
}
