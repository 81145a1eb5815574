/*
 * Server answer whose root lists Guess shops, plus success and message.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.util.ArrayList;

public class GuessResult extends MessageBean {
	private ArrayList<Guess> root;

	public ArrayList<Guess> getRoot() {
		return root;
	}

	public void setRoot(ArrayList<Guess> root) {
		this.root = root;
	}
}
