/*
 * Collects one shop's contact, location and opening details, plus links to a discount and a chain
 * store by id, all as strings behind plain getters and setters.
 */
package com.veltara.hicdmacoupon2.json.bean;

/**---商户信息---
 */
public class ShopInfoEntity {

	private String shop_logo;
	private String shop_name;
	private String address;
	/**
	 * Coordinates are strings, so a map or distance calculation must parse them first.
	 * Double.parseDouble throws NullPointerException on null and NumberFormatException on empty or
	 * malformed text.
	 */
	private String longitude;
	private String latitude;
	private String business_time;
	private String floor;
	private String traffic_info;
	/**
	 * These fields share their names with fields in the discount classes. Any join between them is
	 * by equal strings, and nothing here checks that the other side exists.
	 */
	private String discount_info_id;
	private String chain_store_id;
	private String telephone;
	public String getDiscount_info_id() {
		return discount_info_id;
	}
	public void setDiscount_info_id(String discountInfoId) {
		discount_info_id = discountInfoId;
	}
	public String getBusiness_time() {
		return business_time;
	}
	public void setBusiness_time(String businessTime) {
		business_time = businessTime;
	}
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getTraffic_info() {
		return traffic_info;
	}
	public void setTraffic_info(String trafficInfo) {
		traffic_info = trafficInfo;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getShop_logo() {
		return shop_logo;
	}
	public void setShop_logo(String shopLogo) {
		shop_logo = shopLogo;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getChain_store_id() {
		return chain_store_id;
	}
	public void setChain_store_id(String chainStoreId) {
		chain_store_id = chainStoreId;
	}
	public String getTelephone() {
		return telephone;
	}
	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setShop_name(String shopName) {
		shop_name = shopName;
	}
}
