/*
 * One city from the server list: its id, its display name and a state value. All are strings, and
 * each field is named after its JSON key.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class CityBean {
	private String city_id;
	private String city_name;
	private String state;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}
