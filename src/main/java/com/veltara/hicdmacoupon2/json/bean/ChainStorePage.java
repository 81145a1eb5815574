/*
 * Coupon subclass that adds a discount_info_id string, so one entry carries the store fields plus
 * an offer id.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class ChainStorePage extends Coupon {

	private static final long serialVersionUID = 1L;

	String discount_info_id;

	public String getDiscount_info_id() {
		return discount_info_id;
	}

	public void setDiscount_info_id(String discountInfoId) {
		discount_info_id = discountInfoId;
	}

}
