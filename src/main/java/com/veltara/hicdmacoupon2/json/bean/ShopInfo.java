/*
 * Response that carries MessageBean's status and a root list of ShopInfoEntity;
 * SalseDetailActivity reads only the first entry.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class ShopInfo extends MessageBean {
	private List<ShopInfoEntity> root;

	public List<ShopInfoEntity> getRoot() {
		return root;
	}

	public void setRoot(List<ShopInfoEntity> root) {
		this.root = root;
	}
}
