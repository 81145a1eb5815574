/*
 * Answer listing comments in root. Each CommentBean holds a comment id, shop name, time, star
 * level, average spend and text, all as the strings sent.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class MyCommentBean extends MessageBean {
	private List<CommentBean> root;

	/**
	 * Static nested, so Gson can build it without an enclosing MyCommentBean instance.
	 */
	public static class CommentBean {
		private String comment_id;
		private String shop_name;
		private String comment_time;
		/**
		 * star_level and consumption_avg are strings, so parse them before drawing stars or doing
		 * sums, and allow for null.
		 */
		private String star_level;
		private String consumption_avg;
		private String content;

		public String getComment_id() {
			return comment_id;
		}

		public void setComment_id(String comment_id) {
			this.comment_id = comment_id;
		}

		public String getShop_name() {
			return shop_name;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}

		public String getComment_time() {
			return comment_time;
		}

		public void setComment_time(String comment_time) {
			this.comment_time = comment_time;
		}

		public String getStar_level() {
			return star_level;
		}

		public void setStar_level(String star_level) {
			this.star_level = star_level;
		}

		public String getConsumption_avg() {
			return consumption_avg;
		}

		public void setConsumption_avg(String consumption_avg) {
			this.consumption_avg = consumption_avg;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}
	}

	public List<CommentBean> getRoot() {
		return root;
	}

	public void setRoot(List<CommentBean> root) {
		this.root = root;
	}
}
