/*
 * Server answer with a page of Coupon items in root and a totalCount, which stays 0 when the key
 * is missing.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class CouponResult extends MessageBean {
	private int totalCount;
	private List<Coupon> root;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<Coupon> getRoot() {
		return root;
	}

	public void setRoot(List<Coupon> root) {
		this.root = root;
	}
}
