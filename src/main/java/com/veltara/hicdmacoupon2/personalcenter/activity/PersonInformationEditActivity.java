/*
 * Edits the user's profile: nickname with sex, password, and logout. initView, run from the
 * setContentView override, binds the views, fills nickname and sex from MainActivity's static
 * fields, and sends all clicks to one listener. Saving and password changes go through
 * AsyncDataLoader with their own request codes. handleData changes local state (the stored
 * password or MainActivity's statics) only after a MessageBean reports success. Logout sends a
 * request but clears stored data and returns to MainActivity without waiting for the answer.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.LoginOnClickListener;
import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;

import java.util.ArrayList;
import java.util.List;

public class PersonInformationEditActivity extends BaseActivity implements
		AsyncDataLoader.ICallBackData{

	//login out
	private static final int LOGIN_OUT = 0x0001;
	/**
	 * Request codes that tell apart the results arriving in handleData.
	 */
	private static final int USER_PASSWORD_UPDATE = 0x0002;
	private static final int USER_NICKNAME_UPDATE = 0x0003;
	
	private static final String NAME = "name";
	private static final String SEX = "sex";
	private ImageView person_info_photo;
	private EditText person_info_name;
	private Button person_info_save;
	private EditText person_info_pass_old_edit;
	private EditText person_info_pass_new_edit;
	private EditText person_info_pass_renew_edit;
	private Button person_info_submit;
	private TextView person_info_male;
	private TextView person_info_female;
	private ImageView person_info_male_img;
	private ImageView person_info_female_img;
	/**
	 * Holds the confirmation text from the last password submit.
	 */
	private String pass;

	private PreferencesHelper preferenceHelper_loginfo;
	private PreferencesHelper preferenceHelper;

	private String nameString;
	/**
	 * Replaced in initView by MainActivity.User_sex, which may be null; that value is sent
	 * unchanged if the user never picks a sex.
	 */
	private String sex = "";
	private AsyncDataLoader mDataLoader;

	/**
	 * The passed id is ignored; initView must run after the layout is set so findViewById finds
	 * the views.
	 */
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(R.layout.person_info_edit);
		initView();
	}

	private void initView() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("我的资料");
		setRButton("注销", R.drawable.top_button_rect);
		person_info_photo = (ImageView) findViewById(R.id.person_info_photo);
		person_info_name = (EditText) findViewById(R.id.person_info_name);
		person_info_save = (Button) findViewById(R.id.person_info_save);
		person_info_pass_old_edit = (EditText) findViewById(R.id.person_info_pass_old_edit);
		person_info_pass_new_edit = (EditText) findViewById(R.id.person_info_pass_new_edit);
		person_info_pass_renew_edit = (EditText) findViewById(R.id.person_info_pass_renew_edit);
		person_info_submit = (Button) findViewById(R.id.person_info_submit);
		person_info_male = (TextView) findViewById(R.id.person_info_male);
		person_info_female = (TextView) findViewById(R.id.person_info_female);
		person_info_male_img = (ImageView) findViewById(R.id.person_info_male_img);
		person_info_female_img = (ImageView) findViewById(R.id.person_info_female_img);
		person_info_save.setOnClickListener(viewOnClickListener);
		person_info_submit.setOnClickListener(viewOnClickListener);
		person_info_male.setOnClickListener(viewOnClickListener);
		person_info_female.setOnClickListener(viewOnClickListener);
	    // "userinfo" holds profile fields and "login" holds mobile and password.
	    preferenceHelper = new PreferencesHelper(this, "userinfo");
	    preferenceHelper_loginfo = new PreferencesHelper(this,"login");
	    
	    // MainActivity.User_nickname must be non-null; an empty nickname leaves the field blank.
	    if(!MainActivity.User_nickname.equals("")){
	    	person_info_name.setText(MainActivity.User_nickname);
	    }
	    sex = MainActivity.User_sex;
	    // Null skips highlighting, and any value other than "女" highlights male.
	    if(sex != null){
	    	if(sex.equals("女")){
	    		sexWoman();
	    	}else{
	    		sexMan();
	    	}
	    }
	}

	private View.OnClickListener viewOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view is matched by identity against the bound widgets.
			if (v.equals(person_info_save)) {
				// Only a fully empty nickname is rejected; whitespace passes.
				if (person_info_name.getText().toString().equals("")) {
					Toast.makeText(PersonInformationEditActivity.this,
							"昵称不能为空", Toast.LENGTH_SHORT).show();
				} else {
					mDataLoader = new AsyncDataLoader();
					mDataLoader.setCallBack(PersonInformationEditActivity.this);
					
					List<Object> data = new ArrayList<Object>();
					
					/* add account */
					data.add(new PreferencesHelper(
							PersonInformationEditActivity.this, "login").getString("Mobile", ""));
					
					/* add nickname */
					data.add(person_info_name.getText().toString());

					/* add sex */
					data.add(sex);
					
					mDataLoader.execute(PersonInformationEditActivity.this,
							"userNickNameUpdate", data, USER_NICKNAME_UPDATE);
				}

			} else if (v.equals(person_info_submit)) {
				// The old password is checked against the copy in the "login" store, not against
				// the server.
				String oldPass = new PreferencesHelper(PersonInformationEditActivity.this, "login").getString("Pass", "");
				String oldPass1 = person_info_pass_old_edit.getText().toString();
				String newPass = person_info_pass_new_edit.getText().toString();
				pass = person_info_pass_renew_edit.getText().toString();
				if (person_info_pass_old_edit.getText().toString().equals("")) {
					Toast.makeText(PersonInformationEditActivity.this,
							"输入的旧密码不正确", Toast.LENGTH_SHORT).show();
				}
				// Example: stored "abc", old field "abc", new "x1", confirm "x1" sends "x1"; a
				// confirm of "x2" shows the mismatch toast instead.
				if (!oldPass1.equals("") && oldPass.equals(oldPass1)) {
					if (!pass.equals("")&& newPass.equals(pass)) {
						
						mDataLoader = new AsyncDataLoader();
						mDataLoader.setCallBack(PersonInformationEditActivity.this);
						
						List<Object> data = new ArrayList<Object>();
						
						/* add account */
						data.add(new PreferencesHelper(
								PersonInformationEditActivity.this, "login").getString("Mobile", ""));
						
						/* add password */
						data.add(pass);

						mDataLoader.execute(
								PersonInformationEditActivity.this,
								"userPasswordUpdate", data, USER_PASSWORD_UPDATE);
					} else {
						Toast.makeText(PersonInformationEditActivity.this,
								"输入的确认密码和新密码不匹配", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(PersonInformationEditActivity.this,
							"输入的旧密码不正确", Toast.LENGTH_SHORT).show();
				}
			} else if (v.equals(person_info_male)) {
				// The choice only changes local state and display; it reaches the server with the
				// next nickname save.
				sex = "男";
				sexMan();
			} else if (v.equals(person_info_female)) {
				sex = "女";
				sexWoman();
			}
		}
	};

	/**
	 * Highlights the male option and dims the female one; both variants show the same default
	 * photo.
	 */
	private void sexMan() {
		person_info_male.setTextColor(Color.parseColor("#e8a054"));
		person_info_female.setTextColor(Color.BLACK);
		person_info_photo.setImageResource(R.drawable.morentouxiang_03_03);
		person_info_male_img.setImageResource(R.drawable.icon_sex_click_06);
		person_info_female_img.setImageResource(R.drawable.icon_sex_08);
	}

	private void sexWoman() {
		person_info_female.setTextColor(Color.parseColor("#e8a054"));
		person_info_male.setTextColor(Color.BLACK);
		person_info_photo.setImageResource(R.drawable.morentouxiang_03_03);
		person_info_male_img.setImageResource(R.drawable.icon_sex_06);
		person_info_female_img.setImageResource(R.drawable.icon_sex_click_08);
	}
	
	@Override
	protected void onRButtonClick() {
		super.onRButtonClick();
		
		mDataLoader = new AsyncDataLoader();
		mDataLoader.setCallBack(this);
		// The request is sent with null data and its result is ignored, so local data is cleared
		// at once whatever the server answers.
		mDataLoader.execute(this, "LoginOut", null, LOGIN_OUT);
		
		preferenceHelper.setString("sex", "");
		preferenceHelper.setString("name", "");
		preferenceHelper_loginfo.setString("Pass", "");
		// Static flag read elsewhere to tell whether the user is logged in.
		LoginOnClickListener.isLogin = false;
		Intent intent = new Intent(PersonInformationEditActivity.this,
				MainActivity.class);
		startActivity(intent);
	}

	@Override
	public void handleData(Message msg, Object result, int type) {
		
		if(LOGIN_OUT == type){
			// nothing to do for the logout result
		} else if(USER_PASSWORD_UPDATE == type && result != null){
			MessageBean bean = (MessageBean)result;
			
			if(bean.isSuccess()){
			    Toast.makeText(this, "个人信息修改成功", Toast.LENGTH_SHORT).show();
			    PreferencesHelper preferenceHelper = new PreferencesHelper(
			    		this, "login");
			    // Saves the new password locally so the next old-password check compares against
			    // it.
			    preferenceHelper.setString("Pass", person_info_pass_new_edit.getText().toString());
			    person_info_pass_old_edit.setText("");
			    person_info_pass_new_edit.setText("");
			    person_info_pass_renew_edit.setText("");
			    finish();
			} else {
				Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		} else if(USER_NICKNAME_UPDATE == type && result != null){
			MessageBean bean = (MessageBean)result;
			
			if(bean.isSuccess()){
			    Toast.makeText(this, "个人信息修改成功", Toast.LENGTH_SHORT).show();
			    // The statics are updated only on success, so other screens keep the old values
			    // after a failed save.
			    MainActivity.User_nickname = person_info_name.getText().toString();
			    MainActivity.User_sex = sex;
			    finish();
			} else {
				Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
			}
			
		}
		
	}
}
