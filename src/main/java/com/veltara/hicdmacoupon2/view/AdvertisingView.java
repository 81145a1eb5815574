/*
 * Shows promotion images in a horizontally laid-out FlingGallery, one image per
 * RecommentDiscountEntity, and advances it on a timer. The constructor creates the gallery in
 * init() and attaches a GalleryAdapter that fetches each image from a fixed image host by the
 * entity's original picture path. It also registers upHandler as a loop command with UIController,
 * and each of its messages moves the gallery on and sets the next delay. Touches, the fling
 * listener and the long-press handler are all handed to the gallery, while getImageUrl and
 * GalleryViewItem build a "BIG"-prefixed image address from a picture path.
 */
package com.veltara.hicdmacoupon2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.controller.Constant;
import com.veltara.hicdmacoupon2.controller.ImageController;
import com.veltara.hicdmacoupon2.controller.ImgCommand;
import com.veltara.hicdmacoupon2.controller.UICommand;
import com.veltara.hicdmacoupon2.controller.UIController;
import com.veltara.hicdmacoupon2.json.bean.RecommentDiscountEntity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.ImageUtil;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;

import java.util.List;

public class AdvertisingView extends LinearLayout {

	private FlingGallery mGallery;
	private Context _context;	
	private CouponImageLoader mPhotoLoader;
	private GalleryAdapter adapter;
	private int width;
	private FlingGallery.FlingGalleryListener listener;
	private List<RecommentDiscountEntity> list = null;

	/**
	 * init() must run before setAdapter and addView because it is what creates mGallery. The
	 * context has to be an Activity, since it is cast to one to read the display width that
	 * GalleryViewItem uses as its target image width.
	 */
	public AdvertisingView(Context context, final List<RecommentDiscountEntity> list, CouponImageLoader mPhotoLoader) {
		super(context);
		_context = context;
		mGallery = null;
		init();
		this.mPhotoLoader = mPhotoLoader;
		adapter = new GalleryAdapter(_context, list);
		this.list = list;
		mGallery.setAdapter(adapter);
		addView(mGallery);

		//loop command
		UIController.getInstance().addLoopCommand(new UICommand(upHandler));

		//get width
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) _context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		width = dm.widthPixels;
	}
	
	public void setFlingGalleryListener(FlingGallery.FlingGalleryListener flinglistener){
		this.listener = flinglistener;
		this.mGallery.setFlingGalleryListener(flinglistener);
	}

	/**
	 * The position in the list of the item the gallery shows.
	 */
	public int getIndex() {
		// The gallery's current ID is used as an adapter position. indexOf then returns the first
		// matching entry, or -1 when the list is empty and getItem gives null.
		return list.indexOf(adapter.getItem(mGallery.getID()));
	}

	private Handler _handler = null;//注册长按handler

	private void init() {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mGallery = new FlingGallery(_context);
	}

	public void setHandler(Handler handler) {
		_handler = handler;
		mGallery.setLongPressHandler(_handler);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mGallery.onGalleryTouchEvent(ev);
	}	

	public class GalleryAdapter extends BaseAdapter {
		private ListView mListView;
		private RecommentDiscountEntity rdata;
		private List<RecommentDiscountEntity> list = null;
		private Context context = null;		
		private CouponImageLoader mPhotoLoader;
		private LayoutInflater mInflater;

		public GalleryAdapter(Context context, List<RecommentDiscountEntity> list) {
			this.context = context;
			this.list = list;
			// 加载IMG
			mInflater = LayoutInflater.from(context);
			
			Bitmap _cover = ImageUtil.drawableToBitmap(_context.getResources()
					.getDrawable(R.drawable.ad_loadingbg));
			int _coverWidth = _cover.getWidth();
			int _coverHeight = _cover.getHeight();
			// This adapter-local loader, which shows ad_loadingbg until the image arrives, is the
			// one getView uses, not the loader passed to the outer constructor.
			mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(R.drawable.ad_loadingbg,
					0,ImageType.COUPON_IMG, false));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public RecommentDiscountEntity getItem(int position) {
			// Returns null for a null or empty list; for a non-empty list an out-of-range position
			// still throws from List.get.
			return (this.list != null && this.list.size() > 0) ? this.list
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecommentDiscountEntity bean = list.get(position);
			// A new ImageView tags itself, so a recycled convertView yields the same ImageView
			// from getTag.
			if (convertView == null) {
				convertView = new ImageView(context);
				ImageView itemView=(ImageView)convertView;
				convertView.setTag(itemView);
				
			} 
			ImageView itemView=(ImageView)convertView.getTag();
				// The placeholder background is reset on every bind, including recycled views,
				// before the photo for this position is requested.
				itemView.setBackgroundResource(R.drawable.ad_loadingbg);				
				mPhotoLoader.loadPhoto(itemView, "http://img.coupon.example:8081/"+bean.getOriginal_pic());
			return convertView;
		}
	}
	
	private class GalleryViewItem extends LinearLayout {

		private Bitmap _cover;
		private ImageView imgView;
		private RecommentDiscountEntity info;
		private Context _context;	
		private int _coverWidth;
		private int _coverHeight;

		@SuppressWarnings("deprecation")
		public GalleryViewItem(Context context, RecommentDiscountEntity info) {
			super(context);
			this.info = info;
			_context = context;
			imgView = new ImageView(context);
			imgView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ad_loadingbg));			
			this.addView(imgView, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
					 LayoutParams.WRAP_CONTENT));
		}

		public void setImageUrl(String coverUrl) {				
			if (coverUrl != null) {
				String url = null;
				String[] strings = coverUrl.split("/");
				StringBuffer stringBuffer = new StringBuffer();
				int MaxNum = strings.length - 1;
				strings[MaxNum] = "BIG" + strings[MaxNum];
				for (int i = 0; i < strings.length; i++) {
					stringBuffer.append(strings[i]);
					if (i < MaxNum) {
						stringBuffer.append("/");
					}
				}
				url = stringBuffer.toString();
							
				if (!url.startsWith("http://"))
					url = "http://img.coupon.example:8081/" + url;
				// 比较大的图片加载
				ImgCommand cmd = new ImgCommand(url, handler);
				_cover = ImageUtil.drawableToBitmap(_context
						.getResources().getDrawable(R.drawable.ad_loadingbg));
				// The target width is the screen width read in the outer constructor, or the
				// placeholder's own width when that is 0; the height is always the placeholder's.
				if(width==0){
					_coverWidth = _cover.getWidth();
				}else{
					_coverWidth = width;
				}
				_coverHeight = _cover.getHeight();
				// The command carries the placeholder bitmap until ImageController hands a result
				// to handler below.
				cmd._bmp = _cover;
				ImageController.getInstance().addCommand(cmd);
			}
		}

		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg != null) {
					ImgCommand imgCom = (ImgCommand) msg.obj;
					if (imgCom == null)
						return;
					// Only Constant.SUCCESS swaps in the loaded bitmap and shows it scaled. Any other
					// status passes the command's bitmap to RecycleImg.
					switch (imgCom._isSuccess) {
					case Constant.SUCCESS:
						RecycleImg(_cover);
						_cover = imgCom._bmp;
						Bitmap resizedBitmap = ImageUtil.zoomBitmap(_cover,
								_coverWidth,_coverHeight);
						imgView.setImageBitmap(resizedBitmap);
						imgView.invalidate();
						break;
					case Constant.FAILURE:
						RecycleImg(imgCom._bmp);
						break;
					default:
						RecycleImg(imgCom._bmp);
						break;
					}
				}
			}
		};

		private void RecycleImg(Bitmap bmp) {
		}
	}
	
	private Handler upHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on each loop message from UIController. After moving on, landing on the last
			// index passes 10*1000 to setTime instead of 4*1000, so with three items the value set
			// on reaching index 2 is the longer one.
			mGallery.moveNext();
			if(mGallery.getID()==list.size()-1){
				UIController.getInstance().setTime(10*1000);
			}else{
				UIController.getInstance().setTime(4*1000);
			}
		}
	};

	public String getImageUrl(String coverUrl){			
		if (coverUrl != null) {
			String url = null;
			String[] strings = coverUrl.split("/");
			StringBuffer stringBuffer = new StringBuffer();
			int MaxNum = strings.length - 1;
			strings[MaxNum] = "BIG" + strings[MaxNum];
			for (int i = 0; i < strings.length; i++) {
				stringBuffer.append(strings[i]);
				if (i < MaxNum) {
					stringBuffer.append("/");
				}
			}
			url = stringBuffer.toString();
						
			if (!url.startsWith("http://"))
				url = "http://img.coupon.example:8081/" + url;
			
			return url;
		}else
			return "";
	}

	static class ViewHolder {
		ImageView logo;
	} 
}
