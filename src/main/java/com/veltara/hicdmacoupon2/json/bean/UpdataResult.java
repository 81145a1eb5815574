/*
 * MessageBean response whose root is an ArrayList of UpdataVersion records; root is null until it
 * is set.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.ArrayList;

public class UpdataResult extends MessageBean {
	private ArrayList<UpdataVersion> root;

	public ArrayList<UpdataVersion> getRoot() {
		return root;
	}

	public void setRoot(ArrayList<UpdataVersion> root) {
		this.root = root;
	}
}
