/*
 * One area in a ListDialog. getId gives area_id and getContent gives area_name, so the dialog
 * shows names and reports ids. The two-argument constructor lets code build entries by hand.
 */
package com.veltara.hicdmacoupon2.json.bean;

import com.veltara.hicdmacoupon2.view.ListDialog;

public class ShopAreaEntity implements ListDialog.ListDialogItem {
	private String area_id;
	private String area_name;

	public ShopAreaEntity(String id, String name) {
		area_id = id;
		area_name = name;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	@Override
	public String getId() {
		return area_id;
	}

	@Override
	public String getContent() {
		return area_name;
	}
}
