/*
 * Server answer whose root lists MyRemainTime entries, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class MyRemainTimeResult extends MessageBean {
	private List<MyRemainTime> root;

	public List<MyRemainTime> getRoot() {
		return root;
	}

	public void setRoot(List<MyRemainTime> root) {
		this.root = root;
	}
}
