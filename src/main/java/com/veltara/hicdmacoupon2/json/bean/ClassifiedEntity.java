/*
 * Serializable pair of a classification id and name, both Strings.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;

public class ClassifiedEntity implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * No constructor is declared, so instances start with both fields null and are filled only
	 * through the setters.
	 */
	private String classified_id;
	private String classified_name;

	public String getClassified_name() {
		return classified_name;
	}

	public void setClassified_name(String classified_name) {
		this.classified_name = classified_name;
	}

	public String getClassified_id() {
		return classified_id;
	}

	public void setClassified_id(String classified_id) {
		this.classified_id = classified_id;
	}

}
