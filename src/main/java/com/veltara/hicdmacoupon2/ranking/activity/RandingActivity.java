package com.veltara.hicdmacoupon2.ranking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 114排行界面
 */
public class RandingActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = RandingActivity.class.getSimpleName();
	private ImageView img_food;
	private ImageView img_entertainment;
	private ImageView img_trip;
	private ImageView img_shopping;
	private ImageView img_scenery;
	private ImageView img_hotel;
	private ImageView img_souvenir;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
 
		super.onCreate(savedInstanceState);
		initview();
	}

	private void initview() {

		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("114排行榜");
		setRButton("", 0);
		// The analytics event is sent every time this screen is created.
		MobclickAgent.onEvent(this, "Event_Enter_PaiXing114");

		img_food.setOnClickListener(this);
		img_entertainment.setOnClickListener(this);
		img_trip.setOnClickListener(this);
		img_shopping.setOnClickListener(this);
		img_scenery.setOnClickListener(this);
		img_hotel.setOnClickListener(this);
		img_souvenir.setOnClickListener(this);
	}

	/**
	 * All seven category images share this handler. Each opens Cate_RankActivity with an intent
	 * that has no extras.
	 */
	@Override
	public void onClick(View v) {

		Intent aIntent = new Intent(RandingActivity.this,
				Cate_RankActivity.class);
		v.getId();
		startActivity(aIntent);
	}

}
