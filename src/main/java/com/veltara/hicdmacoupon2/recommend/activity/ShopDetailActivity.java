/*
 * Shows one discount: onCreate reads discountInfoId and the shop name from the intent and starts a
 * SHOP_DETAIL request on AsyncDataLoader. handleData fills the title, description, dates, branch
 * count and a row of thumbnails from the first returned Discount. Collecting goes through
 * LoginOnClickListener and LoginClickListener, and its result also comes back through handleData,
 * told apart by the request code. The share button opens SetSharePopWindow, and any other
 * registered click opens AvailableShopActivity for the same discount id.
 */
package com.veltara.hicdmacoupon2.recommend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.LoginOnClickListener;
import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.OMActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.SettingActivity;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.Discount;
import com.veltara.hicdmacoupon2.json.bean.DiscountResult;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.market.activity.AvailableShopActivity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.StringUtil;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.SetSharePopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠详情：按 discountInfoId 读取一条优惠，登录后可收藏，可分享到微信或短信。
 */
public class ShopDetailActivity extends BaseActivity implements
		AsyncDataLoader.ICallBackData, LoginOnClickListener.LoginListener, View.OnClickListener {

	private static final int SHOP_DETAIL = 1;
	private static final int ADD_MYCOLLECT = 2;

	private String mDiscountInfoId;
	private CouponImageLoader mPhotoLoader;
	private TextView mTitle, mDesc, mDate, mRemarks;
	private LinearLayout mPics;
	private Button mAvailable;
	private SetSharePopWindow menuWindow;

	/**
	 * 微信请求的 transaction：类型加当前时间
	 */
	public static String buildTransaction(String type) {
		// The ternary wraps the whole concatenation, so a null type gives only the millisecond
		// count, and type "text" gives "text" followed by the count.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail);
		Intent intent = getIntent();
		mDiscountInfoId = intent.getStringExtra("discountInfoId");
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle(intent.getStringExtra("shopName"));
		setRButton("", 0);
		// One image loader per activity; it is stopped in onDestroy.
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.no_picture, 400, 400, 0, ImageType.COUPON_IMG, false));

		mTitle = (TextView) findViewById(R.id.tv_discount_title);
		mDesc = (TextView) findViewById(R.id.discount_desc);
		mDate = (TextView) findViewById(R.id.date);
		mRemarks = (TextView) findViewById(R.id.describe);
		mPics = (LinearLayout) findViewById(R.id.switcher);
		mAvailable = (Button) findViewById(R.id.available_shop);
		mAvailable.setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		// Remarks come only from the intent, never from the detail response; if the extra is
		// absent the layout's own text stays.
		String remarks = intent.getStringExtra("use_remarks");
		if (remarks != null) {
			mRemarks.setText(remarks);
		}
		findViewById(R.id.collect).setOnClickListener(new LoginOnClickListener(this,
				"请您登录后再进行操作！", this, ADD_MYCOLLECT));

		// With no id no request is sent, and the page keeps its layout defaults.
		if (!TextUtils.isEmpty(mDiscountInfoId)) {
			List<Object> data = new ArrayList<Object>();
			data.add(mDiscountInfoId);
			AsyncDataLoader loader = new AsyncDataLoader();
			loader.setCallBack(this);
			loader.execute(this, AsyncDataLoader.SHOPDETAIL, data, SHOP_DETAIL);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPhotoLoader.stop();
	}

	/**
	 * Only share and available_shop are registered with this listener, so every click that is not
	 * share opens the branch list.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.share) {
			// 分享：商户名加优惠标题，没有标题时只用商户名
			menuWindow = new SetSharePopWindow(this, new View.OnClickListener() {
				public void onClick(View item) {
					menuWindow.dismiss();
					String shopName = getIntent().getStringExtra("shopName");
					// Uses the title currently shown, so sharing before the detail has loaded
					// falls back to the shop name alone.
					String title = mTitle.getText().toString();
					String text = TextUtils.isEmpty(title) ? MainActivity.getShareMessage(shopName)
							: MainActivity.getShareMessage_1(shopName, title);
					// The tapped item's id picks the share channel; the same text is passed as
					// both text arguments.
					SettingActivity.share(ShopDetailActivity.this, item.getId(), text, text);
				}
			});
			menuWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			return;
		}
		Intent intent = new Intent(this, AvailableShopActivity.class);
		intent.putExtra("discountInfoId", mDiscountInfoId);
		startActivity(intent);
	}

	/**
	 * The flag is not checked, because ADD_MYCOLLECT is the only flag registered. Parameters go as
	 * mobile, then discount id.
	 */
	public void LoginClickListener(int flag) {
		List<Object> data = new ArrayList<Object>();
		data.add(new PreferencesHelper(this, "login").getString("Mobile", ""));
		data.add(mDiscountInfoId);
		AsyncDataLoader loader = new AsyncDataLoader();
		loader.setCallBack(this);
		loader.execute(this, AsyncDataLoader.ADD_MYCOLLECT, data, ADD_MYCOLLECT);
	}

	public void handleData(Message msg, Object result, int type) {
		// A failed load with a null result leaves the page unchanged and shows no message.
		if (result == null) {
			return;
		}
		if (type == ADD_MYCOLLECT) {
			MessageBean bean = (MessageBean) result;
			Toast.makeText(this, bean.isSuccess() ? "收藏成功！" : "收藏失败！" + bean.getMessage(),
					Toast.LENGTH_LONG).show();
		} else if (type == SHOP_DETAIL) {
			// Only the first Discount is used; an empty or null list leaves the page unchanged.
			List<Discount> root = ((DiscountResult) result).getRoot();
			if (root == null || root.isEmpty()) {
				return;
			}
			Discount discount = root.get(0);
			mTitle.setText(discount.getDiscount_title());
			mDesc.setText(discount.getDiscount_desc());
			// String concatenation shows a null time as the text null.
			mDate.setText(discount.getBegin_time() + "到" + discount.getEnd_time() + "有效");
			mAvailable.setText("可用分店(" + discount.getAvailable_branch_count() + ")");
			// Paths are comma-separated. For example, "a/1.jpg,a/2.jpg" adds two 200x200 pixel
			// thumbnails, and tapping the first opens OMActivity with the URL of "a/BIG1.jpg".
			if (!StringUtil.isNullOrEmpty(discount.getPic_path_list())) {
				for (final String path : discount.getPic_path_list().split(",")) {
					ImageView iv = new ImageView(this);
					mPics.addView(iv, new LinearLayout.LayoutParams(200, 200));
					mPhotoLoader.loadPhoto(iv, MainActivity.getPicURL(path));
					// path is final per loop pass, so each thumbnail opens its own big image.
					iv.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(ShopDetailActivity.this, OMActivity.class);
							intent.putExtra("pic", MainActivity.getPicURL(StringUtil.urlToBigUrl(path)));
							startActivity(intent);
						}
					});
				}
			}
		}
	}

}
