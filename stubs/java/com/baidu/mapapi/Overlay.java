// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// Overlay, a layer of a MapView. The placeholder MapView draws no map, so overlays draw nothing.
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
