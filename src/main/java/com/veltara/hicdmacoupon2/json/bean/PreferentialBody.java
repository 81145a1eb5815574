/*
 * Describes one nearby shop offer for display: an image held as an Android drawable resource id,
 * the other details as text, and a float rating. A static factory builds a fixed sample list of
 * seven entries, each filled through the setters, so the class can feed a list without any outside
 * data source.
 */
package com.veltara.hicdmacoupon2.json.bean;

import com.veltara.hicdmacoupon2.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreferentialBody implements Serializable {

	/**
	 * A fixed id keeps previously serialized instances readable after compatible field changes;
	 * without it the JVM would compute an id from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * An int resource id from R.drawable, not a path or URL; it stays 0 until set.
	 */
	private int prefer_shop_img;
	private String prefer_shop_name;
	private float prefer_rating;
	private String prefer_reason;
	/**
	 * Distance and price are preformatted display strings with the unit or currency inside, so
	 * ordering or comparing them numerically needs parsing first.
	 */
	private String prefer_distance;
	private String prefer_price;

	public int getPrefer_shop_img() {
		return prefer_shop_img;
	}

	public void setPrefer_shop_img(int prefer_shop_img) {
		this.prefer_shop_img = prefer_shop_img;
	}

	public String getPrefer_shop_name() {
		return prefer_shop_name;
	}

	public void setPrefer_shop_name(String prefer_shop_name) {
		this.prefer_shop_name = prefer_shop_name;
	}

	public float getPrefer_rating() {
		return prefer_rating;
	}

	public void setPrefer_rating(float prefer_rating) {
		this.prefer_rating = prefer_rating;
	}

	public String getPrefer_reason() {
		return prefer_reason;
	}

	public void setPrefer_reason(String prefer_reason) {
		this.prefer_reason = prefer_reason;
	}

	public String getPrefer_distance() {
		return prefer_distance;
	}

	public void setPrefer_distance(String prefer_distance) {
		this.prefer_distance = prefer_distance;
	}

	public String getPrefer_price() {
		return prefer_price;
	}

	public void setPrefer_price(String prefer_price) {
		this.prefer_price = prefer_price;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Each call allocates a new ArrayList and seven new objects, so a caller can sort or change
	 * the result without affecting other callers. Every entry uses the launcher icon as its image,
	 * and ratings range from 1.0f to 5.0f. Several entries repeat the same shop name, so the name
	 * is not a unique key.
	 */
	public static List<PreferentialBody> getPreferential() {
		List<PreferentialBody> list = new ArrayList<PreferentialBody>();
		PreferentialBody pre1 = new PreferentialBody();
		pre1.setPrefer_distance("2010米");
		pre1.setPrefer_price("人均：￥240");
		pre1.setPrefer_rating(3.0f);
		pre1.setPrefer_reason("推荐：好吃的不得了意式餐厅");
		pre1.setPrefer_shop_img(R.drawable.ic_launcher);
		pre1.setPrefer_shop_name("相约楼");
		list.add(pre1);
		
		PreferentialBody pre2 = new PreferentialBody();
		pre2.setPrefer_distance("260米");
		pre2.setPrefer_price("人均：￥20");
		pre2.setPrefer_rating(5.0f);
		pre2.setPrefer_reason("推荐：一间三星星级酒店旗下的意式餐厅");
		pre2.setPrefer_shop_img(R.drawable.ic_launcher);
		pre2.setPrefer_shop_name("老湘楼");
		list.add(pre2);
		
		PreferentialBody pre3 = new PreferentialBody();
		pre3.setPrefer_distance("2010米");
		pre3.setPrefer_price("人均：￥240");
		pre3.setPrefer_rating(1.0f);
		pre3.setPrefer_reason("推荐：一间准四星级酒店旗下的意式餐厅");
		pre3.setPrefer_shop_img(R.drawable.ic_launcher);
		pre3.setPrefer_shop_name("富贵楼");
		list.add(pre3);
		
		PreferentialBody pre4 = new PreferentialBody();
		pre4.setPrefer_distance("90米");
		pre4.setPrefer_price("人均：￥220");
		pre4.setPrefer_rating(3.0f);
		pre4.setPrefer_reason("推荐：发发福准四星级酒店旗下的意式餐厅");
		pre4.setPrefer_shop_img(R.drawable.ic_launcher);
		pre4.setPrefer_shop_name("相约楼");
		list.add(pre4);
		
		PreferentialBody pre5 = new PreferentialBody();
		pre5.setPrefer_distance("100米");
		pre5.setPrefer_price("人均：￥240");
		pre5.setPrefer_rating(1.0f);
		pre5.setPrefer_reason("推荐：法律sop准四星级酒店旗下的意式餐厅");
		pre5.setPrefer_shop_img(R.drawable.ic_launcher);
		pre5.setPrefer_shop_name("相约楼");
		list.add(pre5);
		
		PreferentialBody pre6 = new PreferentialBody();
		pre6.setPrefer_distance("1000米");
		pre6.setPrefer_price("人均：￥20");
		pre6.setPrefer_rating(3.0f);
		pre6.setPrefer_reason("推荐：便宜哦准四星级酒店旗下的意式餐厅");
		pre6.setPrefer_shop_img(R.drawable.ic_launcher);
		pre6.setPrefer_shop_name("相约楼");
		list.add(pre6);
		
		PreferentialBody pre7 = new PreferentialBody();
		pre7.setPrefer_distance("360米");
		pre7.setPrefer_price("人均：￥90");
		pre7.setPrefer_rating(2.0f);
		pre7.setPrefer_reason("推荐：一间准四星级酒店旗下的意式餐厅");
		pre7.setPrefer_shop_img(R.drawable.ic_launcher);
		pre7.setPrefer_shop_name("相约楼");
		list.add(pre7);
		
		return list;
	}

}
