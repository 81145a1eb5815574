/*
 * Response wrapper that pairs MessageBean's status with a root list of ShopDiscountEntity records;
 * root stays null until it is set.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class ShopDiscount extends MessageBean {
	private List<ShopDiscountEntity> root;

	public List<ShopDiscountEntity> getRoot() {
		return root;
	}

	public void setRoot(List<ShopDiscountEntity> root) {
		this.root = root;
	}
}
