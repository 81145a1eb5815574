/*
 * Wraps one page of ChainStorePage entries with a message, a success flag and a total count kept
 * as text.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class ChainStorePageResult {
	private String message;
	/**
	 * Null until setRoot runs, so callers iterating it must handle null as no entries.
	 */
	private List<ChainStorePage> root;
	private boolean success;
	/**
	 * A String, not a number, so paging arithmetic needs parsing first.
	 */
	private String totalCount;

	public String getMessage() {
		return message;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public List<ChainStorePage> getRoot() {
		return root;
	}

	public void setRoot(List<ChainStorePage> root) {
		this.root = root;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
