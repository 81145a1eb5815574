/*
 * Collects a bank, card type, card number and SMS code, and binds the new card to the user's
 * account. The bank list is fetched on creation and turned into a drop-down popup when it arrives.
 * The two-item card-type popup is built on the first window focus change, once its label has a
 * width. Both popups report choices through handler_bank, which fills the labels and keeps the
 * chosen bank id. The SMS request and the bind request go through AsyncDataLoader with this
 * activity as callback, and a successful bind closes the screen.
 */
package com.veltara.hicdmacoupon2.personalcenter.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.BankList;
import com.veltara.hicdmacoupon2.json.bean.MessageBean;
import com.veltara.hicdmacoupon2.personalcenter.activity.adapter.Adapter_Pup;
import com.veltara.hicdmacoupon2.personalcenter.activity.adapter.Adapter_Pup_bankCardType;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡
 */
public class Act_addBankCards extends BaseActivity implements
		AsyncDataLoader.ICallBackData, View.OnClickListener {
	private TextView tv_bank;// 开户银行选择器
	private TextView tv_bankCardType;// 银行卡类型选择器
	private ListView lv_bank;// 开户银行下拉列表
	private ListView lv_bankCardType;// 银行卡类型下拉列表
	private LinearLayout ll_bank;//开户银行选择器容器
	private LinearLayout ll_bankCardType;//银行卡类型容器 
	/**
	 * Banks from the server. It is null until the list arrives, and the bank popup stays closed
	 * while it is null or empty.
	 */
	private List<BankList.BankData> array_bank;
	private List<BankList.BankData> array_bankCardType;
	private AsyncDataLoader mDataLoader;
	/**
	 * Type codes sent with each execute call and matched in handleData.
	 */
	private int GET_BANKLIST = 1;// 银行列表
	private int GET_BANDUSERCARDSMSCODE = 2;// 获取绑定银行卡验证码
	private int BANDUSERCARD = 3;//绑定银行卡
	private Adapter_Pup adapter_bank;
	private Adapter_Pup_bankCardType adapter_bankCardType;
	private PopupWindow pw_bank;// 开户银行的Pop
	private PopupWindow pw_bankCardType;// 银行卡类型的Pop
	private Context mContext;
	/**
	 * Popup widths are copied from their labels, so each drop-down lines up with the label it
	 * opens under.
	 */
	private int width_bank;
	private int width_bankCardType;
	/**
	 * Becomes true once the card-type popup exists; onClick checks it before showing that popup.
	 */
	private boolean flag_bankCardType;
	/**
	 * Becomes true once the bank popup exists, which happens only after the bank list reply.
	 */
	private boolean flag;
	/**
	 * Id of the bank chosen in the popup; it is sent with the bind request.
	 */
	private String bankid;
	private Button btn_bandUserCard;//绑定银行卡
	private Button btn_getUserSmscode;//获取绑定银行卡验证码
	private EditText et_UserCard;
	private EditText et_smsCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addbandcard);
		mContext = this;
		init();
	}

	private void init() {
		setLButton("返回", R.drawable.top_button_arrow);
		setRButton("", 0);
		setTitle("添加银行卡");
		tv_bank = (TextView) findViewById(R.id.tv_bank);
		tv_bankCardType = (TextView) findViewById(R.id.tv_bankCardType);
		ll_bank = (LinearLayout) findViewById(R.id.ll_bank);
		ll_bank.setOnClickListener(this);
		ll_bankCardType = (LinearLayout) findViewById(R.id.ll_bankCardType);
		ll_bankCardType.setOnClickListener(this);
		btn_getUserSmscode = (Button) findViewById(R.id.btn_getSmscode);
		btn_getUserSmscode.setOnClickListener(this);
		btn_bandUserCard = (Button) findViewById(R.id.btn_banduserCard);
		btn_bandUserCard.setOnClickListener(this);
		et_UserCard = (EditText) findViewById(R.id.et_userCard);
		et_smsCode = (EditText) findViewById(R.id.et_UserSmscode);
		mDataLoader = new AsyncDataLoader();
		mDataLoader.setCallBack(this);
		// The bank list request takes no parameters.
		mDataLoader.execute(this, "getBankList", null,
				GET_BANKLIST);
	}

	@Override
	public void handleData(Message msg, Object result, int typeCode) {
		if (result != null && typeCode == GET_BANKLIST) {
			BankList bankList = (BankList) result;
			array_bank = bankList.getRoot();
			// The label width is read when the reply arrives and used as the bank popup's width.
			width_bank = tv_bank.getWidth();
			initPopwindow();
			flag = true;
		} else if (result != null && typeCode == GET_BANDUSERCARDSMSCODE) {
			MessageBean messageBean = (MessageBean) result;
			if(messageBean.isSuccess()){
				Toast.makeText(mContext, messageBean.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}else if (result != null && typeCode == BANDUSERCARD) {
			MessageBean messageBean = (MessageBean) result;
			if(messageBean.isSuccess()){
				Toast.makeText(mContext, messageBean.getMessage(), Toast.LENGTH_SHORT).show();
				// When opened from Act_MyBankCard with request code 1, finishing makes that screen
				// reload its card list.
				this.finish();
			}else{
				final String cardNum = (String) msg.obj;
				AlertDialog.Builder builder = new AlertDialog.Builder(
						this);
				// On failure the server message is shown. Both buttons only close the dialog,
				// which leaves the form filled in for another try.
				builder.setMessage(messageBean.getMessage());
				builder.setTitle("温馨提示");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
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
		}
	}

	private Handler handler_bank = new Handler() {
        public void handleMessage(Message msg) {
        	// what 113 is a bank choice. The name and id come in the message's data bundle, and
        	// the bundle's name is what the label finally shows.
        	if(msg.what==113){//开户银行
        		tv_bank.setText((String) msg.obj);
        		Bundle bundle = msg.getData();
        		tv_bank.setText(bundle.getString("bankname"));
        		bankid = bundle.getString("bankid");
        		// Each branch closes its popup only when it is showing.
        		if (pw_bank.isShowing()) {
					pw_bank.dismiss();
				}
        	}else if(msg.what==1131){//银行卡类型
        		// what 1131 is a card-type choice; its text arrives in obj and becomes the label.
        		tv_bankCardType.setText((String) msg.obj);
        		if (pw_bankCardType.isShowing()) {
					pw_bankCardType.dismiss();
				}
        	}
        };
	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The body runs once, because the flag turns true inside it and later focus changes skip
		// it. By the first focus change the label has been laid out and has a width.
		while (!flag_bankCardType) {
			width_bankCardType = tv_bankCardType.getWidth();
			initPopwindow_bankCardType();
			flag_bankCardType = true;
		}
	}

	public void initPopwindow() {
		View view_bank = this.getLayoutInflater().inflate(
				R.layout.view_banklist, null);
		lv_bank = (ListView) view_bank.findViewById(R.id.list_bank);
		adapter_bank = new Adapter_Pup(mContext, array_bank,
				handler_bank);
		lv_bank.setAdapter(adapter_bank);
		pw_bank = new PopupWindow(view_bank, width_bank,
				LayoutParams.WRAP_CONTENT, true);
		pw_bank.setOutsideTouchable(true);
		// Setting a background, together with setOutsideTouchable, lets a touch outside the popup
		// close it.
		pw_bank.setBackgroundDrawable(new BitmapDrawable());
	}

	public void initPopwindow_bankCardType() {
		View view_bankCardType = this.getLayoutInflater().inflate(
				R.layout.view_banklist, null);
		lv_bankCardType = (ListView) view_bankCardType
				.findViewById(R.id.list_bank);
		// The two fixed choices; the bind step maps these exact texts to type codes.
		List<String> array_bankCardType = new ArrayList<String>();
		array_bankCardType.add("储蓄卡");
		array_bankCardType.add("信用卡");
		adapter_bankCardType = new Adapter_Pup_bankCardType(mContext,
				array_bankCardType, handler_bank);
		lv_bankCardType.setAdapter(adapter_bankCardType);
		pw_bankCardType = new PopupWindow(view_bankCardType, width_bankCardType,
				LayoutParams.WRAP_CONTENT, true);
		pw_bankCardType.setOutsideTouchable(true);
		pw_bankCardType.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bankCardType://银行卡类型下拉列表
			if (flag_bankCardType) {
				// Shows the popup under the label, shifted up 3 pixels.
				pw_bankCardType.showAsDropDown(tv_bankCardType, 0,
						-3);
			}
			break;
		case R.id.ll_bank://开户银行下拉列表
			// The bank popup opens only after a non-empty bank list has arrived.
			if (array_bank != null && array_bank.size() > 0 && flag) {
				pw_bank.showAsDropDown(tv_bank, 0, -3);
			}
			break;
		case R.id.btn_getSmscode://获取绑定银行卡验证码
			String bankCardNum = et_UserCard.getText().toString();
			// Only an empty card number is rejected. The SMS request sends the mobile number, then
			// the card number, and a toast appears only when it succeeds.
			if(bankCardNum.equals("")){
				Toast.makeText(mContext, "卡号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper preferenceHelper = new PreferencesHelper(this,
					"login");
			List<Object> data = new ArrayList<Object>();
			data.add(preferenceHelper.getString("Mobile", ""));
			data.add(bankCardNum);
			mDataLoader.execute(this, "getbankUserCardSmsCode", data, GET_BANDUSERCARDSMSCODE);
			break;
		case R.id.btn_banduserCard://绑定银行卡
			String bankCardType = tv_bankCardType.getText().toString();
			String bankCard = tv_bank.getText().toString();
			String bankCardNum_ = et_UserCard.getText().toString();
			String Smscode = et_smsCode.getText().toString();
			// Each check compares a label with its prompt text, so a label that still shows the
			// prompt means nothing was chosen.
			if(bankCardType.equals("请选择银行卡类型")){
				Toast.makeText(mContext, "请选择银行卡类型", Toast.LENGTH_SHORT).show();
				return;
			}
			if(bankCard.equals("请选择开户银行")){
				Toast.makeText(mContext, "请选择开户银行", Toast.LENGTH_SHORT).show();
				return;
			}
			if(bankCardNum_.equals("")){
				Toast.makeText(mContext, "卡号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if(Smscode.equals("")){
				Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			mDataLoader = new AsyncDataLoader();
			mDataLoader.setCallBack(this);
			PreferencesHelper preferenceHelper_bandUserCard = new PreferencesHelper(this,
					"login");
			List<Object> data_bandUserCard = new ArrayList<Object>();
			data_bandUserCard.add(preferenceHelper_bandUserCard.getString("Mobile", ""));
			data_bandUserCard.add(et_UserCard.getText().toString());
			// The type text maps to the server code: 储蓄卡 gives "1" and 信用卡 gives "2". The
			// parameters go in the order mobile number, card number, type code, bank id, SMS code.
			if(bankCardType.equals("储蓄卡")){
				data_bandUserCard.add("1");
			}else if(bankCardType.equals("信用卡")){
				data_bandUserCard.add("2");
			}
			data_bandUserCard.add(bankid);
			data_bandUserCard.add(et_smsCode.getText().toString());
			mDataLoader.execute(this, "bandUserCard", data_bandUserCard, BANDUSERCARD);
			break;

		default:
			break;
		}
	}
}
