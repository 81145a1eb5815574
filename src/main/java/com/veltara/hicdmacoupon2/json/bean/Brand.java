/*
 * Server answer whose root lists BrandEntity items, with the inherited success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class Brand extends MessageBean {
	private List<BrandEntity> root;

	public List<BrandEntity> getRoot() {
		return root;
	}

	public void setRoot(List<BrandEntity> root) {
		this.root = root;
	}
}
