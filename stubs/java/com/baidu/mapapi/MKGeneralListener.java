// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// MKGeneralListener, the listener given to BMapManager.init for network and key-permission errors.
// There is no Baidu engine behind the stand-in, so it never reports one.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
