/*
 * Holds the full detail of one discount offer: title, description, validity window, usage remarks,
 * value, branch count, store name, and text flags for special kinds of offer. Every field is a
 * string reached through its own getter and setter, so the object accepts any text and leaves
 * parsing to its reader.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;

/**
 * 优惠信息
 * 
 *TTGDiscountInfo
 */
public class TTGDiscountInfo implements Serializable {

	/**
	 * Because the id is fixed at 1L, it stays the same when fields are added, so older serialized
	 * copies still deserialize and the new fields read as null.
	 */
	private static final long serialVersionUID = 1L;

	private String discount_info_id;

	private String discount_title;

	private String original_pic;

	private String discount_desc;

	private String begin_time;

	private String end_time;

	private String use_remarks;

	private String discount_value;

	/**
	 * A count kept as text, so Integer.parseInt is needed before any arithmetic; it throws
	 * NumberFormatException on null, empty or non-numeric values.
	 */
	private String available_branch_count;
	
	private String chain_store_name;
	
	/**
	 * These flags are strings, not booleans, so testing them means comparing text with equals. A
	 * null flag and any unexpected value both compare unequal.
	 */
	private String is_ttg;
	private String is_groupbuy;
	
	private String ttg_consumeway;
	private String ttg_discounttype;

	public String getIs_ttg() {
		return is_ttg;
	}

	public void setIs_ttg(String is_ttg) {
		this.is_ttg = is_ttg;
	}

	public String getIs_groupbuy() {
		return is_groupbuy;
	}

	public void setIs_groupbuy(String is_groupbuy) {
		this.is_groupbuy = is_groupbuy;
	}

	public String getChain_store_name() {
		return chain_store_name;
	}

	public void setChain_store_name(String chain_store_name) {
		this.chain_store_name = chain_store_name;
	}

	public String getDiscount_info_id() {
		return discount_info_id;
	}

	public void setDiscount_info_id(String discount_info_id) {
		this.discount_info_id = discount_info_id;
	}

	public String getDiscount_title() {
		return discount_title;
	}

	public void setDiscount_title(String discount_title) {
		this.discount_title = discount_title;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public void setOriginal_pic(String original_pic) {
		this.original_pic = original_pic;
	}

	public String getDiscount_desc() {
		return discount_desc;
	}

	public void setDiscount_desc(String discount_desc) {
		this.discount_desc = discount_desc;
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

	public String getUse_remarks() {
		return use_remarks;
	}

	public void setUse_remarks(String use_remarks) {
		this.use_remarks = use_remarks;
	}

	public String getDiscount_value() {
		return discount_value;
	}

	public void setDiscount_value(String discount_value) {
		this.discount_value = discount_value;
	}

	public String getAvailable_branch_count() {
		return available_branch_count;
	}

	public void setAvailable_branch_count(String available_branch_count) {
		this.available_branch_count = available_branch_count;
	}

	public String getTtg_consumeway() {
		return ttg_consumeway;
	}

	public void setTtg_consumeway(String ttg_consumeway) {
		this.ttg_consumeway = ttg_consumeway;
	}

	public String getTtg_discounttype() {
		return ttg_discounttype;
	}

	public void setTtg_discounttype(String ttg_discounttype) {
		this.ttg_discounttype = ttg_discounttype;
	}

	


}
