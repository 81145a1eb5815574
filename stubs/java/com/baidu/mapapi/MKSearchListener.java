// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// MKSearchListener, the callbacks of MKSearch (the ones the app implements).
package com.baidu.mapapi;

public interface MKSearchListener {

	void onGetAddrResult(MKAddrInfo res, int error);

	void onGetDrivingRouteResult(MKDrivingRouteResult res, int error);

	void onGetPoiResult(MKPoiResult res, int type, int error);

	void onGetTransitRouteResult(MKTransitRouteResult res, int error);

	void onGetWalkingRouteResult(MKWalkingRouteResult res, int error);

	void onGetBusDetailResult(MKBusLineResult result, int iError);

	void onGetPoiDetailSearchResult(int type, int iError);

	void onGetRGCShareUrlResult(String shareUrl, int result);

	void onGetSuggestionResult(MKSuggestionResult result, int iError);
}
