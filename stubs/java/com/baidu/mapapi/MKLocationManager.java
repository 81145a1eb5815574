// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// MKLocationManager, the location device. It hands on to Android's LocationManager (GPS and network
// providers): the newest last known fix and then each new fix reach the listener on the main
// thread. A provider the device lacks, or one the app has no permission for, gives no fix.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MKLocationManager {

	private static final String[] PROVIDERS = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };
	private static final long MIN_TIME_MS = 0;
	/** Fixes closer than this to the previous one are not passed on. */
	private static final float MIN_DISTANCE_M = 10;

	private final LocationManager mManager;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final Map<LocationListener, android.location.LocationListener> mForwarders = new HashMap<LocationListener, android.location.LocationListener>();

	MKLocationManager(Context context) {
		mManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void requestLocationUpdates(final LocationListener listener) {
		removeUpdates(listener);
		final android.location.LocationListener forwarder = new android.location.LocationListener() {
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}

			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			public void onProviderEnabled(String provider) {
			}

			public void onProviderDisabled(String provider) {
			}
		};
		mForwarders.put(listener, forwarder);

		Location last = null;
		List<String> present = mManager.getAllProviders();
		for (String provider : PROVIDERS) {
			if (!present.contains(provider)) {
				continue;
			}
			try {
				mManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, forwarder, Looper.getMainLooper());
				Location fix = mManager.getLastKnownLocation(provider);
				if (fix != null && (last == null || fix.getTime() > last.getTime())) {
					last = fix;
				}
			} catch (SecurityException e) {
				// No location permission for this provider.
			}
		}
		if (last != null) {
			final Location fix = last;
			mHandler.post(new Runnable() {
				public void run() {
					// Skipped if the listener was removed or registered again meanwhile.
					if (mForwarders.get(listener) == forwarder) {
						listener.onLocationChanged(fix);
					}
				}
			});
		}
	}

	public void removeUpdates(LocationListener listener) {
		android.location.LocationListener forwarder = mForwarders.remove(listener);
		if (forwarder != null) {
			mManager.removeUpdates(forwarder);
		}
	}
}
