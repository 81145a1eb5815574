/*
 * Server answer whose root lists Discount items, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.ArrayList;

public class DiscountResult extends MessageBean {
	private ArrayList<Discount> root;

	public ArrayList<Discount> getRoot() {
		return root;
	}

	public void setRoot(ArrayList<Discount> root) {
		this.root = root;
	}
}
