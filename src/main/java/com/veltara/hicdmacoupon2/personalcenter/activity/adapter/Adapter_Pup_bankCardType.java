package com.veltara.hicdmacoupon2.personalcenter.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.R;

import java.util.List;

/**
 * 银行卡类型下拉列表。点选的类型名以what 1131、obj为类型名发给handler，这里不处理。
 */
public class Adapter_Pup_bankCardType extends BaseAdapter {
	private List<String> array;
	private Context mContext;
	private Handler handler;

	public Adapter_Pup_bankCardType(Context mContext, List<String> array, Handler handler) {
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
		final String type = array.get(position);
		MyView myView = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.view_banklist_item, null);
			myView = new MyView();
			myView.tv_bankName = (TextView) convertView.findViewById(R.id.tv_bankname);
			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		myView.tv_bankName.setText(type);
		myView.tv_bankName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.what = 1131;
				message.obj = type;
				handler.sendMessage(message);
			}
		});

		return convertView;
	}

	class MyView {
		TextView tv_bankName;
	}

}
