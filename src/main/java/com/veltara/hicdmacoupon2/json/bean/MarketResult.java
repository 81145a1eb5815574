/*
 * Server answer with a page of Market items in root and the overall totalCount, which is 0 when
 * absent.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.ArrayList;

public class MarketResult extends MessageBean {
	private int totalCount;
	private ArrayList<Market> root;

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public ArrayList<Market> getRoot() {
		return root;
	}

	public void setRoot(ArrayList<Market> root) {
		this.root = root;
	}
}
