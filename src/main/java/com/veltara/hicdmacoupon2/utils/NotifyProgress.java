package com.veltara.hicdmacoupon2.utils;

/**
 * 用于通知进度的接口
 *
 */
public interface NotifyProgress {

	/**
	 * 
	 * @param progress 要传回去的进度信息
	 */
	void notifyProgress(int progress);

}
