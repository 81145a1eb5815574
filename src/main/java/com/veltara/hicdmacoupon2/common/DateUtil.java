/*
 * Reads the current local time from the system clock and returns one field per call. Each call
 * builds a fresh Time, so reading the month and then the day samples the clock twice, and across
 * midnight the two can come from different days.
 */
package com.veltara.hicdmacoupon2.common;

import android.text.format.Time;

/**
 * 当前时间（本地时区）的各个字段（AlermReceiver 用）；其余日期方法继承自 utils.DateUtil
 */
public class DateUtil extends com.veltara.hicdmacoupon2.utils.DateUtil {

	/** 月份，1 到 12 */
	public static int getFormalTimeMM() {
		// Time.month counts from 0, so January gives 0 + 1 = 1.
		return now().month + 1;
	}

	/** 日 */
	public static int _getFormalTimeDD() {
		return now().monthDay;
	}

	/** 小时，0 到 23 */
	public static int _getFormalTimeHH() {
		return now().hour;
	}

	/** 分钟 */
	public static int _getFormalTimeH_M() {
		return now().minute;
	}

	/** 系统时钟当前的本地时间 */
	@SuppressWarnings("deprecation")
	private static Time now() {
		Time time = new Time();
		time.setToNow();
		return time;
	}
}
