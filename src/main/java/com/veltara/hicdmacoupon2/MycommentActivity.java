/*
 * Comment-writing screen that always inflates the mycomments layout and fills its title bar with a
 * back button, a title and a submit button.
 */
package com.veltara.hicdmacoupon2;

import com.veltara.hicdmacoupon2.common.BaseActivity;

public class MycommentActivity  extends BaseActivity{

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.mycomments);
		initView();
	}
	
	
	private void initView()
	{
		setLButton("商户信息", R.drawable.top_button_arrow);
		setTitle("我要点评");
		setRButton("提交", R.drawable.top_button_rect);
	}
	
}
