package com.veltara.hicdmacoupon2.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shows images for ImageViews by URL. Misses are queued in mPendingRequests, and a LoaderThread
 * fetches them in batches and caches the results. The main thread then applies every cached result
 * and asks for another round while any view still waits.
 */
public class PhotoLoader implements Handler.Callback {
    private static final int MESSAGE_REQUEST_LOADING = 1;
    private static final int MESSAGE_PHOTOS_LOADED = 2;

    /**
     * Name of the loader thread.
     */
    private static final String LOADER_THREAD_NAME = "ContactPhotoLoader";

    /**
     * Maintains the state of a particular photo by type
     */
    private static class BitmapHolder {

        /**
         * A holder moves from NEEDED to LOADING when a batch claims it, then to LOADED when
         * cached. LOADED with a null bitmapRef marks a failed load that shows the default image.
         */
        private static final int NEEDED = 0;
        private static final int LOADING = 1;
        private static final int LOADED = 2;
        /**
         * Soft, so the heap can reclaim bitmaps; a cleared one is fetched again.
         */
        SoftReference<Bitmap> bitmapRef;
        int state;
    }

    private final String[] COLUMNS = new String[] {
            "_id",
            "data15"};


    /**
     * Maximum number of entries in the bitmap cache.
     */
    private static final int IMAGE_CACHE_CAPACITY = 50;

    
    /**
     * Load factor of the bitmap cache.
     */
    private static final float TARGET_HEAP_UTILIZATION = 0.75f;   
    /**
     * LRU cache for bitmaps. The key is the photo's uri. The value is a
     * BitmapHolder containing the photo.
     */
    private final Map<String, BitmapHolder> mBitmapCache = 
        Collections.synchronizedMap(new LinkedHashMap<String, BitmapHolder>(25, TARGET_HEAP_UTILIZATION, true) {

            private static final long serialVersionUID = -7255226122037526457L;

            @Override
            protected boolean removeEldestEntry(
                    Map.Entry<String, BitmapHolder> eldest) {
                // Access order (third argument true) makes the eldest entry the least recently
                // used; adding a 51st entry evicts it, so at most 50 uris stay cached.
                return size() > IMAGE_CACHE_CAPACITY;
            }
    });
    /**
     * A map from ImageView to the corresponding photo uri.
     * The request may swapped out before the photo loading request is started.
     */
    private final ConcurrentHashMap<ImageView, String> mPendingRequests =
            new ConcurrentHashMap<ImageView, String>();

    /**
     * Handler for messages sent to the UI thread.
     */
    private final Handler mMainThreadHandler = new Handler(this);

    /**
     * Thread responsible for loading photos. Created upon
     * the first request.
     */
    private LoaderThread mLoaderThread;

    /**
     * A gate to make sure we only send one instance of MESSAGE_REQUEST_LOADING at a time.
     */
    private boolean mLoadingRequested;

    /**
     * Flag indicating if the image loading is paused.
     */
    private boolean mPaused;

    private final Context mContext;

    /**
     * A resource id to set the default image.
     */
    private final int mDefaultResourceId;

    /**
     * Constructor.
     *
     * @param context content context
     * @param defaultResourceId the default image resource id.
     */
    public PhotoLoader(Context context, int defaultResourceId) {
        // Create on the UI thread: mMainThreadHandler binds to the Looper of the thread that runs
        // this constructor.
        mDefaultResourceId = defaultResourceId;
        mContext = context;
    }

    public void loadPhoto(ImageView view, String uri) {
    	view.setScaleType(ImageView.ScaleType.FIT_XY);
        if (TextUtils.isEmpty(uri)) {
            // No photo is needed
            view.setImageResource(mDefaultResourceId);
            mPendingRequests.remove(view);
        } else {
            // A miss also puts a NEEDED holder in the cache, which is what the next batch picks
            // up.
            boolean loaded = loadCachedPhoto(view, uri);
            if (loaded) {
                mPendingRequests.remove(view);
            } else {
                // A view keeps only its latest uri, so a reused view never receives an older
                // request's image.
                mPendingRequests.put(view, uri);
                if (!mPaused) {
                    // Send a request to start loading photos
                    requestLoading();
                }
            }
        }
    }
	/**
	 * 按指定的缩放比例加载图片
	 * @param view
	 * @param uri
	 * @param scale
	 */
	public void loadPhoto(ImageView view, String uri, int scale) {
		// The scale is shared by every later load, not kept per request; the last value set wins.
		mScaleFactor = scale;
		loadPhoto(view, uri);
	}
    /**
     * Checks if the photo is present in cache.  If so, sets the photo on the view.
     *
     * @return false if the photo needs to be (re)loaded.
     */
    private boolean loadCachedPhoto(ImageView view, String uri) {
        BitmapHolder holder = mBitmapCache.get(uri);
        if (holder == null) {
            holder = new BitmapHolder();
            mBitmapCache.put(uri, holder);
        } else if (holder.state == BitmapHolder.LOADED) {
            // Null bitmap means we already tried to load this photo
            // and got no result.
            if (holder.bitmapRef == null) {
                view.setImageResource(mDefaultResourceId);
                return true;
            }

            Bitmap bitmap = holder.bitmapRef.get();
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return true;
            }

            // The bitmap has been garbage-collected; drop the reference.
            holder.bitmapRef = null;
        }

        view.setImageResource(mDefaultResourceId);
        // Also reached for a LOADING holder, which is reset to NEEDED and can be fetched again by
        // the next batch.
        holder.state = BitmapHolder.NEEDED;

        return false;
    }

    public void stop() {
        pause();

        if (mLoaderThread != null) {
            // A new LoaderThread is started by the next MESSAGE_REQUEST_LOADING.
            mLoaderThread.quit();
            mLoaderThread = null;
        }

        mPendingRequests.clear();
        mBitmapCache.clear();
    }

    public void clear() {
        mPendingRequests.clear();
        mBitmapCache.clear();
    }

    /**
     * Temporarily stops loading photos.
     */
    public void pause() {
        mPaused = true;
    }

    /**
     * Resumes loading photos.
     */
    public void resume() {
        mPaused = false;
        if (!mPendingRequests.isEmpty()) {
            requestLoading();
        }
    }

    /**
     * Sends a message to this.handler to load the requested photos.  Does nothing if a load
     * request has already been sent.
     */
    private void requestLoading() {
        // Repeated calls collapse into one queued message until handleMessage clears the flag.
        if (!mLoadingRequested) {
            mLoadingRequested = true;
            mMainThreadHandler.sendEmptyMessage(MESSAGE_REQUEST_LOADING);
        }
    }

    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_REQUEST_LOADING: {
                // Cleared before the work, so requests made during this round queue a new message.
                mLoadingRequested = false;
                if (!mPaused) {
                    if (mLoaderThread == null) {
                        mLoaderThread = new LoaderThread(mContext.getContentResolver());
                        mLoaderThread.start();
                    }

                    mLoaderThread.requestLoading();
                }
                return true;
            }

            case MESSAGE_PHOTOS_LOADED: {
                // While paused, results stay in the cache; resume() queues another round for
                // pending views.
                if (!mPaused) {
                    processLoadedImages();
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Goes over pending loading requests and displays loaded photos.  If some of the
     * photos still haven't been loaded, sends another request for image loading.
     */
    private void processLoadedImages() {
        Iterator<ImageView> iterator = mPendingRequests.keySet().iterator();
        while (iterator.hasNext()) {
            ImageView view = iterator.next();
            String uri = mPendingRequests.get(view);
            boolean loaded = loadCachedPhoto(view, uri);
            if (loaded) {
                // The ConcurrentHashMap key-set iterator supports remove and never throws
                // ConcurrentModificationException.
                iterator.remove();
            }
        }

        // Views still NEEDED or LOADING keep the rounds going until each has a result.
        if (!mPendingRequests.isEmpty()) {
            requestLoading();
        }
    }

    /**
     * The thread that performs loading of photos from URLs.
     */
    private class LoaderThread extends HandlerThread implements Handler.Callback {
        private Handler mLoaderThreadHandler;
        private final StringBuilder mStringBuilder = new StringBuilder();
        private final ContentResolver mResolver;
        private ArrayList<String> mPendingDel = new ArrayList<String>();
        /** A list of loading photo ids from memory cache. */
        private final ArrayList<String> mPhotoIds = new ArrayList<String>();

        /** A list of loading photo ids as strings from memory cache. */
        private final ArrayList<String> mPhotoIdsAsStrings = new ArrayList<String>();

        public LoaderThread(ContentResolver resolver) {
            super(LOADER_THREAD_NAME);
            mResolver = resolver;
        }

        /**
         * Sends a message to this thread to load requested photos.
         */
        public void requestLoading() {
            if (mLoaderThreadHandler == null) {
                // getLooper() waits until the thread's Looper is ready.
                mLoaderThreadHandler = new Handler(getLooper(), this);
            }
            mLoaderThreadHandler.sendEmptyMessage(0);
        }

        /**
         * Receives the above message, loads photos and then sends a message
         * to the main thread to process them.
         */
        public boolean handleMessage(Message msg) {
        	try {
				// Each round waits 500 ms before fetching, so requests queued in that window join
				// one batch.
				Thread.sleep(500);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
        	loadPhotosFromUrl();
            mMainThreadHandler.sendEmptyMessage(MESSAGE_PHOTOS_LOADED);
            return true;
        }
		/**
		 * 从url加载图片并缓存bitmap
		 */
	    private void loadPhotosFromUrl() {
	    	obtainPhotoIdsToLoad(mPhotoIds, mPhotoIdsAsStrings);
	        final int count = mPhotoIds.size();

	        if (count == 0) {
	            return;
	        }
	        InputStream is = null;
	        mPendingDel.clear();
	        for(int i=0;i<count;i++){
	        	String str = mPhotoIds.get(i);
		        try {	
		        	URL url = new URL(str);
		        	is = (InputStream) url.getContent();
		        	Bitmap  bitmap= null;
		        	// An inSampleSize of 2 decodes at half width and height, a quarter of the
		        	// pixels.
		        	if(mScaleFactor>0){
		        		final BitmapFactory.Options options = new BitmapFactory.Options();
		        		options.inJustDecodeBounds = false;
		        		options.inSampleSize = mScaleFactor;
		        		options.inJustDecodeBounds = false;
		        		options.inInputShareable = true;
		        		options.inPurgeable = true;
		        		bitmap = BitmapFactory.decodeStream(is, null, options);
		        	}else{
		        		bitmap = BitmapFactory.decodeStream(is);
		        	}
		            cacheBitmap(str, bitmap);
		            mPendingDel.add(str);
		        } catch (Exception e) {
		            e.printStackTrace();
		            // Only that uri is cached below as failed; the later ones in the batch still load.
		            continue;
		        } finally {
		        	if (is != null) {
		        		try {
		        			is.close();
		        		} catch (IOException e) {
		        		}
		        		is = null;
		        	}
		        }

	        }
	        for(int i= 0;i<mPendingDel.size();i++){
	        	// Removes successes by value, leaving the failed ids.
	        	mPhotoIds.remove(mPendingDel.get(i));
	        }
	        // 未能加载的图片缓存为空，显示默认图片
	        final int size = mPhotoIds.size();
	        for (int i = 0; i < size; i++) {
	        	cacheBitmapByByte(mPhotoIds.get(i), null);
	        }
	    }
		/**
		 * 从资源中读取图片并缓存bitmap
		 */
	    private void loadPhotosFromRes() {
	    	obtainPhotoIdsToLoad(mPhotoIds, mPhotoIdsAsStrings);
	        final int count = mPhotoIds.size();

	        if (count == 0) {
	            return;
	        }
	        InputStream is;
	        mPendingDel.clear();
	        for(int i=0;i<count;i++){
	        	String str = mPhotoIds.get(i);
	        	is = mContext.getResources().openRawResource(Integer.parseInt(str));
	        	Bitmap bitmap = BitmapFactory.decodeStream(is);
	            cacheBitmap(str, bitmap);
	            mPendingDel.add(str);
	        }
	        for(int i= 0;i<mPendingDel.size();i++){
	        	mPhotoIds.remove(mPendingDel.get(i));
	        }
	        final int size = mPhotoIds.size();
	        for (int i = 0; i < size; i++) {
	        	cacheBitmapByByte(mPhotoIds.get(i), null);
	        }
	    }
        
        
  

    }

    /**
     * 从url解码图片时使用的缩放比例(inSampleSize)
     */
    private int mScaleFactor;
    private void cacheBitmapByByte(String id, byte[] bitmapAsBytes) {
        // Don't bother cache a holder if the LoaderThread was just interrupted
        // or it will never be removed from the cache on the main thread.
        if (mPaused) {
            return;
        }
        final BitmapHolder holder = new BitmapHolder();
        holder.state = BitmapHolder.LOADED;
        if (bitmapAsBytes != null) {
            try {
                final Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapAsBytes,
                        0, bitmapAsBytes.length, null);
                // On OutOfMemoryError bitmapRef stays null, so the entry counts as a failed load.
                holder.bitmapRef = new SoftReference<Bitmap>(bitmap);
            } catch(OutOfMemoryError e) {

            }
        }
        
        mBitmapCache.put(id, holder);
    }
	/**
	 * 缓存bitmap
	 * @param id
	 * @param bitmap
	 */
    private void cacheBitmap(String id, Bitmap bitmap) {
        // Don't bother cache a holder if the LoaderThread was just interrupted
        // or it will never be removed from the cache on the main thread.
        if (mPaused) {
            return;
        }
        final BitmapHolder holder = new BitmapHolder();
        holder.state = BitmapHolder.LOADED;
        // A null bitmap, as when decoding fails, is kept as a failure and not retried while the
        // entry stays cached.
        if (bitmap != null) {
            holder.bitmapRef = new SoftReference<Bitmap>(bitmap);
        }
        
        mBitmapCache.put(id, holder);
    }
    /**
     * Populates an array of photo IDs that need to be loaded.
     */
    private void obtainPhotoIdsToLoad(ArrayList<String> pending,
            ArrayList<String> asStrings) {

        pending.clear();
        asStrings.clear();
        for (String id: mPendingRequests.values()) {
            // Check if the item is already in cache.
            BitmapHolder holder = mBitmapCache.get(id);
            // Only NEEDED entries are claimed; LOADING ones already belong to an earlier batch.
            if (holder != null && holder.state == BitmapHolder.NEEDED) {
                // Remember the photo ID and move on.
                holder.state = BitmapHolder.LOADING;
                pending.add(id);
                asStrings.add(id.toString());
            }
        }
    }
    
  private static final String[] EMPTY_STRING_ARRAY = new String[0];

}
