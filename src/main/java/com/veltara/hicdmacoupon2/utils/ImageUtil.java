/*
 * Converts and scales bitmaps and keeps a flat file cache of PNGs under Constant.ROOTPATH;
 * getImage reads what saveImage wrote under the same name.
 */
package com.veltara.hicdmacoupon2.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.veltara.hicdmacoupon2.controller.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具类；本地缓存文件放在 Constant.ROOTPATH 下
 */
public class ImageUtil {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Returns the drawable's own bitmap, not a new one.
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
		// so such drawables are drawn into a 1x1 bitmap.
		int w = Math.max(drawable.getIntrinsicWidth(), 1);
		int h = Math.max(drawable.getIntrinsicHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 缩放到 width x height，返回新图
	 */
	public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 读取本地缓存的图片，没有时返回 null
	 */
	public static Bitmap getImage(String name) {
		File file = new File(Constant.ROOTPATH + name);
		// A missing path and a directory both yield null; decodeFile also returns null for a file
		// it cannot decode.
		if (!file.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getPath());
	}

	/**
	 * 把图片写入本地缓存
	 */
	public static void saveImage(String name, Bitmap bitmap) throws IOException {
		if (bitmap == null) {
			return;
		}
		File dir = new File(Constant.ROOTPATH);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new IOException("cannot create " + dir);
		}
		// Any existing file of the same name is overwritten.
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// The stream is closed even if compress throws.
			out.close();
		}
	}
}
