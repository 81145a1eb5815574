// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// MyLocationOverlay, the "you are here" dot and compass. The placeholder map draws neither, so
// enabling and disabling them changes nothing; fixes reach the app through MKLocationManager.
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public void enableMyLocation() {
	}

	public void disableMyLocation() {
	}

	public void enableCompass() {
	}

	public void disableCompass() {
	}
}
