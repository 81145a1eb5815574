/*
 * Server answer whose root lists CityBean entries, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class City extends MessageBean {
	private List<CityBean> root;

	public List<CityBean> getRoot() {
		return root;
	}

	public void setRoot(List<CityBean> root) {
		this.root = root;
	}
}
