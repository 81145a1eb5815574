/*
 * Shows a list of strings using ArrayAdapter's own view binding. For each row it attaches a click
 * listener on the name view that posts the row's string to the handler given at construction.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.veltara.hicdmacoupon2.R;

import java.util.List;

/**
 * 银行卡类型下拉列表。点选的类型名以what 1131、obj为类型名发给handler，这里不处理。
 */
public class Adapter_Pup_bankCardType extends ArrayAdapter<String> {
	private Handler handler;

	public Adapter_Pup_bankCardType(Context mContext, List<String> array, Handler handler) {
		// ArrayAdapter fills tv_bankname inside view_banklist_item with each item's toString.
		super(mContext, R.layout.view_banklist_item, R.id.tv_bankname, array);
		this.handler = handler;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// A fresh listener is set on every getView call, so a recycled row always reports its
		// current item and not the one it showed before.
		final String type = getItem(position);
		view.findViewById(R.id.tv_bankname).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// sendToTarget delivers the message on the handler's own thread, not on the thread
				// that handled the click.
				handler.obtainMessage(1131, type).sendToTarget();
			}
		});
		return view;
	}

}
