/*
 * Holds a root list of PayMent records for payment orders: store id, name and logo, description,
 * discount title, begin and end times, order money, time, id and state, saving and full money, two
 * settle values and a card number. Every field is a String, so amounts and times are neither
 * parsed nor checked here.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class PayMentList {

	/**
	 * Static nested class, so records can be built without a PayMentList instance.
	 */
	public static class PayMent {
		private String chain_store_id;
		private String chain_store_name;
		private String chain_store_logo;
		private String description;
		private String discount_title;
		private String begin_time;
		private String end_time;
		/**
		 * Money values are text, e.g. "12.50"; adding them needs conversion such as new
		 * BigDecimal, since "12.50" + "3" with string + gives "12.503".
		 */
		private String order_money;
		private String order_addtime; // 时间
		private String order_id; // 工单编号
		private String order_state; // 流程状态
		private String saving_money;
		/**
		 * settle_state and settle are two distinct fields with separate accessors; writing one
		 * does not update the other.
		 */
		private String settle_state;
		private String full_money;
		/**
		 * 结算 0 未结算 1已结算
		 */
		private String settle;
		
		private String cou_bankno;

		public String getFull_money() {
			return full_money;
		}

		public void setFull_money(String full_money) {
			this.full_money = full_money;
		}

		public String getCou_bankno() {
			return cou_bankno;
		}

		public void setCou_bankno(String cou_bankno) {
			this.cou_bankno = cou_bankno;
		}

		/**
		 * setChain_store_logo and setChain_store_loge both write chain_store_logo, so either name
		 * sets the value getChain_store_logo returns.
		 */
		public void setChain_store_logo(String chain_store_logo) {
			this.chain_store_logo = chain_store_logo;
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

		public String getChain_store_logo() {
			return chain_store_logo;
		}

		public void setChain_store_loge(String chain_store_logo) {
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

		public String getOrder_money() {
			return order_money;
		}

		public void setOrder_money(String order_money) {
			this.order_money = order_money;
		}

		public String getSettle() {
			return settle;
		}

		public void setSettle(String settle) {
			this.settle = settle;
		}

		public String getSettle_state() {
			return settle_state;
		}

		public void setSettle_state(String settle_state) {
			this.settle_state = settle_state;
		}

		public String getOrder_addtime() {
			return order_addtime;
		}

		public void setOrder_addtime(String order_addtime) {
			this.order_addtime = order_addtime;
		}

		public String getOrder_id() {
			return order_id;
		}

		public void setOrder_id(String order_id) {
			this.order_id = order_id;
		}

		public String getOrder_state() {
			return order_state;
		}

		public void setOrder_state(String order_state) {
			this.order_state = order_state;
		}

		public String getSaving_money() {
			return saving_money;
		}

		public void setSaving_money(String saving_money) {
			this.saving_money = saving_money;
		}

	}

	/**
	 * Null until setRoot runs, so callers iterating it must treat null as no records.
	 */
	private List<PayMent> root;

	public List<PayMent> getRoot() {
		return root;
	}

	public void setRoot(List<PayMent> root) {
		this.root = root;
	}
}
