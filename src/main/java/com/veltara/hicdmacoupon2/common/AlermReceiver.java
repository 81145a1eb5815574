/*
 * Posts one promotional notification when a specific alarm broadcast arrives, but only if the
 * "alerm" preferences hold no value under KEY and the current date and time match fixed constants;
 * if a value is stored, it cancels the alarm instead. Tapping the notification opens the coupon
 * detail screen. The screen receives a shared static result holding one coupon, which is built
 * once when the class loads.
 */
package com.veltara.hicdmacoupon2.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.json.bean.CouponItem;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class AlermReceiver extends BroadcastReceiver {

	private static final int DAY = 28;
	private static final int MONTH = 4;

	private static final int[] HOUR = { 12, 16 };
	private static final int[] MINUTE = { 15, 30 };

	public static final String KEY = "isSend";

	public static boolean isMain = false;
	/**
	 * Shared by every notification this class posts; it is filled only by the static initializer.
	 */
	private static CouponItemResult result = new CouponItemResult();

	private PreferencesHelper preferencesHelper;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Other broadcast actions are ignored entirely.
		if ("com.jb.android.alarm.action".equals(intent.getAction())) {
			preferencesHelper = new PreferencesHelper(context, "alerm");
			// A default of -1 means "no value stored", which is the only case in which a notice
			// may be sent.
			int isSend = preferencesHelper.getInt(KEY, -1);
			if (isSend == -1) {
				int month = DateUtil.getFormalTimeMM();
				int day = DateUtil._getFormalTimeDD();
				int hour = DateUtil._getFormalTimeHH();
				int minute = DateUtil._getFormalTimeH_M();
				// Notifies only on day DAY of month MONTH, and only at one of the times
				// HOUR[i]:MINUTE[i].
				if (month == MONTH && day == DAY) {

					// The two arrays are paired by index, so at hour 16 and minute 30 only i = 1
					// matches. The minutes must match exactly, so a broadcast that arrives at
					// another minute sends nothing.
					for (int i = 0; i < HOUR.length; i++) {
						if (HOUR[i] == hour && MINUTE[i] == minute) {
							sendNotice(context, "翼优惠最新优惠通告",
									"免费注册即加送100元苏宁现金券或等值礼品，赶紧点击收藏吧");
						}
					}

				}
			} else {
				Util.removeAlarm(context);
			}
		}

	}

	private void sendNotice(Context context, String title, String txt) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification baseNF = new Notification();
		baseNF.icon = R.drawable.ic_launcher;

		baseNF.tickerText = title;
		baseNF.defaults = Notification.DEFAULT_SOUND;
		Intent notificationIntent = new Intent(context,
				CouponItemDetailActivity.class);
		// The extra key must match the one the detail activity reads to show the coupon.
		notificationIntent.putExtra("CouponItemResult", result);

		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		baseNF.setLatestEventInfo(context, title, txt, contentIntent);
		// Id 1 is fixed, so a second notice replaces the first instead of stacking.
		nm.notify(1, baseNF);
	}
	static {
		List<CouponItem> root = new ArrayList<CouponItem>();
		
		CouponItem item = new CouponItem();
		item.setDiscount_info_id("edbcee23589dbdd96e30bb175ee091d1");
		item.setDiscount_title("免费注册会员还可抽iPad mini、购物卡等，中奖率100%！");
		item.setOriginal_pic("upload/yidiscount/13/04/23/edbcee23589dbdd96e30bb175ee091d1/130423191153925.jpg");
		item.setBegin_time("2013-04-29");
		item.setEnd_time("2013-05-01");
		item.setCategory(100);
		item.setUse_remarks(
                "使用备注：活动规则如下："
                    +"1、下载“翼优惠”，向现场工作人员展示客户端，即可领取200元苏宁现金券（结账时抵扣使用）；"
                    +"2、免费注册成为“翼优惠”会员，收藏本优惠券，活动现场登记注册手机号，即获抽奖资格，赢取iPad mini、购物卡等好礼；"
                    +"3、抽奖中奖率100%，奖品数量有限，先到先得！具体活动详情，请到苏宁正佳Expo超级店了解。劲爆优惠，切勿错失！！！");
		root.add(item);
		// The result's root list holds exactly the one coupon built above.
		result.setRoot(root);
	}
}
