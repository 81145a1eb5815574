/*
 * Lists bank names, one text row each, and reports a choice to the handler the caller supplied.
 * Tapping a name sends a message with what 113 whose Bundle carries the bank's bankname and
 * bankid. Rows are recycled through a holder kept in the view tag.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.json.bean.BankList;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Pup extends BaseAdapter {
	/**
	 * This empty list is replaced by the constructor's argument, which is kept by reference.
	 */
	private List<BankList.BankData> array = new ArrayList<BankList.BankData>();
	private Context mContext = null;
	private Handler handler;

	public Adapter_Pup(Context mContext, List<BankList.BankData> array, Handler handler) {
		this.mContext = mContext;
		this.array = array;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return array.size();
	}

	@Override
	public Object getItem(int position) {
		return array.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BankList.BankData bankData = (BankList.BankData) this.getItem(position);
		MyView myView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_banklist_item, null);
			myView = new MyView();
			myView.tv_bankName = (TextView) convertView.findViewById(R.id.tv_bankname);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		myView.tv_bankName.setText(bankData.getBankname());
		// The click is set on the name text, not the whole row. It is set again on every bind so
		// that a recycled row reports the bank it currently shows.
		myView.tv_bankName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The receiving handler reads the bank under the Bundle keys bankname and bankid.
				Message message = new Message();
				message.what = 113;
				Bundle bundle = new Bundle();
				bundle.putString("bankname", bankData.getBankname());
				bundle.putString("bankid", bankData.getBankid());
				message.setData(bundle);
				handler.sendMessage(message);
			}
		});

		return convertView;
	}

	class MyView {
		TextView tv_bankName;
	}

}
