/*
 * Address parts inside a geocoder result, filled by Gson from keys of the same names. All four are
 * strings, and any key absent from the JSON leaves its field null.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class AddressComponent {
	private String province;
	private String city;
	private String district;
	private String street_number;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getStreet_number() {
		return street_number;
	}

	public void setStreet_number(String street_number) {
		this.street_number = street_number;
	}
}
