/*
 * Displays one review read entirely from the launching intent's extras: shop name, time, average
 * spend, text and star level. The star level arrives as a string and is parsed to a whole number
 * for a five-star bar that moves in steps of one.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity;

import android.os.Bundle;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.BaseActivity;

/**
 * 我的评价
 *
 */
public class Act_MyReview extends BaseActivity{
	private TextView tv_shop_name;
	private TextView tv_comment_time;
	private TextView tv_consumption_avg;
	private TextView tv_content;
	private RatingBar rb_star_level;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_myreview);
		init();
	}

	private void init() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("评论信息");
		setRButton("",0);
		tv_shop_name = (TextView) findViewById(R.id.tv_shopName);
		tv_comment_time = (TextView) findViewById(R.id.tv_time);
		tv_consumption_avg = (TextView) findViewById(R.id.tv_money);
		tv_content = (TextView) findViewById(R.id.tv_reView);
		rb_star_level = (RatingBar) findViewById(R.id.rb_myreView);
		// The intent must carry extras, and star_level must parse as an int, or init throws before
		// the rating is set.
		Bundle bundle = getIntent().getExtras();
		tv_shop_name.setText(bundle.getString("shop_name"));
		tv_comment_time.setText(bundle.getString("comment_time"));
		tv_consumption_avg.setText(bundle.getString("consumption_avg"));
		tv_content.setText(bundle.getString("content"));
		rb_star_level.setNumStars(5);
		rb_star_level.setStepSize(1);
		rb_star_level.setRating(Integer.parseInt(bundle.getString("star_level")));
	}

}
