/*
 * Shows the about screen with a back button and a title, and fills one text view with the app's
 * version name.
 */
package com.veltara.hicdmacoupon2;

import android.os.Bundle;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.utils.StringUtil;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setLButton("返回",R.drawable.top_button_arrow);
		setTitle("关于");
		setRButton("", 0);
		// If finding the view or reading the version fails, the error is printed and the page
		// keeps its layout text.
		try
		{
			TextView v_code_id = (TextView) findViewById(R.id.v_code_id);
			v_code_id.setText("版本号："+StringUtil.getVersionName(this));
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
