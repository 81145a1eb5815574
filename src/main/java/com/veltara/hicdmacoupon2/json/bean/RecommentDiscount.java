/*
 * Server answer whose root lists RecommentDiscountEntity items, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class RecommentDiscount extends MessageBean {
	private List<RecommentDiscountEntity> root;

	public List<RecommentDiscountEntity> getRoot() {
		return root;
	}

	public void setRoot(List<RecommentDiscountEntity> root) {
		this.root = root;
	}
}
