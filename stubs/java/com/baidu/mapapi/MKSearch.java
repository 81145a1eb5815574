// Stand-in for the old Baidu map SDK (com.baidu.mapapi), which no registry serves:
// MKSearch, Baidu's search service. The service is not rebuilt: a reverse geocode is answered, on
// the main thread as the real service answers, with no address and "result not found".
package com.baidu.mapapi;

import android.os.Handler;
import android.os.Looper;

public class MKSearch {

	/** The SDK's MKEvent.ERROR_RESULT_NOT_FOUND. */
	private static final int ERROR_RESULT_NOT_FOUND = 100;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private MKSearchListener mListener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		mListener = listener;
		return true;
	}

	/** Returns 0 when the request is taken, -1 before init. */
	public int reverseGeocode(GeoPoint point) {
		final MKSearchListener listener = mListener;
		if (listener == null) {
			return -1;
		}
		mHandler.post(new Runnable() {
			public void run() {
				listener.onGetAddrResult(null, ERROR_RESULT_NOT_FOUND);
			}
		});
		return 0;
	}
}
