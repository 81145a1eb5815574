/*
 * Server answer whose root lists Promotion items, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.ArrayList;

public class PromotionResult extends MessageBean {
	private ArrayList<Promotion> root;

	public ArrayList<Promotion> getRoot() {
		return root;
	}

	public void setRoot(ArrayList<Promotion> root) {
		this.root = root;
	}
}
