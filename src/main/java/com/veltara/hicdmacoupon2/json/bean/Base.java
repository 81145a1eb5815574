/*
 * Serializable holder for one boolean result flag; a new Base reads false from getResultCode until
 * setResultCode runs.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;

public class Base implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private boolean resultCode;

	public boolean getResultCode() {
		return resultCode;
	}
	
	public void setResultCode(boolean resultCode) {
		this.resultCode = resultCode;
	}
}
