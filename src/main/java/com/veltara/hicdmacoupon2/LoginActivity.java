/*
 * Shows the login screen, refills the saved phone number, refills the saved password only when
 * remember-password is on, and sends either a login or a forgotten-password request through
 * AsyncDataLoader. Each request carries a type tag, LOGIN or FIND_PASS, and handleData checks that
 * tag to know which bean the result is. A successful login sets LoginOnClickListener.isLogin,
 * stores the session id in HttpUtil, saves the credentials according to the two checkbox flags and
 * closes the screen. The checkbox flags are written back to the same "login" preferences in
 * onDestroy, so they persist even when no login happens.
 */
package com.veltara.hicdmacoupon2;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.LoginBean;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.utils.HttpUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener, AsyncDataLoader.ICallBackData {

	/**
	 * state==0:login button  直接跳转到登录界面
	 * state==1:点击个人中心 在登录界面点注册 会跳转到注册界面
	 */

	private int state = 0;										//登录方式
	/**
	 * Type tags passed to execute and matched in handleData; they must stay distinct so each reply
	 * is cast to the right bean.
	 */
	private static final int LOGIN = 1;
	private static final int FIND_PASS = 2;
	
	private AsyncDataLoader mDataLoader;	//异步加载类
	
	private Button login_btn;
	private EditText tel_input;
	private EditText password_input;
	
	private Button btn_register;
	private PreferencesHelper preferenceHelper;
	
	private String telNum;
	private String pass;
	
	/**
	 * Checkbox flags toggled by the two image views; they are loaded from preferences in initView
	 * and saved back in onDestroy.
	 */
	private boolean is_RememberPassword=false;
	private boolean is_automaticLogin=false;
	
	private ImageView iv_automaticLogin;
	private ImageView iv_rememberPassword;
	private Button bt;
	
	/**
	 * Ignores the passed layout id and always inflates the login layout, then runs initView so
	 * every findViewById below finds its view.
	 */
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.login);
		initView();
	}

	/**
	 * 初始化界面
	 */
	private void initView()
	{
		preferenceHelper = new PreferencesHelper(this, "login");
		
		iv_automaticLogin=(ImageView) findViewById(R.id.iv_automaticLogin);
		
		// Each tap flips the flag and swaps the tick image, so the image always matches the flag.
		iv_automaticLogin.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(is_automaticLogin){
					iv_automaticLogin.setImageResource(R.drawable.right_03);
					is_automaticLogin=false;
				}else{
					iv_automaticLogin.setImageResource(R.drawable.right_click_03);
					is_automaticLogin=true;
				}
			}
		});
		
		
		iv_rememberPassword=(ImageView) findViewById(R.id.iv_rememberPassword);
		
		iv_rememberPassword.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				if(is_RememberPassword){
					iv_rememberPassword.setImageResource(R.drawable.right_03);
					is_RememberPassword=false;
				}else{
					iv_rememberPassword.setImageResource(R.drawable.right_click_03);
					is_RememberPassword=true;
				}
				
			}
		});
		
		// Loaded after the listeners are set; the two if blocks below then draw the icons to match
		// the stored values.
		is_RememberPassword=preferenceHelper.getBoolean("rememberPassword", false);
		is_automaticLogin=preferenceHelper.getBoolean("automaticLogin", false);
		
		if(is_RememberPassword){
			iv_rememberPassword.setImageResource(R.drawable.right_click_03);
		}else{
			iv_rememberPassword.setImageResource(R.drawable.right_03);
		}
		
		if(is_automaticLogin){
			iv_automaticLogin.setImageResource(R.drawable.right_click_03);
		}else{
			iv_automaticLogin.setImageResource(R.drawable.right_03);
		}
		//初始化界面
		setLButton("", R.drawable.top_button_return);
		setTitle("登录");
		setRButton("找回密码", R.drawable.top_button_rect);
		
		
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);
		
		tel_input=(EditText)findViewById(R.id.telnum);
		password_input=(EditText)findViewById(R.id.password);
		tel_input.setText(preferenceHelper.getString("Mobile", ""));
		// The phone number is always refilled, empty on first use, but the password only when
		// remember-password was on.
		if(is_RememberPassword)
		{
			password_input.setText(preferenceHelper.getString("Pass", ""));
		}
		telNum=tel_input.getText().toString();
		pass=password_input.getText().toString();
		
		btn_register=(Button) findViewById(R.id.login_btn);
		btn_register.setOnClickListener(this);
		
		//获取登录Activity的状态
		Intent intent = getIntent();
		// type 1 comes from LoginOnClickListener; onClick forwards it to the registration screen
		// and uses it to decide whether to close this one.
		if (intent != null)
			state = intent.getIntExtra("type", 0);		
		
		// 登陆按钮
		bt = (Button) findViewById(R.id.login_btn_1);
	    bt.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Saving here rather than on each tap keeps the flags whether or not a login succeeds.
		preferenceHelper.setBoolean("rememberPassword", is_RememberPassword);
		preferenceHelper.setBoolean("automaticLogin", is_automaticLogin);
	}
	
	
	public void onClick(View v) {
		switch (v.getId()) 
		{
		// 注册
			case R.id.login_btn:
			    {
				    // This button opens the registration screen and forwards state; with state 1
				    // this screen is also closed.
				    Intent intent=new Intent(LoginActivity.this,RegisterActivity.class);
					intent.putExtra("type", state);
					startActivity(intent);
					if(state==1)
						finish();
			    }
			    break;
		     // 登录
	        case R.id.login_btn_1:
		       telNum=tel_input.getText().toString();
		       pass=password_input.getText().toString();
		
              // Checks run in order, empty fields first and then length, so a 10-character number
              // like 1381234567 gets the format toast and no request is sent; only the length is
              // tested, not the characters.
              if(telNum.equals("")||pass.equals(""))
               {
                Toast.makeText(LoginActivity.this,"输入不能为空",Toast.LENGTH_LONG).show();
               }
              else 
              {
            //手机号码必需为11位数
            if(telNum.length()!= 11)
            {
            	Toast.makeText(LoginActivity.this,"手机号码输入格式不正确,请输入正确的11位数的手机号码",Toast.LENGTH_LONG).show();
            }
            else 
            {
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			// The list order, phone then password, is the argument order sent with the
			// Face_userLogin request.
			List<Object> data = new ArrayList<Object>();
			data.add(telNum);
			data.add(pass);
			mDataLoader.execute(LoginActivity.this, "Face_userLogin", data, LOGIN);
	}
	}
	break;
		
	default:
		break;
		}
	}
	
	@Override
	protected void onRButtonClick() {
		//找回密码
		telNum=tel_input.getText().toString();
		// Only the phone number is needed to request a password; an empty field stops before any
		// request is made.
		if(telNum.equals(""))
		{
			Toast.makeText(this,"请输入您的注册手机号码！" , Toast.LENGTH_SHORT).show();
		}else 
		{
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			List<Object> data = new ArrayList<Object>();
			data.add(telNum);
			mDataLoader.execute(LoginActivity.this, "forgetPassword",data,FIND_PASS);
		}
	}
	
	public void handleData(Message msg, Object result, int type) 
	{
		// A null result is ignored for both types, and no message is shown.
		if (type == LOGIN && result != null) {
			LoginBean loginBean = (LoginBean) result;
			//执行登录返回数据
			if (loginBean.isSuccess()) {	
				//修改登录引用类
				LoginOnClickListener.isLogin = true;
				
				HttpUtil.sessionId=loginBean.getSessionId();
				
				//保存用户输入的号码和密码
				preferenceHelper.setString("Mobile", telNum);
				// The password is kept if either box is ticked, since automatic login also needs
				// it; otherwise any previously stored password is overwritten with an empty
				// string.
				if (is_RememberPassword || is_automaticLogin)
				{
					preferenceHelper.setString("Pass", pass);
				}
				else
				{
					preferenceHelper.setString("Pass", "");
				}
				
				if(loginBean.getExtra()!=null)
				{
					if(loginBean.getExtra().getNickname()!=null)
						MainActivity.User_nickname=loginBean.getExtra().getNickname();
					if(loginBean.getExtra().getSex()!=null)
						MainActivity.User_sex=loginBean.getExtra().getSex();
				}
				
				// Both branches finish the activity, whatever the state.
				if (state != 1) {
					this.finish();
				} else {
					finish();
				}
				// 个人中心状态改变，使之跳转到账户设置界面
				PreferencesHelper preferenceHelper = new PreferencesHelper(this, "loginindex");
			    preferenceHelper.setInt("State", 2);
			} else {
				// On a failed login the cached nickname is cleared and the server message is
				// shown.
				MainActivity.User_nickname ="";
				Toast.makeText(this, "错误信息提示："+loginBean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		else if (FIND_PASS == type && result != null)
		{
			MessageBean  messageBean = (MessageBean)result;
			// A failed password request shows nothing.
			if (messageBean.isSuccess())
			{
				Toast.makeText(this,"密码已发到您的注册手机，请查收短信！" , Toast.LENGTH_SHORT).show();
			}	
		}
	}
	
}
