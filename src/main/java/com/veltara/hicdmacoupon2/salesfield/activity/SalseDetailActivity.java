/*
 * Shows one supermarket branch. Distance, discount text and dates come straight from the intent,
 * while name, address, phone and hours come from a GET_SHOP_INFO request that AsyncDataLoader
 * answers through handleData. Follow and review use LoginOnClickListener with the same callback
 * pattern as RecommendActivity, but with shop type "2". Tapping the phone number dials it.
 */
package com.veltara.hicdmacoupon2.salesfield.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.LoginOnClickListener;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.json.bean.ShopInfo;
import com.veltara.hicdmacoupon2.json.bean.ShopInfoEntity;
import com.veltara.hicdmacoupon2.personalcenter.activity.Act_reView;

import java.util.ArrayList;
import java.util.List;

/**
 * 超市分店详情：按 shopId 读取门店信息，显示优惠及有效期，登录后可关注和点评。
 */
public class SalseDetailActivity extends BaseActivity implements
		AsyncDataLoader.ICallBackData, LoginOnClickListener.LoginListener, View.OnClickListener {

	private static final int QUERY_SHOP_INFO = 1;
	private static final int ADD_MYWATCH = 2;
	private static final int REVIEW = 3;
	private static final String SHOP_TYPE = "2"; // 超市

	private String mShopId;
	private TextView mShopName, mAddress, mPhone, mTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sales_detail);
		Intent intent = getIntent();
		mShopId = intent.getStringExtra("shopId");
		// These extras come only from the caller. A null distance shows blank, otherwise "1.2"
		// shows as "1.2KM". The date line appears only when both Begin and End are non-empty.
		String distance = intent.getStringExtra("distance");
		String discountInfo = intent.getStringExtra("discountinfo");
		String begin = intent.getStringExtra("Begin");
		String end = intent.getStringExtra("End");
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("门店详情");
		setRButton("", 0);

		mShopName = (TextView) findViewById(R.id.shopName);
		mAddress = (TextView) findViewById(R.id.address);
		mPhone = (TextView) findViewById(R.id.phone);
		mTime = (TextView) findViewById(R.id.time);
		((TextView) findViewById(R.id.distance)).setText(distance == null ? "" : distance + "KM");
		((TextView) findViewById(R.id.discount_desc)).setText(discountInfo == null ? "" : discountInfo);
		((TextView) findViewById(R.id.date)).setText(TextUtils.isEmpty(begin)
				|| TextUtils.isEmpty(end) ? "" : begin + "到" + end + "有效");
		mPhone.setOnClickListener(this);
		findViewById(R.id.attention).setOnClickListener(new LoginOnClickListener(this,
				"请您登录后再进行操作！", this, ADD_MYWATCH));
		findViewById(R.id.review).setOnClickListener(new LoginOnClickListener(this,
				"请您登录后再进行操作！", this, REVIEW));

		// The shop info request is skipped when shopId is empty, leaving name, address, phone and
		// hours blank.
		if (!TextUtils.isEmpty(mShopId)) {
			List<Object> data = new ArrayList<Object>();
			data.add(mShopId);
			AsyncDataLoader loader = new AsyncDataLoader();
			loader.setCallBack(this);
			loader.execute(this, AsyncDataLoader.GET_SHOP_INFO, data, QUERY_SHOP_INFO);
		}
	}

	/**
	 * Only mPhone uses this listener. It dials whatever text is shown, which is empty until shop
	 * info loads. ACTION_CALL places the call without a confirmation screen and needs the
	 * CALL_PHONE permission.
	 */
	public void onClick(View v) {
		// 拨打门店电话
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mPhone.getText().toString())));
	}

	/**
	 * Any flag other than ADD_MYWATCH opens the review screen; REVIEW is the only other flag
	 * registered. Follow parameters go as mobile, shop type, shop id.
	 */
	public void LoginClickListener(int flag) {
		if (flag == ADD_MYWATCH) {
			List<Object> data = new ArrayList<Object>();
			data.add(new PreferencesHelper(this, "login").getString("Mobile", ""));
			data.add(SHOP_TYPE);
			data.add(mShopId);
			AsyncDataLoader loader = new AsyncDataLoader();
			loader.setCallBack(this);
			loader.execute(this, AsyncDataLoader.ADD_MYWATCH, data, ADD_MYWATCH);
		} else {
			Intent intent = new Intent(this, Act_reView.class);
			intent.putExtra("id", mShopId);
			intent.putExtra("type", SHOP_TYPE);
			startActivity(intent);
		}
	}

	/**
	 * A null result is dropped silently for both request types.
	 */
	public void handleData(Message msg, Object result, int type) {
		if (result == null) {
			return;
		}
		if (type == ADD_MYWATCH) {
			MessageBean bean = (MessageBean) result;
			Toast.makeText(this, bean.isSuccess() ? "关注成功！" : "关注失败！" + bean.getMessage(),
					Toast.LENGTH_LONG).show();
		} else if (type == QUERY_SHOP_INFO) {
			// Only the first entry fills the fields; a null or empty list leaves them unchanged.
			List<ShopInfoEntity> root = ((ShopInfo) result).getRoot();
			if (root != null && !root.isEmpty()) {
				ShopInfoEntity data = root.get(0);
				mShopName.setText(data.getShop_name());
				mAddress.setText(data.getAddress());
				mPhone.setText(data.getTelephone());
				mTime.setText(data.getBusiness_time());
			}
		}
	}

}
