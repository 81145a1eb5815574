/*
 * Server answer whose root lists Pic items, plus the status fields.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class PicResult extends MessageBean {
	private List<Pic> root;

	public List<Pic> getRoot() {
		return root;
	}

	public void setRoot(List<Pic> root) {
		this.root = root;
	}
}
