package com.veltara.hicdmacoupon2.recommend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.LoginOnClickListener;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.personalcenter.activity.Act_reView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商场页：“商场详情”(ShopDescActivity) 与 “促销品牌”(PromotionActivity) 两个标签，
 * 点标签打开对应页面；以及登录后的关注和点评。
 */
public class RecommendActivity extends BaseActivity implements
		AsyncDataLoader.ICallBackData, LoginOnClickListener.LoginListener {

	private static final int ADD_MYWATCH = 1; // 关注
	private static final int REVIEW = 2; // 点评
	private static final String SHOP_TYPE = "1"; // 商场

	private String mShopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recommend);
		mShopId = getIntent().getStringExtra("shopId");
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle(getIntent().getStringExtra("shopName"));
		setRButton("", 0);

		// 两个标签都带上本页收到的 extras
		findViewById(R.id.shop_desc).setOnClickListener(new TabClick(ShopDescActivity.class));
		findViewById(R.id.promotion).setOnClickListener(new TabClick(PromotionActivity.class));

		findViewById(R.id.attention).setOnClickListener(new LoginOnClickListener(this,
				"请您登录后再进行操作！", this, ADD_MYWATCH));
		findViewById(R.id.review).setOnClickListener(new LoginOnClickListener(this,
				"请您登录后再进行操作！", this, REVIEW));
	}

	private class TabClick implements View.OnClickListener {
		private final Class<?> mScreen;

		TabClick(Class<?> screen) {
			mScreen = screen;
		}

		public void onClick(View v) {
			startActivity(new Intent(getIntent()).setClass(RecommendActivity.this, mScreen));
		}
	}

	public void LoginClickListener(int flay) {
		if (flay == ADD_MYWATCH) {
			List<Object> data = new ArrayList<Object>();
			data.add(new PreferencesHelper(this, "login").getString("Mobile", ""));
			data.add(SHOP_TYPE);
			data.add(mShopId);
			AsyncDataLoader loader = new AsyncDataLoader();
			loader.setCallBack(this);
			loader.execute(this, AsyncDataLoader.ADD_MYWATCH, data, ADD_MYWATCH);
		} else if (flay == REVIEW) {
			Intent intent = new Intent(this, Act_reView.class);
			intent.putExtra("id", mShopId);
			intent.putExtra("type", SHOP_TYPE);
			startActivity(intent);
		}
	}

	public void handleData(Message msg, Object result, int type) {
		if (type == ADD_MYWATCH && result != null) {
			MessageBean bean = (MessageBean) result;
			Toast.makeText(this, bean.isSuccess() ? "关注成功！" : "关注失败！" + bean.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

}
