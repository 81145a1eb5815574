/*
 * Process-wide singleton that keeps a stack of activities so that exit can finish all of them at
 * once.
 */
package com.veltara.hicdmacoupon2.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * 记录打开过的 Activity，退出程序时全部关闭
 */
public class ActivityManagerCommon {

	private static ActivityManagerCommon instance;

	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityManagerCommon() {
	}

	/**
	 * synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized ActivityManagerCommon getScreenManager() {
		if (instance == null) {
			instance = new ActivityManagerCommon();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * 关闭所有记录的 Activity（已关闭的跳过）并清空记录
	 */
	public void exit() {
		while (!activityStack.isEmpty()) {
			// Pops in last-in-first-out order, so the most recently pushed activity is finished
			// first; skipped entries are still removed.
			Activity activity = activityStack.pop();
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
