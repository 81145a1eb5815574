/*
 * Gives Coupon a distinct type for SuperMarketResult lists, and its fixed serialVersionUID keeps
 * the serialized form stable.
 */
package com.veltara.hicdmacoupon2.json.bean;

/**
 * A supermarket chain store. Every field it carries is one of Coupon's.
 */
public class SuperMarket extends Coupon {
	private static final long serialVersionUID = 1L;
}
