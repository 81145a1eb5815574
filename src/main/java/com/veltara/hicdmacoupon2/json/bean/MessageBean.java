/*
 * Every result wrapper extends this, so success and message are parsed for all of them. success is
 * false and message is null when those keys are missing.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;

/**
 * Status envelope of the server's answers (success, message). Serializable, so the fields
 * of subclasses that travel in Intent extras survive.
 */
public class MessageBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private boolean success;
	private String message;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
