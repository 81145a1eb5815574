/*
 * Checks the promotion alarm receiver by setting Robolectric's wall clock and then sending the
 * alarm broadcast to the app's package. The receiver posts notification 1 only on 28 April at the
 * times these tests show. A flag stored in the alerm preferences makes it cancel the repeating
 * alarm instead. The clock cannot go back, so each test adds more years to stay later than the
 * times already set.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.veltara.hicdmacoupon2.common.AlermReceiver;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.favourite.activity.CouponAddressActivity;
import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.utils.Util;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The promotion alarm. common.DateUtil reads the date through Android's Time, that is from Robolectric's clock,
 * which the test sets (it only moves forward).
 */
public class AlarmTest extends AppTestBase {

	/** On 28 April at 12:15 the alarm posts its notice, which opens the Suning coupon and its branch. */
	@Test
	public void onItsDayTheAlarmPostsTheNotice() {
		// One year ahead, so this time is later than the current clock.
		clock(1, 4, 28, 12, 15);
		alarm();
		// Notification id 1 is the one the receiver posts.
		Notification notice = shadowOf(notifications()).getNotification(1);
		assertEquals("翼优惠最新优惠通告", notice.tickerText.toString());
		// The intent saved in the content PendingIntent is what a tap on the notice would start.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(CouponItemDetailActivity.class.getName(), open.getComponent().getClassName());
		CouponItemDetailActivity coupon = start(CouponItemDetailActivity.class, open);
		assertTrue(texts(coupon).contains("免费注册会员还可抽iPad mini、购物卡等，中奖率100%！"));
		click(view(coupon, R.id.available_shop));
		assertTrue(texts(start(CouponAddressActivity.class, started(coupon))).contains("苏宁正佳Expo超级店"));
	}

	/** Another day or 16:15 posts nothing, 16:30 (the second time) posts; a stored isSend removes the alarm instead. */
	@Test
	public void onlyItsDayAndTimesPostAndAStoredFlagRemovesTheAlarm() {
		// A day early at 12:15, then the right day at 16:15; neither of them posts.
		clock(1, 4, 27, 12, 15);
		alarm();
		clock(1, 4, 28, 16, 15);
		alarm();
		assertEquals(0, shadowOf(notifications()).size());
		clock(1, 4, 28, 16, 30);
		alarm();
		assertEquals(1, shadowOf(notifications()).size());
		// Cleared so that the count checked below starts again from zero.
		notifications().cancelAll();

		// A repeating alarm aimed at AlermReceiver with the alarm action, for the receiver to
		// remove.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0,
				new Intent(context, AlermReceiver.class).setAction(Util.ALARM_ACTION), PendingIntent.FLAG_IMMUTABLE);
		alarms().setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY, pending);
		// Storing 1 under AlermReceiver.KEY is the flag that turns the next alarm into a removal.
		new PreferencesHelper(context, "alerm").setInt(AlermReceiver.KEY, 1);
		// Two years ahead, because the clock is already past the first year.
		clock(2, 4, 28, 12, 15);
		alarm();
		assertEquals(0, shadowOf(notifications()).size());
		assertEquals(0, shadowOf(alarms()).getScheduledAlarms().size());
	}

	/** Sets Robolectric's clock to this local time, some years ahead. */
	private static void clock(int years, int month, int day, int hour, int minute) {
		Calendar at = Calendar.getInstance();
		// The month is 1-based here and becomes Calendar's 0-based month, so clock(1, 4, 28, 12,
		// 15) means 28 April of next year at 12:15:30.
		at.set(at.get(Calendar.YEAR) + years, month - 1, day, hour, minute, 30);
		// SystemClock.setCurrentTimeMillis returns false when the time cannot be set, and that
		// fails the test here.
		assertTrue(SystemClock.setCurrentTimeMillis(at.getTimeInMillis()));
	}

	/** The alarm's broadcast, to the receiver the manifest declares for its action. */
	private void alarm() {
		// setPackage limits delivery to this app's receivers, and idling the main looper runs
		// onReceive.
		context.sendBroadcast(new Intent(Util.ALARM_ACTION).setPackage(context.getPackageName()));
		ShadowLooper.idleMainLooper();
	}

	private NotificationManager notifications() {
		return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private AlarmManager alarms() {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
}
