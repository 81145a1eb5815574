/*
 * Any call to setContentView ignores the given id, loads the coupon detail layout and sets the
 * title bar to a back button and title.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.BaseActivity;

public class PersonDetailActivity extends BaseActivity {
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.person_coupons_detail);
		initView();
	}
	private void initView() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("优惠详情");
		setRButton("", 0);
	}
}
