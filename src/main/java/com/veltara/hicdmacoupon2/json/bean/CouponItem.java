/*
 * Serializable record for one coupon shown to a user: offer id, picture, title, use time, begin
 * and end times, value, description, remarks, state, code, grade, use type, branch count and
 * several flags. Every field except category is a String; category is an int, so an unset one
 * reads 0 instead of null. The getter and setter pairs only copy values in and out, with no checks
 * or conversion.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;

public class CouponItem implements Serializable {
	private static final long serialVersionUID = 1L;
	private String discount_info_id;
	private String original_pic;
	private String discount_title;
	private String use_time;
	/**
	 * Both flags are Strings, so callers compare text with equals rather than test a boolean, and
	 * null means the flag was never set.
	 */
	private String is_groupbuy;
	private String is_ttg;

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

	/**
	 * These declarations sit after the is_ttg and is_groupbuy accessors; their position in the
	 * class has no effect on behavior.
	 */
	private String begin_time;
	private String end_time;
	private String discount_value;
	private String discount_desc;
	private String use_remarks;
	private String state;
	/**
	 * Null until setDiscount_code runs, so display code must allow for a coupon without a code.
	 */
	private String discount_code;
	private String grade;
	private String use_type;
	// 免费点赞券字段
	private String ttg_discounttype;
	private String available_branch_count;

	/**
	 * Primitive int: a missing value leaves 0, which callers cannot tell apart from a real
	 * category 0.
	 */
	private int category;

	public String getTtg_discounttype() {
		return ttg_discounttype;
	}

	public void setTtg_discounttype(String ttg_discounttype) {
		this.ttg_discounttype = ttg_discounttype;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public String getDiscount_code() {
		return discount_code;
	}

	public void setDiscount_code(String discount_code) {
		this.discount_code = discount_code;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getUse_type() {
		return use_type;
	}

	public void setUse_type(String use_type) {
		this.use_type = use_type;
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

	public String getDiscount_value() {
		return discount_value;
	}

	public void setDiscount_value(String discount_value) {
		this.discount_value = discount_value;
	}

	public String getDiscount_desc() {
		return discount_desc;
	}

	public void setDiscount_desc(String discount_desc) {
		this.discount_desc = discount_desc;
	}

	public String getUse_remarks() {
		return use_remarks;
	}

	public void setUse_remarks(String use_remarks) {
		this.use_remarks = use_remarks;
	}

	public String getAvailable_branch_count() {
		return available_branch_count;
	}

	public void setAvailable_branch_count(String available_branch_count) {
		this.available_branch_count = available_branch_count;
	}

	/**
	 * Static accessor returning the fixed serialVersionUID, 1L; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

}
