/*
 * Shared settings and codes: SUCCESS and FAILURE are the result codes ImageController writes into
 * ImgCommand._isSuccess, and isCache turns on RequestManager's local image file cache.
 */
package com.veltara.hicdmacoupon2.controller;

public class Constant {
	public static String ROOTPATH = "/data/data/com.veltara.hicdmacoupon2/autonavi/img/"; // 手机存贮路径
	public static float DENSITY; // 分辨率
	
	public final static int SUCCESS = 100;
	public final static int FAILURE = 101;
	public final static int IMGCOMD = 99;
	
	public static final boolean ISCACHE = true;
    public static final boolean isCache = ISCACHE;                              //判断是否需要图片缓存
    
}
