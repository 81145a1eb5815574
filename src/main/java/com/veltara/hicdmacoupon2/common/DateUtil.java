package com.veltara.hicdmacoupon2.common;

import java.util.Calendar;

/**
 * 当前时间的各个字段（AlermReceiver 用）；其余日期方法继承自 utils.DateUtil
 */
public class DateUtil extends com.veltara.hicdmacoupon2.utils.DateUtil {

	/** 月份，1 到 12 */
	public static int getFormalTimeMM() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	/** 日 */
	public static int _getFormalTimeDD() {
		return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	/** 小时，0 到 23 */
	public static int _getFormalTimeHH() {
		return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	}

	/** 分钟 */
	public static int _getFormalTimeH_M() {
		return Calendar.getInstance().get(Calendar.MINUTE);
	}
}
