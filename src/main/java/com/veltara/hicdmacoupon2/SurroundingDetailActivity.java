/*
 * A detail screen whose setContentView ignores its argument, inflates comments_detail, and sets
 * the back button and title.
 */
package com.veltara.hicdmacoupon2;

import com.veltara.hicdmacoupon2.common.BaseActivity;

public class SurroundingDetailActivity extends BaseActivity{

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.comments_detail);
		initView();
	}

	private void initView() {
		setLButton("周边点评", R.drawable.top_button_arrow);
		setTitle("点评详情");
		setRButton("", 0);
	}

}
