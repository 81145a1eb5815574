package com.veltara.hicdmacoupon2.json.bean;

/**
 * Address of a shop where a coupon can be used. Same element as AvailableShop; its fields
 * are those of ShopInfoEntity.
 */
public class CouponAddress extends ShopInfoEntity {
}
