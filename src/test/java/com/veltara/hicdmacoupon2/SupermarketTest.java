/*
 * Walks the supermarket flow under Robolectric: the chain list, a chain's flyer thumbnails, the
 * NewCouponDetail pager with its goods-class filter, the available branches as a list and as a
 * map, and one branch's page. Each step clicks a view, takes the intent the activity started and
 * starts the next activity from it. This checks the extras each screen passes on along the way.
 * The counts rest on chain 104 in 广州: ten flyers in five goods classes and eight branches.
 * pagerIntent builds the pager's intent directly, and swipe moves the Workspace pager with touch
 * events and drawn frames.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.veltara.hicdmacoupon2.json.bean.ShopList;
import com.veltara.hicdmacoupon2.json.bean.SuperMarket;
import com.veltara.hicdmacoupon2.salesfield.activity.NewCouponDetail;
import com.veltara.hicdmacoupon2.salesfield.activity.SalesAvailableActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalesMessageActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalesfieldActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalseDetailActivity;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.List;

import org.junit.Test;

/** 超市卖场: chains, their flyers, the flyer pager, available branches and a branch's page. */
public class SupermarketTest extends AppTestBase {

	/**
	 * The pager puts this host before a flyer path and BIG before the file name:
	 * upload/flyer/104_202_1.png becomes PIC_HOST + upload/flyer/BIG104_202_1.png.
	 */
	private static final String PIC_HOST = "http://pic-host.example:8081/";

	@Test
	public void chainsOpenTheirFlyersWhichOpenThePagerItsLargePictureAndTheBranches() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		SalesfieldActivity chains = start(SalesfieldActivity.class);
		assertEquals("超市卖场-广州", text(chains, R.id.title));
		ListView list = view(chains, R.id.list);
		List<String> names = texts(list);
		assertTrue(names.toString(), names.containsAll(List.of("惠民超市", "鲜多多超市", "佳乐购")));

		clickRow(list, 0);
		Intent flyersIntent = started(chains);
		assertEquals(SalesMessageActivity.class.getName(), flyersIntent.getComponent().getClassName());
		SuperMarket chain = (SuperMarket) flyersIntent.getSerializableExtra("SuperMarket");
		assertEquals("104", chain.getChain_store_id());

		SalesMessageActivity flyers = start(SalesMessageActivity.class, flyersIntent);
		assertEquals("惠民超市", text(flyers, R.id.title));
		assertEquals("2026-12-10到2027-01-10有效", text(flyers, R.id.description));
		click(view(flyers, R.id.available));
		Intent available = started(flyers);
		assertEquals(SalesAvailableActivity.class.getName(), available.getComponent().getClassName());
		assertEquals("104", available.getStringExtra("chain_store_id"));
		ViewGroup thumbnails = view(flyers, R.id.imgList);
		assertEquals(10 * 2, thumbnails.getChildCount()); // 10 flyers, each with a spacer
		// Child 4 is the third flyer's thumbnail (index 2 times 2 because of the spacers), so
		// whichID below is 2.
		click(thumbnails.getChildAt(2 * 2));
		Intent pagerIntent = started(flyers);
		assertEquals(NewCouponDetail.class.getName(), pagerIntent.getComponent().getClassName());
		assertEquals("104", pagerIntent.getStringExtra("chain_store_id"));
		assertEquals(2, pagerIntent.getIntExtra("whichID", -1));
		// The pager receives every flyer's path, not only the one clicked.
		String[] pics = (String[]) pagerIntent.getSerializableExtra("PIC");
		assertEquals(10, pics.length);

		NewCouponDetail pager = start(NewCouponDetail.class, pagerIntent);
		// Lets 300 ms of pending work run so the pager has laid out its pages before the title is
		// read.
		idle(300);
		// The title is position plus one over the count, so whichID 2 shows 3/10.
		assertEquals("3/10", text(pager, R.id.title));
		click(view(pager, R.id.gaoqin));
		Intent big = started(pager);
		assertEquals(OMActivity.class.getName(), big.getComponent().getClassName());
		assertEquals(PIC_HOST + "upload/flyer/BIG104_202_1.png", big.getStringExtra("pic"));
	}

	@Test
	public void flyerPagerSwipesBetweenPagesAndFiltersByGoodsClass() {
		// Starts the pager directly on the first flyer, without going through the chain list.
		NewCouponDetail pager = start(NewCouponDetail.class, pagerIntent("104", 0));
		idle(300);
		assertEquals("1/10", text(pager, R.id.title));
		Workspace pages = view(pager, R.id.worspace);
		// Direction -1 drags from right to left, moving to the second page.
		swipe(pages, -1);
		assertEquals("2/10", text(pager, R.id.title));
		swipe(pages, -1);
		// One page forward to 3/10 and one back returns to 2/10, so both directions are exercised.
		swipe(pages, 1);
		assertEquals("2/10", text(pager, R.id.title));
		click(view(pager, R.id.gaoqin));
		// Page index 1 is 104_201_2 in pagerIntent's naming.
		assertEquals(PIC_HOST + "upload/flyer/BIG104_201_2.png", started(pager).getStringExtra("pic"));

		click(view(pager, R.id.RButton));
		pickInFilter(pager, "休闲零食");
		assertEquals("休闲零食", text(pager, R.id.RButton));
		// 休闲零食 keeps only class 203's two flyers, pagerIntent's indices 4 and 5, so the pager is
		// rebuilt with two pages starting at the first.
		assertEquals("1/2", text(pager, R.id.title));
		assertEquals(2, pages.getChildCount());
		click(view(pager, R.id.gaoqin));
		assertEquals(PIC_HOST + "upload/flyer/BIG104_203_1.png", started(pager).getStringExtra("pic"));

		click(view(pager, R.id.RButton));
		pickInFilter(pager, "全部商品");
		assertEquals("1/10", text(pager, R.id.title));
		// 全部商品 restores all ten pages.
		assertEquals(10, pages.getChildCount());
	}

	@Test
	public void availableBranchesListAndMapOpenTheBranchPage() {
		// The saved city and position fix decide which branches come back and the distances shown.
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		Intent intent = new Intent(context, SalesAvailableActivity.class);
		intent.putExtra("chain_store_id", "104");
		SalesAvailableActivity branches = start(SalesAvailableActivity.class, intent);
		assertEquals("可用分店", text(branches, R.id.title));
		ListView list = view(branches, R.id.list);
		List<ShopList> shops = items(list, ShopList.class);
		assertEquals(8, shops.size()); // 惠民超市's branches in 广州, nearest first
		assertEquals("惠民超市天河3号店", shops.get(0).getShop_name());
		// The distance is shown in kilometres to two decimal places.
		assertEquals("0.88KM", text(list.getChildAt(0), R.id.distance));

		clickRow(list, 1);
		Intent detail = started(branches);
		assertEquals(SalseDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The row's ShopList id and distance, plus the chain's offer text and dates below, all
		// travel to the detail page as extras.
		assertEquals(shops.get(1).getShop_id(), detail.getStringExtra("shopId"));
		assertEquals(shops.get(1).getDistance(), detail.getStringExtra("distance"));
		assertEquals("惠民超市 周末生鲜特惠9折", detail.getStringExtra("discountinfo"));
		assertEquals("2026-12-01", detail.getStringExtra("Begin"));
		assertEquals("2027-02-28", detail.getStringExtra("End"));
		// the "加载中..." row under the branches opens nothing
		clickFooter(list);
		assertNull(started(branches));

		// RButton switches from the list to the map.
		flipListAndMap(view(branches, R.id.RButton));
		MapView map = view(branches, R.id.mapView);
		// One marker per branch, so the count matches the eight list rows.
		ItemizedOverlay<?> markers = markers(map);
		assertEquals(8, markers.size());
		ShopList third = shops.get(2);
		// The tap must land on the branch's exact coordinates, because the ItemizedOverlay stub
		// matches a tap only by equal GeoPoint.
		View popup = tapMap(map, markers, third.getLatitude(), third.getLongitude());
		assertEquals(third.getShop_name(), text(popup, R.id.shopName));
		click(popup);
		Intent fromMap = started(branches);
		assertEquals(SalseDetailActivity.class.getName(), fromMap.getComponent().getClassName());
		assertEquals(third.getShop_id(), fromMap.getStringExtra("shopId"));

		// after the list and back, the markers are there once
		flipListAndMap(view(branches, R.id.MapRButton));
		flipListAndMap(view(branches, R.id.RButton));
		// markers is read again here rather than reusing the earlier overlay, so it counts
		// whatever overlay the map now holds.
		assertEquals(8, markers(map).size());
	}

	@Test
	public void branchPageShowsTheShopCallsItAndAsksAGuestToLogIn() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		Intent intent = new Intent(context, SalesAvailableActivity.class);
		intent.putExtra("chain_store_id", "104");
		SalesAvailableActivity branches = start(SalesAvailableActivity.class, intent);
		ListView list = view(branches, R.id.list);
		clickRow(list, 0);
		// Opens the page of the nearest branch from the intent that row 0 produced.
		SalseDetailActivity branch = start(SalseDetailActivity.class, started(branches));
		assertEquals("惠民超市天河3号店", text(branch, R.id.shopName));
		assertEquals("广州市天河区天河路611号", text(branch, R.id.address));
		assertEquals("08:00-22:30", text(branch, R.id.time));
		// The branch page shows the same distance text as the list row, since the distance arrives
		// as an extra.
		assertEquals(text(list.getChildAt(0), R.id.distance), text(branch, R.id.distance));
		assertEquals("2026-12-01到2027-02-28有效", text(branch, R.id.date));

		click(view(branch, R.id.phone));
		Intent call = started(branch);
		// ACTION_CALL dials the number directly rather than opening the dialer.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-80026039", call.getDataString());

		click(view(branch, R.id.attention));
		// Following a shop needs a logged-in user, so a guest gets this toast and is sent to
		// LoginActivity.
		assertEquals("请您登录后再进行操作！", lastToast());
		assertEquals(LoginActivity.class.getName(), started(branch).getComponent().getClassName());
	}

	// ------------------------------------------------------------------ helpers

	/** The intent SalesMessageActivity sends for a chain's flyer. */
	private Intent pagerIntent(String chainId, int which) {
		String[] pics = new String[10];
		String[] classes = { "201", "202", "203", "204", "205" };
		for (int i = 0; i < pics.length; i++) {
			// Ten paths, two per goods class: i/2 picks 201 to 205 and i%2+1 gives 1 or 2, so
			// index 2 is 104_202_1 and index 5 is 104_203_2.
			pics[i] = "upload/flyer/" + chainId + "_" + classes[i / 2] + "_" + (i % 2 + 1) + ".png";
		}
		Intent intent = new Intent(context, NewCouponDetail.class);
		intent.putExtra("PIC", pics);
		intent.putExtra("chain_store_id", chainId);
		// whichID is the index of the page the pager opens on.
		intent.putExtra("whichID", which);
		return intent;
	}

	/** A finger drag across most of the pager: direction -1 moves to the next page, 1 back. */
	private static void swipe(View pager, int direction) {
		long down = SystemClock.uptimeMillis();
		int width = pager.getWidth();
		// A forward drag starts at 90% of the width and moves left; a backward drag starts at 10%
		// and moves right.
		float from = direction < 0 ? width * 0.9f : width * 0.1f;
		float y = pager.getHeight() / 2f;
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int step = 1; step <= 8; step++) {
			// Each move advances 10% of the width, so after eight moves a forward drag is at 10%.
			// The up event lands on that same point, an 80% drag in total.
			float x = from + direction * step * width * 0.1f;
			// All events share the down time, with moves 100 ms apart and the up at 1000 ms.
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 100, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 1000, MotionEvent.ACTION_UP,
				from + direction * width * 0.8f, y, 0));
		// the pager settles as the screen is drawn, frame by frame
		Canvas canvas = new Canvas(Bitmap.createBitmap(pager.getWidth(), pager.getHeight(), Bitmap.Config.ARGB_8888));
		// 60 frames of 16 ms is about one second; drawing the root view calls each view's
		// computeScroll, which is how the scroll advances here.
		for (int frame = 0; frame < 60; frame++) {
			idle(16);
			pager.getRootView().draw(canvas);
		}
	}
}
