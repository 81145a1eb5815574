/*
 * Carries one discount offer joined with the shop it belongs to, all as strings, with no parsing
 * or checks.
 */
package com.veltara.hicdmacoupon2.json.bean;

/**
 * 优惠信息返回结果
 */
public class Promotion {

	/**
	 * Ids are kept as strings, so comparing two offers by id needs equals rather than ==.
	 */
	private String discount_info_id;

	private String shop_id;

	private String original_pic;
	private String shop_logo;

	
	private String shop_name;
	private String discount_value;
	private String discount_title;

	private String floor;

	public String getDiscount_info_id() {
		return discount_info_id;
	}

	public void setDiscount_info_id(String discount_info_id) {
		this.discount_info_id = discount_info_id;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}

	public String getShop_logo() {
		return shop_logo;
	}

	public void setShop_logo(String shop_logo) {
		this.shop_logo = shop_logo;
	}

	public String getShop_name() {
		return shop_name;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public String getDiscount_value() {
		return discount_value;
	}

	public void setDiscount_value(String discount_value) {
		this.discount_value = discount_value;
	}

	public String getDiscount_title() {
		return discount_title;
	}

	public void setDiscount_title(String discount_title) {
		this.discount_title = discount_title;
	}

	/**
	 * The accessor pair is named Floot while the field is floor, so bean introspection exposes
	 * this value as a property called floot rather than floor. Renaming these methods changes that
	 * property name for any code that looks it up by name.
	 */
	public String getFloot() {
		return floor;
	}

	public void setFloot(String floor) {
		this.floor = floor;
	}

}
