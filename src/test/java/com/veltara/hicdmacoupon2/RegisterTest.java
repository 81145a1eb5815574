/*
 * Exercises registration with an SMS code against the test backend, reading the issued code from
 * BackendServer instead of a phone. The user fills in the phone and asks for a code, which starts
 * a 120 second countdown on the button and blocks further requests. The user then fills in the
 * code and two matching passwords and submits. Success logs the user in; depending on the "type"
 * extra the screen either opens the personal centre or just finishes back to its caller. A refused
 * code leaves the user logged out and stops the countdown, and the input checks all run before
 * anything reaches the backend.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;

import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterNewActivity;
import com.veltara.hicdmacoupon2.utils.HttpUtil;

import backend.BackendServer;

import org.junit.Test;

/** Register with an SMS code. */
public class RegisterTest extends AppTestBase {

	/**
	 * Shown for a phone number that is not 11 digits, both when asking for a code and when
	 * registering.
	 */
	private static final String FORMAT = "手机号码输入格式不正确,请输入正确的11位数的手机号码";
	/**
	 * The text the screen shows when the server refuses the registration, here because of a wrong
	 * code.
	 */
	private static final String REFUSED = "此手机号码已注册，如忘记密码请点击找回密码或致电客服热线，谢谢！";

	/** From the personal centre's login screen (type 0): code, countdown, register, session, personal centre. */
	@Test
	public void registersWithSmsCodeAndOpensPersonalCenter() {
		String phone = "13900000121";
		RegisterActivity a = start(RegisterActivity.class, new Intent(context, RegisterActivity.class).putExtra("type", 0));
		Button sms = view(a, R.id.register_smscode_btn);
		fillRegistration(a, phone, "", "", "");
		sms.performClick();
		// The label turns to 120秒 at once on the click, before the code request has finished.
		assertEquals("120秒", sms.getText().toString());
		settle();
		assertTrue(lastToast().startsWith("系统已经向您的登陆的手机号码发送了6位数的验证码"));
		// Reads the code the backend issued for this phone; null would mean no code was sent.
		String code = BackendServer.smsCode(phone);
		assertNotNull(code);
		// the countdown runs and the button asks for no second code meanwhile
		waitFor(() -> !sms.getText().toString().equals("120秒"));
		// After at least one tick the label reads between 110 and 119 seconds. performClick
		// returns false because no click listener runs, so no second code is asked for.
		assertTrue(sms.getText().toString().matches("11[0-9]秒"));
		assertFalse(sms.performClick());

		fillRegistration(a, phone, code, "abc123", "abc123");
		click(view(a, R.id.register_btn_id));
		assertEquals("注册成功！", lastToast());
		assertTrue(LoginOnClickListener.isLogin);
		// State 2 under "loginindex" is the value the test expects right after a registration.
		assertEquals(2, new PreferencesHelper(context, "loginindex").getInt("State", -1));
		// A call on the user's own products succeeding shows that registration also opened a
		// session.
		assertTrue(CommonImpl.getInstance().getMyProducts().isSuccess());
		assertTrue(a.isFinishing());
		assertEquals(PersonalCenterNewActivity.class.getName(), started(a).getComponent().getClassName());
		// Finishing the registration ends the countdown and brings back the button's first label.
		waitFor(() -> sms.getText().toString().equals("获取验证码"));
		// the new account logs in with its password
		assertTrue(CommonImpl.getInstance().getUserLogin(phone, "abc123").isSuccess());
	}

	/** From a login gate (LoginActivity type 1): after registering, the gated screen is shown again, no personal centre. */
	@Test
	public void registerFromLoginGateReturnsToCaller() {
		String phone = "13900000122";
		LoginActivity login = start(LoginActivity.class, new Intent(context, LoginActivity.class).putExtra("type", 1));
		// The gate's register button finishes the gate and launches registration; that launched
		// intent is started as it is, so its extras reach RegisterActivity.
		click(view(login, R.id.login_btn));
		assertTrue(login.isFinishing());
		RegisterActivity a = start(RegisterActivity.class, started(login));
		fillRegistration(a, phone, "", "", "");
		click(view(a, R.id.register_smscode_btn));
		fillRegistration(a, phone, BackendServer.smsCode(phone), "pw1234", "pw1234");
		click(view(a, R.id.register_btn_id));
		assertEquals("注册成功！", lastToast());
		assertTrue(LoginOnClickListener.isLogin);
		assertTrue(a.isFinishing());
		// Coming from a gate, nothing new is started after registering; finishing returns to the
		// gated screen.
		assertNull(started(a));
	}

	/** A wrong code is refused by the server; the screen says so and stays, and a new code counts down from the start. */
	@Test
	public void refusedCode() {
		String phone = "13900000123";
		RegisterActivity a = start(RegisterActivity.class, new Intent(context, RegisterActivity.class).putExtra("type", 0));
		Button sms = view(a, R.id.register_smscode_btn);
		fillRegistration(a, phone, "", "", "");
		click(sms);
		// Waiting for 118秒 makes sure the countdown has ticked twice before the refusal, so the
		// restart check below means something.
		waitFor(() -> sms.getText().toString().equals("118秒"));
		String code = BackendServer.smsCode(phone);
		// Picks a six-digit code that always differs from the issued one: if the backend issued
		// 000000, the test sends 000001.
		String wrong = code.equals("000000") ? "000001" : "000000";
		fillRegistration(a, phone, wrong, "pw1234", "pw1234");
		click(view(a, R.id.register_btn_id));
		assertEquals(REFUSED, lastToast());
		assertFalse(LoginOnClickListener.isLogin);
		// A refusal leaves no session id behind.
		assertNull(HttpUtil.sessionId);
		assertFalse(a.isFinishing());
		assertNull(started(a));
		assertFalse(CommonImpl.getInstance().getUserLogin(phone, "pw1234").isSuccess());

		// the refusal stops the countdown; a new code counts down again from the start
		click(sms);
		// Seeing 118秒 again means the count restarted from 120; had the old countdown kept
		// running, the label would already be lower.
		waitFor(() -> sms.getText().toString().equals("118秒"));
	}

	/** The input checks, each with its message, before anything is sent. */
	@Test
	public void inputChecks() {
		RegisterActivity a = start(RegisterActivity.class, new Intent(context, RegisterActivity.class).putExtra("type", 0));
		Button sms = view(a, R.id.register_smscode_btn);
		Button register = view(a, R.id.register_btn_id);
		// Each case changes one field from an otherwise valid set, so the toast shows which check
		// fires: empty phone, wrong length, empty code, code not six digits, empty confirmation,
		// mismatch.
		fillRegistration(a, "", "", "", "");
		click(sms);
		assertEquals("手机号码输入不能为空", lastToast());
		fillRegistration(a, "1390000012", "", "", "");
		click(sms);
		assertEquals(FORMAT, lastToast());
		// A bad phone leaves the label unchanged, so no countdown started.
		assertEquals("获取验证码", sms.getText().toString());

		fillRegistration(a, "13900000129", "", "pw1234", "pw1234");
		click(register);
		assertEquals("输入不能为空", lastToast());
		fillRegistration(a, "1390000012", "123456", "pw1234", "pw1234");
		click(register);
		assertEquals(FORMAT, lastToast());
		fillRegistration(a, "13900000129", "12345", "pw1234", "pw1234");
		click(register);
		assertEquals("验证码格式不正确!", lastToast());
		fillRegistration(a, "13900000129", "123456", "pw1234", "");
		click(register);
		assertEquals("密码输入不能为空!", lastToast());
		fillRegistration(a, "13900000129", "123456", "pw1234", "pw4321");
		click(register);
		assertEquals("确认密码输入和密码不匹配!", lastToast());
		// No code was ever asked for this number, so every check stopped before the backend was
		// contacted.
		assertNull(BackendServer.smsCode("13900000129"));
		assertFalse(a.isFinishing());
	}
}
