/*
 * Extends MessageBean with a root list of CouponItem entries; root stays null until setRoot runs.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class DiscountListResult extends MessageBean {
	private List<CouponItem> root;

	public List<CouponItem> getRoot() {
		return root;
	}

	public void setRoot(List<CouponItem> root) {
		this.root = root;
	}

}
