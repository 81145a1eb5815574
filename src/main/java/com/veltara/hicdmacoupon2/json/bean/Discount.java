/*
 * Serializable description of a discount offer: title, description, begin and end times, branch
 * count, a picture path list and two flags. Each is stored as a String exactly as set, with no
 * conversion or checks.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;

public class Discount implements Serializable {

	/**
	 * Fixed at 1L; changing it stops earlier serialized objects from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private String discount_title;

	private String discount_desc;

	private String begin_time;
	private String available_branch_count;
	/**
	 * A single String, not a List; splitting it into separate paths is left to the caller.
	 */
	private String pic_path_list;
	private String end_time;
	/**
	 * Same flag pair as in CouponItem, also held as text that callers compare with equals.
	 */
	private String is_ttg;
	private String is_groupbuy;

	public String getDiscount_title() {
		return discount_title;
	}

	public void setDiscount_title(String discount_title) {
		this.discount_title = discount_title;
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

	public String getAvailable_branch_count() {
		return available_branch_count;
	}

	public void setAvailable_branch_count(String available_branch_count) {
		this.available_branch_count = available_branch_count;
	}

	public String getPic_path_list() {
		return pic_path_list;
	}

	public void setPic_path_list(String pic_path_list) {
		this.pic_path_list = pic_path_list;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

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
}
