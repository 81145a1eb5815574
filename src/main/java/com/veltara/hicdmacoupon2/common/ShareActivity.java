/*
 * Keeps all of SettingActivity except the layout. setContentView after super.onCreate replaces any
 * layout set there, and then this page's bar buttons and title are set.
 */
package com.veltara.hicdmacoupon2.common;

import android.os.Bundle;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.SettingActivity;

/**
 * 分享：导航栏的分享按钮打开此页，短信和微信分享沿用设置页的分享弹窗。
 */
public class ShareActivity extends SettingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("分享");
		setRButton("", 0);
		// R.id.share 由 SettingActivity.onClick 弹出分享窗口
		findViewById(R.id.share).setOnClickListener(this);
	}

}
