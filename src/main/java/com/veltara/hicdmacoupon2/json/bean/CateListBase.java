/*
 * Server answer whose root holds CateListBody entries, one per ranking entry, plus the status
 * fields.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.ArrayList;

public class CateListBase extends MessageBean {
	private ArrayList<CateListBody> root;

	public ArrayList<CateListBody> getRoot() {
		return root;
	}

	public void setRoot(ArrayList<CateListBody> root) {
		this.root = root;
	}
}
