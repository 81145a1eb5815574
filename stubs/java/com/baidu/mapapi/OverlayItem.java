// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// OverlayItem, one marker of an ItemizedOverlay. Title and snippet are not read by the app.
package com.baidu.mapapi;

public class OverlayItem {

	private final GeoPoint mPoint;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
