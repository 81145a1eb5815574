// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// BMapManager, the SDK's engine. There is no engine to start or stop; its location manager hands
// on to Android's LocationManager.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {

	private final MKLocationManager mLocationManager;

	public BMapManager(Context context) {
		mLocationManager = new MKLocationManager(context);
	}

	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public MKLocationManager getLocationManager() {
		return mLocationManager;
	}
}
