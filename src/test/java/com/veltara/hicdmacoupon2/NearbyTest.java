package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.veltara.hicdmacoupon2.json.bean.NearByEntity;
import com.veltara.hicdmacoupon2.nearby.activity.NearbyActivity;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalseDetailActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** 周边优惠 (J11): offers around the saved fix, their filters, paging, rows and map. */
public class NearbyTest extends AppTestBase {

	@Test
	public void offersAroundTheFixOpenTheMallOrTheSupermarketBranch() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		NearbyActivity nearby = start(NearbyActivity.class);
		assertEquals("周边优惠", text(nearby, R.id.title));
		ListView list = view(nearby, R.id.list);
		List<NearByEntity> offers = offers(list);
		assertEquals(20, offers.size()); // the first page of the city's 25 shops with an offer
		for (NearByEntity e : offers) {
			assertTrue(e.getShop_name(), Double.parseDouble(e.getDistance()) < 50);
		}

		NearByEntity mall = offers.get(0);
		assertEquals("1", mall.getShop_type());
		clickRow(list, 0);
		Intent page = started(nearby);
		assertEquals(RecommendActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(mall.getShop_id(), page.getStringExtra("shopId"));
		assertEquals(mall.getShop_name(), page.getStringExtra("shopName"));
		assertEquals(mall.getDistance(), page.getStringExtra("distance"));
		assertEquals(mall.getDiscount_title(), page.getStringExtra("discountinfo"));

		int first = firstOfType(offers, "2");
		NearByEntity shop = offers.get(first);
		clickRow(list, first);
		Intent branch = started(nearby);
		assertEquals(SalseDetailActivity.class.getName(), branch.getComponent().getClassName());
		assertEquals(shop.getShop_id(), branch.getStringExtra("shopId"));
		assertEquals(shop.getDistance(), branch.getStringExtra("distance"));
		assertEquals(shop.getBegin_time(), branch.getStringExtra("Begin"));
		assertEquals(shop.getEnd_time(), branch.getStringExtra("End"));
		assertEquals(shop.getDiscount_title(), branch.getStringExtra("discountinfo"));

		// a shop of another kind opens nothing (and does not crash), as the server may send one
		offers.get(1).setShop_type("3");
		clickRow(list, 1);
		assertNull(started(nearby));
	}

	@Test
	public void distanceTypeAndOrderFiltersChangeTheOffersAndSayWhenNothingMatches() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		NearbyActivity nearby = start(NearbyActivity.class);
		ListView list = view(nearby, R.id.list);

		click(view(nearby, R.id.shop));
		pick(nearby, "1000");
		assertEquals(List.of("悦华百货天河店", "新城购物中心体育西店", "惠民超市天河3号店"), names(offers(list)));
		click(view(nearby, R.id.market));
		pick(nearby, "超市");
		assertEquals(List.of("惠民超市天河3号店"), names(offers(list)));
		assertEquals(List.of("1000", "超市", "距离"), List.of(text(nearby, R.id.text_1), text(nearby, R.id.text_2),
				text(nearby, R.id.text_3)));
		click(view(nearby, R.id.shop));
		pick(nearby, "500");
		assertEquals("查询没有合适商户！", lastToast());
		assertEquals(0, offers(list).size());

		click(view(nearby, R.id.shop));
		pick(nearby, "全部");
		click(view(nearby, R.id.market));
		pick(nearby, "百货");
		click(view(nearby, R.id.acquiesce));
		pick(nearby, "按距离排序");
		List<NearByEntity> malls = offers(list);
		assertEquals(6, malls.size());
		for (int i = 0; i < malls.size(); i++) {
			assertEquals("1", malls.get(i).getShop_type());
			assertTrue(i == 0 || Double.parseDouble(malls.get(i - 1).getDistance()) <= Double.parseDouble(malls.get(i).getDistance()));
		}
	}

	@Test
	public void pagingInTheChosenOrderReachesTheEndWithEveryOfferOnce() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		NearbyActivity nearby = start(NearbyActivity.class);
		ListView list = view(nearby, R.id.list);
		click(view(nearby, R.id.acquiesce));
		pick(nearby, "按距离排序");
		assertEquals(20, offers(list).size());

		scrollToEnd(list);
		List<String> names = names(offers(list));
		assertEquals(25, names.size());
		assertEquals(25, new HashSet<String>(names).size());
		scrollToEnd(list);
		assertEquals("数据已加载完毕", lastToast());
		assertEquals(25, offers(list).size());
	}

	@Test
	public void mapShowsAMarkerPerOfferWithItsName() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		NearbyActivity nearby = start(NearbyActivity.class);
		List<NearByEntity> offers = offers((ListView) view(nearby, R.id.list));

		click(view(nearby, R.id.RButton));
		idle(1200);
		assertEquals(View.VISIBLE, view(nearby, R.id.map_type).getVisibility());
		MapView map = view(nearby, R.id.mapView);
		ItemizedOverlay<?> markers = null;
		for (Overlay o : map.getOverlays()) {
			markers = o instanceof ItemizedOverlay ? (ItemizedOverlay<?>) o : markers;
		}
		assertNotNull(markers);
		assertEquals(offers.size(), markers.size());
		NearByEntity fifth = offers.get(4);
		assertTrue(markers.onTap(new GeoPoint((int) (Double.parseDouble(fifth.getLatitude()) * 1E6),
				(int) (Double.parseDouble(fifth.getLongitude()) * 1E6)), map));
		ShadowLooper.idleMainLooper();
		View popup = null;
		for (int i = 0; i < map.getChildCount(); i++) {
			popup = map.getChildAt(i).getVisibility() == View.VISIBLE ? map.getChildAt(i) : popup;
		}
		assertEquals(fifth.getShop_name(), ((TextView) popup.findViewById(R.id.shopName)).getText().toString());

		click(view(nearby, R.id.MapRButton));
		idle(1200);
		assertEquals(View.VISIBLE, view(nearby, R.id.list_type).getVisibility());
	}

	// ------------------------------------------------------------------ helpers

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static List<NearByEntity> offers(ListView list) {
		List<NearByEntity> out = new ArrayList<NearByEntity>();
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			out.add((NearByEntity) list.getItemAtPosition(i));
		}
		return out;
	}

	private static List<String> names(List<NearByEntity> offers) {
		List<String> out = new ArrayList<String>();
		for (NearByEntity e : offers) {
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
		throw new AssertionError("no shop of type " + type);
	}

	private static void pick(Activity activity, String entry) {
		List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
		View found = find(windows.get(windows.size() - 1).findViewById(R.id.container), entry);
		assertNotNull(entry + " not offered", found);
		click(found);
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Scrolls a row into view and taps it. */
	private static void clickRow(ListView list, int position) {
		list.setSelection(position);
		idle(100);
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Scrolls the list to its last row and waits for the page load this starts to finish. */
	private static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		idle(100);
		final View foot = list.getChildAt(list.getChildCount() - 1);
		waitFor(() -> foot.getVisibility() == View.GONE);
	}
}
