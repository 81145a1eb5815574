/*
 * Server answer whose root lists CouponAddress entries, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class CouponAddressResult extends MessageBean {
	private List<CouponAddress> root;

	public List<CouponAddress> getRoot() {
		return root;
	}

	public void setRoot(List<CouponAddress> root) {
		this.root = root;
	}
}
