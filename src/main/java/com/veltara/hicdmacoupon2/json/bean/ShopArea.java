/*
 * Server answer whose root lists ShopAreaEntity items, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class ShopArea extends MessageBean {
	private List<ShopAreaEntity> root;

	public List<ShopAreaEntity> getRoot() {
		return root;
	}

	public void setRoot(List<ShopAreaEntity> root) {
		this.root = root;
	}
}
