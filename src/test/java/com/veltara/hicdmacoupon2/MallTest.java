/*
 * Covers the mall flow: MarketActivity's list of a city's malls with its filters, city change and
 * map mode; the mall page RecommendActivity with follow and comment; the detail ShopDescActivity
 * with traffic, call, branches, nearby and 猜你喜欢; and PromotionActivity's paging, search and class
 * filter. Most tests save 广州 and a location first, because list order, distances and nearest picks
 * depend on them, then assert on adapter items, started intents, toasts and map overlays.
 * mallIntent rebuilds the extras the list sends for mall 1001, so inner screens can be started
 * without going through the list.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.Market;
import com.veltara.hicdmacoupon2.json.bean.Promotion;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.market.activity.MarketActivity;
import com.veltara.hicdmacoupon2.market.activity.SubShopActivity;
import com.veltara.hicdmacoupon2.market.activity.TrafficActivity;
import com.veltara.hicdmacoupon2.nearby.activity.NearbyActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.Act_reView;
import com.veltara.hicdmacoupon2.recommend.activity.PromotionActivity;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDescActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDetailActivity;
import com.veltara.hicdmacoupon2.view.IphoneClearEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;

/** 大型商场, the mall page with its two tabs (商场详情, 促销品牌), follow and comment. */
public class MallTest extends AppTestBase {

	/** The phone this class registers (no other test uses it). */
	private static final String OWN_PHONE = "13900000111";

	@Test
	public void marketListsTheCityMallsByDistanceAndARowOpensTheMallPage() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		MarketActivity market = start(MarketActivity.class);
		assertEquals("大型商场-广州", text(market, R.id.title));
		ListView list = view(market, R.id.list);
		// items reads the adapter's data, so the assertions see every mall loaded, not only
		// visible rows.
		List<Market> malls = items(list, Market.class);
		assertEquals(8, malls.size());
		assertEquals("悦华百货天河店", malls.get(0).getShop_name());
		assertNameShown(list.getChildAt(0));
		// Distances arrive as strings and are compared as doubles; each must be no larger than the
		// next, e.g. "0.00" before "1.25".
		for (int i = 1; i < malls.size(); i++) {
			assertTrue(Double.parseDouble(malls.get(i - 1).getDistance()) <= Double.parseDouble(malls.get(i).getDistance()));
		}

		// the "加载中..." row under the malls opens nothing
		clickFooter(list);
		assertNull(started(market));

		// Row 0 is the nearest mall, and its distance is passed on as the string "0.00".
		clickRow(list, 0);
		Intent mall = started(market);
		assertEquals(RecommendActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals("1001", mall.getStringExtra("shopId"));
		assertEquals("悦华百货天河店", mall.getStringExtra("shopName"));
		assertEquals("0.00", mall.getStringExtra("distance"));
		assertEquals("悦华百货天河店 店庆全场8折起", mall.getStringExtra("discountinfo"));

		// the mall page shows 商场详情 for the mall, and 促销品牌 opens with the extras it was given
		RecommendActivity page = start(RecommendActivity.class, mall);
		assertEquals("悦华百货天河店", text(page, R.id.title));
		assertEquals("020-85590001", text(page, R.id.phone));
		click(view(page, R.id.promotion));
		Intent promotion = started(page);
		assertEquals(PromotionActivity.class.getName(), promotion.getComponent().getClassName());
		assertEquals("1001", promotion.getStringExtra("shopId"));
	}

	@Test
	public void marketFiltersByDistrictMallAndDiscountAndSaysWhenNothingMatches() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		// The city list is put in BaseActivity's static field before start, so the title's city
		// popup later in this test has cities.
		BaseActivity.list_city = CommonImpl.getInstance().getCityList().getRoot();
		MarketActivity market = start(MarketActivity.class);
		ListView list = view(market, R.id.list);

		click(view(market, R.id.acquiesce));
		// acquiesce is the discount filter; 优惠商场 keeps six of the eight malls.
		pickInFilter(market, "优惠商场");
		assertEquals(Arrays.asList("悦华百货天河店", "新城购物中心体育西店", "天汇广场珠江新城店", "悦华百货北京路店",
				"悦华百货江南西店", "新城购物中心市桥店"), names(list));

		click(view(market, R.id.shop));
		// Filters combine: no discount mall lies in 白云区, so the list empties and a toast says so.
		pickInFilter(market, "白云区");
		assertEquals("查询没有合适商户！", lastToast());
		assertEquals(0, items(list, Market.class).size());

		click(view(market, R.id.acquiesce));
		// With 白云区 still chosen, 全部商场 drops the discount filter and leaves that district's one
		// mall.
		pickInFilter(market, "全部商场");
		assertEquals(Arrays.asList("天汇广场白云店"), names(list));

		click(view(market, R.id.shop));
		pickInFilter(market, "全部行政区");
		click(view(market, R.id.market));
		pickInFilter(market, "新城购物中心");
		assertEquals(Arrays.asList("新城购物中心体育西店", "新城购物中心上下九店", "新城购物中心市桥店"), names(list));
		// The three labels show each filter's current choice; the discount filter still reads
		// 全部商场.
		assertEquals(Arrays.asList("全部行政区", "新城购物中心", "全部商场"), Arrays.asList(text(market, R.id.text_1),
				text(market, R.id.text_2), text(market, R.id.text_3)));

		// another city from the title drops the district and mall chosen, and 商圈 offers that city's districts
		click(view(market, R.id.title));
		// Changing city resets the district and mall labels, and the district filter then offers
		// the new city's districts.
		click(cityButton(shadowOf(market.getApplication()).getLatestPopupWindow(), "深圳"));
		assertEquals(Arrays.asList("全部行政区", "全部商场"), Arrays.asList(text(market, R.id.text_1), text(market, R.id.text_2)));
		click(view(market, R.id.shop));
		pickInFilter(market, "福田区");
		// Compared as sets, since the order of these two malls is not asserted.
		assertEquals(new HashSet<String>(Arrays.asList("悦华百货福田店", "新城购物中心华强北店")), new HashSet<String>(names(list)));
	}

	/** A city picked before any fix and before the first list: it is saved and its malls load; one without a state does nothing. */
	@Test
	public void cityPickedBeforeAFixIsSavedAndLoadsItsMalls() {
		// No city or location is saved here; only the static city list is given.
		BaseActivity.list_city = CommonImpl.getInstance().getCityList().getRoot();
		MarketActivity market = start(MarketActivity.class);
		click(view(market, R.id.title));
		PopupWindow cities = shadowOf(market.getApplication()).getLatestPopupWindow();
		tapCityWithoutState(cities, "上海");
		click(cityButton(cities, "深圳"));
		assertEquals("大型商场-深圳", text(market, R.id.title));
		// The chosen city's id is written to "config" even though no location ever arrived.
		assertEquals("340", new PreferencesHelper(context, "config").getString("cityId", ""));
		assertTrue(names(view(market, R.id.list)).contains("悦华百货福田店"));
	}

	@Test
	public void marketMapShowsAMarkerPerMallWhosePopupOpensTheMall() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		MarketActivity market = start(MarketActivity.class);
		List<Market> malls = items((ListView) view(market, R.id.list), Market.class);

		// RButton switches to map mode, hiding the list and showing the map.
		flipListAndMap(view(market, R.id.RButton));
		assertEquals(View.GONE, view(market, R.id.list_type).getVisibility());
		assertEquals(View.VISIBLE, view(market, R.id.map_type).getVisibility());
		MapView map = view(market, R.id.mapView);
		ItemizedOverlay<?> markers = markers(map);
		// One marker per listed mall.
		assertEquals(malls.size(), markers.size());

		Market third = malls.get(2);
		// Tapping at the third mall's coordinates must open its popup, and clicking the popup
		// opens that mall with its id and distance.
		View popup = tapMap(map, markers, third.getLatitude(), third.getLongitude());
		assertEquals(third.getShop_name(), text(popup, R.id.shopName));
		click(popup);
		Intent mall = started(market);
		assertEquals(RecommendActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals(third.getShop_id(), mall.getStringExtra("shopId"));
		assertEquals(third.getDistance(), mall.getStringExtra("distance"));

		flipListAndMap(view(market, R.id.MapRButton));
		assertEquals(View.VISIBLE, view(market, R.id.list_type).getVisibility());
		// back on the map, its markers are there once
		flipListAndMap(view(market, R.id.RButton));
		assertEquals(malls.size(), markers(map).size());
	}

	@Test
	public void mallDetailShowsTheMallWithTrafficPhoneBranchesNearbyGuessesAndMap() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		ShopDescActivity desc = start(ShopDescActivity.class, mallIntent(ShopDescActivity.class));
		assertEquals("悦华百货天河店", text(desc, R.id.name));
		assertEquals("广州市天河区天河路208号", text(desc, R.id.address));
		assertEquals("020-85590001", text(desc, R.id.phone));
		// The "0.00" distance extra is shown with a KM suffix.
		assertEquals("0.00KM", text(desc, R.id.distan));
		// The description is the discountinfo extra behind a leading space and the 推荐: prefix.
		assertEquals(" 推荐:悦华百货天河店 店庆全场8折起", text(desc, R.id.desc));

		click(view(desc, R.id.traffic_time));
		// The intent the traffic button produced is fed to TrafficActivity, which shows opening
		// hours and route.
		TrafficActivity traffic = start(TrafficActivity.class, started(desc));
		assertEquals("10:00-22:00", text(traffic, R.id.open_time));
		assertEquals("地铁1号线体育中心站D出口", text(traffic, R.id.line));

		click(view(desc, R.id.telphone));
		Intent call = started(desc);
		// The phone button starts ACTION_CALL with a tel: URI of the shown number.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-85590001", call.getDataString());

		click(view(desc, R.id.subChild));
		SubShopActivity branches = start(SubShopActivity.class, started(desc));
		List<String> names = texts(view(branches, R.id.list));
		// containsAll allows more branches; the list's text is the failure message.
		assertTrue(names.toString(), names.containsAll(Arrays.asList("悦华百货天河店", "悦华百货北京路店")));

		click(view(desc, R.id.surround));
		assertEquals(NearbyActivity.class.getName(), started(desc).getComponent().getClassName());

		// 猜你喜欢: the five malls nearest to this one
		ViewGroup gallery = view(desc, R.id.gallery);
		assertEquals(Arrays.asList("新城购物中心体育西店", "天汇广场珠江新城店", "悦华百货北京路店", "天汇广场白云店",
				"悦华百货江南西店"), texts(gallery));
		// Clicking the first guess's logo opens the mall page for 1006, the first name above.
		click(gallery.getChildAt(0).findViewById(R.id.logo));
		Intent guess = started(desc);
		assertEquals(RecommendActivity.class.getName(), guess.getComponent().getClassName());
		assertEquals("1006", guess.getStringExtra("shopId"));

		flipListAndMap(view(desc, R.id.addressView));
		MapView map = view(desc, R.id.mapView);
		// The map popup at the mall's own coordinates names the mall.
		View popup = tapMap(map, markers(map), "23.1318", "113.3245");
		assertEquals("悦华百货天河店", text(popup, R.id.shopName));
	}

	@Test
	public void promotionsOfAMallListItsShopsAndOneOpensTheDiscount() {
		PromotionActivity promotions = start(PromotionActivity.class, mallIntent(PromotionActivity.class));
		ListView list = view(promotions, R.id.list);
		List<Promotion> shops = items(list, Promotion.class);
		// The first page holds twenty shops.
		assertEquals(20, shops.size());
		assertEquals("粤味轩(悦华百货天河店)", shops.get(0).getShop_name());

		clickRow(list, 0);
		Intent detail = started(promotions);
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(shops.get(0).getDiscount_info_id(), detail.getStringExtra("discountInfoId"));
		assertEquals("粤味轩(悦华百货天河店)", detail.getStringExtra("shopName"));
		// A row's extras carry the mall's shopId 1001 from the starting intent, along with the
		// shop's discount id and name.
		assertEquals("1001", detail.getStringExtra("shopId"));
		// the "加载中..." row under the shops opens nothing
		clickFooter(list);
		assertNull(started(promotions));
	}

	@Test
	public void promotionsPageToTheEndWithoutSkippingAShop() {
		PromotionActivity promotions = start(PromotionActivity.class, mallIntent(PromotionActivity.class));
		ListView list = view(promotions, R.id.list);
		// scrollToEnd lets further pages load: twenty plus four must give twenty-four distinct
		// names, so no shop is skipped or repeated at the page border.
		scrollToEnd(list);
		List<String> names = new ArrayList<String>();
		for (Promotion p : items(list, Promotion.class)) {
			names.add(p.getShop_name());
		}
		assertEquals(24, names.size());
		assertEquals(24, new HashSet<String>(names).size());
		// When nothing more comes, a toast says all data is loaded, and a second scroll adds
		// nothing.
		assertEquals("数据已经加载完", lastToast());
		scrollToEnd(list);
		assertEquals(24, items(list, Promotion.class).size());
	}

	@Test
	public void promotionsSearchByNameAndFilterByClass() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		PromotionActivity promotions = start(PromotionActivity.class, mallIntent(PromotionActivity.class));
		ListView list = view(promotions, R.id.list);

		// IphoneClearEditText wraps an EditText; text is set on the inner one and settle lets the
		// search run.
		EditText search = ((IphoneClearEditText) view(promotions, R.id.search)).getEditText();
		search.setText("影城");
		settle();
		assertEquals(Arrays.asList("星光影城(悦华百货天河店)", "银幕影城(悦华百货天河店)"), shopNames(list));
		search.setText("没有这家");
		settle();
		// A name with no match empties the list and shows the no-match toast.
		assertEquals("查询没有合适商户！", lastToast());
		assertEquals(0, items(list, Promotion.class).size());

		// The search is cleared first so the class filter alone gives five shops.
		search.setText("");
		settle();
		click(view(promotions, R.id.changeType));
		pickInFilter(promotions, "休闲娱乐");
		assertEquals("休闲娱乐", text(promotions, R.id.typeText));
		assertEquals(5, items(list, Promotion.class).size());
		// Search and class filter combine: "影城" within 休闲娱乐 leaves two.
		search.setText("影城");
		settle();
		assertEquals(2, items(list, Promotion.class).size());
	}

	@Test
	public void followAndCommentAskAGuestToLogInAndFollowReachesTheServer() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		RecommendActivity page = start(RecommendActivity.class, mallIntent(RecommendActivity.class));
		// A guest gets a toast and LoginActivity with type 1; comment also leads to login.
		click(view(page, R.id.attention));
		assertEquals("请您登录后再进行操作！", lastToast());
		Intent login = started(page);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("type", 0));
		click(view(page, R.id.review));
		assertEquals(LoginActivity.class.getName(), started(page).getComponent().getClassName());

		// After registering the own phone, following succeeds once; the second follow is refused
		// as already done.
		register(OWN_PHONE, "654321");
		click(view(page, R.id.attention));
		assertEquals("关注成功！", lastToast());
		click(view(page, R.id.attention));
		assertEquals("关注失败！您已关注过该商户", lastToast());
		click(view(page, R.id.review));
		Intent review = started(page);
		assertEquals(Act_reView.class.getName(), review.getComponent().getClassName());
		assertEquals("1001", review.getStringExtra("id"));
		// The comment screen receives the mall id and type "1" as strings.
		assertEquals("1", review.getStringExtra("type"));
	}

	// ------------------------------------------------------------------ helpers

	/** The intent MarketActivity sends for 悦华百货天河店, aimed at the given screen. */
	private Intent mallIntent(Class<? extends Activity> screen) {
		// Values match the first list row, 悦华百货天河店, as the first test asserts them.
		Intent intent = new Intent(context, screen);
		intent.putExtra("shopId", "1001");
		intent.putExtra("shopName", "悦华百货天河店");
		intent.putExtra("distance", "0.00");
		intent.putExtra("discountinfo", "悦华百货天河店 店庆全场8折起");
		return intent;
	}

	/** The names of the malls the list shows. */
	private static List<String> names(ListView list) {
		// Shop names of all loaded malls in adapter order, not only visible rows.
		List<String> out = new ArrayList<String>();
		for (Market m : items(list, Market.class)) {
			out.add(m.getShop_name());
		}
		return out;
	}

	private static List<String> shopNames(ListView list) {
		List<String> out = new ArrayList<String>();
		for (Promotion p : items(list, Promotion.class)) {
			out.add(p.getShop_name());
		}
		return out;
	}
}
