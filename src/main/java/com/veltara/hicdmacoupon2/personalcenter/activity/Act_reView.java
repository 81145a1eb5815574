/*
 * Lets the user post a comment with a whole-star rating for an item whose id and type come from
 * the launching Intent. init sets up the title bar, the 5-star bar and the extras. The right title
 * button sends "AddMyComment" with mobile, type, id, comment text and rating. handleData reads the
 * returned MessageBean and, on success, closes this screen and opens the comment list.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 发表评论
 */
public class Act_reView extends BaseActivity implements AsyncDataLoader.ICallBackData {
	
	private AsyncDataLoader mDataLoader;
	
	/**
	 * Request code that marks this screen's one call when its result comes back in handleData.
	 */
	private final static int ADD_MYCOMMENT = 0x000b;
	
	private String id;
	private String typeString;
	private EditText et_1;
	private EditText et_2;
	private RatingBar rb;
	private String contentString;
	/**
	 * Stays 0 until the user touches the bar, so an untouched bar sends "0".
	 */
	private int level;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reviews);
		init();
	}
	
	private void init() {
		
		setLButton("商户信息", R.drawable.top_button_rect);
		setTitle("我要点评");
		setRButton("提交", R.drawable.top_button_rect);
		
		et_1 = (EditText)findViewById(R.id.et_reView_1);
		et_2 = (EditText)findViewById(R.id.et_reView_2);
		rb = (RatingBar)findViewById(R.id.rb_reView);
		rb.setNumStars(5);  
		rb.setRating(0);  
		// A step of 1 keeps ratings whole, so the int cast in the listener loses nothing.
		rb.setStepSize(1);  
		rb.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				level = (int) rating;
			}
		});
		
		final Intent intent = getIntent();
		if(intent!=null){
			// Both stay null when the extras are absent, and null is then sent as is.
			id = intent.getStringExtra("id");
			typeString = intent.getStringExtra("type");
		}
		
	}
	
	@Override
	protected void onRButtonClick() {
		// Every tap builds a new loader and sends a new request, so repeated taps post again.
		mDataLoader = new AsyncDataLoader();
		mDataLoader.setCallBack(this);
		PreferencesHelper preferenceHelper = new PreferencesHelper(this, "login");
		List<Object> data = new ArrayList<Object>();
		data.add(preferenceHelper.getString("Mobile", ""));
		data.add(typeString);
		data.add(id);
		// The comment body is taken from the second text field.
		data.add(et_2.getText().toString());
		data.add(Integer.toString(level));
		mDataLoader.execute(this, "AddMyComment", data, ADD_MYCOMMENT);
	}
	
	@Override
	protected void onLButtonClick() {
		finish();
	}
	@Override
	public void handleData(Message msg, Object result, int type) {
		if(ADD_MYCOMMENT == type&& result != null){
			MessageBean bean = (MessageBean)result;
			if(bean.isSuccess()){
				Toast.makeText(this, "发表评论成功！", Toast.LENGTH_LONG).show();
				// The list screen opens with type 2 and the title "我的评论" after this one has been
				// closed.
				finish();
				Intent intent = new Intent(Act_reView.this, CopyOfPersonalCenterActivity.class);
				intent.putExtra("name", "我的评论");
				intent.putExtra("type", 2);
				startActivity(intent);
			} else {
				// A server message containing Oracle's unique-constraint error ORA-00001 is shown
				// as a duplicate.
				if (bean.getMessage().indexOf("ORA-00001") != -1)
				Toast.makeText(this, "不能重复关注!", Toast.LENGTH_LONG).show();
				else
				Toast.makeText(this, "发表评论失败！"+bean.getMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
}
