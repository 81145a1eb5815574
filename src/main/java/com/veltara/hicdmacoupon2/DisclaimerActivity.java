/*
 * Shows the disclaimer page from its layout with a back button, an empty right button and a title.
 */
package com.veltara.hicdmacoupon2;

import android.os.Bundle;

import com.veltara.hicdmacoupon2.common.BaseActivity;

/**
 * 免责声明页
 */
public class DisclaimerActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.disclaimer);
		setLButton("返回",R.drawable.top_button_arrow);
		setRButton("", 0);
		setTitle("免责声明页");
	}
	
}
