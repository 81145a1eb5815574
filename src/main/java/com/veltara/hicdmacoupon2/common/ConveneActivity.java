/*
 * Friend-gathering screen built on BaseActivity's title bar, with a left button labelled 返回 that
 * finishes the activity, a fixed title and a hidden right button.
 */
package com.veltara.hicdmacoupon2.common;

import android.os.Bundle;
import android.view.View;

import com.veltara.hicdmacoupon2.R;

public class ConveneActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.convene);
		initView();
	}
	
	private void initView(){
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("好友召集");
		setRButton("", 0);
	}

	public void onClick(View v) {
		
	}

}
