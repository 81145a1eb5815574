/*
 * Server answer whose root lists ClassifiedEntity items, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class Classified extends MessageBean {
	private List<ClassifiedEntity> root;

	public List<ClassifiedEntity> getRoot() {
		return root;
	}

	public void setRoot(List<ClassifiedEntity> root) {
		this.root = root;
	}
}
