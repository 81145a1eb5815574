/*
 * Fetches coupon images over HTTP and decides where their cached copies go, filling in the hooks
 * of BaseImageLoader, which supplies the rest of the loading flow. loadServerImage downloads a URL
 * into a byte array, getSaveImageDir picks a directory per image type, saveImageLocalUrl only
 * logs, and loadPhoto sets a stretching scale type on the view before handing off to the base
 * class.
 */
package com.veltara.hicdmacoupon2.utils;

import android.os.Environment;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CouponImageLoader extends BaseImageLoader {

	private static final String TAG = "CouponImageLoader";

	/**
	 * Twenty seconds in milliseconds, used as both the connect and the read timeout.
	 */
	private static final int HTTP_TIME_OUT = 20 * 1000;
	/**
	 * Built once when the class loads from the external storage root; the trailing slash lets file
	 * names be appended directly.
	 */
	private static final String IMAGE_CACHE_DIR = (Environment
			.getExternalStorageDirectory().getPath() + "/VeltaraCoupon/ImageCache/");

	
	public CouponImageLoader() {
		super();
	}

	public CouponImageLoader(LoaderConfig lc) {
		super(lc);
	}

	@Override
	protected void saveImageLocalUrl(String originImageUrl,
			String localImageUrl, ImageType imageType) {
		Log.debug(TAG, "saveImageLocalUrl loadUrl:" + originImageUrl + " localPath:"
				+ localImageUrl);
		switch (imageType) {
		}

	}

	@Override
	protected String getSaveImageDir(ImageType imageType) {
		// Any image type other than COUPON_IMG falls through to the external storage root.
		String returnPath = Environment.getExternalStorageDirectory().getPath();
		switch (imageType) {
		case COUPON_IMG:
			File imgDir = new File(IMAGE_CACHE_DIR);
			// Use the cache dir unless its missing parent cannot be created
			if (imgDir.exists()
					|| imgDir.getParentFile() == null
					|| imgDir.getParentFile().exists()
					|| imgDir.getParentFile().mkdirs()) {
				returnPath = IMAGE_CACHE_DIR;
			}
			break;
		}
		return returnPath;
	}

	@Override
	public void loadPhoto(final ImageView imageView, String loadUrl,
			LoaderConfig loaderConfig) {
		// FIT_XY stretches the image to fill the view, ignoring aspect ratio; it is set before the
		// base class starts loading.
		imageView.setScaleType(ScaleType.FIT_XY);
		super.loadPhoto(imageView, loadUrl, loaderConfig);
	}

	@Override
	public byte[] loadServerImage(String loadUrl) {

			Log.debug(TAG, "loadServerImage loadUrl:" + loadUrl);
			HttpURLConnection conn = null;
			InputStream is = null;
			ByteArrayOutputStream os = null;
			try {
				URL url = new URL(loadUrl);
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(HTTP_TIME_OUT);
				conn.setReadTimeout(HTTP_TIME_OUT);

				is = conn.getInputStream();
				os = new ByteArrayOutputStream();

				byte[] buffer = new byte[1024];
				// Reads 1024-byte chunks until read returns -1 at end of stream, keeping the whole
				// body in memory.
				int len = is.read(buffer);

				while (len != -1) {
					os.write(buffer, 0, len);
					len = is.read(buffer);
				}
				// The finally block still runs after this return, so the streams and connection
				// are closed on success too.
				return os.toByteArray();
			} catch (MalformedURLException e) {
				Log.error(TAG, e.toString(), e);
			} catch (IOException e) {
				Log.error(TAG, e.toString(), e);
			} catch (Exception e) {
				Log.error(TAG, e.toString(), e);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
						Log.error(TAG, "is.close() exception:" + e.toString());
					}
				}
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
						Log.error(TAG, "os.close() exception:" + e.toString());
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			// Reached only after an exception, so callers must treat null as a failed download.
			return null;
	}

}
