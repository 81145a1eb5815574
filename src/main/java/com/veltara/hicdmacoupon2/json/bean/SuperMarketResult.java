/*
 * MessageBean response whose root is an ArrayList of SuperMarket entries; root is null until it is
 * set.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.ArrayList;

public class SuperMarketResult extends MessageBean {
	private ArrayList<SuperMarket> root;

	public ArrayList<SuperMarket> getRoot() {
		return root;
	}

	public void setRoot(ArrayList<SuperMarket> root) {
		this.root = root;
	}
}
