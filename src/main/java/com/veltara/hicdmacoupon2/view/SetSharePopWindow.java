/*
 * Builds a bottom popup from set_share_popwindow with two share buttons and a cancel button. The
 * two share buttons pass clicks to the caller's single listener. Cancel only closes the popup. The
 * window is full width, wraps its height, takes focus and slides with AnimBottom over a
 * transparent background.
 */
package com.veltara.hicdmacoupon2.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.veltara.hicdmacoupon2.R;

public class SetSharePopWindow extends PopupWindow {

	private Button btn_share_weixin;
	private Button btn_share_cancel;
	private Button btn_share_sms;
	private View mMenuView;

	@SuppressWarnings("deprecation")
	public SetSharePopWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with a null parent, so its root layout params are not applied;
		// the setWidth and setHeight calls below size the window instead.
		mMenuView = inflater.inflate(R.layout.set_share_popwindow, null);
		btn_share_weixin = (Button) mMenuView
				.findViewById(R.id.btn_share_weixin);
		btn_share_sms = (Button) mMenuView.findViewById(R.id.btn_share_sms);
		btn_share_cancel = (Button) mMenuView
				.findViewById(R.id.btn_share_cancel);
		// 取消按钮
		btn_share_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dismiss();
			}
		});
		// 设置按钮监听
		btn_share_sms.setOnClickListener(itemsOnClick);
		// Both buttons share one listener, so the caller tells them apart by view id.
		btn_share_weixin.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

	}

}
