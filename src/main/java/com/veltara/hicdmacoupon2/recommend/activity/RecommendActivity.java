/*
 * Reuses ShopDescActivity's page inside a tab layout: setContentView wraps whatever layout is set
 * into the tab_content area of R.layout.recommend. onCreate then wires the promotion tab and the
 * follow and review buttons. Follow and review go through LoginOnClickListener, which calls back
 * LoginClickListener with ADD_MYWATCH or REVIEW. A follow request runs on AsyncDataLoader and its
 * answer arrives in handleData, which passes every other request type up to ShopDescActivity.
 */
package com.veltara.hicdmacoupon2.recommend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.LoginOnClickListener;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.personalcenter.activity.Act_reView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商场页：“商场详情”标签即 ShopDescActivity 的页面，“促销品牌”标签打开 PromotionActivity，
 * 两者都带上本页收到的 extras；登录后可关注和点评。
 */
public class RecommendActivity extends ShopDescActivity implements LoginOnClickListener.LoginListener {

	private static final int ADD_MYWATCH = 11; // 关注（ShopDescActivity 的请求用 1、2）
	private static final int REVIEW = 12; // 点评
	private static final String SHOP_TYPE = "1"; // 商场

	private String mShopId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The ids looked up below must already exist at this point, so this step relies on the
		// content view being set during super.onCreate.
		super.onCreate(savedInstanceState);
		mShopId = getIntent().getStringExtra("shopId");
		findViewById(R.id.promotion).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Copying the received intent keeps all of its extras; setClass only changes the
				// target activity.
				startActivity(new Intent(getIntent()).setClass(RecommendActivity.this,
						PromotionActivity.class));
			}
		});
		findViewById(R.id.attention).setOnClickListener(new LoginOnClickListener(this,
				"请您登录后再进行操作！", this, ADD_MYWATCH));
		findViewById(R.id.review).setOnClickListener(new LoginOnClickListener(this,
				"请您登录后再进行操作！", this, REVIEW));
	}

	/**
	 * 商场详情的页面放进标签页的内容区
	 */
	@Override
	public void setContentView(int layoutResID) {
		// The outer frame is always R.layout.recommend, and the requested layout becomes a child
		// of tab_content.
		super.setContentView(R.layout.recommend);
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.tab_content));
	}

	public void LoginClickListener(int flag) {
		if (flag == ADD_MYWATCH) {
			List<Object> data = new ArrayList<Object>();
			// Parameters go in the order mobile, shop type, shop id. The mobile is empty when no
			// login preference is stored.
			data.add(new PreferencesHelper(this, "login").getString("Mobile", ""));
			data.add(SHOP_TYPE);
			data.add(mShopId);
			AsyncDataLoader loader = new AsyncDataLoader();
			loader.setCallBack(this);
			loader.execute(this, AsyncDataLoader.ADD_MYWATCH, data, ADD_MYWATCH);
		} else if (flag == REVIEW) {
			Intent intent = new Intent(this, Act_reView.class);
			intent.putExtra("id", mShopId);
			intent.putExtra("type", SHOP_TYPE);
			startActivity(intent);
		}
	}

	@Override
	public void handleData(Message msg, Object result, int type) {
		// Only this activity's follow result is handled here. A null follow result is dropped
		// without any message.
		if (type != ADD_MYWATCH) {
			super.handleData(msg, result, type);
		} else if (result != null) {
			MessageBean bean = (MessageBean) result;
			Toast.makeText(this, bean.isSuccess() ? "关注成功！" : "关注失败！" + bean.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

}
