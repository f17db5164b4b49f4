/*
 * Push receiver for the Tencent XG service. When a notification is shown, it plays a sound. When a
 * notification is clicked, it logs any "userid" found in the custom content. For a pass-through
 * message whose JSON has type 12, meaning a login somewhere else, it marks the user as logged out,
 * clears the stored icon and brings MainActivity to the front. The tag and registration callbacks
 * do nothing.
 */
package com.cyleren.hong.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.cyleren.hong.main.MainActivity;
import com.cyleren.hong.service.XGMusicService;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutRecevier extends XGPushBaseReceiver{
	private String LogTag = "zhrl1";
	private String text;

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {

	}

	// 通知展示
	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		// SoundPool.play arguments: full left and right volume, priority 0, no loop, normal rate.
		XGMusicService.soundPool.play(XGMusicService.soundid, 1, 1, 0, 0, 1);

	}

	@Override
	public void onNotifactionClickedResult(Context context ,XGPushClickedResult message) {
		// Only types 0 and 2 set text; any other action type leaves the previous value.
		if (message.getActionType() == 0) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
			
		} else if (message.getActionType() == 2) {
			// 通知被清除
			text = "通知被清除 :" + message;
			
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		Log.d(LogTag, "content" +customContent);
		
		// An empty or missing payload skips parsing; malformed JSON is only printed.
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// userid为前台配置的key
				if (!obj.isNull("userid")) {
					String value = obj.getString("userid");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onRegisterResult(Context context, int errorCode,
			XGPushRegisterResult result) {

	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		String custcontent = message.getCustomContent();
		if (custcontent != null && custcontent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(custcontent);
				// getInt throws JSONException when "type" is missing or not numeric; the catch
				// below absorbs it, and any type other than 12 is ignored.
				int nCmd = obj.getInt("type");
				switch (nCmd) {
					case 12: // 在别处登录
						Toast.makeText(context, "有人在别处登录了", Toast.LENGTH_SHORT).show();
						//记录为未登录状态，清除用户头像，返回主界面
						context.getSharedPreferences("config", 0).edit().putBoolean("isLogin", false).commit();
						// An empty string clears the stored icon; commit writes it synchronously
						// before the activity starts.
						context.getSharedPreferences("userInfo", 0).edit().putString("icon", "").commit();
						Intent intent = new Intent(context, MainActivity.class);
						// NEW_TASK is needed because a receiver context is not an activity;
						// CLEAR_TOP removes any activities above an existing MainActivity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(intent);
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {

	}

}
