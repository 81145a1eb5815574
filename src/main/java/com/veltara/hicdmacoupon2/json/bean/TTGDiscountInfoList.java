/*
 * Wraps a serializable list of TTGDiscountInfo under root; the setter stores the caller's list and
 * the getter returns that same reference.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;
import java.util.List;

public class TTGDiscountInfoList implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<TTGDiscountInfo> root;

	public List<TTGDiscountInfo> getRoot() {
		return root;
	}

	public void setRoot(List<TTGDiscountInfo> root) {
		this.root = root;
	}

}
