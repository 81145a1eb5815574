/*
 * Adds no fields; its own serialVersionUID keeps its serialized form fixed.
 */
package com.veltara.hicdmacoupon2.json.bean;

/**
 * Same shape as DiscountListResult (MessageBean with a root of CouponItem); travels in Intent extras.
 */
public class CouponItemResult extends DiscountListResult {
	private static final long serialVersionUID = 1L;
}
