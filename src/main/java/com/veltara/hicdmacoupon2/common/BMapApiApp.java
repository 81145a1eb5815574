/*
 * Application object shared by the whole process, holding the single map manager and its key.
 * MyGeneralListener only logs the map engine's network and key errors, with their codes, under
 * this class's tag.
 */
package com.veltara.hicdmacoupon2.common;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.veltara.hicdmacoupon2.utils.Log;

/**
 * 应用对象：持有全局唯一的百度地图管理器（BaseActivity.openBMapApp 首次使用时创建并初始化）
 */
public class BMapApiApp extends Application {

	private static final String TAG = "BMapApiApp";

	/** 百度地图管理器，首次打开地图前为 null */
	public BMapManager mBMapMan = null;

	/** 百度地图授权 Key */
	public String mStrKey = "YOUR_BAIDU_MAP_KEY";

	/**
	 * 地图引擎的网络错误和授权错误回调
	 */
	public static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int error) {
			Log.error(TAG, "地图网络错误：" + error);
		}

		@Override
		public void onGetPermissionState(int error) {
			Log.error(TAG, "地图授权Key错误：" + error);
		}
	}
}
