/*
 * Loads images into ImageViews by URL in three tiers: an in-memory LruCache keyed by URL plus
 * target size, a disk file named by the URL's MD5 in the subclass's directory, and the subclass's
 * loadServerImage download. loadPhoto runs on the UI thread. It shows the default image, records
 * the request in mPendingRequests and hands it to one background thread. That thread decodes the
 * image, caches it and posts the result to the main looper. A result is shown only if its request
 * is still the view's latest entry, so reused views never get stale bitmaps. pause, resume and
 * stop gate submission through mPaused.
 */
package com.veltara.hicdmacoupon2.utils.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 按URL为ImageView加载图片：先查内存缓存，再查本地文件缓存（getSaveImageDir），最后由子类的
 * loadServerImage从服务器下载并写入本地缓存。加载在后台线程进行，期间及失败时显示配置的默认图片。
 * 每个ImageView只保留最后一次请求，旧请求的结果不会显示到复用的ImageView上。
 * 需在UI线程创建和调用。
 */
public abstract class BaseImageLoader {

	/**
	 * 单次加载的配置
	 */
	public static class LoaderConfig {
		/** 加载中及加载失败时显示的图片，0表示不显示 */
		final int defaultResId;
		/** 解码的目标宽高，按此缩小采样；0表示按原图解码 */
		final int width;
		final int height;
		final ImageType imageType;

		/**
		 * @param defaultResId 默认图片，0表示没有
		 * @param width 目标宽度
		 * @param height 目标高度
		 * @param extra 调用处均为0，加载时不使用
		 * @param imageType 图片种类
		 * @param flag 加载时不使用
		 */
		public LoaderConfig(int defaultResId, int width, int height, int extra,
				ImageType imageType, boolean flag) {
			this.defaultResId = defaultResId;
			this.width = width;
			this.height = height;
			this.imageType = imageType;
		}

		/**
		 * 按原图大小解码
		 */
		public LoaderConfig(int defaultResId, int extra, ImageType imageType,
				boolean flag) {
			this(defaultResId, 0, 0, extra, imageType, flag);
		}
	}

	/** 一次加载请求 */
	private static class Request {
		final ImageView view;
		final String url;
		final LoaderConfig config;
		/**
		 * The target size is part of the key, so one URL decoded at two sizes takes two cache
		 * entries; for URL u with a 100x80 target the key is "u@100x80".
		 */
		final String key;
		/** 已交给后台线程、尚未开始执行 */
		volatile boolean queued;

		Request(ImageView view, String url, LoaderConfig config) {
			this.view = view;
			this.url = url;
			this.config = config;
			this.key = url + "@" + config.width + "x" + config.height;
		}
	}

	private final LoaderConfig mDefaultConfig;

	/** 内存缓存，按占用字节数计，最多用可用内存的八分之一 */
	private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
		// An entry's size is its pixel bytes, row bytes times height, so the limit of one eighth
		// of the heap is counted in bytes; a 100x100 ARGB_8888 bitmap counts 40000.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getRowBytes() * value.getHeight();
		}
	};

	/** ImageView 到它最后一次请求 */
	private final Map<ImageView, Request> mPendingRequests = new ConcurrentHashMap<ImageView, Request>();

	/**
	 * Results are posted through this handler because an ImageView may only be touched on the UI
	 * thread.
	 */
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	/** 后台加载线程，第一次加载时创建，stop时结束 */
	private ExecutorService mExecutor;

	/**
	 * Read by the background task on every run, hence volatile.
	 */
	private volatile boolean mPaused;

	public BaseImageLoader() {
		this(new LoaderConfig(0, 0, ImageType.COUPON_IMG, false));
	}

	public BaseImageLoader(LoaderConfig defaultConfig) {
		mDefaultConfig = defaultConfig;
	}

	/**
	 * 图片写入本地缓存后调用
	 */
	protected abstract void saveImageLocalUrl(String originUrl, String localPath, ImageType imageType);

	/**
	 * 本地缓存目录，以'/'结尾
	 */
	protected abstract String getSaveImageDir(ImageType imageType);

	/**
	 * 从服务器下载图片，失败返回null。在后台线程调用。
	 */
	public abstract byte[] loadServerImage(String loadUrl);

	/**
	 * 使用构造时的默认配置加载
	 */
	public void loadPhoto(ImageView imageView, String loadUrl) {
		loadPhoto(imageView, loadUrl, mDefaultConfig);
	}

	public void loadPhoto(ImageView imageView, String loadUrl, LoaderConfig loaderConfig) {
		// A null config falls back to the default, so callers may pass null.
		if (loaderConfig == null) {
			loaderConfig = mDefaultConfig;
		}
		// An empty URL drops any earlier request for this view, so a load still in flight cannot
		// later replace the default image.
		if (TextUtils.isEmpty(loadUrl)) {
			mPendingRequests.remove(imageView);
			showDefault(imageView, loaderConfig);
			return;
		}
		Request request = new Request(imageView, loadUrl, loaderConfig);
		// A memory hit is shown at once and also drops any pending request for the view, for the
		// same reason.
		Bitmap bitmap = mMemoryCache.get(request.key);
		if (bitmap != null) {
			mPendingRequests.remove(imageView);
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The default image is shown first so a reused view does not keep its old bitmap while
		// loading. Putting the request replaces the view's earlier one, which makes the earlier
		// task and its result be ignored.
		showDefault(imageView, loaderConfig);
		mPendingRequests.put(imageView, request);
		// While paused, the request only waits in the map until resume submits it.
		if (!mPaused) {
			submit(request);
		}
	}

	/**
	 * 暂停加载（如列表快速滑动时），未完成的请求在resume后继续
	 */
	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
		// Requests still queued are skipped so they do not run twice. A task that started during
		// the pause reset queued to false and returned, so that request is submitted again here.
		for (Request request : mPendingRequests.values()) {
			if (!request.queued) {
				submit(request);
			}
		}
	}

	/**
	 * 停止加载，丢弃未完成的请求和内存缓存
	 */
	public void stop() {
		// Pausing first makes tasks that have not started yet see mPaused and return early.
		// mPaused stays true after stop, so new requests wait until resume creates a new executor.
		pause();
		if (mExecutor != null) {
			mExecutor.shutdownNow();
			mExecutor = null;
		}
		// With the map cleared, a result posted by a task that was still running fails
		// remove(view, request) and is dropped.
		mPendingRequests.clear();
		mMemoryCache.evictAll();
	}

	private void showDefault(ImageView imageView, LoaderConfig config) {
		if (config.defaultResId != 0) {
			imageView.setImageResource(config.defaultResId);
		} else {
			imageView.setImageDrawable(null);
		}
	}

	private void submit(final Request request) {
		// The executor is created lazily, and again after stop. Its single thread runs requests
		// one at a time, in the order they were submitted.
		if (mExecutor == null) {
			mExecutor = Executors.newSingleThreadExecutor();
		}
		// queued is set before execute so that resume does not submit a request that is already in
		// the queue.
		request.queued = true;
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// queued is cleared as soon as the task starts. If the task then returns because
				// the loader is paused, the request stays in the map unqueued and resume submits
				// it again.
				request.queued = false;
				// 暂停时留在等待表中，resume时重新提交；ImageView已换了请求则放弃
				if (mPaused || mPendingRequests.get(request.view) != request) {
					return;
				}
				// The memory cache is checked again because an earlier task with the same key may
				// have filled it in the meantime.
				Bitmap bitmap = mMemoryCache.get(request.key);
				if (bitmap == null) {
					bitmap = loadBitmap(request.url, request.config);
					if (bitmap != null) {
						mMemoryCache.put(request.key, bitmap);
					}
				}
				final Bitmap result = bitmap;
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						// The two-argument remove succeeds only if this request is still the
						// view's latest, and it takes the request out in the same step. A newer
						// loadPhoto or a stop makes it fail, so nothing is shown.
						if (mPendingRequests.remove(request.view, request)) {
							if (result != null) {
								request.view.setImageBitmap(result);
							} else {
								showDefault(request.view, request.config);
							}
						}
					}
				});
			}
		});
	}

	/**
	 * 先读本地缓存文件，没有再从服务器下载并保存
	 */
	private Bitmap loadBitmap(String url, LoaderConfig config) {
		// The cache path is the type's directory plus the URL's MD5 name.
		File file = new File(getSaveImageDir(config.imageType) + fileName(url));
		// If the local file cannot be read or decoded, the code goes on to download the image and
		// write over the file.
		if (file.isFile()) {
			Bitmap bitmap = decode(readFile(file), config);
			if (bitmap != null) {
				return bitmap;
			}
		}
		byte[] data = loadServerImage(url);
		// A null or empty download counts as failure, and nothing is written.
		if (data == null || data.length == 0) {
			return null;
		}
		Bitmap bitmap = decode(data, config);
		// Only bytes that decode are written to disk, and saveImageLocalUrl is called only once
		// the file is in place. The bitmap is returned even when writing fails.
		if (bitmap != null && writeFile(file, data)) {
			saveImageLocalUrl(url, file.getPath(), config.imageType);
		}
		return bitmap;
	}

	/**
	 * 按目标宽高以2的幂缩小采样后解码，解码失败返回null
	 */
	private static Bitmap decode(byte[] data, LoaderConfig config) {
		if (data == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Sampling applies only when both target sides are positive; otherwise the image is
		// decoded at full size.
		if (config.width > 0 && config.height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// The sample size doubles while the image divided by the next sample still covers both
			// target sides. For a 1000x800 image and a 200x150 target, the sample goes 1, 2, 4 and
			// stops because 1000/8=125 is below 200, so it decodes at about 250x200.
			int sample = 1;
			while (options.outWidth / (sample * 2) >= config.width
					&& options.outHeight / (sample * 2) >= config.height) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
		}
		try {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (OutOfMemoryError e) {
			// Running out of memory is treated as a failed decode, so the caller shows the default
			// image.
			return null;
		}
	}

	private static byte[] readFile(File file) {
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			// Any I/O failure returns null, which decode also treats as failure.
			byte[] data = new byte[(int) in.length()];
			in.readFully(data);
			return data;
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * 先写临时文件再改名，避免留下不完整的缓存文件
	 */
	private static boolean writeFile(File file, byte[] data) {
		File parent = file.getParentFile();
		// The cache directory is created on the first write, and the write fails if it cannot be
		// made.
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			return false;
		}
		// On a write error the partial temp file is deleted. The rename result decides whether the
		// caller records the local path.
		File tmp = new File(file.getPath() + ".tmp");
		try (OutputStream out = new FileOutputStream(tmp)) {
			out.write(data);
		} catch (IOException e) {
			tmp.delete();
			return false;
		}
		return tmp.renameTo(file);
	}

	/** 缓存文件名：URL的MD5 */
	private static String fileName(String url) {
		try {
			// %032x pads to 32 lowercase hex digits, keeping the leading zeros that BigInteger
			// drops.
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			// The fallback name is the decimal hashCode, which may be negative and may be shared
			// by different URLs.
			return Integer.toString(url.hashCode());
		}
	}
}
