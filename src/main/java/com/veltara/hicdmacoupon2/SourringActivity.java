/*
 * Shows a screen of four tappable rows, and each row opens SurroundingDetailActivity with no
 * extras. The overridden setContentView ignores its argument and always inflates the
 * surrounding_comments layout. It then sets the header buttons and attaches this activity as the
 * click listener of every row, so the rows respond only after setContentView has run.
 */
package com.veltara.hicdmacoupon2;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.veltara.hicdmacoupon2.common.BaseActivity;

public class SourringActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout li1;
	private LinearLayout li2;
	private LinearLayout li3;
	private LinearLayout li4;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.surrounding_comments);
		initView();
	}

	private void initView() {
		setLButton("周边优惠", R.drawable.top_button_arrow);
		setTitle("周边点评");
		setRButton("", 0);
		li1=(LinearLayout) findViewById(R.id.lin1);
		li2=(LinearLayout) findViewById(R.id.lin2);
		li3=(LinearLayout) findViewById(R.id.lin3);
		li4=(LinearLayout) findViewById(R.id.lin4);
		li1.setOnClickListener(this);
		li2.setOnClickListener(this);
		li3.setOnClickListener(this);
		li4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// All four row ids lead to the same detail screen, and any other id falls through to
		// default and does nothing.
		switch (v.getId()) {
		case R.id.lin1:
			intent = new Intent(SourringActivity.this,SurroundingDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.lin2:
			intent = new Intent(SourringActivity.this,SurroundingDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.lin3:
			intent = new Intent(SourringActivity.this,SurroundingDetailActivity.class);
			startActivity(intent);
			break;
		case R.id.lin4:
			intent = new Intent(SourringActivity.this,SurroundingDetailActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}
}
