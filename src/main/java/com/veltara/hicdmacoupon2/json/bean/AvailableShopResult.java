/*
 * Server answer listing, in root, the shops where a coupon can be used, besides success and
 * message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.ArrayList;

public class AvailableShopResult extends MessageBean {
	private ArrayList<AvailableShop> root;

	public ArrayList<AvailableShop> getRoot() {
		return root;
	}

	public void setRoot(ArrayList<AvailableShop> root) {
		this.root = root;
	}
}
