/*
 * Shows the signed-in user's bound bank cards in a credit-card section and a debit-card section,
 * and lets the user add or unbind cards. Every server call goes through an AsyncDataLoader whose
 * callback is this activity, tagged with a type code that handleData switches on. Each request
 * sends the mobile number kept in the "login" preferences. The card list is fetched on creation,
 * after returning from the add-card screen, and after a successful unbind. Each adapter is handed
 * unbindHandler; a message to it with what 10 and a card number in obj asks the user to confirm
 * and then unbinds that card.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.json.bean.MyCardList;
import com.veltara.hicdmacoupon2.json.bean.MyCardList.BankCardDetails;
import com.veltara.hicdmacoupon2.personalcenter.activity.adapter.Adapter_MyCardList;
import com.veltara.hicdmacoupon2.view.ConvertNoscrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */
public class Act_MyBankCard extends BaseActivity implements View.OnClickListener,
		AsyncDataLoader.ICallBackData {
	private LinearLayout ll_credit;// 信用卡列表
	private LinearLayout ll_memory;// 储蓄卡列表
	private ConvertNoscrollListView lv_credit;
	private ConvertNoscrollListView lv_memory;
	private Adapter_MyCardList adapter_credit;
	private Adapter_MyCardList adapter_memory;
	private ImageView iv_addBankcards;
	private Intent intent;
	/**
	 * Type codes passed to execute and handed back to handleData, so the card-list reply can be
	 * told apart from the unbind reply.
	 */
	private static final int GET_USERCARDLIST = 1;// 我的银行卡列表
	private static final int CANCEL_USERCARD = 2;// 根据卡号解绑银行卡
	/**
	 * A new loader is created before each request, and every one gets this activity as its
	 * callback.
	 */
	private AsyncDataLoader mDataLoader;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mybankcard);
		mContext = this;
		init();
	}

	private void init() {
		setLButton("返回", R.drawable.top_button_arrow);
		setRButton("", 0);
		setTitle("我的银行卡");
		iv_addBankcards = (ImageView) findViewById(R.id.iv_addbankcards);
		iv_addBankcards.setOnClickListener(this);
		// Swaps the button image while it is pressed; returning false leaves the event unconsumed,
		// so the click listener still fires.
		iv_addBankcards.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					iv_addBankcards.setImageResource(R.drawable.addatm_click_09);
					break;
				case MotionEvent.ACTION_UP:
					iv_addBankcards.setImageResource(R.drawable.addatm_09);
					break;
				}
				return false;
			}
		});
		lv_credit = (ConvertNoscrollListView) findViewById(R.id.lv_creditcard);
		lv_memory = (ConvertNoscrollListView) findViewById(R.id.lv_memorycard);
		lv_credit.setCacheColorHint(getResources().getColor(R.color.white));
		lv_memory.setCacheColorHint(getResources().getColor(R.color.white));
		ll_credit = (LinearLayout) findViewById(R.id.ll_creditcard);
		ll_memory = (LinearLayout) findViewById(R.id.ll_memorycard);
		mDataLoader = new AsyncDataLoader();
		mDataLoader.setCallBack(this);
		// Requests the card list for the mobile number saved at login; an empty string is sent if
		// none is stored.
		PreferencesHelper preferenceHelper = new PreferencesHelper(this,
				"login");
		List<Object> data = new ArrayList<Object>();
		data.add(preferenceHelper.getString("Mobile", ""));
		mDataLoader.execute(this, "getuserCardList", data, GET_USERCARDLIST);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_addbankcards://添加银行卡
			intent = new Intent(this, Act_addBankCards.class);
			// Request code 1 is what onActivityResult checks to reload the list when the add
			// screen closes.
			startActivityForResult(intent, 1);
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any result code, so the list is refreshed whether or not a card was added.
		if(requestCode==1){//刷新数据
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper preferenceHelper = new PreferencesHelper(this,
					"login");
			List<Object> data_ = new ArrayList<Object>();
			data_.add(preferenceHelper.getString("Mobile", ""));
			mDataLoader.execute(this, "getuserCardList", data_, GET_USERCARDLIST);
		}
	}
	/**
	 * Runs on the main thread. what 10 carries the card number as a String in obj; it opens a
	 * confirm dialog, and only the confirm button sends the unbind request.
	 */
	private Handler unbindHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 10) {
				final String cardNum = (String) msg.obj;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Act_MyBankCard.this);
				// The card number needs at least four characters. For "6222001234567890" the
				// dialog names the tail "7890".
				builder.setMessage("亲,尾号"
						+ cardNum.substring(cardNum.length() - 4) + "的银行卡即将接触绑定,是否继续?");
				builder.setTitle("提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								mDataLoader = new AsyncDataLoader();
								mDataLoader.setCallBack(Act_MyBankCard.this);
								PreferencesHelper preferenceHelper = new PreferencesHelper(
										Act_MyBankCard.this, "login");
								List<Object> data = new ArrayList<Object>();
								data.add(preferenceHelper.getString("Mobile",
										""));
								// The unbind request sends the mobile number, then the card
								// number; its reply reaches handleData as CANCEL_USERCARD.
								data.add(cardNum);
								mDataLoader.execute(Act_MyBankCard.this,
										"cancelUserCard", data, CANCEL_USERCARD);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		};
	};

	@Override
	public void handleData(Message msg, Object result, int typeCode) {
		// A null result leaves the screen unchanged for either request.
		if (result != null && typeCode == GET_USERCARDLIST) {
			MyCardList cardList = (MyCardList) result;
			// An empty list hides both sections. Otherwise each section is shown only if it has at
			// least one card of its type, and it gets a fresh adapter on every reload.
			if (cardList.getRoot().size() > 0) {
				// Type "2" marks credit cards and "1" debit cards, the same codes the add screen
				// sends.
				List<BankCardDetails> cardList_credit = getCardTypeList(
						cardList.getRoot(), "2");
				if (cardList_credit.size() > 0) {
					ll_credit.setVisibility(View.VISIBLE);
					adapter_credit = new Adapter_MyCardList(mContext,
							cardList_credit, unbindHandler);
					lv_credit.setAdapter(adapter_credit);
					lv_credit.invalidate();
				} else {
					ll_credit.setVisibility(View.GONE);
				}
				List<BankCardDetails> cardList_memory = getCardTypeList(
						cardList.getRoot(), "1");
				if (cardList_memory.size() > 0) {
					ll_memory.setVisibility(View.VISIBLE);
					adapter_memory = new Adapter_MyCardList(mContext,
							cardList_memory, unbindHandler);
					lv_memory.setAdapter(adapter_memory);
					lv_memory.invalidate();
				} else {
					ll_memory.setVisibility(View.GONE);
				}
			} else {
				ll_credit.setVisibility(View.GONE);
				ll_memory.setVisibility(View.GONE);
			}
			ll_credit.invalidate();
			ll_memory.invalidate();
		} else if (result != null && typeCode == CANCEL_USERCARD) {
			MessageBean messageBean = (MessageBean) result;
			// Only a successful unbind reloads the list so the removed card disappears; a failed
			// unbind shows nothing.
			if(messageBean.isSuccess()){
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(this);
				PreferencesHelper preferenceHelper = new PreferencesHelper(this,
						"login");
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));
				mDataLoader.execute(this, "getuserCardList", data, GET_USERCARDLIST);
			}
		}
	}

	/**
	 * Returns a new list of the cards whose type string equals cardType, in their original order.
	 * Each card's type must be non-null, since equals is called on it.
	 */
	private List<BankCardDetails> getCardTypeList(
			List<BankCardDetails> array, String cardType) {
		List<BankCardDetails> list = new ArrayList<BankCardDetails>();
		for (BankCardDetails bankCardDetails : array) {
			if (bankCardDetails.getCardtype().equals(cardType)) {
				list.add(bankCardDetails);
			}
		}
		return list;
	}

}
