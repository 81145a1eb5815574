/*
 * Follows the 特惠专区 path from the chain list to a chain's coupons, a coupon's detail pages and its
 * branch list. It then checks the category, order, paging and city controls of the chain list.
 * Every test saves 广州 and a fix before starting FavouriteActivity, whose first page holds 20
 * chains; later pages are appended to the same adapter. Taps are checked by the Intent they start
 * and by names, which reads chain names from the adapter in order and skips anything that is not a
 * Coupon.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.favourite.activity.CouponAddressActivity;
import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.favourite.activity.CouponItemListActivity;
import com.veltara.hicdmacoupon2.favourite.activity.FavouriteActivity;
import com.veltara.hicdmacoupon2.json.bean.ChainStore;
import com.veltara.hicdmacoupon2.json.bean.Coupon;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 特惠专区: FavouriteActivity → CouponItemListActivity → CouponItemDetailActivity. */
public class OfferZoneTest extends AppTestBase {

	@Test
	public void chainOpensItsCouponsAndACouponItsDetail() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		FavouriteActivity zone = start(FavouriteActivity.class);
		assertEquals("特惠专区-广州", text(zone, R.id.title));
		DynamicListView chains = view(zone, R.id.listview);
		// indexOf counts only Coupon items, so it equals the adapter position as long as the
		// non-Coupon rows sit after the chains.
		shadowOf(chains).performItemClick(names(chains).indexOf("粤味轩"));
		Intent toCoupons = started(zone);
		// The chain is passed as a serialized Coupon under "Coupon".
		assertEquals("粤味轩", ((Coupon) toCoupons.getSerializableExtra("Coupon")).getChain_store_name());

		CouponItemListActivity coupons = start(CouponItemListActivity.class, toCoupons);
		assertEquals("粤味轩", text(coupons, R.id.title));
		DynamicListView items = view(coupons, R.id.listview_cou);
		// its in-store offer (category 1, "新品上市9折") is not a coupon and is left out
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < items.getAdapter().getCount(); i++) {
			// The coupon list holds ChainStore items, and their discount titles are what the rows
			// show.
			titles.add(((ChainStore) items.getAdapter().getItem(i)).getDiscount_title());
		}
		assertEquals(List.of("粤味轩 8.5折优惠券", "粤味轩 工行银行卡刷卡满200减50"), titles);
		shadowOf(items).performItemClick(1);
		settle();
		Intent toDetail = started(coupons);
		assertEquals(CouponItemDetailActivity.class.getName(), toDetail.getComponent().getClassName());
		// Position 1 is the second coupon, and the detail screen gets its id under
		// "discountInfoId".
		assertEquals("5053", toDetail.getStringExtra("discountInfoId"));

		CouponItemDetailActivity detail = start(CouponItemDetailActivity.class, toDetail);
		Workspace pages = view(detail, R.id.recommend);
		// The detail is a Workspace of pages; only the page at getCurrentScreen is read, and its
		// first text is the coupon title.
		List<String> shown = texts(pages.getChildAt(pages.getCurrentScreen()));
		assertEquals("粤味轩 工行银行卡刷卡满200减50", shown.get(0));
		assertTrue(shown.contains("2026-12-01到2027-03-31有效"));
		assertTrue(shown.contains("可用分店(3)"));
		click(pages.getChildAt(pages.getCurrentScreen()).findViewById(R.id.available_shop));
		Intent toBranches = started(detail);
		assertEquals(CouponAddressActivity.class.getName(), toBranches.getComponent().getClassName());
		// The branch screen gets the same id under a different key, "discount_info_id".
		assertEquals("5053", toBranches.getStringExtra("discount_info_id"));

		// no city list has come, so there is no city popup: back closes the zone
		zone.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(zone.isFinishing());
	}

	@Test
	public void categoryAndOrderPicksRequeryTogether() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		FavouriteActivity zone = start(FavouriteActivity.class);
		DynamicListView chains = view(zone, R.id.listview);

		click(view(zone, R.id.market));
		// The category popup is the zone's last window; its container lists 全部分类 first, then the
		// categories.
		List<String> offered = texts(lastWindow(zone).findViewById(R.id.container));
		assertEquals("全部分类", offered.get(0));
		assertEquals(List.of("餐饮美食", "服饰鞋包", "购物卖场", "休闲娱乐"), offered.subList(1, offered.size()));
		pickInFilter(zone, "餐饮美食");
		// text_2 shows the picked category.
		assertEquals("餐饮美食", text(zone, R.id.text_2));
		// 餐饮美食 chains with a current coupon in 广州 (意厨披萨's coupon has expired)
		assertEquals(List.of("粤味轩", "湘里人家", "川江小馆", "潮汕牛肉火锅", "乐滋汉堡", "西堤牛排坊", "香脆鸡", "茶语时光", "糖水铺",
				"鲜榨果吧"), names(chains));

		click(view(zone, R.id.acquiesce));
		pickInFilter(zone, "按距离排序");
		// text_3 shows the picked order.
		assertEquals("按距离排序", text(zone, R.id.text_3));
		// the category stays picked, nearest first (no fix is sent: from the city centre)
		assertEquals(List.of("粤味轩", "潮汕牛肉火锅", "湘里人家", "川江小馆", "鲜榨果吧", "香脆鸡", "茶语时光", "乐滋汉堡", "西堤牛排坊",
				"糖水铺"), names(chains));

		click(view(zone, R.id.market));
		pickInFilter(zone, "全部分类");
		// every category again, still nearest first
		List<String> again = names(chains);
		// Only the first page, 20 chains, comes back for all categories.
		assertEquals(20, again.size());
		assertEquals(List.of("惠民超市", "粤味轩", "潮汕牛肉火锅", "淑女屋", "劲风尚"), again.subList(0, 5));
	}

	@Test
	public void pagingAppendsTheNextPageUntilTheTotal() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		FavouriteActivity zone = start(FavouriteActivity.class);
		DynamicListView chains = view(zone, R.id.listview);
		assertEquals(20, names(chains).size());

		// Scrolling to the end asks for page two; 26 in all leaves 6 chains on it.
		scrollToEndAndRest(chains);
		List<String> both = names(chains);
		// 26 chains in 广州 have a current coupon: page two starts at offset 20, nothing repeated or skipped
		assertEquals(26, both.size());
		assertEquals(26, new HashSet<String>(both).size());
		assertEquals("K&K电玩城", both.get(25));
		// a row of the appended page opens its own chain
		shadowOf(chains).performItemClick(25);
		assertEquals("K&K电玩城",
				((Coupon) started(zone).getSerializableExtra("Coupon")).getChain_store_name());

		// end of list: at the total no further page is asked for (a request would show its loading dialog)
		Dialog lastLoading = ShadowDialog.getLatestDialog();
		scrollToEndAndRest(chains);
		// The latest dialog being the same after a second scroll to the end means no new request
		// was made.
		assertSame(lastLoading, ShadowDialog.getLatestDialog());
		assertEquals(both, names(chains));
		// the "加载中..." row under the list opens nothing
		shadowOf(chains).performItemClick(26);
		assertNull(started(zone));
	}

	/** An order picked while the next page is on its way: the list is the pick's first page, nothing of the old query. */
	@Test
	public void pickWhileTheNextPageIsComingShowsOnlyThePicksFirstPage() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		FavouriteActivity zone = start(FavouriteActivity.class);
		DynamicListView chains = view(zone, R.id.listview);
		click(view(zone, R.id.acquiesce));
		// The order popup is open while the list rests at its end and asks for the next page, so
		// the pick lands before that page arrives.
		restAtEnd(chains);
		pickInFilter(zone, "按距离排序");
		List<String> nearest = names(chains);
		assertEquals(20, nearest.size());
		// These are the same first five as the nearest-first list over every category, so no chain
		// from the default-order page is mixed in.
		assertEquals(List.of("惠民超市", "粤味轩", "潮汕牛肉火锅", "淑女屋", "劲风尚"), nearest.subList(0, 5));
	}

	@Test
	public void cityPickReloadsTheZoneForThatCity() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		// The city list is stored in the static field before the zone starts, so the title opens a
		// city popup; without it, back closes the zone, as the first test shows.
		BaseActivity.list_city = CommonImpl.getInstance().getCityList().getRoot();
		FavouriteActivity zone = start(FavouriteActivity.class);
		DynamicListView chains = view(zone, R.id.listview);
		List<String> guangzhou = names(chains);

		click(view(zone, R.id.title));
		PopupWindow cities = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(cities.isShowing());
		// 上海 is not open yet (state 0): its button does nothing, nor without a state
		click(cityButton(cities, "上海"));
		assertTrue(cities.isShowing());
		tapCityWithoutState(cities, "上海");
		assertEquals("特惠专区-广州", text(zone, R.id.title));

		click(cityButton(cities, "深圳"));
		assertFalse(cities.isShowing());
		assertEquals("特惠专区-深圳", text(zone, R.id.title));
		// The pick is saved in the "config" preferences as the city id.
		assertEquals("340", new PreferencesHelper(context, "config").getString("cityId", ""));
		List<String> shenzhen = names(chains);
		// 深圳's own chains replace 广州's: 19 of them, without 粤味轩.
		assertEquals(19, shenzhen.size());
		assertFalse(shenzhen.contains("粤味轩"));
		assertTrue(guangzhou.contains("粤味轩"));
	}

	// ------------------------------------------------------------------ helpers

	/** The chain names the list's adapter holds, in order. */
	private static List<String> names(DynamicListView list) {
		List<String> out = new ArrayList<String>();
		// Reads through the adapter, so rows that are not shown are counted too.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Coupon) {
				out.add(((Coupon) item).getChain_store_name());
			}
		}
		return out;
	}

}
