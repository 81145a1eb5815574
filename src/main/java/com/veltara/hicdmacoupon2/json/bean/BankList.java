/*
 * Does not extend MessageBean, so success and message keys in the answer are not kept. Only root
 * is filled, and each BankData holds the bank id and name as strings.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.List;

/**
 * Wrapper whose root lists the banks. BankData is the bank part of MyCardList.BankCardDetails.
 */
public class BankList {
	private List<BankData> root;

	public static class BankData {
		private String bankid; // 银行ID
		private String bankname; // 银行名称

		public String getBankid() {
			return bankid;
		}

		public void setBankid(String bankid) {
			this.bankid = bankid;
		}

		public String getBankname() {
			return bankname;
		}

		public void setBankname(String bankname) {
			this.bankname = bankname;
		}
	}

	public List<BankData> getRoot() {
		return root;
	}

	public void setRoot(List<BankData> root) {
		this.root = root;
	}
}
