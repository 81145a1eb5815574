/*
 * Holds one discount offered by a shop, including its validity window and value, together with a
 * row position.
 */
package com.veltara.hicdmacoupon2.json.bean;

/**---优惠信息---
 */
public class ShopDiscountEntity {

	/**
	 * A primitive int, so it reads 0 when never set, and that cannot be told apart from a real row
	 * position of 0.
	 */
	private int rowindex;
	private String discount_info_id;
	private String discount_title;
	private String original_pic;
	private String discount_desc;
	/**
	 * Begin and end times are raw strings. Nothing here parses them or checks that begin comes
	 * before end, so callers comparing dates must parse both first.
	 */
	private String begin_time;
	private String end_time;
	private String discount_value;
	public String getDiscount_info_id() {
		return discount_info_id;
	}
	public void setDiscount_info_id(String discountInfoId) {
		discount_info_id = discountInfoId;
	}
	public String getBegin_time() {
		return begin_time;
	}
	public void setBegin_time(String beginTime) {
		begin_time = beginTime;
	}
	public String getDiscount_value() {
		return discount_value;
	}
	public void setDiscount_value(String discountValue) {
		discount_value = discountValue;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String endTime) {
		end_time = endTime;
	}
	public String getOriginal_pic() {
		return original_pic;
	}
	public void setOriginal_pic(String originalPic) {
		original_pic = originalPic;
	}
	public String getDiscount_title() {
		return discount_title;
	}
	public void setDiscount_title(String discountTitle) {
		discount_title = discountTitle;
	}
	public String getDiscount_desc() {
		return discount_desc;
	}
	public void setDiscount_desc(String discountDesc) {
		discount_desc = discountDesc;
	}
	public int getRowindex() {
		return rowindex;
	}
	public void setRowindex(int rowindex) {
		this.rowindex = rowindex;
	}
}
