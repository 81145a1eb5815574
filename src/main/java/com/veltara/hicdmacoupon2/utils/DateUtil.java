/*
 * Gives the current local date as year.month.day without zero padding.
 */
package com.veltara.hicdmacoupon2.utils;

import java.util.Calendar;

public class DateUtil {
	private static final String TAG = "";

	public static String getNowDate() {
		Calendar ca = Calendar.getInstance();
		Calendar c = Calendar.getInstance();
		int mYear = c.get(Calendar.YEAR); // 获取当前年份
		// Calendar.MONTH counts from zero, so adding 1 turns January's 0 into 1.
		int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
		int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
		int mHour = c.get(Calendar.HOUR_OF_DAY);// 获取当前小时
		int mMinute = c.get(Calendar.MINUTE);// 获取当前分钟
		int mSecond = c.get(Calendar.SECOND);// 获取当前秒
		return "" + mYear + "." + mMonth + "." + mDay;
	}

	public static String getCreateAt(String str) {
		// Returns an empty string for every input.
		return "";
	}
}
