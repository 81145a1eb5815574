/*
 * Builds one detail page per coupon in the CouponItemResult extra, adds them all to a Workspace
 * and scrolls to the page given by selectID. Each page's download and collect buttons go through
 * LoginOnClickListener, and from its callback start an AsyncDataLoader with this activity as the
 * callback. handleData then shows a toast whose wording depends on the request type. The
 * available-shops button forwards the same result, the page index and the page's discount id to
 * CouponAddressActivity.
 */
package com.veltara.hicdmacoupon2.favourite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.LoginOnClickListener;
import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.CouponItem;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券详情：CouponItemResult 的每张券一页，从 selectID 那页打开；登录后可下载和收藏。
 */
public class CouponItemDetailActivity extends BaseActivity implements
		AsyncDataLoader.ICallBackData {

	/**
	 * Request types are passed to AsyncDataLoader and handed back to handleData, which uses them
	 * to pick the toast wording.
	 */
	private static final int ADD_MYDOWNLOAD = 1;
	private static final int ADD_MYCOLLECT = 2;

	private CouponItemResult mResult;
	private String mDiscountInfoId;
	private int mSelectID;
	private CouponImageLoader mPhotoLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_area_details);
		Intent intent = getIntent();
		// The page list comes only from this extra, so callers must supply it.
		mResult = (CouponItemResult) intent.getSerializableExtra("CouponItemResult");
		mSelectID = intent.getIntExtra("selectID", 0);
		mDiscountInfoId = intent.getStringExtra("discountInfoId");
		// Callers use either key for the discount id. It is only the fallback for coupons that
		// carry no id of their own.
		if (mDiscountInfoId == null) {
			mDiscountInfoId = intent.getStringExtra("discount_info_id");
		}
		// Defaults: the buttons are shown, selectID 0 opens the first page, and a missing store
		// name gives the title 优惠券.
		boolean isButtonShow = intent.getBooleanExtra("isButtonShow", true);
		String chainStoreName = intent.getStringExtra("chain_store_name");
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle(chainStoreName == null ? "优惠券" : chainStoreName);
		setRButton("", 0);
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 400, 400, 0, ImageType.COUPON_IMG, true));

		Workspace workspace = (Workspace) findViewById(R.id.recommend);
		workspace.setHGap(10);
		workspace.removeAllViews();
		List<CouponItem> root = mResult.getRoot();
		for (int i = 0; i < root.size(); i++) {
			workspace.addView(buildPage(root.get(i), i, isButtonShow), new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
		// This runs after all pages are added, so indexes 0 to size-1 exist.
		workspace.scrollToScreen(mSelectID, 0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared image loader once the activity is destroyed.
		mPhotoLoader.stop();
	}

	private View buildPage(final CouponItem item, final int position, boolean isButtonShow) {
		View view = getLayoutInflater().inflate(R.layout.scoll_coupon, null);
		// For each page, the coupon's own discount_info_id is used, and the id from the intent is
		// used only when that is null.
		final String id = item.getDiscount_info_id() != null ? item.getDiscount_info_id()
				: mDiscountInfoId;
		((TextView) view.findViewById(R.id.content)).setText(item.getDiscount_title());
		((TextView) view.findViewById(R.id.desc)).setText(item.getUse_remarks());
		((TextView) view.findViewById(R.id.date)).setText(item.getBegin_time() + "到"
				+ item.getEnd_time() + "有效");
		// 使用方式和等级的提示图
		ImageView useType = (ImageView) view.findViewById(R.id.iv_xiazaitishi);
		// use_type and grade each pick one of two images. Only the string 2 gives the second
		// image; any other value, including null, gives the first.
		useType.setImageResource("2".equals(item.getUse_type()) ? R.drawable.display2_06
				: R.drawable.display1_06);
		ImageView grade = (ImageView) view.findViewById(R.id.iv_huizhang);
		grade.setImageResource("2".equals(item.getGrade()) ? R.drawable.huizhang2_03
				: R.drawable.huizhang1_03);
		mPhotoLoader.loadPhoto((ImageView) view.findViewById(R.id.lo_img),
				MainActivity.getPicURL(item.getOriginal_pic()));

		// 已下载的券显示状态、验证码和使用时间
		TextView state = (TextView) view.findViewById(R.id.scoll_state_id);
		// Status, code and use time appear only for coupons with a non-empty discount code. State
		// 0 reads 未使用, 1 reads 已使用, and anything else reads 已过期.
		if (!TextUtils.isEmpty(item.getDiscount_code())) {
			state.setText("0".equals(item.getState()) ? "未使用" : "1".equals(item.getState())
					? "已使用" : "已过期");
			((TextView) view.findViewById(R.id.discount_code_id)).setText("验证码："
					+ item.getDiscount_code());
			((TextView) view.findViewById(R.id.time_id)).setText(TextUtils.isEmpty(item.getUse_time()) ? ""
					: "使用时间：" + item.getUse_time());
		} else {
			state.setVisibility(View.GONE);
		}

		Button download = (Button) view.findViewById(R.id.download_item);
		// Hiding the button changes only its visibility; its listener is still set.
		download.setVisibility(isButtonShow ? View.VISIBLE : View.GONE);
		download.setOnClickListener(new LoginOnClickListener(this, "请您登录后再进行操作！",
				new LoginOnClickListener.LoginListener() {
					public void LoginClickListener(int flag) {
						// The download payload is, in order, the page id, the use type and the
						// grade.
						List<Object> data = new ArrayList<Object>();
						data.add(id);
						data.add(item.getUse_type());
						data.add(item.getGrade());
						request(AsyncDataLoader.ADD_MYDOWNLOAD, data, ADD_MYDOWNLOAD);
					}
				}));
		Button collect = (Button) view.findViewById(R.id.collect);
		collect.setText("收藏");
		collect.setOnClickListener(new LoginOnClickListener(this,
				"请您登录后再进行操作！", new LoginOnClickListener.LoginListener() {
					public void LoginClickListener(int flag) {
						List<Object> data = new ArrayList<Object>();
						// The collect payload is the mobile number saved under Mobile in the login
						// preferences, or empty if absent, followed by the page id.
						data.add(new PreferencesHelper(CouponItemDetailActivity.this, "login")
								.getString("Mobile", ""));
						data.add(id);
						request(AsyncDataLoader.ADD_MYCOLLECT, data, ADD_MYCOLLECT);
					}
				}));
		Button available = (Button) view.findViewById(R.id.available_shop);
		// A null branch count gives the plain label; otherwise the count is shown in brackets, so
		// 3 gives 可用分店(3).
		available.setText(item.getAvailable_branch_count() == null ? "可用分店" : "可用分店("
				+ item.getAvailable_branch_count() + ")");
		available.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CouponItemDetailActivity.this, CouponAddressActivity.class);
				intent.putExtra("CouponItemResult", mResult);
				intent.putExtra("selectID", position);
				intent.putExtra("discount_info_id", id);
				startActivity(intent);
			}
		});
		return view;
	}

	private void request(String flag, List<Object> data, int type) {
		// Each request uses a fresh loader with this activity as its callback.
		AsyncDataLoader loader = new AsyncDataLoader();
		loader.setCallBack(this);
		loader.execute(this, flag, data, type);
	}

	public void handleData(Message msg, Object result, int type) {
		// A null result shows nothing. Otherwise the result is read as a MessageBean, and on
		// failure the server message is appended, for example 收藏失败！ followed by the message. Any
		// type other than ADD_MYDOWNLOAD is worded as collect.
		if (result != null) {
			MessageBean bean = (MessageBean) result;
			String action = type == ADD_MYDOWNLOAD ? "下载" : "收藏";
			Toast.makeText(this, bean.isSuccess() ? action + "成功！" : action + "失败！"
					+ bean.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

}
