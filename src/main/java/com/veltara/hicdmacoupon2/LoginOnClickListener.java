/*
 * Gates an action behind login. While the static isLogin flag is false, a click shows the optional
 * toast text and opens LoginActivity with type 1. Once LoginActivity has set the flag, a click
 * calls the LoginListener with the flag given at construction, which is 0 when the three-argument
 * constructor is used.
 */
package com.veltara.hicdmacoupon2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

public class LoginOnClickListener  implements View.OnClickListener
{
	public static boolean isLogin = false; 
	private String string;
	private Activity context;
	private  int  flag;
	private LoginListener loginListener;
	
	public LoginOnClickListener(Activity context,String string,LoginListener loginListener)
	{
		this.context = context;
		this.loginListener = loginListener;
		this.string = string;
	}
	
	public LoginOnClickListener(Activity context,String string,LoginListener loginListener, int flag)
	{
		this.context = context;
		this.loginListener = loginListener;
		this.string = string;
		this.flag = flag;
	}
	
	public void onClick(View v)
	{
		if (!isLogin)
		{
			if(string != null)
			{
				Toast.makeText(context, string, Toast.LENGTH_LONG).show();
			}
			Intent intent = new Intent(context, LoginActivity.class);
			intent.putExtra("type", 1);
			context.startActivity(intent);
		}else 
		{
			if (loginListener != null)
				loginListener.LoginClickListener(flag);
		}
	}
	
	public  interface  LoginListener
	{
		public void LoginClickListener(int flag);
	}

}
