/*
 * Server answer whose root lists MyProducts items, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class MyProductsResult extends MessageBean {
	private List<MyProducts> root;

	public List<MyProducts> getRoot() {
		return root;
	}

	public void setRoot(List<MyProducts> root) {
		this.root = root;
	}
}
