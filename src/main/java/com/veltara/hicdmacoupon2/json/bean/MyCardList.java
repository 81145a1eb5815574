/*
 * Holds a root list of BankCardDetails, each adding logo, card type and card number strings to
 * what it inherits from BankList.BankData.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

public class MyCardList {

	/**
	 * Static nested class, so entries can be created without a MyCardList instance.
	 */
	public static class BankCardDetails extends BankList.BankData {
		private String logo; // 银行logo
		private String cardtype; // 卡类型
		private String cou_bankno; // 卡号
		public String getCou_bankno() {
			return cou_bankno;
		}

		public void setCou_bankno(String cou_bankno) {
			this.cou_bankno = cou_bankno;
		}

		public String getCardtype() {
			return cardtype;
		}

		public void setCardtype(String cardtype) {
			this.cardtype = cardtype;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

	}

	/**
	 * Null until setRoot; getRoot hands back this same list object, so changes made through it
	 * alter this holder's contents.
	 */
	private List<BankCardDetails> root;

	public List<BankCardDetails> getRoot() {
		return root;
	}

	public void setRoot(List<BankCardDetails> root) {
		this.root = root;
	}
}
