// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// MapActivity, the activity that hosts MapViews.
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/** Binds the activity's map views to the manager; the placeholder views need no binding. */
	public boolean initMapActivity(BMapManager manager) {
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
