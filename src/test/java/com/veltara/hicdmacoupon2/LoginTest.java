/*
 * Exercises LoginActivity and the two logout buttons, checking results in process-wide static
 * state (LoginOnClickListener.isLogin, HttpUtil.sessionId, MainActivity's user fields), in the
 * "loginindex" and "login" preferences, and in what the next login screen fills in. The login
 * helper repeats the user's steps in order: fill phone and password, tick the chosen toggles,
 * press login; it returns the controller so a test can end the activity's lifecycle before
 * starting another screen. Since the static fields outlive any activity, autoLoginAtNextStart
 * resets them by hand to imitate a new process.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonInformationEditActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterNewActivity;
import com.veltara.hicdmacoupon2.utils.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Log in, remember password, auto-login, forgotten password, log out. */
public class LoginTest extends AppTestBase {

	/** No toggle ticked: the session carries the user, the phone is kept for the next time, the password is not. */
	@Test
	public void logsInAndKeepsPhoneOnly() {
		ActivityController<LoginActivity> c = login(PHONE, PASSWORD, false, false);
		LoginActivity a = c.get();
		// A successful login finishes the login screen and marks the user logged in with a session
		// id.
		assertTrue(a.isFinishing());
		assertTrue(LoginOnClickListener.isLogin);
		assertNotNull(HttpUtil.sessionId);
		// getMyProducts succeeding shows the new session is accepted by later server calls.
		assertTrue(CommonImpl.getInstance().getMyProducts().isSuccess());
		assertEquals("小优", MainActivity.User_nickname);
		assertEquals("男", MainActivity.User_sex);
		// State is asserted as 2 for this toggle combination; the -1 default makes a missing key
		// fail.
		assertEquals(2, new PreferencesHelper(context, "loginindex").getInt("State", -1));
		// The activity is ended before the next LoginActivity starts, so that one reads what this
		// login stored.
		c.pause().stop().destroy();

		LoginActivity next = start(LoginActivity.class);
		assertEquals(PHONE, text(next, R.id.telnum));
		// The phone is prefilled but the password stays empty when 记住密码 was not ticked.
		assertEquals("", text(next, R.id.password));
	}

	/** "记住密码" ticked: the next login screen is filled with phone and password. */
	@Test
	public void remembersPassword() {
		// The login screen is ended straight away so the next one reads the stored phone and
		// password.
		login(PHONE, PASSWORD, true, false).pause().stop().destroy();

		LoginActivity next = start(LoginActivity.class);
		assertEquals(PHONE, text(next, R.id.telnum));
		assertEquals(PASSWORD, text(next, R.id.password));
	}

	/** "自动登录" ticked: the next start of the app (MainActivity) logs in with the saved phone and password. */
	@Test
	public void autoLoginAtNextStart() {
		login(PHONE, PASSWORD, false, true).pause().stop().destroy();
		// a new process
		LoginOnClickListener.isLogin = false;
		HttpUtil.sessionId = null;
		MainActivity.User_nickname = "";

		// A saved city and location let MainActivity start as in the home tests; the auto-login is
		// then seen only through the static state it sets.
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		start(MainActivity.class);
		assertTrue(LoginOnClickListener.isLogin);
		assertTrue(CommonImpl.getInstance().getMyProducts().isSuccess());
		assertEquals("小优", MainActivity.User_nickname);
	}

	/** "找回密码" asks the server to send the password. */
	@Test
	public void forgottenPassword() {
		LoginActivity a = start(LoginActivity.class);
		((EditText) view(a, R.id.telnum)).setText(PHONE);
		// On the login screen RButton is 找回密码; with a phone filled in, the server's confirmation
		// appears as a toast.
		click(view(a, R.id.RButton));
		assertEquals("密码已发到您的注册手机，请查收短信！", lastToast());
	}

	/** Personal centre "注销": the server session ends and the home screen opens. */
	@Test
	public void logoutFromPersonalCenter() {
		// The login activity is left running; only the logged-in state matters for the personal
		// centre.
		login(PHONE, PASSWORD, false, false);
		PersonalCenterNewActivity pc = start(PersonalCenterNewActivity.class);
		click(view(pc, R.id.RButton));
		assertFalse(LoginOnClickListener.isLogin);
		assertFalse(CommonImpl.getInstance().getMyProducts().isSuccess());
		// Logout ends the session for server calls and returns to MainActivity.
		assertEquals(MainActivity.class.getName(), started(pc).getComponent().getClassName());
	}

	/** "我的资料" "注销": also forgets the stored password. */
	@Test
	public void logoutFromProfile() {
		// 记住密码 is ticked so a password is stored before logging out.
		login(PHONE, PASSWORD, true, false);
		PersonInformationEditActivity p = start(PersonInformationEditActivity.class);
		click(view(p, R.id.RButton));
		assertFalse(LoginOnClickListener.isLogin);
		assertFalse(CommonImpl.getInstance().getMyProducts().isSuccess());
		// The default null means the key must still exist but hold "", not be removed.
		assertEquals("", new PreferencesHelper(context, "login").getString("Pass", null));
		assertEquals(MainActivity.class.getName(), started(p).getComponent().getClassName());
	}

	/** Input checks, a wrong password (the server's message) and 找回密码 without a phone. */
	@Test
	public void inputChecksAndWrongPassword() {
		// The type extra 1 is what the mall page sends when it asks a guest to log in.
		LoginActivity a = start(LoginActivity.class, new Intent(context, LoginActivity.class).putExtra("type", 1));
		// An empty password is refused before any request.
		fillLogin(a, PHONE, "");
		click(view(a, R.id.login_btn_1));
		assertEquals("输入不能为空", lastToast());
		// Ten digits fail the eleven-digit phone check.
		fillLogin(a, "1380013800", PASSWORD);
		click(view(a, R.id.login_btn_1));
		assertEquals("手机号码输入格式不正确,请输入正确的11位数的手机号码", lastToast());
		// A wrong password shows the server's message with a prefix, sets no session and leaves
		// the screen open.
		fillLogin(a, PHONE, "654321");
		click(view(a, R.id.login_btn_1));
		assertEquals("错误信息提示：用户名或密码错误", lastToast());
		assertFalse(LoginOnClickListener.isLogin);
		assertNull(HttpUtil.sessionId);
		assertFalse(a.isFinishing());

		// 找回密码 with an empty phone only asks for the number.
		fillLogin(a, "", "");
		click(view(a, R.id.RButton));
		assertEquals("请输入您的注册手机号码！", lastToast());
	}

	/** Runs LoginActivity as the personal centre opens it: fields, toggles, the login button. */
	private ActivityController<LoginActivity> login(String phone, String pass, boolean remember, boolean auto) {
		// No type extra, matching the personal centre's intent; setup runs create, start and
		// resume before the fields are touched.
		ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class,
				new Intent(context, LoginActivity.class)).setup();
		LoginActivity a = c.get();
		fillLogin(a, phone, pass);
		if (remember) {
			// Each toggle is clicked once to tick it; an unticked toggle is left alone.
			view(a, R.id.iv_rememberPassword).performClick();
		}
		if (auto) {
			view(a, R.id.iv_automaticLogin).performClick();
		}
		click(view(a, R.id.login_btn_1));
		return c;
	}
}
