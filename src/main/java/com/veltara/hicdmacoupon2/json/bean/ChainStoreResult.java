/*
 * Server answer whose root lists ChainStore items, together with success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class ChainStoreResult extends MessageBean {
	private List<ChainStore> root;

	public List<ChainStore> getRoot() {
		return root;
	}

	public void setRoot(List<ChainStore> root) {
		this.root = root;
	}
}
