/*
 * Shows a titled AlertDialog whose confirm and cancel buttons and cancel event forward to the
 * DialogListener. Every callback calls the listener, so it must not be null.
 */
package com.veltara.hicdmacoupon2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.veltara.hicdmacoupon2.R;

/**
 * 确认对话框：确定、取消两个按钮，按返回键关闭时回调doBack
 */
public class PromptDialog {

	public interface DialogListener {
		/** 点了确定，flag为DialogInterface.BUTTON_POSITIVE */
		void doConfirm(int flag);

		/** 点了取消，flag为DialogInterface.BUTTON_NEGATIVE */
		void doCancel(int flag);

		/** 对话框被取消（返回键，或允许时点了对话框外），flag为KeyEvent.KEYCODE_BACK */
		void doBack(int flag);
	}

	/**
	 * @param cancelOnTouchOutside 点对话框外是否关闭
	 */
	public static void show(Context context, String message, final DialogListener listener,
			boolean cancelOnTouchOutside) {
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setTitle(R.string.dialog_title)
				.setMessage(message)
				.setPositiveButton(R.string.dialog_comfirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is DialogInterface.BUTTON_POSITIVE here.
						listener.doConfirm(which);
					}
				})
				.setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.doCancel(which);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Fires on the back key and, when allowed, on a touch outside the dialog,
						// but not on button clicks, which only dismiss. The flag is KEYCODE_BACK
						// whatever the cause.
						listener.doBack(KeyEvent.KEYCODE_BACK);
					}
				})
				.create();
		// Outside touches cancel the dialog, and so reach doBack, only when the caller asks for
		// it.
		dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
		dialog.show();
	}
}
