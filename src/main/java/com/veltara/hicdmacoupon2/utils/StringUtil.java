/*
 * Static helpers for string checks, image path rewriting and integer interval tests. It also has
 * telephony and package lookups, most of which return an empty string when the system gives
 * nothing or refuses.
 */
package com.veltara.hicdmacoupon2.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.telephony.TelephonyManager;

/**
 * 字符串及手机信息工具类
 */
public class StringUtil {

	public static boolean isNullOrEmpty(String str) {
		// A string of only whitespace counts as non-empty.
		return str == null || str.length() == 0;
	}

	/**
	 * 手机串号（IMEI/MEID），取不到时返回 ""
	 */
	public static String getIMEI(Context context) {
		try {
			String imei = getTelephonyManager(context).getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			// 无权限（新系统不再向普通应用提供串号）或无电话模块
			return "";
		}
	}

	/**
	 * SIM 卡 IMSI，取不到时返回 ""
	 */
	public static String getIMSI(Context context) {
		try {
			String imsi = getTelephonyManager(context).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 应用的版本名（versionName）
	 */
	public static String getVersionName(Context context) throws NameNotFoundException {
		// versionName is null when the manifest sets none.
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
	}

	/**
	 * 运营商名称，按 SIM 卡的 MCC+MNC 判断；无法判断时返回系统给出的运营商名或 ""
	 */
	public static String getPhoneNumberType(Context context) {
		try {
			TelephonyManager tm = getTelephonyManager(context);
			String operator = tm.getSimOperator();
			// A code in none of the lists below falls through to getSimOperatorName.
			if (operator != null) {
				if (operator.equals("46000") || operator.equals("46002")
						|| operator.equals("46004") || operator.equals("46007")
						|| operator.equals("46008")) {
					return "中国移动";
				} else if (operator.equals("46001") || operator.equals("46006")
						|| operator.equals("46009")) {
					return "中国联通";
				} else if (operator.equals("46003") || operator.equals("46005")
						|| operator.equals("46011")) {
					return "中国电信";
				}
			}
			String name = tm.getSimOperatorName();
			return name == null ? "" : name;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 大图地址：在最后一段文件名前加 "BIG"，如 a/b/c.jpg 得到 a/b/BIGc.jpg；null 得到 ""
	 */
	public static String urlToBigUrl(String path) {
		if (path == null) {
			return "";
		}
		// With no slash, lastIndexOf gives -1 and index becomes 0, so c.jpg becomes BIGc.jpg.
		int index = path.lastIndexOf('/') + 1;
		return path.substring(0, index) + "BIG" + path.substring(index);
	}

	/**
	 * 判断整数 value 是否在区间 scope 内，如 isInScope("[3,5]", "4")；"[" "]" 含端点，"(" ")" 不含
	 */
	public static boolean isInScope(String scope, String value) {
		try {
			String s = scope.trim();
			// Drops the two bracket characters and splits on commas; only the first two pieces are
			// read.
			String[] bounds = s.substring(1, s.length() - 1).split(",");
			int min = Integer.parseInt(bounds[0].trim());
			int max = Integer.parseInt(bounds[1].trim());
			int v = Integer.parseInt(value.trim());
			// Any first character other than '(' is inclusive, and likewise any last character
			// other than ')'. Example: "(3,5]" with "5" gives 5 > 3 and 5 <= 5, so the result is
			// true.
			boolean aboveMin = s.charAt(0) == '(' ? v > min : v >= min;
			boolean belowMax = s.charAt(s.length() - 1) == ')' ? v < max : v <= max;
			return aboveMin && belowMax;
		} catch (Exception e) {
			// Null arguments, a scope shorter than two characters, fewer than two bounds, or text
			// that is not an integer all end here as false.
			return false;
		}
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}
}
