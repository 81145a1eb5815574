/*
 * Shows a swipeable carousel of discount ads from the TTGDiscountInfoList passed in the intent
 * under "ttgDiscountInfoList". onCreate sets up the image loader and the gesture detector. init
 * then inflates one page per list entry into the ViewFlipper, in list order, so the flipper's
 * child index always equals the list index. A horizontal swipe reaches onFling, which flips the
 * page and syncs the page indicator and the window title with the entry shown. Each page's details
 * button opens Act_adver_details with its own entry, and the next button closes the screen; the
 * image loader is paused, resumed and stopped with the activity lifecycle.
 */
package com.veltara.hicdmacoupon2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.veltara.hicdmacoupon2.json.bean.TTGDiscountInfo;
import com.veltara.hicdmacoupon2.json.bean.TTGDiscountInfoList;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.PagerIndicator;

/**
 * 优惠通广告显示页面
 */
public class Act_adver extends Activity implements GestureDetector.OnGestureListener,
		View.OnClickListener {
	private TTGDiscountInfoList ttgDiscountInfoList;
	private Intent intent;
	private Context mContext;
	private ViewFlipper vf;
	private PagerIndicator mIndicator;
	private CouponImageLoader mPhotoLoader;
	private ImageButton ib_next;
	private Display display;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_adver);
		mContext = this;
		display = getWindowManager().getDefaultDisplay();
		// The list must be present in the intent, since init reads its root without a null check.
		ttgDiscountInfoList = (TTGDiscountInfoList) getIntent()
				.getSerializableExtra("ttgDiscountInfoList");

		// One loader, set up with the no_picture drawable and the coupon image type, serves every
		// page.
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.no_picture, 0, ImageType.COUPON_IMG, false));

		// Must exist before any touch arrives, because onTouchEvent hands every event to it; this
		// activity is its listener.
		gestureDetector = new GestureDetector(this);

		init();
	}

	private void init() {
		ib_next = (ImageButton) findViewById(R.id.ib_next);
		ib_next.setOnClickListener(this);
		vf = (ViewFlipper) findViewById(R.id.vf);
		mIndicator = (PagerIndicator) findViewById(R.id.indicator);
		mIndicator.setDrawableID(R.drawable.ad_points);
		
		// One dot per entry, starting on the first, which matches the flipper showing its first
		// child at the start.
		mIndicator.setTotalItems(ttgDiscountInfoList.getRoot().size());
		mIndicator.setCurrentItem(0);
		for (TTGDiscountInfo ttDiscountInfo : ttgDiscountInfoList.getRoot()) {
			initView(ttDiscountInfo);
		}
	}

	private GestureDetector gestureDetector = null;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each touch that reaches the activity goes through the detector, which calls onFling for
		// swipes; the detector's result is returned as whether the event was handled.
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Builds the page for one entry and appends it to the flipper; the click listener captures
	 * this entry, so each page opens its own details.
	 */
	private void initView(final TTGDiscountInfo info) {
		LinearLayout item = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.view_ader_item, null);

		ImageView iv_logo = (ImageView) item.findViewById(R.id.iv_logo);

		TextView tv_discount_title = (TextView) item
				.findViewById(R.id.tv_discount_title);
		TextView tv_chain_store_name = (TextView) item
				.findViewById(R.id.tv_chain_store_name);
		TextView tv_discount_desc = (TextView) item
				.findViewById(R.id.tv_discount_desc);
		TextView tv_time = (TextView) item.findViewById(R.id.tv_time);

		Button btn_details = (Button) item.findViewById(R.id.btn_details);

		// The image fills the display width at a 5:4 ratio, e.g. a width of 480 gives a height of
		// 480*4/5 = 384.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(display.getWidth(),
				display.getWidth() * 4 / 5);
		iv_logo.setLayoutParams(lp);
		mPhotoLoader.loadPhoto(iv_logo, "http://images.coupon.example:8081/" + info.getOriginal_pic());

		tv_discount_title.setText(info.getDiscount_title());
		tv_chain_store_name.setText(info.getChain_store_name());

		String discount_desc = info.getDiscount_desc();
		// A description longer than 15 characters is cut to its first 15 plus "......"; a null one
		// leaves the view's layout text in place.
		if (discount_desc != null) {
			if (discount_desc.length() > 15) {
				tv_discount_desc.setText(discount_desc.substring(0, 15)
						+ "......");
			} else {
				tv_discount_desc.setText(discount_desc);
			}
		}

		tv_time.setText("优惠时间：" + info.getBegin_time() + "到"
				+ info.getEnd_time());

		btn_details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent = new Intent(mContext, Act_adver_details.class);
				intent.putExtra("ttgDiscountInfo", info);
				startActivity(intent);
			}
		});

		// Pages are appended in list order, so displayed child n shows root entry n.
		vf.addView(item);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the loader once the activity is gone; onResume and onPause below resume and pause
		// it in step with visibility.
		mPhotoLoader.stop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mPhotoLoader.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPhotoLoader.pause();
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe counts only when the finger travels more than 50 pixels sideways. A start x
		// larger than the end x means a leftward move and shows the next page, e.g. 300 to 200
		// gives 100 > 50. Shorter or mostly vertical moves return false.
		if (e1.getX() - e2.getX() > 50) {
			// 向左滑动
			vf.showNext();
			// Indicator and title follow the flipper's child index, which equals the list index;
			// the flipper wraps from last to first and back.
			mIndicator.setCurrentItem(vf.getDisplayedChild());
			setTitle(ttgDiscountInfoList.getRoot().get(vf.getDisplayedChild())
					.getChain_store_name());
			return true;
		} else if (e1.getX() - e2.getX() < -50) {
			// 向右滑动
			vf.showPrevious();
			mIndicator.setCurrentItem(vf.getDisplayedChild());
			setTitle(ttgDiscountInfoList.getRoot().get(vf.getDisplayedChild())
					.getChain_store_name());
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_next:
			// The next button only closes the carousel.
			finish();
			break;
		}
	}
}
