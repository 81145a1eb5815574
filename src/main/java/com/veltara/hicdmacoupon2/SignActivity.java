/*
 * Shows the sign-in screen: whatever layout is requested, it inflates sign_in and sets the title
 * bar's left, title and right buttons.
 */
package com.veltara.hicdmacoupon2;

import com.veltara.hicdmacoupon2.common.BaseActivity;

public class SignActivity extends BaseActivity {

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.sign_in);
		initView();
	}

	private void initView() {
		setLButton("商户信息", R.drawable.top_button_arrow);
		setTitle("在此签到");
		setRButton("签到", R.drawable.top_button_rect);
	}
}
