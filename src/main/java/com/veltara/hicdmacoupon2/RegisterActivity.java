/*
 * Lets a user register with a phone number, an SMS code and a repeated password. Tapping the code
 * button checks the number and requests a code through AsyncDataLoader. Once the server reports
 * success, a 120-second countdown thread starts and sends its ticks to the UI through the update
 * handler; the button's listener stays removed until the countdown ends or a registration result
 * arrives. Registering checks every field, then sends device and app details along with the
 * credentials. Both requests return through handleData, told apart by SMS_CODE and USER_REGISTER.
 * The "state" and "type" intent extras decide where the left button and a successful registration
 * lead, and the "State" value 2 in the "loginindex" preferences marks the user as logged in.
 */
package com.veltara.hicdmacoupon2;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.LoginBean;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterNewActivity;
import com.veltara.hicdmacoupon2.utils.ActivityManagerCommon;
import com.veltara.hicdmacoupon2.utils.HttpUtil;
import com.veltara.hicdmacoupon2.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,AsyncDataLoader.ICallBackData{

	private Button register_btn;
	private Button tel_btn;
	
	
	private EditText et_number;
	private EditText et_pass;
	private EditText et_password;
	private EditText et_password1;

	private static final int SMS_CODE = 1;
	private static final int USER_REGISTER = 2;
	
	private AsyncDataLoader mDataLoader;
	/**
	 * Both come from the launching intent and default to 0. state 1 changes what the left button
	 * does and sends a successful registration to MainActivity; type 1 stops the jump to the
	 * personal center.
	 */
	private int state;
	private int type;
	/**
	 * Ignores layoutResID and always inflates the register layout, so the views exist only after
	 * this call.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.register);
		initView();
	}

	private void initView() {
		Intent intent  = getIntent();
		if(intent!=null){
			state = intent.getIntExtra("state", 0);
			type = intent.getIntExtra("type", 0);
		}
		
		setLButton("登录", R.drawable.top_button_arrow);
		setTitle("注册");
		setRButton("", 0);
		register_btn = (Button) findViewById(R.id.register_btn_id);
		tel_btn = (Button) findViewById(R.id.register_smscode_btn);
		register_btn.setOnClickListener(this);
		tel_btn.setOnClickListener(this);
		
		et_number =(EditText) findViewById(R.id.number);
		et_pass =(EditText) findViewById(R.id.password1);
		et_password =(EditText) findViewById(R.id.password);
		et_password1 =(EditText) findViewById(R.id.password_next);
	}
	
	/**
	 * Reads the saved login state, which is -1 when absent. With state 1, a logged-in user (State
	 * 2) goes to MainActivity and anyone else exits the whole app; in every other case only this
	 * screen closes.
	 */
	@Override
	protected void onLButtonClick() {
		PreferencesHelper mHelper = new PreferencesHelper(this,"loginindex");
		int loginstate = mHelper.getInt("State", -1);
		if(loginstate==2&&state==1){
			Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
			startActivity(intent);
		}else if(loginstate!=2&&state==1){
			ActivityManagerCommon.getScreenManager().exit();
		}else{
			finish();
		}
	}
	/**
	 * Seconds left on the SMS-code countdown; the click handler resets it and the countdown thread
	 * decrements it.
	 */
	private int time =120;
	/**
	 * Set when a registration result arrives, so that a running countdown thread returns after its
	 * next tick.
	 */
	private boolean countdownStopped = false;
	@Override
	public void onClick(View v) {
		String number ;
		switch (v.getId()) {
		case R.id.register_smscode_btn:
			number = et_number.getText().toString();
			// Only emptiness and length are checked, so any 11 characters pass, digits or not.
			if(number.equals("")){
				Toast.makeText(this, "手机号码输入不能为空", Toast.LENGTH_LONG).show();
			}else if(number.length()!= 11){
				Toast.makeText(this,"手机号码输入格式不正确,请输入正确的11位数的手机号码", Toast.LENGTH_LONG).show();
			}else{
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				List<Object> list = new ArrayList<Object>();
				list.add(number);
				// The result arrives in handleData as SMS_CODE; the countdown thread is started
				// only there, after a success.
				mDataLoader.execute(this,"SmsCode",list,SMS_CODE); 
				// 每个新验证码重新计时
				time = 120;
				tel_btn.setText(time+"秒");
			}
			
			break;
		case R.id.register_btn_id:
			number = et_number.getText().toString();
			String numcode = et_pass.getText().toString();
			String pas = et_password.getText().toString();
			String pas1 = et_password1.getText().toString();
			// Checks run in this order and stop at the first failure, so an empty code is reported
			// before a bad number length; the code must be exactly 6 characters.
			if(number.equals("")||numcode.equals("")){
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_LONG).show();
			}else if(number.length()!= 11){
				Toast.makeText(this, "手机号码输入格式不正确,请输入正确的11位数的手机号码", Toast.LENGTH_LONG).show();
			}else if(numcode.length()!=6){
				Toast.makeText(this, "验证码格式不正确!", Toast.LENGTH_LONG).show();
			}else if(pas.equals("")||pas1.equals("")){
				Toast.makeText(this, "密码输入不能为空!", Toast.LENGTH_LONG).show();
			}else if(!pas.equals(pas1)){
				Toast.makeText(this, "确认密码输入和密码不匹配!", Toast.LENGTH_LONG).show();
			}else {
				sendRegister(number, numcode, pas);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提交注册
	 * @param number
	 * @param numcode
	 * @param pas
	 */
	private void sendRegister(String number,String numcode,String pas) {
		// Values go to userRegister1 as a positional list, so this order is what the request
		// receives.
		PreferencesHelper mHelper = new PreferencesHelper(this,"config");
		List<Object> list = new ArrayList<Object>();
		list.add(number);
		list.add(StringUtil.getIMEI(this));
		list.add(StringUtil.getIMSI(this));
		// The city falls back to the shown name when none is saved in the config preferences.
		list.add(mHelper.getString("cityName", "广州市"));
		list.add(getResources().getString(R.string.canal_flag));
		try {
			list.add(StringUtil.getVersionName(this));
		} catch (Exception e) {
			e.printStackTrace();
			// If the version name cannot be read, a fixed fallback is added so the list keeps its
			// length and positions.
			list.add("1.2");
		}
		list.add(StringUtil.getPhoneNumberType(this));
		list.add(numcode);
		list.add(pas);
		mDataLoader = new AsyncDataLoader();
		mDataLoader.execute(this,"userRegister1",list,USER_REGISTER);
		mDataLoader.setCallBack(this);
	}
	
	/**
	 * what 1 shows the remaining seconds; 0 marks the code as expired and re-enables requests with
	 * a toast; any other value (2 after registration) re-enables them silently.
	 */
	private Handler update =new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what==1){
				tel_btn.setText(time+"秒");
				tel_btn.invalidate();
			}else if(msg.what==0){
				tel_btn.setText("获取验证码");
				tel_btn.setOnClickListener(RegisterActivity.this);
				Toast.makeText(RegisterActivity.this, "本次验证码已失效，请重新获取！", Toast.LENGTH_LONG).show();
			}else{
				tel_btn.setText("获取验证码");
				tel_btn.setOnClickListener(RegisterActivity.this);
			}
		};
	};
	
	/**
	 * Each tick decrements before sleeping one second, so the first update shows 119. It stops
	 * without posting 0 once countdownStopped is set; otherwise it posts 0 only after time reaches 0.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// An exception such as an interrupted sleep is swallowed, and the outer loop resumes
			// counting from the current time; only a finished count leaves the loop.
			while(true){
				try {
					while(time>0){
						time--;
						Thread.sleep(1000);
						update.sendEmptyMessage(1);
						if(countdownStopped)
							return;
					}
					break;
				} catch (Exception e) {
				}
			}
			update.sendEmptyMessage(0);
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void handleData(Message msg, Object result, int type) {
		// type here is the request kind; the field with the same name is reached as this.type
		// below.
		if(type == SMS_CODE){
			if(result!=null){
				MessageBean bean = (MessageBean)result;
				if(bean.isSuccess()){
					Toast.makeText(RegisterActivity.this, "系统已经向您的登陆的手机号码发送了6位数的验证码，请接收短信后输入您接收的验证码！", Toast.LENGTH_LONG).show();
					// 上次注册结果停下的倒计时不再拦住这次
					countdownStopped = false;
					new Thread(runnable).start();
					// Removing the listener blocks new code requests until the handler restores
					// it.
					tel_btn.setOnClickListener(null);
				}
			}
		}else if(type == USER_REGISTER){
			if(result!=null){
				// Stops the countdown and restores the code button whether registration succeeded
				// or not.
				countdownStopped = true;
				update.sendEmptyMessage(2);
				LoginBean bean = (LoginBean)result;
				if(bean.isSuccess()){
					// The login flag, session id and State 2 are all set before leaving, so
					// onLButtonClick and other screens see the user as logged in.
					LoginOnClickListener.isLogin=true;
					HttpUtil.sessionId = bean.getSessionId();
					PreferencesHelper mHelper = new PreferencesHelper(this,"loginindex");
					mHelper.setInt("State", 2);
					
					Toast.makeText(this, "注册成功！", Toast.LENGTH_LONG).show();
					
					// finish only schedules the close, so starting the next screen afterwards
					// still works. State 1 opens MainActivity; otherwise the personal center opens
					// unless type is 1, in which case the screen just closes.
					this.finish();
					if(state==1){
						Intent intent = new Intent(RegisterActivity.this,MainActivity.class);
						startActivity(intent);
					}else if(this.type!=1){
						Intent intent = new Intent(RegisterActivity.this,PersonalCenterNewActivity.class);
						startActivity(intent);
					}
				}else{
					// Every unsuccessful result shows this already-registered message.
					Toast.makeText(this, "此手机号码已注册，如忘记密码请点击找回密码或致电客服热线，谢谢！", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
}
