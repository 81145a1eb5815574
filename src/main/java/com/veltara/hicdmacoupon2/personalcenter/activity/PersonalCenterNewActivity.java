/*
 * Shows the personal-center screen and switches between a logged-in and a logged-out layout using
 * the static LoginOnClickListener.isLogin flag. initView binds the views once, after
 * setContentView has set the layout. onRestart re-applies the header and panel state. onResume,
 * only while logged in, refreshes the name and sex icon and asks the server through
 * AsyncDataLoader for the remaining do-not-disturb count. Results come back through handleData,
 * keyed by the request code passed to execute. The four entries and the business button open one
 * list screen with a title and type code, while the card and consumption rows open their own
 * screens.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.LoginActivity;
import com.veltara.hicdmacoupon2.LoginOnClickListener;
import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.MyRemainTime;
import com.veltara.hicdmacoupon2.json.bean.MyRemainTimeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own AsyncDataLoader callback and as the click listener for the card and
 * consumption rows.
 */
public class PersonalCenterNewActivity extends BaseActivity implements AsyncDataLoader.ICallBackData, View.OnClickListener {
	/**
	 * 退出接口
	 */
	private final static int LOGIN_OUT = 1;
	private AsyncDataLoader mDataLoader;
	private TextView infoView;

	private RelativeLayout rlayout1;
	private RelativeLayout rlayout2;
	private Button bt01;
	private RelativeLayout rl_myConsumption;// 我的消费
	private RelativeLayout rl_myCard;// 我的卡包
	private LinearLayout ll_myConsumer;// 我的消费下面一条线
	private TextView tv_name;
	private TextView tv_cishu;// 免打扰次数
	private ImageView iv_sex;// 男女图标
	/**
	 * Request code for the remaining-count query; handleData switches on it, so it must differ
	 * from LOGIN_OUT.
	 */
	private final static int GET_MYREMAINTIME = 9;

	/**
	 * 首选项，存储用户信息
	 */
	private PreferencesHelper preferenceHelper;
	/**
	 * 首选项，存储登录信息
	 */
	private PreferencesHelper preferenceHelper_loginfo;

	/**
	 * Key in the userinfo store for a saved name that onResume prefers over the nickname.
	 */
	private static final String NAME = "name";
	private static final String SEX = "sex";

	/**
	 * The passed layout id is ignored and the personal-center layout is always inflated; initView
	 * must run after it, because every findViewById call depends on that layout.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.activity_personlacenter_new);
		initView();
	}

	private void initView() {
		// 根据是否登录设置视图
		rlayout1 = (RelativeLayout) findViewById(R.id.rlayout_01);
		rlayout2 = (RelativeLayout) findViewById(R.id.rlayout_02);
		bt01 = (Button) findViewById(R.id.thing_task_id);
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("个人中心");
		// Logged in, the right button offers logout, the business button gets its active
		// background and rlayout_02 replaces rlayout_01; logged out, the right button offers login
		// instead.
		if (LoginOnClickListener.isLogin) {
			setRButton("注销", R.drawable.top_button_rect);
			bt01.setBackgroundResource(R.drawable.button_yelloe_17);
			rlayout2.setVisibility(View.VISIBLE);
			rlayout1.setVisibility(View.GONE);
		} else {
			setRButton("登录", R.drawable.top_button_rect);
			rlayout2.setVisibility(View.GONE);
			rlayout1.setVisibility(View.VISIBLE);
		}

		// The userinfo store is read later in onResume for the saved name.
		preferenceHelper = new PreferencesHelper(this, "userinfo");
		preferenceHelper_loginfo = new PreferencesHelper(this, "login");

		// These four entries and the business button share one listener, which only shows a toast
		// while logged out.
		findViewById(R.id.bt_layout_01).setOnClickListener(btOnClickListener);
		findViewById(R.id.bt_layout_02).setOnClickListener(btOnClickListener);
		findViewById(R.id.bt_layout_03).setOnClickListener(btOnClickListener);
		findViewById(R.id.bt_layout_04).setOnClickListener(btOnClickListener);
		bt01.setOnClickListener(btOnClickListener);

		infoView = (TextView) findViewById(R.id.user_info_bt_id);
		tv_name = (TextView) findViewById(R.id.user_name_id);
		if (MainActivity.User_nickname != null) {
			tv_name.setText(MainActivity.User_nickname);
		} else {
			tv_name.setText("您还没有昵称");
		}

		infoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(PersonalCenterNewActivity.this, PersonInformationEditActivity.class);
				startActivity(intent);

			}
		});

		tv_cishu = (TextView) findViewById(R.id.tv_cishu);
		// 我的卡包
		rl_myCard = (RelativeLayout) findViewById(R.id.rl_mycard);
		rl_myCard.setOnClickListener(this);
		// 我的消费
		rl_myConsumption = (RelativeLayout) findViewById(R.id.rl_myConsumption);
		rl_myConsumption.setOnClickListener(this);
		// 是否显示我的消费
		ll_myConsumer = (LinearLayout) findViewById(R.id.pc_layout_02);
		// The consumption section is shown only to a logged-in user.
		if (LoginOnClickListener.isLogin) {
			ll_myConsumer.setVisibility(View.VISIBLE);
		} else {
			ll_myConsumer.setVisibility(View.GONE);
		}

		// Only the exact strings 男 and 女 change the icon; any other value keeps the layout's
		// default image.
		iv_sex = (ImageView) findViewById(R.id.iv_sex);// 男女图标
		if (MainActivity.User_sex.equals("男")) {
			iv_sex.setImageResource(R.drawable.icon_sex_click_06);
		} else if (MainActivity.User_sex.equals("女")) {
			iv_sex.setImageResource(R.drawable.icon_sex_click_08);
		}

	}

	private View.OnClickListener btOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (!LoginOnClickListener.isLogin) {
				Toast.makeText(PersonalCenterNewActivity.this, "亲，请在登陆后进行操作！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// One target screen serves all five buttons, and the extras choose its title and
			// content: first button type 0, second 1, third 3, fourth 2, business button 4.
			Intent intent = new Intent(PersonalCenterNewActivity.this, CopyOfPersonalCenterActivity.class);
			if (v.getId() == R.id.bt_layout_01) {
				intent.putExtra("name", "我的关注");
				intent.putExtra("type", 0);
			} else if (v.getId() == R.id.bt_layout_02) {
				intent.putExtra("name", "我的收藏");
				intent.putExtra("type", 1);
			} else if (v.getId() == R.id.bt_layout_03) {
				intent.putExtra("name", "下载记录");
				intent.putExtra("type", 3);
			} else if (v.getId() == R.id.bt_layout_04) {
				intent.putExtra("name", "我的评论");
				intent.putExtra("type", 2);
			} else if (v.getId() == R.id.thing_task_id) {
				intent.putExtra("name", "业务办理");
				intent.putExtra("type", 4);
				// 业务办理
			}
			startActivity(intent);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// While logged out nothing here runs, so the values set by initView stay on screen.
		if(LoginOnClickListener.isLogin){
			// 我的免打扰次数
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper loginHelper = new PreferencesHelper(PersonalCenterNewActivity.this, "login");
			List<Object> data2 = new ArrayList<Object>();
			data2.add(loginHelper.getString("Mobile", ""));
			mDataLoader.execute(PersonalCenterNewActivity.this, "Face_getMyRemainTime", data2, GET_MYREMAINTIME);
			
			if (MainActivity.User_nickname != null) {
				tv_name.setText(MainActivity.User_nickname);
			} else {
				tv_name.setText("您还没有昵称");
			}
			// 保存的名字优先于昵称
			if (preferenceHelper != null) {
				String name = preferenceHelper.getString(NAME, "");
				// A saved name replaces the nickname only if it has at least two characters, so a
				// saved "A" keeps the nickname and a saved "Li" replaces it.
				if (!name.equals("") && name.length() > 1) {
					tv_name.setText(name);
				}
			}

			if (MainActivity.User_sex.equals("男")) {
				iv_sex.setImageResource(R.drawable.icon_sex_click_06);
			} else if (MainActivity.User_sex.equals("女")) {
				iv_sex.setImageResource(R.drawable.icon_sex_click_08);
			}
			if (LoginOnClickListener.isLogin) {
				ll_myConsumer.setVisibility(View.VISIBLE);
			} else {
				ll_myConsumer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (LoginOnClickListener.isLogin) {
			setRButton("注销", R.drawable.top_button_rect);
			bt01.setBackgroundResource(R.drawable.button_yelloe_17);
			rlayout2.setVisibility(View.VISIBLE);
			rlayout1.setVisibility(View.GONE);
		} else {
			setRButton("登录", R.drawable.top_button_rect);
			rlayout2.setVisibility(View.GONE);
			rlayout1.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 重写父类的右上角按钮事件，按钮为 注销
	 */
	@Override
	protected void onRButtonClick() {
		if (LoginOnClickListener.isLogin) {
			// The LoginOut request is sent, but the flag is cleared and MainActivity is started at
			// once, without waiting for the callback, whose LOGIN_OUT branch does nothing. This
			// screen is not finished here.
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			mDataLoader.execute(this, "LoginOut", null, LOGIN_OUT);
			LoginOnClickListener.isLogin = false;
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}

	}

	/**
	 * 重写父类的左上角按钮事件,按钮为返回
	 */
	@Override
	protected void onLButtonClick() {
		finish();
	}

	@Override
	public void handleData(Message msg, Object result, int what) {
		switch (what) {
		case LOGIN_OUT: // 退出登陆接口
			break;
		case GET_MYREMAINTIME:
			// 剩余次数
			if (result == null)
				return;
			MyRemainTimeResult bean = (MyRemainTimeResult) result;
			List<MyRemainTime> rootBeans = bean.getRoot();
			if (rootBeans.get(0).getTimes() == null) {
				tv_cishu.setText("0");
			} else {
				tv_cishu.setText(rootBeans.get(0).getTimes());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId ()) {
		case R.id.rl_mycard:
			//跳转到我的卡包
			Intent To_myBankcards = new Intent(this, Act_MyBankCard.class);
			startActivity(To_myBankcards);
			break;
		case R.id.rl_myConsumption:
			//跳转到我的消费
			Intent To_myPaymentList = new Intent(this, Act_myPayMentList.class);
			startActivity(To_myPaymentList);
			break;
		default:
			break;
		}
	}

}
