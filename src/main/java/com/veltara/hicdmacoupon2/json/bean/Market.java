/*
 * A Guess shop plus a discount title and its coordinates. Latitude and longitude are strings, so
 * map code must parse them before use.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class Market extends Guess {
	private String discount_title;
	private String latitude;
	private String longitude;

	public String getDiscount_title() {
		return discount_title;
	}

	public void setDiscount_title(String discount_title) {
		this.discount_title = discount_title;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
