/*
 * Pairs a chain store id with its name and offers them to ListDialog through ListDialogItem, where
 * getId yields the id and getContent the name.
 */
package com.veltara.hicdmacoupon2.json.bean;

import com.veltara.hicdmacoupon2.view.ListDialog;

public class BrandEntity implements ListDialog.ListDialogItem {
	private String chain_store_id;
	private String chain_store_name;

	public BrandEntity(String id, String name) {
		chain_store_id = id;
		chain_store_name = name;
	}

	public String getChain_store_id() {
		return chain_store_id;
	}

	public void setChain_store_id(String chain_store_id) {
		this.chain_store_id = chain_store_id;
	}

	public String getChain_store_name() {
		return chain_store_name;
	}

	public void setChain_store_name(String chain_store_name) {
		this.chain_store_name = chain_store_name;
	}

	/**
	 * Returns the same field as getChain_store_id, so setChain_store_id also changes what the
	 * dialog later reads.
	 */
	@Override
	public String getId() {
		return chain_store_id;
	}

	@Override
	public String getContent() {
		return chain_store_name;
	}
}
