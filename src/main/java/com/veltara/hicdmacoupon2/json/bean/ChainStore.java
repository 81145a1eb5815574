/*
 * Serializable record of one discount offer: identifier, picture, remarks, begin and end times,
 * value, title, description, branch count and category. Every field is a String and stays null
 * until its setter runs, and nothing here parses or validates, so callers must convert times,
 * values or counts themselves.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;

public class ChainStore implements Serializable {
	/**
	 * Fixed at 1L; changing it makes objects serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String discount_info_id;
	private String original_pic;
	private String use_remarks;
	private String begin_time;
	private String end_time;
	private String discount_value;
	private String discount_title;
	private String discount_desc;
	/**
	 * Kept as text, e.g. "3" rather than 3, so comparing or summing counts needs Integer.parseInt
	 * by the caller first.
	 */
	private String available_branch_count;
	private String category;
	
	/**
	 * Leaves every field null; the object is then filled field by field through the setters.
	 */
	public ChainStore() {
		super();
	}

	public String getDiscount_info_id() {
		return discount_info_id;
	}

	public void setDiscount_info_id(String discountInfoId) {
		discount_info_id = discountInfoId;
	}

	public String getOriginal_pic() {
		return original_pic;
	}

	public void setOriginal_pic(String originalPic) {
		original_pic = originalPic;
	}

	public String getUse_remarks() {
		return use_remarks;
	}

	public void setUse_remarks(String useRemarks) {
		use_remarks = useRemarks;
	}

	public String getBegin_time() {
		return begin_time;
	}

	public void setBegin_time(String beginTime) {
		begin_time = beginTime;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String endTime) {
		end_time = endTime;
	}

	public String getDiscount_value() {
		return discount_value;
	}

	public void setDiscount_value(String discountValue) {
		discount_value = discountValue;
	}

	public String getDiscount_title() {
		return discount_title;
	}

	public void setDiscount_title(String discountTitle) {
		discount_title = discountTitle;
	}

	public String getDiscount_desc() {
		return discount_desc;
	}

	public void setDiscount_desc(String discountDesc) {
		discount_desc = discountDesc;
	}

	public String getAvailable_branch_count() {
		return available_branch_count;
	}

	public void setAvailable_branch_count(String availableBranchCount) {
		available_branch_count = availableBranchCount;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}
	
	
}
