/*
 * Drives MainActivity under Robolectric through the home screen: the banner of recommended
 * discounts with its page indicator, the tile buttons, the title's city list, locating and the
 * shown address, the update offer and the back key. Most tests save a city and a location first
 * and only then start the activity, because the title, banner size and saved settings asserted
 * afterwards depend on that city. Results are read back from views, started intents, toasts,
 * dialogs and the "config" preferences. The private helpers at the end build raw key and touch
 * events and move the banner gallery, so the activity's own listeners do the work.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.brandzone.activity.BrandZoneActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.favourite.activity.FavouriteActivity;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.json.bean.TTGDiscountInfoList;
import com.veltara.hicdmacoupon2.market.activity.MarketActivity;
import com.veltara.hicdmacoupon2.nearby.activity.NearbyActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterNewActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDetailActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalesfieldActivity;
import com.veltara.hicdmacoupon2.view.FlingGallery;
import com.veltara.hicdmacoupon2.view.PagerIndicator;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The home screen (MainActivity). */
public class HomeTest extends AppTestBase {

	/** The saved city's title and recommended discounts, the tiles, and a banner item by its category. */
	@Test
	public void homeShowsSavedCityBannerAndOpensTilesAndItems() {
		// The city and location must be saved before start, since the title and banner asserted
		// below come from them.
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		MainActivity home = start(MainActivity.class);
		assertEquals("翼优惠-广州", text(home, R.id.title));
		// 广州's seven recommended discounts (all cities have eight)
		PagerIndicator indicator = view(home, R.id.indicator);
		// The indicator's item count and its number of child views must both equal the city's
		// discounts, so every discount gets exactly one child.
		assertEquals(7, indicator.getTotalItems());
		assertEquals(7, indicator.getChildCount());

		// swiping the banner moves it and its indicator
		FlingGallery gallery = gallery(home);
		// getID is the banner's current position; one left swipe must advance it by one, wrapping
		// over the seven items, e.g. 6 goes back to 0.
		int before = gallery.getID();
		swipeLeft(home, gallery);
		assertEquals((before + 1) % 7, gallery.getID());
		// The indicator must follow the gallery, so its current item equals the new position.
		assertEquals(gallery.getID(), indicator.getCurrentItem());

		// Called before the tile loop so each started check below sees the intent of that tile's
		// click rather than one from loading the home.
		forgetStartedScreens(home);
		// tiles and screens are parallel arrays: tiles[i] must start screens[i]; the location icon
		// and the nearby tile both lead to NearbyActivity, and the more tile to BrandZoneActivity.
		int[] tiles = { R.id.nearby, R.id.favourite, R.id.market, R.id.salesfield, R.id.more, R.id.personal_center,
				R.id.icon_location };
		Class<?>[] screens = { NearbyActivity.class, FavouriteActivity.class, MarketActivity.class,
				SalesfieldActivity.class, BrandZoneActivity.class, PersonalCenterNewActivity.class,
				NearbyActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			click(view(home, tiles[i]));
			assertEquals(screens[i].getName(), started(home).getComponent().getClassName());
		}

		// seed order of 广州's list: 5001 (a mall's discount, category 1) first, 5017 (a coupon, category 2) fourth
		showItem(gallery, 0);
		// A tap, not a click, goes through the window's touch dispatch, so the gallery's own touch
		// handling decides which banner item was hit.
		tap(home, gallery);
		Intent shop = started(home);
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals("5001", shop.getStringExtra("discountInfoId"));
		assertEquals("悦华百货", shop.getStringExtra("shopName"));
		// A category-1 item opens ShopDetailActivity at once, with its discount id, shop name and
		// the isShow flag set.
		assertTrue(shop.getBooleanExtra("isShow", false));

		showItem(gallery, 3);
		tap(home, gallery);
		// A category-2 item starts nothing on the tap itself; settle lets its request finish, and
		// only then is the coupon detail started.
		assertNull("the coupon opens after its request", started(home));
		settle();
		Intent coupon = started(home);
		assertEquals(CouponItemDetailActivity.class.getName(), coupon.getComponent().getClassName());
		assertEquals("5017", coupon.getStringExtra("discount_info_id"));
		assertEquals("粤味轩", coupon.getStringExtra("chain_store_name"));
		// The fetched item travels as a serializable extra, and its first root entry must carry
		// the same discount id as the plain extra.
		CouponItemResult item = (CouponItemResult) coupon.getSerializableExtra("CouponItemResult");
		assertEquals("5017", item.getRoot().get(0).getDiscount_info_id());
	}

	/** The title's city list comes from getCityList; a chosen city is saved and its offers load; 上海 (state 0) and the fillers are greyed. */
	@Test
	public void cityListSavesChosenCityAndReloads() {
		// 深圳 (id 340) has four discounts and, unlike 广州, starts no offers screen while the home
		// loads.
		saveCityAndFix("340", "深圳", LNG, LAT);
		MainActivity home = start(MainActivity.class);
		assertEquals(4, this.<PagerIndicator>view(home, R.id.indicator).getTotalItems());
		assertNull("深圳 has no card offers", started(home));

		click(view(home, R.id.title));
		PopupWindow list = shadowOf(home.getApplication()).getLatestPopupWindow();
		assertTrue(list.isShowing());
		Button shanghai = cityButton(list, "上海");
		// The button backgrounds show availability: bt_citylist_0 for a city that cannot be
		// chosen, bt_citylist_1 for one that can; a filler button with an empty name also gets
		// bt_citylist_0.
		assertEquals(R.drawable.bt_citylist_0, shadowOf(shanghai.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bt_citylist_1, shadowOf(cityButton(list, "广州").getBackground()).getCreatedFromResId());
		assertEquals("a filler looks unavailable", R.drawable.bt_citylist_0,
				shadowOf(cityButton(list, "").getBackground()).getCreatedFromResId());
		click(shanghai);
		// Still 340 after clicking 上海: a greyed city saves nothing and keeps the popup open.
		assertEquals("340", config("cityId"));
		assertTrue("a greyed city leaves the list open", list.isShowing());
		tapCityWithoutState(list, "上海");

		// Choosing 广州 must close the list, save id 257 and the name, retitle, reload seven
		// discounts and start Act_adver with three card offers.
		click(cityButton(list, "广州"));
		assertFalse(list.isShowing());
		assertEquals("257", config("cityId"));
		assertEquals("广州", config("cityName"));
		assertEquals("翼优惠-广州", text(home, R.id.title));
		assertEquals(7, this.<PagerIndicator>view(home, R.id.indicator).getTotalItems());
		Intent offers = started(home);
		assertEquals(Act_adver.class.getName(), offers.getComponent().getClassName());
		assertEquals(3, ((TTGDiscountInfoList) offers.getSerializableExtra("ttgDiscountInfoList")).getRoot().size());
	}

	/** Without a fix the home shows the default address when its countdown ends; with one it keeps the fix's address. */
	@Test
	public void countdownShowsTheDefaultAddressOnlyWithoutAFix() {
		// Nothing is saved before start, so the home has no location of its own.
		MainActivity home = start(MainActivity.class);
		TextView address = view(home, R.id.locationText);
		// waitFor polls until the countdown has ended and the default address has replaced the
		// empty text.
		waitFor(() -> "示例省示例市示例区示例路".equals(address.getText().toString()));

		giveFix(LNG, LAT);
		MainActivity located = start(MainActivity.class);
		// With a location given before start, the geocoded address is shown at once.
		assertEquals("广东省广州市天河区", text(located, R.id.locationText));
		// Thirteen seconds of wall-clock time are waited, so a countdown ending in that window
		// would have overwritten the address before the check below.
		long end = System.currentTimeMillis() + 13000;
		waitFor(() -> System.currentTimeMillis() > end);
		assertEquals("广东省广州市天河区", text(located, R.id.locationText));
	}

	/** The refresh button locates; the device's fix goes through the map stand-in to the geocoder. */
	@Test
	public void refreshLocatesAndShowsAndSavesCityAndAddress() {
		// 深圳 is saved with its own coordinates, so any switch to 广州 below can come only from the
		// new location.
		saveCityAndFix("340", "深圳", 114.0579, 22.5431);
		MainActivity home = start(MainActivity.class);
		TextView address = view(home, R.id.locationText);
		click(view(home, R.id.icon_reflash));
		// The refresh click shows the locating text before any location has arrived.
		assertEquals("定位中。。。", address.getText().toString());

		giveFix(LNG, LAT);
		// settle lets the location reach the geocoder and its result update the screen and
		// preferences.
		settle();
		// The geocoder's city name carries the 市 suffix ("广州市"), unlike the "广州" saved by hand,
		// and the title uses it as given.
		assertEquals("翼优惠-广州市", text(home, R.id.title));
		assertEquals("广东省广州市天河区", address.getText().toString());
		assertEquals("257", config("cityId"));
		assertEquals("广州市", config("cityName"));
		assertEquals("广东省广州市天河区", config("address"));
		// Longitude is saved as a string, so it is parsed and compared within 1e-9.
		assertEquals(LNG, Double.parseDouble(config("longitude")), 1e-9);
		assertEquals(7, this.<PagerIndicator>view(home, R.id.indicator).getTotalItems());
	}

	/** The version record 2.1.0 is newer than the manifest's 2.0.1; the download is refused by the package check. */
	@Test
	public void updateOffersDownloadAndPackageCheckRefusesIt() {
		MainActivity home = start(MainActivity.class);
		// shownDialog picks the update offer by its title among the showing dialogs.
		AlertDialog offer = shownDialog("新版本更新");
		assertEquals("1.新增银行卡优惠登记；2.优化周边优惠地图。", String.valueOf(shadowOf(offer).getMessage()));
		click(offer.getButton(DialogInterface.BUTTON_POSITIVE));
		// The positive button opens a ProgressDialog, taken as the latest dialog shown.
		ProgressDialog download = (ProgressDialog) ShadowDialog.getLatestDialog();
		// Polls until the refusal toast, since the download runs off the main thread.
		waitFor(() -> "无法完成下载更新包！".equals(lastToast()));
		// Progress stops at 90 with the file fully received, yet the dialog is closed, no
		// installer intent starts and the downloaded package is removed from the data directory.
		assertEquals("the whole file came", 90, download.getProgress());
		assertFalse(download.isShowing());
		assertNull("no installer for a refused file", started(home));
		assertFalse(new File(home.getApplicationInfo().dataDir, "VeltaraCoupon2.apk").exists());
	}

	/** Locating: a (0,0) fix is refused with a toast; a fix in 上海, a city without offers, empties the banner. */
	@Test
	public void locatingRefusesZeroFixAndEmptiesBannerForCityWithoutOffers() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		MainActivity home = start(MainActivity.class);
		PagerIndicator indicator = view(home, R.id.indicator);
		// A (0,0) location counts as failed: a toast is shown, the saved city stays and the
		// seven-item banner is kept.
		giveFix(0, 0);
		settle();
		assertEquals("获取经纬度失败！", lastToast());
		assertEquals(CITY_ID, config("cityId"));
		assertEquals(7, indicator.getTotalItems());

		// 上海's coordinates save id 289; with no offers there the indicator drops to zero and the
		// banner container keeps no ImageView.
		giveFix(121.4737, 31.2304);
		settle();
		assertEquals("翼优惠-上海市", text(home, R.id.title));
		assertEquals("289", config("cityId"));
		assertEquals(0, indicator.getTotalItems());
		assertEquals(0, viewsOfType(view(home, R.id.advertisiing_id), ImageView.class).size());
	}

	/** Back before the city list has come (audit 8) asks to press again; with the city list open, back closes it. */
	@Test
	public void backWithoutCityListAsksToPressAgainAndClosesOpenList() {
		// Built and set up directly with Robolectric, with no city saved first.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The first back only shows the press-again toast; settle lets its timing run out before
		// the next step.
		back(home);
		assertEquals("再按一次退出程序", lastToast());
		settle();

		click(view(home, R.id.title));
		PopupWindow list = shadowOf(home.getApplication()).getLatestPopupWindow();
		assertTrue(list.isShowing());
		// With the city popup open, back closes the popup and does not finish the activity.
		back(home);
		assertFalse(list.isShowing());
		assertFalse(home.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	private String config(String key) {
		// Reads the "config" preferences where the app keeps city id, name, address and
		// coordinates; a missing key reads as "".
		return new PreferencesHelper(context, "config").getString(key, "");
	}

	/** The showing dialog (not a progress spinner) with this title. */
	private static AlertDialog shownDialog(String title) {
		// ProgressDialog is an AlertDialog subclass, so it is excluded explicitly; dialogs no
		// longer showing are skipped too.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing()
					&& title.equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
				return (AlertDialog) d;
			}
		}
		// Throwing AssertionError makes a missing dialog fail the test with its title.
		throw new AssertionError("no dialog " + title);
	}

	private static void back(Activity activity) {
		// Both a down and an up event are sent, as a real key press produces, so handling on
		// either phase is reached.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** The banner's gallery, found in the home's view tree. */
	private static FlingGallery gallery(Activity home) {
		List<FlingGallery> found = viewsOfType(home.getWindow().getDecorView(), FlingGallery.class);
		// Exactly one FlingGallery must exist; zero or several fail here.
		assertEquals(1, found.size());
		return found.get(0);
	}

	/** Turns the banner to the item, as its timer does. */
	private static void showItem(FlingGallery gallery, int position) {
		// Loops moveNext until the position is reached; the gallery wraps, so any index below the
		// item count is reached, but an index at or above it would loop forever.
		while (gallery.getID() != position) {
			gallery.moveNext();
		}
	}

	/** A finger tap on the middle of the view, given to the window as the device would. */
	private static void tap(Activity activity, View v) {
		// Window coordinates of the view's centre, so the event lands on it when dispatched
		// through the activity.
		int[] at = centre(v);
		long t = SystemClock.uptimeMillis();
		// Down and up share the same downTime and are 50 ms apart, far below the long-press
		// timeout, so the pair reads as a tap.
		touch(activity, t, t, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(activity, t, t + 50, MotionEvent.ACTION_UP, at[0], at[1]);
	}

	/** A quick swipe from right to left across the view. */
	private static void swipeLeft(Activity activity, View v) {
		int[] at = centre(v);
		// Starts a third of the width right of centre and ends a third left, a two-thirds stroke;
		// a 480-pixel view goes from centre+160 to centre-160.
		swipeAcross(activity, at[0] + v.getWidth() / 3f, at[0] - v.getWidth() / 3f, at[1]);
	}

	private static int[] centre(View v) {
		int[] at = new int[2];
		// getLocationInWindow gives the top-left corner; adding half the size gives the centre,
		// e.g. (0,100) with 480x200 becomes (240,200).
		v.getLocationInWindow(at);
		at[0] += v.getWidth() / 2;
		at[1] += v.getHeight() / 2;
		return at;
	}
}
