/*
 * Extends Market with an address, a begin time and an end time. All three are kept as plain
 * strings with no parsing or format check, and each instance is one element of ShopListResult's
 * root list.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class ShopList extends Market {
	private String address;
	private String begin_time;
	private String end_time;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
