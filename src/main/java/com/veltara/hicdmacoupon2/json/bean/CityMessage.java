/*
 * Gson fills status and the nested Result from the geocoder's JSON. Result holds the city code and
 * an AddressComponent, and either stays null when its key is missing, so readers must check result
 * and addressComponent before use.
 */
package com.veltara.hicdmacoupon2.json.bean;

/**
 * Answer of the map geocoder for a position: status and result (cityCode, addressComponent).
 */
public class CityMessage {
	private String status;
	private Result result;

	public static class Result {
		private String cityCode;
		private AddressComponent addressComponent;

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public AddressComponent getAddressComponent() {
			return addressComponent;
		}

		public void setAddressComponent(AddressComponent addressComponent) {
			this.addressComponent = addressComponent;
		}
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Result getResult() {
		return result;
	}

	public void setResult(Result result) {
		this.result = result;
	}
}
