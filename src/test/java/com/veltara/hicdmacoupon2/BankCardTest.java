/*
 * Drives the card wallet and payment-history screens of the personal centre through Robolectric,
 * and checks what each screen lists against the backend's data. Each test logs in or registers a
 * fresh number, reaches its screen by tapping an entry of PersonalCenterNewActivity through open,
 * and then acts on views as a user would. Binding a card goes from the wallet to the add-card
 * screen and back through an activity result, so the wallet is read only after that result is
 * delivered. The bank and card-type selectors are popups, driven by chooseInPopup.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.personalcenter.activity.Act_MyBankCard;
import com.veltara.hicdmacoupon2.personalcenter.activity.Act_addBankCards;
import com.veltara.hicdmacoupon2.personalcenter.activity.Act_myPayMentList;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterNewActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** 我的卡包与我的消费：银行卡列表、绑定、解绑，消费记录。 */
public class BankCardTest extends AppTestBase {

	/** 我的卡包 lists the user's credit and savings cards in their own sections. */
	@Test
	public void myCardsListsCreditAndSavingsCards() {
		login(PHONE, PASSWORD);
		Act_MyBankCard cards = open(R.id.rl_mycard, Act_MyBankCard.class);
		assertEquals("我的银行卡", text(cards, R.id.title));
		assertEquals(View.VISIBLE, view(cards, R.id.ll_creditcard).getVisibility());
		// The shared account holds one credit card and one savings card, so each section has
		// exactly one row: bank, masked tail and the unbind button.
		assertEquals(Arrays.asList("招商银行", "尾号5678", "解绑"), texts(view(cards, R.id.lv_creditcard)));
		assertEquals(View.VISIBLE, view(cards, R.id.ll_memorycard).getVisibility());
		assertEquals(Arrays.asList("中国工商银行", "尾号3445", "解绑"), texts(view(cards, R.id.lv_memorycard)));
	}

	/** A card bound on 添加银行卡 (bank, type, SMS code) shows in 我的卡包, and 解绑 removes it. */
	@Test
	public void bindingACardListsItAndUnbindingRemovesIt() {
		// A number no other test uses, so the wallet starts empty and the only card listed later
		// is the one bound here.
		String phone = "13900000136", card = "6225880011112222";
		registerAndLogin(phone);
		Act_MyBankCard cards = open(R.id.rl_mycard, Act_MyBankCard.class);
		click(view(cards, R.id.iv_addbankcards));
		// The wallet starts the add-card screen for a result, and the IntentForResult is kept so
		// that the same intent can carry the result back.
		ShadowActivity.IntentForResult toAdd = shadowOf(cards).getNextStartedActivityForResult();
		assertEquals(Act_addBankCards.class.getName(), toAdd.intent.getComponent().getClassName());
		Act_addBankCards add = start(Act_addBankCards.class, toAdd.intent);
		// The add-card screen is given window focus explicitly before any of its selector popups
		// is opened.
		add.onWindowFocusChanged(true);
		chooseInPopup(add, R.id.ll_bankCardType, "信用卡");
		assertEquals("信用卡", text(add, R.id.tv_bankCardType));
		chooseInPopup(add, R.id.ll_bank, "招商银行");
		assertEquals("招商银行", text(add, R.id.tv_bank));
		((EditText) view(add, R.id.et_userCard)).setText(card);
		click(view(add, R.id.btn_getSmscode));
		assertEquals("验证码已发送到您的手机，请注意查收", lastToast());
		((EditText) view(add, R.id.et_UserSmscode)).setText(BackendServer.cardSmsCode(phone, card));
		click(view(add, R.id.btn_banduserCard));
		assertEquals("银行卡绑定成功", lastToast());
		assertTrue(add.isFinishing());

		// The result is RESULT_CANCELED with no data, so the new card can only show up because the
		// wallet reloads its list on return, whatever the result code.
		shadowOf(cards).receiveResult(toAdd.intent, Activity.RESULT_CANCELED, null);
		settle();
		assertEquals(View.VISIBLE, view(cards, R.id.ll_creditcard).getVisibility());
		// The tail is the last four digits of the bound number: 6225880011112222 gives 2222.
		assertEquals(Arrays.asList("招商银行", "尾号2222", "解绑"), texts(view(cards, R.id.lv_creditcard)));
		// This account has no savings card, so that section is hidden rather than shown empty.
		assertEquals(View.GONE, view(cards, R.id.ll_memorycard).getVisibility());

		ListView credit = view(cards, R.id.lv_creditcard);
		click(credit.getChildAt(0).findViewById(R.id.btn_unbind));
		// confirm() yields the unbind dialog's message; once it is accepted the account has no
		// cards left, so both sections hide.
		assertEquals("亲,尾号2222的银行卡即将接触绑定,是否继续?", confirm());
		assertEquals(View.GONE, view(cards, R.id.ll_creditcard).getVisibility());
		assertEquals(View.GONE, view(cards, R.id.ll_memorycard).getVisibility());
	}

	/** 绑定 checks type, bank, card number and code in order; a wrong code gets the server's refusal. */
	@Test
	public void bindChecksItsInputsAndShowsARefusedCode() {
		login(PHONE, PASSWORD);
		Act_addBankCards add = start(Act_addBankCards.class);
		add.onWindowFocusChanged(true);
		View bind = view(add, R.id.btn_banduserCard);
		click(bind);
		assertEquals("请选择银行卡类型", lastToast());
		chooseInPopup(add, R.id.ll_bankCardType, "储蓄卡");
		click(bind);
		assertEquals("请选择开户银行", lastToast());
		chooseInPopup(add, R.id.ll_bank, "中国银行");
		click(bind);
		assertEquals("卡号不能为空", lastToast());
		// The toast count shows that asking for a code without a card number raises a new toast,
		// not that the earlier one is still the latest.
		int toasts = ShadowToast.shownToastCount();
		click(view(add, R.id.btn_getSmscode));
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertEquals("卡号不能为空", lastToast());
		((EditText) view(add, R.id.et_userCard)).setText("6013820000123456");
		click(bind);
		assertEquals("验证码不能为空", lastToast());

		((EditText) view(add, R.id.et_UserSmscode)).setText("000000");
		click(bind);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("温馨提示", shadowOf(refused).getTitle().toString());
		assertEquals("短信验证码不正确或已过期", shadowOf(refused).getMessage().toString());
		assertFalse(add.isFinishing());
	}

	/** 我的消费 lists the user's payments, newest first, with prices, saving, date, card and state. */
	@Test
	public void paymentsListShowsTheUsersRecords() {
		login(PHONE, PASSWORD);
		Act_myPayMentList payments = open(R.id.rl_myConsumption, Act_myPayMentList.class);
		assertEquals("我的消费记录", text(payments, R.id.title));
		ListView list = view(payments, R.id.list);
		// The shared account has five payment records, and row 0 is the newest.
		assertEquals(5, list.getCount());
		assertEquals(Arrays.asList("星光影城", "消费¥80.00", "原价¥80.00", "优惠节省¥0.00", "12-13尾号5678", "取消订单"),
				texts(list.getChildAt(0)));
		// The saving is list price minus amount paid: 210.00 − 160.00 = 50.00 here, and 80.00 −
		// 80.00 = 0.00 in row 0.
		assertEquals(Arrays.asList("粤味轩", "消费¥160.00", "原价¥210.00", "优惠节省¥50.00", "12-12尾号3445", "未完成"),
				texts(list.getChildAt(1)));
		assertEquals("已完成", texts(list.getChildAt(2)).get(5));
		TextView original = list.getChildAt(1).findViewById(R.id.tv_yuanjia);
		// The list price is struck through by a paint flag on the TextView, not by anything in the
		// text itself.
		assertTrue((original.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
	}

	// ------------------------------------------------------------------ helpers

	/** Opens a selector's popup and taps the row with that text. */
	private static void chooseInPopup(Activity screen, int selector, String choice) {
		// Only rows the popup's ListView has laid out are searched, so a choice beyond them ends
		// in the AssertionError below; a tap on a row must also close the popup.
		click(view(screen, selector));
		PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		ListView rows = popup.getContentView().findViewById(R.id.list_bank);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView name = rows.getChildAt(i).findViewById(R.id.tv_bankname);
			if (choice.equals(name.getText().toString())) {
				click(name);
				assertFalse(popup.isShowing());
				return;
			}
		}
		throw new AssertionError(choice + " not offered");
	}

	/** Taps an entry of the personal centre and starts the screen it asks for. */
	private <T extends Activity> T open(int entry, Class<T> type) {
		// A fresh personal centre is started on every call, so the entry's intent is the first one
		// it starts; starting the target with that same intent keeps its extras.
		PersonalCenterNewActivity centre = start(PersonalCenterNewActivity.class);
		click(view(centre, entry));
		Intent intent = started(centre);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return start(type, intent);
	}

}
