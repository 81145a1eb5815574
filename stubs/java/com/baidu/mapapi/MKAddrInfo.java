// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// MKAddrInfo, the reverse-geocode result. The app reads only the address text.
package com.baidu.mapapi;

public class MKAddrInfo {

	public String strAddr;
}
