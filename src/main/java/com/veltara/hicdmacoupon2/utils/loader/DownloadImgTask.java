/*
 * Downloads the first URL passed to execute on a background thread and reports percent progress to
 * a PorterDuffView. When done it shows the decoded bitmap, or a toast on failure. The caller sets
 * up the view's loading state, and onPostExecute turns loading and PorterDuff mode off in both
 * cases.
 */
package com.veltara.hicdmacoupon2.utils.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一张大图并在PorterDuffView上显示进度（0-100），完成后显示图片。
 */
public class DownloadImgTask extends AsyncTask<String, Integer, Bitmap> {

	private static final int HTTP_TIME_OUT = 20 * 1000;

	private final PorterDuffView mView;
	private final Context mContext;

	public DownloadImgTask(PorterDuffView view, Context context) {
		mView = view;
		mContext = context;
	}

	@Override
	protected Bitmap doInBackground(String... urls) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urls[0]).openConnection();
			conn.setConnectTimeout(HTTP_TIME_OUT);
			conn.setReadTimeout(HTTP_TIME_OUT);
			// getContentLength is -1 when the server sends no length, and then no progress is
			// published.
			int total = conn.getContentLength();
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
				if (total > 0) {
					// The long arithmetic avoids overflow on large bodies; 1500 of 6000 bytes
					// gives 25.
					publishProgress((int) (os.size() * 100L / total));
				}
			}
			is.close();
			byte[] data = os.toByteArray();
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (IOException e) {
			// Both I/O failure and running out of memory return null, which leads to the toast.
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mView.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// Cleared before the null check so the mask and the percentage also go away on failure.
		mView.setLoading(false);
		mView.setPorterDuffMode(false);
		if (bitmap == null) {
			Toast.makeText(mContext, "图片加载失败", Toast.LENGTH_SHORT).show();
			return;
		}
		mView.setImageBitmap(bitmap);
	}
}
