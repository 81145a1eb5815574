// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// LocationListener, which receives fixes from MKLocationManager.
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {

	void onLocationChanged(Location location);
}
