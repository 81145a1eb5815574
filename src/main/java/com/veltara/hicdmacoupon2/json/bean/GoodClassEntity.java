/*
 * Serializable classification record with id, name, logo and description, offered to ListDialog
 * through ListDialogItem. The constructor sets only id and name, so logo and description remain
 * null until their setters run.
 */
package com.veltara.hicdmacoupon2.json.bean;

import com.veltara.hicdmacoupon2.view.ListDialog;

import java.io.Serializable;

public class GoodClassEntity implements ListDialog.ListDialogItem,Serializable {
	private static final long serialVersionUID = 1L;
	private String classified_id;
	private String classified_name;
	private String classified_logo;
	private String description;

	public GoodClassEntity(String id, String name) {
		classified_id = id;
		classified_name = name;
	}

	public String getClassified_logo() {
		return classified_logo;
	}

	public void setClassified_logo(String classified_logo) {
		this.classified_logo = classified_logo;
	}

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

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * getId and getContent return the id and name fields directly, so setClassified_id or
	 * setClassified_name changes what the dialog reads next.
	 */
	@Override
	public String getId() {
		return classified_id;
	}

	@Override
	public String getContent() {
		return classified_name;
	}
}
