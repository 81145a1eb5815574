/*
 * Shows the more_rank layout titled 更多 ("more"), with a back-style left button and an empty right
 * button, and sets up no data or listeners of its own.
 */
package com.veltara.hicdmacoupon2.ranking.activity;

import android.os.Bundle;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.BaseActivity;

public class CateRankMore extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_rank);

		initView();
	}

	private void initView() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("更多");
		setRButton("", 0);
		
	}

}
