/*
 * Compresses a bitmap into lossless PNG bytes for a WeChat thumbnail, recycling the bitmap only
 * after its pixels are written, when asked.
 */
package com.veltara.hicdmacoupon2.weixin;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享工具类
 */
public class Util {

	/**
	 * 把图片压缩成 PNG 字节（微信缩略图），needRecycle 为 true 时回收原图
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
