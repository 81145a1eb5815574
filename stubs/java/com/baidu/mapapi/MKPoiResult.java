// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// MKPoiResult, a search result type that the app names only as a parameter of MKSearchListener.
package com.baidu.mapapi;

public class MKPoiResult {
}
