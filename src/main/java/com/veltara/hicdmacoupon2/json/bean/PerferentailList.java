/*
 * Holds a list of coupon records under a single root field, each record a nested value class of
 * string fields with plain getters and setters. The outer object owns only the list reference and
 * does no copying, filtering or validation, so nulls and duplicates pass through unchanged.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;
import java.util.List;

public class PerferentailList implements Serializable {

	/**
	 * Null until setRoot is called; getRoot then returns the same list instance that was passed
	 * in, so changes made through either reference are seen by both.
	 */
	private List<Perferentail> root;

	public List<Perferentail> getRoot() {
		return root;
	}

	public void setRoot(List<Perferentail> root) {
		this.root = root;
	}

	/**
	 * Static nested, so instances carry no reference to an outer list. It must stay Serializable,
	 * because serializing the outer object writes every element of root, and a non-serializable
	 * element would throw NotSerializableException.
	 */
	public static class Perferentail implements Serializable {

	
		private String discount_code;

		private String download_id;
		private String discount_info_id;
		private String discount_title;
		private String end_time;

		private String original_pic;
		private String download_time;
		private String discount_type;
		private String state;
		private String use_time;

		public String getDiscount_code() {
			return discount_code;
		}

		public void setDiscount_code(String discount_code) {
			this.discount_code = discount_code;
		}

		public String getDownload_id() {
			return download_id;
		}

		public void setDownload_id(String download_id) {
			this.download_id = download_id;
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

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getOriginal_pic() {
			return original_pic;
		}

		public void setOriginal_pic(String original_pic) {
			this.original_pic = original_pic;
		}

		public String getDownload_time() {
			return download_time;
		}

		public void setDownload_time(String download_time) {
			this.download_time = download_time;
		}

		public String getDiscount_type() {
			return discount_type;
		}

		public void setDiscount_type(String discount_type) {
			this.discount_type = discount_type;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}

		public String getUse_time() {
			return use_time;
		}

		public void setUse_time(String use_time) {
			this.use_time = use_time;
		}
	}

}
