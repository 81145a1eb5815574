/*
 * Cancels the alarm aimed at AlermReceiver by looking up its existing broadcast PendingIntent
 * without creating a new one.
 */
package com.veltara.hicdmacoupon2.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.veltara.hicdmacoupon2.common.AlermReceiver;

/**
 * 通知闹钟工具类
 */
public class Util {

	/** AlermReceiver 监听的闹钟广播 */
	public static final String ALARM_ACTION = "com.jb.android.alarm.action";

	/**
	 * 取消发往 AlermReceiver 的闹钟
	 */
	public static void removeAlarm(Context context) {
		Intent intent = new Intent(context, AlermReceiver.class);
		intent.setAction(ALARM_ACTION);
		// FLAG_NO_CREATE returns null when no PendingIntent matches this receiver, action and
		// request code 0, so nothing is cancelled in that case.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
		if (pi != null) {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(pi);
			// The PendingIntent itself is cancelled too, so a later FLAG_NO_CREATE lookup finds
			// nothing.
			pi.cancel();
		}
	}
}
