/*
 * Server answer whose root lists GoodClassEntity items, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class GoodClass extends MessageBean {
	private List<GoodClassEntity> root;

	public List<GoodClassEntity> getRoot() {
		return root;
	}

	public void setRoot(List<GoodClassEntity> root) {
		this.root = root;
	}
}
