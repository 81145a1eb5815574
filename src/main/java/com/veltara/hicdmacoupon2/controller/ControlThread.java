/*
 * A thread carrying volatile stop and idle flags that other threads read.
 */
package com.veltara.hicdmacoupon2.controller;

public class ControlThread extends Thread {

	public volatile boolean _isSleep = false;
	public volatile boolean _isRun = true;
	
}
