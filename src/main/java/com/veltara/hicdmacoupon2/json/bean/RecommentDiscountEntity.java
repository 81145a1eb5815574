/*
 * Pairs a recommended discount with its category and the chain store it comes from, all stored as
 * strings with plain accessors.
 */
package com.veltara.hicdmacoupon2.json.bean;

/**---优惠信息---
 */
public class RecommentDiscountEntity {
	private String discount_info_id;
	private String original_pic;
	private String category;
	/**
	 * Store id and name are set separately, so nothing here keeps them consistent with each other;
	 * either may be null while the other is set.
	 */
	private String chain_store_id;
	private String chain_store_name;
    public String getDiscount_info_id() {
		return discount_info_id;
	}
	public void setDiscount_info_id(String discountInfoId) {
		discount_info_id = discountInfoId;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public String getOriginal_pic() {
		return original_pic;
	}
	public void setOriginal_pic(String originalPic) {
		original_pic = originalPic;
	}
	public String getChain_store_id() {
		return chain_store_id;
	}
	public void setChain_store_id(String chainStoreId) {
		chain_store_id = chainStoreId;
	}
	public String getChain_store_name() {
		return chain_store_name;
	}
	public void setChain_store_name(String chainStoreName) {
		chain_store_name = chainStoreName;
	}
}
