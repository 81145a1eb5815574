package com.veltara.hicdmacoupon2.controller;

/**
 * Flags read by the worker loop in ImageController; clearing _isRun ends that loop.
 */
public class ControlThread extends Thread {

	public boolean _isSleep = false;
	public boolean _isRun = true;
	
}
