/*
 * Checks the 周边优惠 screen against the city and location fix that each test saves first. It covers
 * the first page of nearby offers, where a row leads, the distance, type and order filters, paging
 * to the end, and the map markers. Each check reads the list's items as NearByEntity objects or
 * the Intent a tap starts; a tap that starts nothing gives null. A filter is set by clicking a
 * header button and then picking a label in the popup it opens, so those two calls always go in
 * pairs.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.veltara.hicdmacoupon2.json.bean.NearByEntity;
import com.veltara.hicdmacoupon2.nearby.activity.NearbyActivity;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalseDetailActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** 周边优惠: offers around the saved fix, their filters, paging, rows and map. */
public class NearbyTest extends AppTestBase {

	@Test
	public void offersAroundTheFixOpenTheMallOrTheSupermarketBranch() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		NearbyActivity nearby = start(NearbyActivity.class);
		assertEquals("周边优惠", text(nearby, R.id.title));
		ListView list = view(nearby, R.id.list);
		List<NearByEntity> offers = items(list, NearByEntity.class);
		assertEquals(20, offers.size()); // the first page of the city's 25 shops with an offer
		for (NearByEntity e : offers) {
			// Every offer on the page has a distance below 50, in whatever unit the entity's
			// distance string carries.
			assertTrue(e.getShop_name(), Double.parseDouble(e.getDistance()) < 50);
		}

		NearByEntity mall = offers.get(0);
		// Row 0 is a mall (shop type "1"), which opens RecommendActivity with the shop's id, name,
		// distance and discount title.
		assertEquals("1", mall.getShop_type());
		assertNameShown(list.getChildAt(0));
		scrollToAndClickRow(list, 0);
		Intent page = started(nearby);
		assertEquals(RecommendActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(mall.getShop_id(), page.getStringExtra("shopId"));
		assertEquals(mall.getShop_name(), page.getStringExtra("shopName"));
		assertEquals(mall.getDistance(), page.getStringExtra("distance"));
		assertEquals(mall.getDiscount_title(), page.getStringExtra("discountinfo"));

		// The first supermarket branch (type "2") opens SalseDetailActivity, which also takes the
		// offer's begin and end times.
		int first = firstOfType(offers, "2");
		NearByEntity shop = offers.get(first);
		scrollToAndClickRow(list, first);
		Intent branch = started(nearby);
		assertEquals(SalseDetailActivity.class.getName(), branch.getComponent().getClassName());
		assertEquals(shop.getShop_id(), branch.getStringExtra("shopId"));
		assertEquals(shop.getDistance(), branch.getStringExtra("distance"));
		assertEquals(shop.getBegin_time(), branch.getStringExtra("Begin"));
		assertEquals(shop.getEnd_time(), branch.getStringExtra("End"));
		assertEquals(shop.getDiscount_title(), branch.getStringExtra("discountinfo"));

		// the "加载中..." row under the offers opens nothing
		clickFooter(list);
		assertNull(started(nearby));
	}

	@Test
	public void distanceTypeAndOrderFiltersChangeTheOffersAndSayWhenNothingMatches() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		NearbyActivity nearby = start(NearbyActivity.class);
		ListView list = view(nearby, R.id.list);

		// 1000 leaves three shops; adding 超市 keeps only the supermarket among them.
		click(view(nearby, R.id.shop));
		pickInFilter(nearby, "1000");
		assertEquals(List.of("悦华百货天河店", "新城购物中心体育西店", "惠民超市天河3号店"), names(list));
		click(view(nearby, R.id.market));
		pickInFilter(nearby, "超市");
		assertEquals(List.of("惠民超市天河3号店"), names(list));
		// The three header texts show the picks, with the order still on its default label.
		assertEquals(List.of("1000", "超市", "距离"), List.of(text(nearby, R.id.text_1), text(nearby, R.id.text_2),
				text(nearby, R.id.text_3)));
		click(view(nearby, R.id.shop));
		pickInFilter(nearby, "500");
		// 500 matches nothing: a toast says so and the list is emptied.
		assertTrue(ShadowToast.showedToast("查询没有合适商户！"));
		assertEquals(0, items(list, NearByEntity.class).size());

		click(view(nearby, R.id.shop));
		pickInFilter(nearby, "全部");
		click(view(nearby, R.id.market));
		pickInFilter(nearby, "百货");
		// Back to every distance, with 百货 and nearest first, which gives six malls.
		click(view(nearby, R.id.acquiesce));
		pickInFilter(nearby, "按距离排序");
		List<NearByEntity> malls = items(list, NearByEntity.class);
		assertEquals(6, malls.size());
		for (int i = 0; i < malls.size(); i++) {
			assertEquals("1", malls.get(i).getShop_type());
			// i == 0 is tested first, so the previous element is read only from index 1 on; each
			// distance must be at least the one before it.
			assertTrue(i == 0 || Double.parseDouble(malls.get(i - 1).getDistance()) <= Double.parseDouble(malls.get(i).getDistance()));
		}
	}

	@Test
	public void pagingInTheChosenOrderReachesTheEndWithEveryOfferOnce() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		NearbyActivity nearby = start(NearbyActivity.class);
		ListView list = view(nearby, R.id.list);
		click(view(nearby, R.id.acquiesce));
		pickInFilter(nearby, "按距离排序");
		assertEquals(20, items(list, NearByEntity.class).size());

		// The 20 on the first page plus the last 5 make the city's 25.
		scrollToEnd(list);
		List<String> names = names(list);
		assertEquals(25, names.size());
		// The set being as large as the list means no shop appears twice across the pages.
		assertEquals(25, new HashSet<String>(names).size());
		scrollToEnd(list);
		// A further scroll past the total only shows the end toast and adds nothing.
		assertEquals("数据已加载完毕", lastToast());
		assertEquals(25, items(list, NearByEntity.class).size());
	}

	@Test
	public void mapShowsAMarkerPerOfferWithItsName() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		NearbyActivity nearby = start(NearbyActivity.class);
		List<NearByEntity> offers = items((ListView) view(nearby, R.id.list), NearByEntity.class);

		flipListAndMap(view(nearby, R.id.RButton));
		assertEquals(View.VISIBLE, view(nearby, R.id.map_type).getVisibility());
		MapView map = view(nearby, R.id.mapView);
		ItemizedOverlay<?> markers = markers(map);
		// One marker for each offer on the list page.
		assertEquals(offers.size(), markers.size());
		NearByEntity fifth = offers.get(4);
		// Tapping the map at the fifth offer's coordinates opens a popup with that shop's name.
		View popup = tapMap(map, markers, fifth.getLatitude(), fifth.getLongitude());
		assertEquals(fifth.getShop_name(), text(popup, R.id.shopName));

		flipListAndMap(view(nearby, R.id.MapRButton));
		assertEquals(View.VISIBLE, view(nearby, R.id.list_type).getVisibility());
		// back on the map, its markers are there once
		flipListAndMap(view(nearby, R.id.RButton));
		// Showing the map a second time leaves the marker count unchanged, so the markers are not
		// added again.
		assertEquals(offers.size(), markers(map).size());
	}

	// ------------------------------------------------------------------ helpers

	/** The shop names of the offers the list shows. */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (NearByEntity e : items(list, NearByEntity.class)) {
			out.add(e.getShop_name());
		}
		return out;
	}

	private static int firstOfType(List<NearByEntity> offers, String type) {
		for (int i = 0; i < offers.size(); i++) {
			if (type.equals(offers.get(i).getShop_type())) {
				return i;
			}
		}
		// Fails the test when the page holds no offer of that type.
		throw new AssertionError("no shop of type " + type);
	}

	/** Scrolls a row into view and taps it. */
	private static void scrollToAndClickRow(ListView list, int position) {
		// setSelection scrolls the row among the shown children, and idle(100) lets layout run, so
		// the row is laid out before clickRow taps it.
		list.setSelection(position);
		idle(100);
		clickRow(list, position);
	}
}
