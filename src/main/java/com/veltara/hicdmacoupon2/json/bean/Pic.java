/*
 * Wraps one picture path string, which stays null until setPic_path runs.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class Pic {
	String pic_path;

	public String getPic_path() {
		return pic_path;
	}

	public void setPic_path(String picPath) {
		pic_path = picPath;
	}

}
