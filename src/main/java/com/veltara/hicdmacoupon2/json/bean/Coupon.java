/*
 * Serializable base record for a store coupon: store id, name and logo, description, discount
 * title, download count and begin and end times, all as Strings. ChainStorePage extends it, so
 * adding or renaming a field here changes that subclass too.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;

public class Coupon implements Serializable {

	/**
	 * Fixed at 1L; altering it breaks reading back objects serialized before the change, including
	 * ChainStorePage data through this superclass.
	 */
	private static final long serialVersionUID = 1L;

	private String chain_store_id;
	private String chain_store_name;
	private String chain_store_logo;
	private String description;
	private String discount_title;
	/**
	 * Text such as "120"; sorting by it needs parsing, because string order puts "120" before
	 * "99".
	 */
	private String download_count;
	private String begin_time;
	private String end_time;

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

	public String getChain_store_logo() {
		return chain_store_logo;
	}

	public void setChain_store_logo(String chain_store_logo) {
		this.chain_store_logo = chain_store_logo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDiscount_title() {
		return discount_title;
	}

	public void setDiscount_title(String discount_title) {
		this.discount_title = discount_title;
	}

	public String getDownload_count() {
		return download_count;
	}

	public void setDownload_count(String download_count) {
		this.download_count = download_count;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String begin_time) {
		this.begin_time = begin_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
}
