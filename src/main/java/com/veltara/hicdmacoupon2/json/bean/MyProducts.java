/*
 * Plain pair of a level and a product description, both Strings that stay null until set; it is
 * not Serializable.
 */
package com.veltara.hicdmacoupon2.json.bean;

public class MyProducts {
	private String level;
	private String productdesc;

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getProductdesc() {
		return productdesc;
	}

	public void setProductdesc(String productdesc) {
		this.productdesc = productdesc;
	}

}
