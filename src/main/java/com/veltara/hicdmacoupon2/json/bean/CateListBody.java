/*
 * One ranking entry from the server: its id, name, title, logo path, two scores, average spend,
 * reason, phone and address, all kept as the strings the JSON gives.
 */
package com.veltara.hicdmacoupon2.json.bean;

import java.io.Serializable;

/**
 * Serializable so entries can be put into Intent extras or Bundles. The fixed serialVersionUID
 * keeps saved forms readable while the fields stay compatible.
 */
public class CateListBody implements Serializable {
	private static final long serialVersionUID = 1L;

	private String ranking_id;
	private String name;
	private String title;
	private String logo_path;
	/**
	 * Scores and average spend are strings, so any sorting or arithmetic must parse them first and
	 * handle null or non-numeric values there.
	 */
	private String dz_score;
	private String bd_score;
	private String consumption_avg;
	private String reason;
	private String telephone;
	private String address;

	public String getRanking_id() {
		return ranking_id;
	}

	public void setRanking_id(String ranking_id) {
		this.ranking_id = ranking_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLogo_path() {
		return logo_path;
	}

	public void setLogo_path(String logo_path) {
		this.logo_path = logo_path;
	}

	public String getDz_score() {
		return dz_score;
	}

	public void setDz_score(String dz_score) {
		this.dz_score = dz_score;
	}

	public String getBd_score() {
		return bd_score;
	}

	public void setBd_score(String bd_score) {
		this.bd_score = bd_score;
	}

	public String getConsumption_avg() {
		return consumption_avg;
	}

	public void setConsumption_avg(String consumption_avg) {
		this.consumption_avg = consumption_avg;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
