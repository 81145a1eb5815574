/*
 * MessageBean response whose root is an ArrayList of ShopList entries; root is null until it is
 * set.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.ArrayList;

public class ShopListResult extends MessageBean {
	private ArrayList<ShopList> root;

	public ArrayList<ShopList> getRoot() {
		return root;
	}

	public void setRoot(ArrayList<ShopList> root) {
		this.root = root;
	}
}
