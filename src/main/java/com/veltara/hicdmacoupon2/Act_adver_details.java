/*
 * Shows one discount, taken from the TTGDiscountInfo passed under "ttgDiscountInfo", as a single
 * page in a Workspace, and leads the user through binding it to one of their bank cards. The
 * collect button goes through LoginOnClickListener with flag 1 to a confirm dialog, and confirming
 * asks for the user's card list, keyed by the stored mobile number. handleData receives both
 * asynchronous replies: a card list opens a dialog of radio buttons, and confirming there sends
 * the chosen card and the discount id for registration. A successful registration opens the
 * download records page. The available-shops button turns the discount into a CouponItemResult and
 * opens the address list.
 */
package com.veltara.hicdmacoupon2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.favourite.activity.CouponAddressActivity;
import com.veltara.hicdmacoupon2.json.bean.CouponItem;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.json.bean.MyCardList;
import com.veltara.hicdmacoupon2.json.bean.TTGDiscountInfo;
import com.veltara.hicdmacoupon2.personalcenter.activity.CopyOfPersonalCenterActivity;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠通广告详细介绍页
 */
public class Act_adver_details extends BaseActivity implements LoginOnClickListener.LoginListener,
		AsyncDataLoader.ICallBackData, View.OnClickListener {

	private AsyncDataLoader mDataLoader;
	private ImageView lo_img, iv_use_type, iv_huizhang;
	private TextView content, desc;
	private Button available_shop, btn_collect;
	private TTGDiscountInfo ttgDiscountInfo;
	private Workspace mWorkspace;
	private Context mContext;
	/**
	 * Card list from the last GET_USERCARDLIST reply; the confirm handler in showUserCard indexes
	 * into it by radio button id.
	 */
	private MyCardList myCardList;
	private PreferencesHelper preferenceHelper;
	/**
	 * Request codes passed to AsyncDataLoader.execute and handed back as the type in handleData,
	 * so the two replies can be told apart.
	 */
	private int ADD_USERCARDREGISTER = 1, GET_USERCARDLIST = 2;
	private CouponImageLoader mPhotoLoader;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_area_details);
		mContext = this;

		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 400, 400, 0, ImageType.COUPON_IMG, true));

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPhotoLoader.stop();
	}

	private void init() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("优惠券");
		setRButton("", 0);

		// The "Mobile" value stored here identifies the user in both requests, and an empty string
		// is sent when it is absent.
		preferenceHelper = new PreferencesHelper(this, "login");
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mWorkspace = (Workspace) findViewById(R.id.recommend);
		mWorkspace.setHGap(10);
		// Cleared so that the Workspace holds only the one page added at the end of init.
		mWorkspace.removeAllViews();

		// Must be present, since its fields are read below without a null check on the object.
		ttgDiscountInfo = (TTGDiscountInfo) getIntent().getSerializableExtra(
				"ttgDiscountInfo");
		View view = getLayoutInflater().inflate(R.layout.scoll_coupon, null);
		view.setFocusable(true);
		view.setClickable(true);
		view.setFocusableInTouchMode(true);
		lo_img = (ImageView) view.findViewById(R.id.lo_img);
		content = (TextView) view.findViewById(R.id.content);
		desc = (TextView) view.findViewById(R.id.desc);
		iv_use_type = (ImageView) view.findViewById(R.id.iv_xiazaitishi);
		iv_huizhang = (ImageView) view.findViewById(R.id.iv_huizhang);
		available_shop = (Button) view.findViewById(R.id.available_shop);
		btn_collect = (Button) view.findViewById(R.id.collect);

		// Must not be null because equals is called on it; "1", "2" and "3" each pick a usage-type
		// badge, and any other value leaves the badge as laid out.
		String ttg_discounttype = ttgDiscountInfo.getTtg_discounttype();

		if (ttg_discounttype.equals("1")) {
			iv_use_type.setImageResource(R.drawable.display5_06);
		} else if (ttg_discounttype.equals("2")) {
			iv_use_type.setImageResource(R.drawable.display6_06);
		} else if (ttg_discounttype.equals("3")) {
			iv_use_type.setImageResource(R.drawable.display7_06);
		}
		iv_huizhang.setImageResource(R.drawable.huizhang3_03);
		String available_branch_count = ttgDiscountInfo
				.getAvailable_branch_count();
		// Shows the branch count in brackets when it is known, e.g. "可用分店(3)", otherwise the bare
		// label.
		if (available_branch_count != null) {
			available_shop.setText("可用分店(" + available_branch_count + ")");
		} else {
			available_shop.setText("可用分店");
		}
		available_shop.setOnClickListener(this);
		// The picture URL comes from MainActivity.getPicURL and is loaded with a config given for
		// this call, not the one given at construction.
		mPhotoLoader.loadPhoto(lo_img,
				MainActivity.getPicURL(ttgDiscountInfo.getOriginal_pic()),
				new BaseImageLoader.LoaderConfig(R.drawable.no_picture, 400, 400, 0,
						ImageType.COUPON_IMG, false));
		// A null title or null remarks are shown as empty text.
		String discount_title = ttgDiscountInfo.getDiscount_title();
		if (discount_title != null) {
			content.setText(discount_title);
		} else {
			content.setText("");
		}
		String use_remarks = ttgDiscountInfo.getUse_remarks();
		if (use_remarks != null) {
			desc.setText(use_remarks);
		} else {
			desc.setText("");
		}
		// Flag 1 is the value LoginClickListener checks before it opens the bind-card dialog.
		btn_collect.setOnClickListener(new LoginOnClickListener(Act_adver_details.this,
				"请您登录后再进行操作！", this, 1));
		mWorkspace.addView(view, params);
	}

	@Override
	public void LoginClickListener(int flag) {
		// Only flag 1 is handled; any other flag does nothing.
		if (flag == 1) {
			showBindCardDialog();
		}
	}

	private void showBindCardDialog() {
		// The dialog is shown first so that the custom layout set on its window replaces the
		// default alert content rather than being overwritten when the dialog builds its view.
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.view_dialog_adv_discount);
		TextView tv_desc = (TextView) window.findViewById(R.id.tv_update);
		Button btn_sure = (Button) window.findViewById(R.id.bt_yes);
		Button btn_cancel = (Button) window.findViewById(R.id.bt_no);
		tv_desc.setText("此优惠“" + ttgDiscountInfo.getDiscount_title()
				+ "”需绑定银行卡后刷卡使用,是否继续?");

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new loader is made for each request; the reply comes back to handleData with
				// type GET_USERCARDLIST.
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(Act_adver_details.this);
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));
				mDataLoader.execute(
						Act_adver_details.this,
						"getuserCardList",
						data,
						GET_USERCARDLIST);
				dlg.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});

		// Taps outside do not close the dialog; the buttons dismiss it.
		dlg.setCanceledOnTouchOutside(false);
	}

	@Override
	public void handleData(Message msg, Object result, int type) {
		if (result != null && type == GET_USERCARDLIST) {
			myCardList = (MyCardList) result;
			if (myCardList.getRoot().size() == 0) {
				Toast.makeText(mContext, "没有绑定银行卡", Toast.LENGTH_SHORT).show();
			} else {
				showUserCard(myCardList.getRoot());
			}
		} else if (result != null && type == ADD_USERCARDREGISTER) {
			MessageBean messageBean = (MessageBean) result;
			if (messageBean.isSuccess()) {
				Toast.makeText(mContext, messageBean.getMessage(),
						Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(mContext,
						CopyOfPersonalCenterActivity.class);
				intent.putExtra("name", "下载记录");
				intent.putExtra("type", 3);
				startActivity(intent);
			} else {
				Toast.makeText(mContext, messageBean.getMessage(),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Each card becomes a radio button whose id is its list index, so the checked id also serves
	 * as the index into myCardList's root in the confirm handler; the list passed in must
	 * therefore be myCardList.getRoot().
	 */
	private void showUserCard(
			final List<MyCardList.BankCardDetails> bankCardDetailsList) {
		final AlertDialog dlg = new AlertDialog.Builder(mContext).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.view_dialog_usercard);
		final RadioGroup rg = (RadioGroup) window.findViewById(R.id.rg);
		Button btn_sure = (Button) window.findViewById(R.id.btn_sure);
		for (int n = 0; n < bankCardDetailsList.size(); n++) {
			final MyCardList.BankCardDetails bankCardDetails = bankCardDetailsList.get(n);
			final RadioButton rb = new RadioButton(mContext);
			rb.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));
			rb.setButtonDrawable(R.drawable.page_dot_unpress);
			rb.setId(n);
			// Swaps the dot drawable so the checked button looks pressed and the others look
			// unpressed.
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						rb.setButtonDrawable(R.drawable.page_dot_press);
					} else {
						rb.setButtonDrawable(R.drawable.page_dot_unpress);
					}
				}
			});
			rb.setPadding(40, 0, 0, 0);
			// Splits the card number into groups of four joined by spaces. count = length/4 full
			// groups; every group but the last gets a trailing space, and the last group carries
			// any remainder with it. E.g. 16 digits give "1234 5678 9012 3456", 19 digits give
			// four groups, a space and the last three digits, and fewer than 4 digits give an
			// empty label.
			String cou_bankno = bankCardDetails.getCou_bankno();
			String cou_bankno_new = "";
			int count = cou_bankno.length() / 4;
			for (int i = 0; i < count; i++) {
				if (i < count - 1) {
					cou_bankno_new = cou_bankno_new
							+ cou_bankno.substring(i * 4, (i + 1) * 4) + " ";
				} else {
					if (cou_bankno.length() % 4 != 0) {
						cou_bankno_new = cou_bankno_new
								+ cou_bankno.substring(i * 4, (i + 1) * 4) + " ";
						cou_bankno_new = cou_bankno_new
								+ cou_bankno.substring((i + 1) * 4);
					} else {
						cou_bankno_new = cou_bankno_new
								+ cou_bankno.substring(i * 4);
					}
				}
			}
			rb.setText(cou_bankno_new);
			rg.addView(rb);
		}
		// Preselects the first card, so the confirm handler has a checked id to use as the index.
		rg.check(0);

		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDataLoader = new AsyncDataLoader();
				mDataLoader.setCallBack(Act_adver_details.this);
				// Sends the mobile number, the chosen card's number and this discount's id, in
				// that order; the reply arrives as ADD_USERCARDREGISTER.
				List<Object> data = new ArrayList<Object>();
				data.add(preferenceHelper.getString("Mobile", ""));
				data.add(myCardList.getRoot().get(rg.getCheckedRadioButtonId()).getCou_bankno());
				data.add(ttgDiscountInfo.getDiscount_info_id());
				mDataLoader.execute(
						Act_adver_details.this,
						"addUserCardRegister",
						data,
						ADD_USERCARDREGISTER);
				dlg.dismiss();
			}
		});
		dlg.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.available_shop:// 可用分店
			// Opens the address list with the one-item result built below, selection index 0 and
			// the discount id.
			intent = new Intent(mContext, CouponAddressActivity.class);
			intent.putExtra("CouponItemResult",
					TTGD_To_CouponItemResult(ttgDiscountInfo));
			intent.putExtra("selectID", 0);
			intent.putExtra("discount_info_id",
					ttgDiscountInfo.getDiscount_info_id());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Wraps one discount in a successful result with an empty message and a single CouponItem. It
	 * copies picture, title, begin and end times, value and id; the other CouponItem fields stay
	 * at their defaults.
	 */
	public static CouponItemResult TTGD_To_CouponItemResult(
			TTGDiscountInfo ttgDiscountInfo) {
		CouponItemResult couponItemResult = new CouponItemResult();
		couponItemResult.setSuccess(true);
		couponItemResult.setMessage("");
		CouponItem couponItem = new CouponItem();
		couponItem.setOriginal_pic(ttgDiscountInfo.getOriginal_pic());
		couponItem.setDiscount_title(ttgDiscountInfo.getDiscount_title());
		couponItem.setBegin_time(ttgDiscountInfo.getBegin_time());
		couponItem.setEnd_time(ttgDiscountInfo.getEnd_time());
		couponItem.setDiscount_value(ttgDiscountInfo.getDiscount_value());
		couponItem.setDiscount_info_id(ttgDiscountInfo.getDiscount_info_id());
		List<CouponItem> root = new ArrayList<CouponItem>();
		root.add(couponItem);
		couponItemResult.setRoot(root);
		return couponItemResult;
	}
}
