/*
 * A single entry holding times as a string, named after its JSON key.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class MyRemainTime {
	private String times;

	public String getTimes() {
		return times;
	}

	public void setTimes(String times) {
		this.times = times;
	}
}
