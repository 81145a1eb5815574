/*
 * Wraps one tabitem layout, showing the given icon and label, in a LinearLayout that carries the
 * given view id and wraps its content.
 */
package com.veltara.hicdmacoupon2.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.R;

public class TabItemView extends LinearLayout {

	private Context context;
	private LayoutInflater mInflater;
	private ImageView iv_logo;
	private TextView tv_txt;
	private int imgID;
	private String txt;

	public TabItemView(Context context, int imgID, String txt, int id) {
		super(context);
		this.context = context;
		this.imgID = imgID;
		this.txt = txt;
		mInflater = LayoutInflater.from(context);
		// The id is set on this wrapper, not on the inflated child, so lookups by id find the
		// wrapper.
		setId(id);
		init();

	}

	private void init() {
		// With a null parent, the root layout params from the XML are dropped, and addView gives
		// the child default params.
		View view = mInflater.inflate(R.layout.tabitem, null);
		iv_logo = (ImageView) view.findViewById(R.id.tab_item_logo_id);
		tv_txt = (TextView) view.findViewById(R.id.tab_item_txt_id);
		iv_logo.setImageResource(this.imgID);
		tv_txt.setText(this.txt);
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(view);
	}
}
