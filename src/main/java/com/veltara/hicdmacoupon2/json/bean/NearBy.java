/*
 * Server answer whose root lists NearByEntity shops, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class NearBy extends MessageBean {
	private List<NearByEntity> root;

	public List<NearByEntity> getRoot() {
		return root;
	}

	public void setRoot(List<NearByEntity> root) {
		this.root = root;
	}
}
