// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// MapController, the centre and zoom level of a MapView. Changes move the views placed on the map.
package com.baidu.mapapi;

public class MapController {

	private final MapView mMapView;
	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoom = 12;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mCenter = point;
		mMapView.requestLayout();
	}

	/** Moves to the point at once; the placeholder has nothing to animate. */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setZoom(int zoom) {
		mZoom = zoom;
		mMapView.requestLayout();
	}

	GeoPoint getCenter() {
		return mCenter;
	}

	int getZoom() {
		return mZoom;
	}
}
