/*
 * Drives the profile edit screen through its two actions: saving nickname and sex, and changing
 * the password. Each result is checked against the toast, the static user fields on MainActivity
 * and a fresh backend login. Both tests first log in with the remember-password box ticked,
 * because the old password the user types is compared with the one kept under "Pass" in the
 * "login" preferences. One test takes a new user through a save and then a change on a second
 * screen. The other feeds bad input and expects the screen to stay open and the stored password to
 * stay unchanged.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.LoginBean;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonInformationEditActivity;

import org.junit.Test;

/** 我的资料, nickname and sex, password change. */
public class ProfileTest extends AppTestBase {

	/** A new user saves nickname and sex, then changes the password (old one checked against the remembered one). */
	@Test
	public void savesNicknameAndSexThenChangesPassword() {
		String phone = "13900000124";
		register(phone, "old123");
		loginRememberingPassword(phone, "old123");

		PersonInformationEditActivity a = start(PersonInformationEditActivity.class);
		((EditText) view(a, R.id.person_info_name)).setText("小明");
		click(view(a, R.id.person_info_female));
		click(view(a, R.id.person_info_save));
		assertEquals("个人信息修改成功", lastToast());
		assertTrue(a.isFinishing());
		assertEquals("小明", MainActivity.User_nickname);
		assertEquals("女", MainActivity.User_sex);
		// Logging in again with the old password shows the save reached the backend, not only the
		// in-memory fields checked above.
		LoginBean.Extra saved = CommonImpl.getInstance().getUserLogin(phone, "old123").getExtra();
		assertEquals("小明", saved.getNickname());
		assertEquals("女", saved.getSex());

		// A second screen is started because the save finished the first one; the name field
		// refilled with 小明 shows the screen reads the saved profile.
		a = start(PersonInformationEditActivity.class);
		assertEquals("小明", text(a, R.id.person_info_name));
		passwords(a, "old123", "new456", "new456");
		click(view(a, R.id.person_info_submit));
		assertEquals("个人信息修改成功", lastToast());
		assertTrue(a.isFinishing());
		// The remembered password is replaced, so any later old-password check compares against
		// the new value.
		assertEquals("new456", new PreferencesHelper(context, "login").getString("Pass", ""));
		assertTrue(CommonImpl.getInstance().getUserLogin(phone, "new456").isSuccess());
		// After the change only the new password logs in and the old one is refused.
		assertFalse(CommonImpl.getInstance().getUserLogin(phone, "old123").isSuccess());
	}

	/** Empty nickname, empty or wrong old password, new and confirmation differing: each message, the screen stays. */
	@Test
	public void inputChecks() {
		loginRememberingPassword(PHONE, PASSWORD);
		PersonInformationEditActivity a = start(PersonInformationEditActivity.class);
		((EditText) view(a, R.id.person_info_name)).setText("");
		click(view(a, R.id.person_info_save));
		assertEquals("昵称不能为空", lastToast());
		// An empty old password gives the same message as a wrong one, so the two cases are
		// checked one after the other.
		passwords(a, "", "abc123", "abc123");
		click(view(a, R.id.person_info_submit));
		assertEquals("输入的旧密码不正确", lastToast());
		passwords(a, "654321", "abc123", "abc123");
		click(view(a, R.id.person_info_submit));
		assertEquals("输入的旧密码不正确", lastToast());
		passwords(a, PASSWORD, "abc123", "abc124");
		click(view(a, R.id.person_info_submit));
		assertEquals("输入的确认密码和新密码不匹配", lastToast());
		assertFalse(a.isFinishing());
		// None of the refused submissions touched the remembered password.
		assertEquals(PASSWORD, new PreferencesHelper(context, "login").getString("Pass", ""));
	}

	/** Logs in through LoginActivity with "记住密码" ticked. */
	private void loginRememberingPassword(String phone, String pass) {
		LoginActivity l = start(LoginActivity.class);
		fillLogin(l, phone, pass);
		// Ticking the box before pressing login is what leaves the password under "Pass" for the
		// profile screen to compare against.
		view(l, R.id.iv_rememberPassword).performClick();
		click(view(l, R.id.login_btn_1));
		assertTrue(l.isFinishing());
	}

	/**
	 * Sets all three password fields in one call, so each case overwrites whatever the previous
	 * case left in them.
	 */
	private static void passwords(PersonInformationEditActivity a, String old, String pass, String again) {
		((EditText) view(a, R.id.person_info_pass_old_edit)).setText(old);
		((EditText) view(a, R.id.person_info_pass_new_edit)).setText(pass);
		((EditText) view(a, R.id.person_info_pass_renew_edit)).setText(again);
	}
}
