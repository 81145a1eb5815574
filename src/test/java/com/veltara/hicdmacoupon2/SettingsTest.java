/*
 * Drives SettingActivity under Robolectric, along with the about, disclaimer and share pages that
 * it and the navigation bar open. Each test starts an activity with the AppTestBase helpers and
 * clicks a view. It then reads what that produced: the intent the activity started, the latest
 * AlertDialog or the last toast. The version figures assume 2.1.0 offered by the server and 2.0.1
 * installed, unless a test sets the installed versionName itself. newProcess runs before every
 * test so that a context kept by an earlier test cannot leak into the next one.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.veltara.hicdmacoupon2.common.ShareActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDescActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** 设置 — share by SMS and WeChat, check update, disclaimer, about; the nav bar's share page. */
public class SettingsTest extends AppTestBase {

	/**
	 * Package name matched on install: giving the shadow package manager a PackageInfo with this
	 * name makes WeChat count as present.
	 */
	private static final String WECHAT = "com.tencent.mm";

	/** SettingActivity keeps the first application context in a static: each test is a new process. */
	@Before
	public void newProcess() {
		// With the static cleared, the next SettingActivity start stores this test's context
		// rather than the previous test's.
		SettingActivity.context = null;
	}

	/** 短信分享: the SMS app opens with the text and the download link. */
	@Test
	public void shareBySmsOpensTheSmsAppWithTheText() {
		SettingActivity setting = start(SettingActivity.class);
		Intent sms = share(setting, R.id.btn_share_sms);
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// Both parts must be in the same sms_body; only the path is asserted, so the download host
		// may vary.
		assertTrue(sms.getStringExtra("sms_body").contains("翼优惠")
				&& sms.getStringExtra("sms_body").contains("/download.htm"));
	}

	/** 分享到微信: without WeChat the code's own message; with it the share is handed on; 取消 sends nothing. */
	@Test
	public void shareByWeChatNeedsWeChat() {
		appStartedByHome();
		SettingActivity setting = start(SettingActivity.class);
		// With WeChat absent, the button starts no intent and only toasts.
		assertNull(share(setting, R.id.btn_share_weixin));
		assertEquals("不好意思，微信没安装", lastToast());

		PackageInfo wechat = new PackageInfo();
		wechat.packageName = WECHAT;
		// After the package is registered, the same button hands the share on instead of toasting.
		shadowOf(context.getPackageManager()).installPackage(wechat);
		// Clearing the toasts lets the assertNull below prove that no new toast was shown.
		ShadowToast.reset();
		assertNotNull(share(setting, R.id.btn_share_weixin));
		assertNull(lastToast());

		// Cancel closes the share choices without starting anything.
		assertNull(share(setting, R.id.btn_share_cancel));
	}

	/** 检查更新: 2.1.0 on the server against 2.0.1 installed offers the download; the file is refused. */
	@Test
	public void checkUpdateOffersTheDownloadAndRefusesTheFile() {
		SettingActivity setting = start(SettingActivity.class);
		// the app's data directory, which a device has (Environment's /data is the host's here)
		File apk = new File(SettingActivity.apkDownLoadPath);
		// With the folder in place, the file's absence below comes from the refused download and
		// not from a missing directory.
		apk.getParentFile().mkdirs();
		click(view(setting, R.id.check_update));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("新版本更新", shadowOf(offer).getTitle().toString());
		assertEquals("1.新增银行卡优惠登记；2.优化周边优惠地图。", shadowOf(offer).getMessage().toString());
		// Accepting the offer starts the download; waitFor polls until the failure toast appears,
		// since the result arrives later.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "无法完成下载更新包！".equals(lastToast()));
		assertFalse(apk.exists());
		// A failed download starts no install intent.
		assertNull(started(setting));

		// a version of fewer or more than three parts compares by its first three, missing ones as 0
		assertTrue(MainActivity.isUpdate("2.0", "2.0.1"));
		assertTrue(MainActivity.isUpdate("2.0.1", "2.1.0.0"));
	}

	/** 检查更新 with the server's version installed says it is the latest. */
	@Test
	public void checkUpdateSaysWhenUpToDate() {
		// Set before the activity starts, so the check finds 2.1.0 on both sides and offers no
		// download.
		shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "2.1.0";
		SettingActivity setting = start(SettingActivity.class);
		click(view(setting, R.id.check_update));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您安装的是最新版本! 版本：2.1.0", shadowOf(dialog).getMessage().toString());
	}

	/** 免责声明 opens its page. */
	@Test
	public void disclaimerOpens() {
		SettingActivity setting = start(SettingActivity.class);
		click(view(setting, R.id.disclaimer));
		Intent intent = started(setting);
		assertEquals(DisclaimerActivity.class.getName(), intent.getComponent().getClassName());
		// Starts the page from the captured intent, as the system would.
		DisclaimerActivity page = start(DisclaimerActivity.class, intent);
		assertTrue(texts(page).contains("免责声明页"));
	}

	/** 关于我们 shows the manifest's version. */
	@Test
	public void aboutShowsTheVersion() {
		SettingActivity setting = start(SettingActivity.class);
		click(view(setting, R.id.about_us));
		Intent intent = started(setting);
		assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
		AboutActivity about = start(AboutActivity.class, intent);
		// 2.0.1 is the installed versionName, the same one the update check compares.
		assertEquals("版本号：2.0.1", text(about, R.id.v_code_id));
	}

	/** The nav bar's 分享 (here on 商场详情) opens ShareActivity, which reaches the same share. */
	@Test
	public void navigationBarShareReachesTheSameShare() {
		Intent desc = new Intent(context, ShopDescActivity.class).putExtra("shopId", "1001").putExtra("shopName", "悦华百货天河店");
		ShopDescActivity shop = start(ShopDescActivity.class, desc);
		// The share button lives inside the navigation view, so it is looked up under
		// R.id.navigation.
		click(view(shop, R.id.navigation).findViewById(R.id.share));
		Intent intent = started(shop);
		assertEquals(ShareActivity.class.getName(), intent.getComponent().getClassName());
		ShareActivity page = start(ShareActivity.class, intent);
		// Only the SMS type is checked; reaching it shows that ShareActivity offers the same share
		// as the settings page.
		Intent sms = share(page, R.id.btn_share_sms);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
	}

}
