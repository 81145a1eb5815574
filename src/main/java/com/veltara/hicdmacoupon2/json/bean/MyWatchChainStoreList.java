/*
 * Holds a root list of watched shops; each WatchChainStoreBean keeps shop id, name and logo, watch
 * id and time, chain store type, shop type and a discount title as Strings.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class MyWatchChainStoreList {

	/**
	 * Static nested class, so entries need no enclosing MyWatchChainStoreList instance.
	 */
	public static class WatchChainStoreBean {

		private String discount_title;

		public String getDiscount_title() {
			return discount_title;
		}

		public void setDiscount_title(String discount_title) {
			this.discount_title = discount_title;
		}

		private String shop_id;
		private String shop_name;
		private String shop_logo;
		private String watch_id;
		private String watch_time;
		/**
		 * chain_store_type and shop_type are separate fields with their own setters; setting one
		 * leaves the other unchanged.
		 */
		private String chain_store_type;

		// 店铺类型：1（可领券） 2（普通品牌）
		private String shop_type;

		public String getShop_type() {
			return shop_type;
		}

		public void setShop_type(String shop_type) {
			this.shop_type = shop_type;
		}

		public String getShop_id() {
			return shop_id;
		}

		public void setShop_id(String shop_id) {
			this.shop_id = shop_id;
		}

		public String getShop_name() {
			return shop_name;
		}

		public void setShop_name(String shop_name) {
			this.shop_name = shop_name;
		}

		public String getShop_logo() {
			return shop_logo;
		}

		public void setShop_logo(String shop_logo) {
			this.shop_logo = shop_logo;
		}

		public String getWatch_id() {
			return watch_id;
		}

		public void setWatch_id(String watch_id) {
			this.watch_id = watch_id;
		}

		public String getWatch_time() {
			return watch_time;
		}

		public void setWatch_time(String watch_time) {
			this.watch_time = watch_time;
		}

		public String getChain_store_type() {
			return chain_store_type;
		}

		public void setChain_store_type(String chain_store_type) {
			this.chain_store_type = chain_store_type;
		}

	}

	/**
	 * Null until setRoot runs; getRoot returns this same list, so edits through it change this
	 * holder.
	 */
	private List<WatchChainStoreBean> root;

	public List<WatchChainStoreBean> getRoot() {
		return root;
	}

	public void setRoot(List<WatchChainStoreBean> root) {
		this.root = root;
	}
}
