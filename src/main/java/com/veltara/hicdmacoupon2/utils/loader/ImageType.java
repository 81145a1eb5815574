package com.veltara.hicdmacoupon2.utils.loader;

/**
 * 图片种类，决定图片在本地缓存的目录（见 BaseImageLoader.getSaveImageDir）
 */
public enum ImageType {
	/** 优惠券、商户等图片 */
	COUPON_IMG
}
