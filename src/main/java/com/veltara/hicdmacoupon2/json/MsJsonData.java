/*
 * Lazily creates one shared MsJsonData in getInstance, testing for null once outside and again
 * inside a lock on the class before constructing it.
 */
package com.veltara.hicdmacoupon2.json;

import org.json.JSONObject;

//包含存放json类型的数据的数据类
public class MsJsonData {
	
	private JSONObject jsonData = null;	//Json数据包
	public static MsJsonData instance = null;
	
	/**
	 * Private, so getInstance is the only way to obtain an object.
	 */
	private MsJsonData() {
		
	}
	
	public static MsJsonData getInstance() {
		if(instance == null) {
			synchronized (MsJsonData.class) {
				if(instance == null)
					instance = new MsJsonData();
			}
		}
		return instance;
	}
	
}
