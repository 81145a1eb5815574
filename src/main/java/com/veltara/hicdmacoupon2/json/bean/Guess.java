/*
 * One shop in a suggestion list: id, name, logo and distance, all strings. Market and NearByEntity
 * extend it, so a field added here also appears in their JSON mapping.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class Guess {
	private String shop_id;
	private String shop_name;
	private String shop_logo;
	private String distance;

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}
}
