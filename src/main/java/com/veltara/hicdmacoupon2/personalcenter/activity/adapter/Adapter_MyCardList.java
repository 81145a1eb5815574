/*
 * Fills a list of bound bank cards, one row per entry, with a bank logo loaded asynchronously by
 * URL, the bank name and the last four digits of the card number. Rows are recycled through a
 * holder kept in the view tag. Tapping a row's unbind button posts a message with what 10 and the
 * full card number to the handler the caller supplied, and that handler decides what happens next.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.json.bean.MyCardList;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;

import java.util.List;

public class Adapter_MyCardList extends BaseAdapter {
	private Context mContext;
	private List<MyCardList.BankCardDetails> array;
	private LayoutInflater inflater;
	private Handler handler;

	/**
	 * The list is kept by reference, so the caller's changes appear after the adapter is notified;
	 * one image loader with the no_picture placeholder serves all rows.
	 */
	public Adapter_MyCardList(Context context, List<MyCardList.BankCardDetails> array,Handler mhandler) {
		super();
		this.mContext = context;
		this.array = array;
		this.inflater = LayoutInflater.from(mContext);
		this.handler = mhandler;
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(R.drawable.no_picture, 0,
				ImageType.COUPON_IMG, true));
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
		final MyCardList.BankCardDetails bankCardDetails = (MyCardList.BankCardDetails) getItem(position);// 获取当前Item项的银行卡信息
		MyView myView = null;
		// A new row is inflated and given a holder only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_item_mybankcard, null);
			myView = new MyView();
			myView.iv_logo = (ImageView) convertView.findViewById(R.id.iv_banklogo);// 银行Logo
			myView.tv_bankname = (TextView) convertView.findViewById(R.id.tv_bankname);// 银行名
			myView.tv_bankcardNum = (TextView) convertView.findViewById(R.id.tv_cardNum);// 银行卡的尾号
			myView.btn_unBind = (Button) convertView.findViewById(R.id.btn_unbind);// 解绑银行卡的按钮

			convertView.setTag(myView);
		} else {
			myView = (MyView) convertView.getTag();
		}
		mPhotoLoader.loadPhoto(myView.iv_logo, MainActivity.getPicURL(bankCardDetails.getLogo()));
		myView.tv_bankname.setText(bankCardDetails.getBankname());// 显示银行名
		String cardNum = bankCardDetails.getCou_bankno();
		// For card number 6222001234567890 this shows 尾号7890; the card number must have at least
		// four characters.
		myView.tv_bankcardNum.setText("尾号"+ cardNum.substring(cardNum.length() - 4));// 显示银行卡尾号
		// The listener is set again on every bind, so a recycled row posts the card it currently
		// shows and not the card it showed before.
		myView.btn_unBind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Message message = new Message();
				message.what = 10;
				message.obj = bankCardDetails.getCou_bankno();
				handler.sendMessage(message);
			}
		});

		return convertView;
	}

	class MyView {
		ImageView iv_logo;// 银行Logo
		TextView tv_bankname;// 银行名(例如。中国银行)
		TextView tv_bankcardNum;// 银行卡尾号(例如。尾号8765)
		Button btn_unBind;// 解绑按钮
	}

	/**
	 * 图片异步加载
	 */
	private CouponImageLoader mPhotoLoader;
}
