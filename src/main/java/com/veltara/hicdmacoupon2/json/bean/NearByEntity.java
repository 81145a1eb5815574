/*
 * A nearby shop: everything in Market plus its shop type and a begin and end time, kept as the
 * strings the server sends.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class NearByEntity extends Market {
	private String shop_type;
	private String begin_time;
	private String end_time;

	public String getShop_type() {
		return shop_type;
	}

	public void setShop_type(String shop_type) {
		this.shop_type = shop_type;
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
