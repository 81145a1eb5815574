/*
 * Thin static facade over android.util.Log with debug, info and error levels.
 */
package com.veltara.hicdmacoupon2.utils;

/**
 * 日志工具类：把应用的日志转到 android.util.Log（logcat）
 */
public class Log {

	public static void debug(String tag, String msg) {
		// String.valueOf turns a null message into the text null before it is logged.
		android.util.Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg, Throwable t) {
		android.util.Log.e(tag, String.valueOf(msg), t);
	}
}
