/*
 * Serializable holder for collected offers: root is a list of CollectBean entries, each carrying
 * collect id, offer id, title, discount type, picture, category, branch count, remarks and end
 * time as Strings. CollectBean is a static nested class that also implements Serializable, so each
 * entry can travel with its holder.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;
import java.util.List;

public class MyCollectList implements Serializable {

	/**
	 * Being static, CollectBean needs no enclosing MyCollectList and can be created and serialized
	 * on its own.
	 */
	public static class CollectBean implements Serializable {

		private String original_pic;// logo

		private String category; // 分类

		private String available_branch_count; // 适用门店数量

		private String use_remarks; // 使用描述

		public String getAvailable_branch_count() {
			return available_branch_count;
		}

		public void setAvailable_branch_count(String available_branch_count) {
			this.available_branch_count = available_branch_count;
		}

		public String getUse_remarks() {
			return use_remarks;
		}

		public void setUse_remarks(String use_remarks) {
			this.use_remarks = use_remarks;
		}

		/**
		 * Declared after some accessors, yet part of the same object; order within the class has
		 * no effect.
		 */
		private String end_time;// 结束时间
		private String collect_id;
		private String discount_info_id;
		private String discount_title;
		private String discount_type;

		public String getCategory() {
			return category;
		}

		public void setCategory(String category) {
			this.category = category;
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

		public String getEnd_time() {
			return end_time;
		}

		public void setEnd_time(String end_time) {
			this.end_time = end_time;
		}

		public String getDiscount_type() {
			return discount_type;
		}

		public void setDiscount_type(String discount_type) {
			this.discount_type = discount_type;
		}

		public String getCollect_id() {
			return collect_id;
		}

		public void setCollect_id(String collect_id) {
			this.collect_id = collect_id;
		}

	}

	/**
	 * Serializing a MyCollectList writes this list as well, which succeeds only if the List
	 * implementation assigned here is itself serializable; a null root is written as null.
	 */
	private List<CollectBean> root;

	public List<CollectBean> getRoot() {
		return root;
	}

	public void setRoot(List<CollectBean> root) {
		this.root = root;
	}
}
