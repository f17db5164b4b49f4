/*
 * Turns an alarm broadcast into a status-bar reminder. The reminder says how many minutes remain
 * before a schedule starts, and tapping it opens ScheduleDetailActivity for that schedule.
 */
package com.cyleren.zhu.schedule;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.example.cyleren.R;
import com.tencent.mm.sdk.plugin.MMPluginOAuth;

public class AlarmReceiver extends MMPluginOAuth.Receiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Both extras default to -1 when absent, and -1 is then passed on or shown as is.
		int scheduleid = intent.getIntExtra("scheduleId", -1);
		int leavetime = intent.getIntExtra("leavetime", -1);
		NotificationManager notiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification notification = new android.app.Notification(
				R.drawable.ic_launcher, "您有一条日程提醒",
				System.currentTimeMillis());
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intentTarget = new Intent(context, ScheduleDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("scheduleId", scheduleid);
		intentTarget.putExtras(bundle);
		// NEW_TASK is needed to start an activity from a receiver's context.
		intentTarget.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras with the newest scheduleId.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				intentTarget, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = new Notification.Builder(context).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
				.setContentTitle("日程：").setContentText("离日程开始还有" + leavetime + "分钟").setContentIntent(contentIntent).build();
		notification.defaults = android.app.Notification.DEFAULT_SOUND;
		// With the fixed id 0, a new reminder replaces the one already shown.
		notiManager.notify(0, notification);
	}
}
