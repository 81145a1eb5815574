package com.veltara.hicdmacoupon2.json.bean;

/**
 * A shop where a coupon can be used. Same element as CouponAddress; its fields
 * are those of ShopInfoEntity.
 */
public class AvailableShop extends ShopInfoEntity {
}
