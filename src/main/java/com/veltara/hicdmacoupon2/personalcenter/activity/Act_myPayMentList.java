/*
 * Shows the stored user's payment records in a list. onCreate builds an image loader for row
 * logos, then init sets up the title bar and starts an AsyncDataLoader call, "getPayMentList",
 * with the stored mobile number and two null arguments. The loader hands its result back through
 * handleData, which casts it to PayMentList and attaches a PaymentListAdapter over its root list
 * only when that list has records. The adapter inflates each row once, keeps its views in a MyView
 * holder, and on every bind fills in logo, store name, amounts, date with card tail, and state
 * text.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.PayMentList;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消费记录
 */
public class Act_myPayMentList extends BaseActivity implements AsyncDataLoader.ICallBackData {

	private Context mContext;
	private CouponImageLoader mPhotoLoader;

	private AsyncDataLoader mDataLoader;
	private PayMentList payMentList;

	/**
	 * Request code passed to execute and checked again in handleData; both sides must use this
	 * same field for the result to be accepted.
	 */
	private int GET_PAYMENTLIST = 0x01;

	private DynamicListView list;
	
	private PaymentListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_paymentlist);

		/* load image */
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui
				, 0
				, ImageType.COUPON_IMG
				, true
		));

		// getView inflates rows from mContext, which works because the adapter is only attached
		// later, in handleData.
		mContext = this;
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {

		setTitle("我的消费记录");
		setLButton("返回", R.drawable.top_button_arrow);
		setRButton("", 0);

		list = (DynamicListView) findViewById(R.id.list);

		mDataLoader = new AsyncDataLoader();
		mDataLoader.setCallBack(this);
		
		
		PreferencesHelper preferenceHelper_loginfo = new PreferencesHelper(this, "login");
		
		List<Object> data = new ArrayList<Object>();
		// A missing "Mobile" entry in the "login" store sends an empty string.
		data.add(preferenceHelper_loginfo.getString("Mobile", ""));
		// Arguments are passed by position, so the two nulls fill the second and third slots.
		data.add(null);
		data.add(null);
		mDataLoader.execute(this, "getPayMentList", data, GET_PAYMENTLIST);
	}

	@Override
	public void handleData(Message msg, Object result, int type) {
		// A null result or another request code leaves the list empty and shows no message.
		if(result != null && type == GET_PAYMENTLIST){
			payMentList = (PayMentList)result;
			// An empty root list attaches no adapter, so the screen stays blank.
			if(payMentList.getRoot().size() > 0){
				adapter = new PaymentListAdapter(payMentList.getRoot());
				list.setAdapter(adapter);
			}
		}
	}

	/**
	 * Wraps the list it is given as is; positions double as item ids.
	 */
	private class PaymentListAdapter extends BaseAdapter{
		
		private List<PayMentList.PayMent> array;
		
		public PaymentListAdapter( List<PayMentList.PayMent> array) {
			this.array = array;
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

			MyView myView;
			// A new row is inflated only when none is recycled; its views are looked up once and
			// kept in the tag for reuse.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_listitem_mypaymentlist, null);
				myView = new MyView();
				myView.iv_logo = (ImageView)convertView.findViewById(R.id.logo);
				myView.tv_chain_store_name = (TextView)convertView.findViewById(R.id.tv_chainstorename);
				myView.tv_settle = (TextView)convertView.findViewById(R.id.tv_xiaofei);
				myView.tv_order_time = (TextView)convertView.findViewById(R.id.tv_data);
				myView.tv_order_money = (TextView)convertView.findViewById(R.id.tv_yuanjia);
				myView.tv_saving_money = (TextView)convertView.findViewById(R.id.tv_jieshen);
				myView.tv_order_state = (TextView)convertView.findViewById(R.id.tv_state);
				convertView.setTag(myView);
			} else {
				myView = (MyView) convertView.getTag();
			}
			
			PayMentList.PayMent payMent = array.get(position);
			// Each bind requests the logo at 200x200 with the same placeholder drawable as the
			// activity-wide loader.
			mPhotoLoader.loadPhoto(myView.iv_logo, MainActivity.getPicURL(payMent.getChain_store_logo()),
					new BaseImageLoader.LoaderConfig(R.drawable.img_yiyouhui,200,200,0,ImageType.COUPON_IMG,false));
			myView.tv_chain_store_name.setText(payMent.getChain_store_name());
			myView.tv_settle.setText("消费\u00a5" + payMent.getOrder_money());
			myView.tv_saving_money.setText("优惠节省\u00a5"+payMent.getSaving_money());
			myView.tv_order_money.setText("原价\u00a5"+payMent.getFull_money());
			// Set on every bind, because a recycled row shares the same TextView and its paint.
			myView.tv_order_money.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
			String t = "";
			// Keeps characters 5 to 9, so a value laid out as yyyy-MM-dd... shows MM-dd; the
			// string needs at least ten characters.
			if(!TextUtils.isEmpty(payMent.getOrder_addtime()))
				t = payMent.getOrder_addtime().substring(5, 10);
			
			if(!TextUtils.isEmpty(payMent.getCou_bankno()))
				t = t + "尾号" +  payMent.getCou_bankno().substring(payMent.getCou_bankno().length()-4);
			myView.tv_order_time.setText(t);
			// Cleared first so a recycled row never keeps an old state when the value is empty or
			// outside 0 to 3.
			myView.tv_order_state.setText("");
			if(!TextUtils.isEmpty(payMent.getOrder_state())){
				// The state must be numeric text for parseInt to succeed.
				int os = Integer.parseInt(payMent.getOrder_state());
				switch(os){
					case 0 : 
						myView.tv_order_state.setText("未完成");
						break;
					case 1 : 
						myView.tv_order_state.setText("已完成");
						break;
					case 2 : 
						myView.tv_order_state.setText("取消订单");
						break;
					case 3 : 
						myView.tv_order_state.setText("已过期");
						break;
				}
			}
			return convertView;
		}
        class MyView {
        	ImageView iv_logo;
        	TextView tv_chain_store_name;
        	TextView tv_settle;
        	TextView tv_order_money;
        	TextView tv_saving_money;
        	TextView tv_order_time;
        	TextView tv_order_state;
        }
		   
	   }

}
