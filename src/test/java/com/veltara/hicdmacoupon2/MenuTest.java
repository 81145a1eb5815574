/*
 * Drives the MENU-key menu and the two ways out of the app through screens started under test,
 * checking each step by the Intent a screen starts and by isFinishing. Each test installs NoExit
 * before it runs and puts the earlier security manager back after it. While NoExit is in place,
 * System.exit inside app code becomes an Exit exception, which exitStatus catches and turns into
 * the status. The manager must be installed before the tap or key that ends the app.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;

import com.veltara.hicdmacoupon2.common.MenuActivity;
import com.veltara.hicdmacoupon2.favourite.activity.FavouriteActivity;
import com.veltara.hicdmacoupon2.market.activity.MarketActivity;
import com.veltara.hicdmacoupon2.nearby.activity.NearbyActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterNewActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalesfieldActivity;

import java.security.Permission;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The MENU key's menu and leaving the app. 退出 and the home's double back end in System.exit(0): during
 * these tests a security manager refuses it before the JVM begins to stop, throwing Exit back to the test.
 */
public class MenuTest extends AppTestBase {

	/**
	 * The security manager in force before the test, kept so allowExit can put it back and later
	 * tests run under it again.
	 */
	private SecurityManager before;

	@Before
	public void refuseExit() {
		before = System.getSecurityManager();
		System.setSecurityManager(new NoExit());
	}

	@After
	public void allowExit() {
		// Works while NoExit is installed because its checkPermission allows everything, including
		// replacing itself.
		System.setSecurityManager(before);
	}

	/** MENU on a BaseActivity screen opens the menu; MENU again closes it. */
	@Test
	public void menuKeyOpensAndClosesTheMenu() {
		DisclaimerActivity screen = start(DisclaimerActivity.class);
		Intent intent = pressMenu(screen);
		assertEquals(MenuActivity.class.getName(), intent.getComponent().getClassName());
		MenuActivity menu = start(MenuActivity.class, intent);
		assertFalse(menu.isFinishing());
		pressMenu(menu);
		assertTrue(menu.isFinishing());
	}

	/** Each item opens its screen and closes the menu. */
	@Test
	public void eachItemOpensItsScreen() {
		// Pairs of label and expected screen class; the label is also the assertion message, so a
		// failure names the item.
		Object[][] items = { { "首页", MainActivity.class }, { "大型商场", MarketActivity.class },
				{ "超市卖场", SalesfieldActivity.class }, { "周边优惠", NearbyActivity.class },
				{ "特惠专区", FavouriteActivity.class }, { "个人中心", PersonalCenterNewActivity.class },
				{ "设置", SettingActivity.class } };
		for (Object[] item : items) {
			// A fresh menu for each item, since every click finishes the menu it came from.
			MenuActivity menu = start(MenuActivity.class);
			clickItem(menu, (String) item[0]);
			assertEquals(item[0].toString(), ((Class<?>) item[1]).getName(), started(menu).getComponent().getClassName());
			assertTrue(menu.isFinishing());
		}
	}

	/** 退出 closes every open screen through ActivityManagerCommon, then exits with 0. */
	@Test
	public void exitEndsTheApp() {
		DisclaimerActivity disclaimer = start(DisclaimerActivity.class);
		SettingActivity setting = start(SettingActivity.class);
		// The menu is started from the Intent that the settings screen's MENU press produced, so
		// the exit runs with three screens open.
		MenuActivity menu = start(MenuActivity.class, pressMenu(setting));
		assertEquals(0, exitStatus(() -> clickItem(menu, "退出")));
		// Both earlier screens finishing, not only the top one, shows that the exit closes every
		// open screen.
		assertTrue(disclaimer.isFinishing());
		assertTrue(setting.isFinishing());
	}

	/** Home: one back only asks for a second; a second after more than 2 s asks again; one within 2 s exits. */
	@Test
	public void homeDoubleBackEndsTheApp() throws InterruptedException {
		MainActivity main = start(MainActivity.class);
		pressBack(main);
		assertEquals("再按一次退出程序", lastToast());
		// 2100 ms passes the 2 s window, so the next press counts as a first press again.
		Thread.sleep(2100);
		// Clears the recorded toasts, so the next assertion is met only by a toast from the second
		// press.
		ShadowToast.reset();
		pressBack(main);
		assertEquals("再按一次退出程序", lastToast());
		assertFalse(main.isFinishing());
		assertEquals(0, exitStatus(() -> pressBack(main)));
		assertTrue(main.isFinishing());
	}

	private static Intent pressMenu(Activity screen) {
		// Down and up are both sent, so the screen sees a whole key press whichever half it acts
		// on.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
		settle();
		return started(screen);
	}

	private static void pressBack(Activity screen) {
		// Only the down half is sent, so each call is one press to a handler acting on key down.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
	}

	/** Taps the menu cell with this label. */
	private static void clickItem(MenuActivity menu, String label) {
		GridView grid = view(menu, R.id.gridview);
		for (int i = 0; i < grid.getCount(); i++) {
			// Items are maps whose label sits under "menu_text"; the match at position i is tapped
			// through getChildAt(i), which holds while the grid shows from position 0.
			if (label.equals(((Map<?, ?>) grid.getItemAtPosition(i)).get("menu_text"))) {
				grid.performItemClick(grid.getChildAt(i), i, grid.getItemIdAtPosition(i));
				settle();
				return;
			}
		}
		// Reached only when no item carries the label.
		throw new AssertionError("no menu item " + label);
	}

	/** Runs the step, which must end in System.exit, and returns the status it gave. */
	private static int exitStatus(Runnable step) {
		try {
			step.run();
		} catch (Exit e) {
			return e.status;
		}
		// A step that returns normally never reached System.exit, so the test fails here.
		throw new AssertionError("System.exit was not called");
	}

	/** Allows everything but System.exit, which throws Exit instead of ending the JVM. */
	private static class NoExit extends SecurityManager {

		/**
		 * Both checkPermission forms allow every permission, so exit is the only thing that
		 * changes.
		 */
		@Override
		public void checkPermission(Permission permission) {
		}

		@Override
		public void checkPermission(Permission permission, Object context) {
		}

		@Override
		public void checkExit(int status) {
			// Thrown before the JVM starts to shut down; as a SecurityException it is unchecked,
			// so it can pass out of the click or key handler to exitStatus.
			throw new Exit(status);
		}
	}

	private static class Exit extends SecurityException {

		/**
		 * The status System.exit was called with.
		 */
		final int status;

		Exit(int status) {
			this.status = status;
		}
	}
}
