/*
 * Shows the ranking menu's seven category images and opens Cate_RankActivity for the one tapped.
 * initview sets the header, records an entry event with Umeng analytics, and makes this activity
 * the click listener of every image. onClick turns the tapped view id into its position in IMG_IDS
 * and passes that index, with the image's content description as the title.
 */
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
	// 七个分类图片，下标即 StaticData.mTabList 中的排行类别
	private static final int[] IMG_IDS = { R.id.food_lay, R.id.shopping_lay, R.id.scenery_lay,
			R.id.entertainment_lay, R.id.hotels_lay, R.id.trip_lay, R.id.souvenir_lay };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.randing);
		initview();
	}

	private void initview() {

		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("114排行榜");
		setRButton("", 0);
		// The event is sent each time the activity is created.
		MobclickAgent.onEvent(this, "Event_Enter_PaiXing114");

		img_food = (ImageView) findViewById(R.id.food_lay);
		img_shopping = (ImageView) findViewById(R.id.shopping_lay);
		img_scenery = (ImageView) findViewById(R.id.scenery_lay);
		img_entertainment = (ImageView) findViewById(R.id.entertainment_lay);
		img_hotel = (ImageView) findViewById(R.id.hotels_lay);
		img_trip = (ImageView) findViewById(R.id.trip_lay);
		img_souvenir = (ImageView) findViewById(R.id.souvenir_lay);

		img_food.setOnClickListener(this);
		img_entertainment.setOnClickListener(this);
		img_trip.setOnClickListener(this);
		img_shopping.setOnClickListener(this);
		img_scenery.setOnClickListener(this);
		img_hotel.setOnClickListener(this);
		img_souvenir.setOnClickListener(this);
	}

	/**
	 * All seven category images share this handler. Each opens Cate_RankActivity with its
	 * category index and its name as the title.
	 */
	@Override
	public void onClick(View v) {

		Intent aIntent = new Intent(RandingActivity.this,
				Cate_RankActivity.class);
		// Example: tapping hotels_lay matches IMG_IDS[4] and sends 4; a view id not in the array
		// adds no extra, so Cate_RankActivity falls back to -1.
		for (int i = 0; i < IMG_IDS.length; i++) {
			if (IMG_IDS[i] == v.getId()) {
				aIntent.putExtra("randTypeId", i);
			}
		}
		// The title is the content description set on the image; String.valueOf turns a missing
		// description into the text "null".
		aIntent.putExtra("title", String.valueOf(v.getContentDescription()));
		startActivity(aIntent);
	}

}
