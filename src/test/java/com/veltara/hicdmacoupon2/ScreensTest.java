/*
 * Opens screens that the app's own navigation never reaches, building each intent with the extras
 * the screen's code reads. Each test then checks what the screen shows, which screen or result
 * each button produces, and how its lists behave. Picker screens are judged by the result code and
 * the "id" extra they set before finishing. Personal-centre tests first register a fresh phone
 * directly with the backend and log in through LoginActivity so a session exists. They then seed
 * watches, favourites, comments or downloads through CommonImpl before starting the screen, so
 * every list starts from known records.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.MapView;
import com.veltara.hicdmacoupon2.common.ClassifiedActivity;
import com.veltara.hicdmacoupon2.common.ConveneActivity;
import com.veltara.hicdmacoupon2.common.FunctionActivity;
import com.veltara.hicdmacoupon2.common.MarketFilterActivity;
import com.veltara.hicdmacoupon2.common.MirrorActivity;
import com.veltara.hicdmacoupon2.common.SearchActivity;
import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.json.bean.ChainStore;
import com.veltara.hicdmacoupon2.json.bean.CouponItem;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.json.bean.ShopList;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.market.activity.TrafficActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.Act_MyReview;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonDetailActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonInformationEditActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterActivity;
import com.veltara.hicdmacoupon2.ranking.activity.CateRankMore;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDetailActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.NewCoupon;
import com.veltara.hicdmacoupon2.salesfield.activity.NewCouponDetail;
import com.veltara.hicdmacoupon2.salesfield.activity.SalesSubShopActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalseDetailActivity;
import com.veltara.hicdmacoupon2.utils.HttpUtil;
import com.veltara.hicdmacoupon2.utils.StaticData;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/**
 * The screens no present UI starts, started with the extras their code reads.
 * The ranking screens are in RankingTest.
 */
public class ScreensTest extends AppTestBase {

	/**
	 * Class name of a launched intent, or null when nothing was launched, so screens can be
	 * compared by name and absence checked with assertNull.
	 */
	private static String screen(Intent intent) {
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** Registers the phone straight with the backend and logs in through LoginActivity. */
	private void logInAsNewUser(String phone) {
		// A different phone per test keeps the records seeded by one test out of another test's
		// lists.
		assertTrue(registerWithBackend(phone, PASSWORD));
		login(phone, PASSWORD);
		// A session id must exist before the personal-centre calls, which act on the logged-in
		// user.
		assertNotNull(HttpUtil.sessionId);
	}

	/** A long press on a list row, as the list reports it to its item listener. */
	private static void longPress(ListView list, int position) {
		// Row views are indexed from the first visible row, so a scrolled list needs the offset:
		// with row 3 first on screen, position 5 is child 2.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// Calls the listener directly, passing the position also as the id, the way the list would
		// report a long press, without going through touch handling.
		list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
	}

	private static ListView list(PersonalCenterActivity center) {
		return view(center, R.id.pe_listview);
	}

	@Test
	public void screensThatOnlyShowOpenWithTheirTexts() {
		assertTrue(texts(start(SearchActivity.class)).containsAll(Arrays.asList("首页", "搜索", "频道")));
		assertTrue(texts(start(ConveneActivity.class)).contains("好友召集"));
		assertTrue(texts(start(PersonDetailActivity.class)).contains("优惠详情"));
		assertTrue(texts(start(SignActivity.class)).containsAll(Arrays.asList("在此签到", "签到")));
		assertTrue(texts(start(MycommentActivity.class)).containsAll(Arrays.asList("我要点评", "提交")));
		assertTrue(texts(start(SurroundingDetailActivity.class)).contains("点评详情"));
		assertTrue(texts(start(CateRankMore.class)).contains("更多"));
		TrafficActivity traffic = start(TrafficActivity.class, new Intent(context, TrafficActivity.class)
				.putExtra("time", "10:00-22:00").putExtra("traffic", "地铁1号线体育中心站D出口"));
		assertTrue(texts(traffic).containsAll(Arrays.asList("交通、营业时间", "10:00-22:00", "地铁1号线体育中心站D出口")));
	}

	@Test
	public void functionPageButtonsOpenTheirScreens() {
		FunctionActivity function = start(FunctionActivity.class);
		assertTrue(texts(function).contains("更多"));
		// These three buttons start nothing, so no intent may be launched for any of them.
		for (int idle : new int[] { R.id.coupon, R.id.buy, R.id.shake }) {
			click(view(function, idle));
			assertNull(started(function));
		}
		int[] buttons = { R.id.mirror, R.id.personal, R.id.setting };
		Class<?>[] screens = { MirrorActivity.class, PersonalCenterActivity.class, SettingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(view(function, buttons[i]));
			// Each of the remaining buttons must launch the screen at the same index in screens.
			assertEquals(screens[i].getName(), screen(started(function)));
		}
		click(view(function, R.id.home));
		// The home button only finishes the page, which returns to whatever opened it.
		assertTrue(function.isFinishing());
	}

	@Test
	public void mirrorThumbnailShowsTheBigPictureAndATapOnItReturns() {
		MirrorActivity mirror = start(MirrorActivity.class);
		View big = view(mirror, R.id.big_picture);
		// Child 2 of the thumbnail strip is the third thumbnail; opening it swaps the main group
		// for the big picture.
		click(((ViewGroup) view(mirror, R.id.hScroll)).getChildAt(2));
		assertEquals(View.VISIBLE, big.getVisibility());
		assertEquals(View.GONE, view(mirror, R.id.mainGroup).getVisibility());
		// A tap on the big picture hides it and shows the main group again.
		click(big);
		assertEquals(View.GONE, big.getVisibility());
		assertEquals(View.VISIBLE, view(mirror, R.id.mainGroup).getVisibility());
	}

	@Test
	public void surroundingCommentRowsOpenTheCommentDetail() {
		SourringActivity sourring = start(SourringActivity.class);
		assertTrue(texts(sourring).contains("周边点评"));
		for (int row : new int[] { R.id.lin1, R.id.lin2, R.id.lin3, R.id.lin4 }) {
			click(view(sourring, row));
			assertEquals(SurroundingDetailActivity.class.getName(), screen(started(sourring)));
		}
	}

	@Test
	public void categoryPickerReturnsTheChosenSubcategoryOrAll() {
		ClassifiedActivity picker = start(ClassifiedActivity.class);
		ViewGroup groups = view(picker, R.id.group);
		assertEquals(Arrays.asList("餐饮美食", "服饰鞋包", "购物卖场", "休闲娱乐"), texts(groups));
		// Tapping the first group fills the child list with that group's subcategories.
		click(groups.getChildAt(0));
		ViewGroup children = view(picker, R.id.child);
		assertEquals(Arrays.asList("中式餐饮", "西餐快餐", "甜品饮品"), texts(children));
		click(children.getChildAt(1));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The second subcategory returns id "12" to the caller together with RESULT_OK.
		assertEquals("12", shadowOf(picker).getResultIntent().getStringExtra("id"));
		assertTrue(picker.isFinishing());

		ClassifiedActivity all = start(ClassifiedActivity.class);
		click(view(all, R.id.allType));
		// The all-types button returns an empty id, meaning no category is chosen.
		assertEquals("", shadowOf(all).getResultIntent().getStringExtra("id"));
		assertTrue(all.isFinishing());
	}

	@Test
	public void areaPickerListsTheCitysAreasAndReturnsTheChosenOne() {
		MarketFilterActivity picker = start(MarketFilterActivity.class,
				new Intent(context, MarketFilterActivity.class).putExtra(StaticData.CITYCODE, CITY_ID));
		ViewGroup areas = view(picker, R.id.container);
		assertEquals(Arrays.asList("天河区", "越秀区", "海珠区", "荔湾区", "白云区", "番禺区"), texts(areas));
		click(areas.getChildAt(1));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Choosing the second area, 越秀区, returns its id.
		assertEquals("25702", shadowOf(picker).getResultIntent().getStringExtra("id"));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void areaPickerWithoutACityOffersOnlyAll() {
		MarketFilterActivity picker = start(MarketFilterActivity.class);
		// Without a city extra the area list stays empty and only the all button returns a result.
		assertEquals(0, ((ViewGroup) view(picker, R.id.container)).getChildCount());
		click(view(picker, R.id.allType));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals("", shadowOf(picker).getResultIntent().getStringExtra("id"));
	}

	/**
	 * Builds NewCoupon's intent: the chain store carries the first id, imgUrlArray holds all ids
	 * and index 1 picks the second, so passing "5011" and "5012" selects 5012.
	 */
	private Intent newCoupon(String... discountIds) {
		ChainStore chainStore = new ChainStore();
		chainStore.setDiscount_info_id(discountIds[0]);
		return new Intent(context, NewCoupon.class).putExtra("chainStore", chainStore)
				.putStringArrayListExtra("imgUrlArray", new ArrayList<String>(Arrays.asList(discountIds)))
				.putExtra("index", 1).putExtra("storeId", "104");
	}

	@Test
	public void newCouponOpensTheChosenOffersFlyerInTheDetailAndCloses() {
		NewCoupon coupon = start(NewCoupon.class, newCoupon("5011", "5012"));
		// NewCoupon launches its detail and finishes while it starts, so the launched intent can
		// be read straight away.
		Intent next = started(coupon);
		assertEquals(NewCouponDetail.class.getName(), screen(next));
		// PIC is a String array of the chosen offer's picture paths, and the detail shows one
		// Workspace page per path, two here.
		assertEquals(Arrays.asList("upload/discount/5012_1.png", "upload/discount/5012_2.png"),
				Arrays.asList((String[]) next.getSerializableExtra("PIC")));
		assertEquals("104", next.getStringExtra("chain_store_id"));
		assertTrue(coupon.isFinishing());

		NewCouponDetail detail = start(NewCouponDetail.class, next);
		assertEquals(2, ((Workspace) view(detail, R.id.worspace)).getChildCount());
	}

	@Test
	public void newCouponForAnUnknownOfferStaysAndItsRightButtonGoesHome() {
		// With "0" as the chosen offer, nothing opens and the screen stays until a button is
		// pressed.
		NewCoupon coupon = start(NewCoupon.class, newCoupon("5011", "0"));
		assertNull(started(coupon));
		assertFalse(coupon.isFinishing());
		click(view(coupon, R.id.RButton));
		assertEquals(MainActivity.class.getName(), screen(started(coupon)));
		assertTrue(coupon.isFinishing());
	}

	private SalesSubShopActivity supermarketBranches() {
		// Fixing the city and the position first makes the distances shown and the nearest-first
		// order predictable.
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		return start(SalesSubShopActivity.class,
				new Intent(context, SalesSubShopActivity.class).putExtra("chain_store_id", "104"));
	}

	@Test
	public void supermarketBranchesAreListedByDistanceAndARowOpensItsDetail() {
		SalesSubShopActivity branches = supermarketBranches();
		ListView list = view(branches, R.id.list);
		// Rows are ordered by distance, 0.88 km before 2.75 km, and each row shows the offer line
		// next to the shop name.
		assertTrue(texts(list.getChildAt(0)).containsAll(Arrays.asList("惠民超市天河3号店", "惠民超市 周末生鲜特惠9折", "0.88KM")));
		assertTrue(texts(list.getChildAt(1)).containsAll(Arrays.asList("惠民超市天河1号店", "2.75KM")));
		clickRow(list, 1);
		Intent detail = started(branches);
		assertEquals(SalseDetailActivity.class.getName(), screen(detail));
		assertEquals("2001", detail.getStringExtra("shopId"));
		assertEquals("惠民超市 周末生鲜特惠9折", detail.getStringExtra("discountinfo"));
		// The distance extra is the bare number, without the KM unit shown in the row.
		assertEquals("2.75", detail.getStringExtra("distance"));
	}

	@Test
	public void supermarketBranchesFlipToTheMapAndBack() {
		SalesSubShopActivity branches = supermarketBranches();
		ListView list = view(branches, R.id.list);
		// The nearest branch, the adapter's first item, is the one whose marker is tapped on the
		// map.
		ShopList nearest = items(list, ShopList.class).get(0);
		click(view(branches, R.id.RButton));
		drawFrames(branches, 1100);
		assertEquals(View.VISIBLE, view(branches, R.id.map_type).getVisibility());
		assertEquals(View.GONE, view(branches, R.id.list_type).getVisibility());
		MapView map = view(branches, R.id.mapView);
		// Tapping at that branch's coordinates opens its popup; the popup view is kept so it can
		// be tapped again after the list has been rebound.
		View popup = tapMap(map, markers(map), nearest.getLatitude(), nearest.getLongitude());
		click(view(branches, R.id.MapRButton));
		drawFrames(branches, 1100);
		assertEquals(View.VISIBLE, view(branches, R.id.list_type).getVisibility());
		// rows are bound again as the list scrolls; the popup left on the map still opens its own branch
		list.setSelection(list.getCount() - 1);
		drawFrames(branches, 100);
		click(view(branches, R.id.RButton));
		drawFrames(branches, 1100);
		click(popup);
		// Even after rebinding, the popup must open the nearest branch's shopId.
		assertEquals(nearest.getShop_id(), started(branches).getStringExtra("shopId"));
		click(view(branches, R.id.MapLButton));
		assertTrue(branches.isFinishing());
	}

	// ------------------------------------------------------------------ PersonalCenterActivity

	@Test
	public void personalCentreListsWatchedShopsWhoseRowsOpenThemAndItsTitleButtons() {
		String phone = "13900000141";
		logInAsNewUser(phone);
		// Two kinds of watch are added so both row actions are checked: the first row opens
		// RecommendActivity with shop id and name, the second SalseDetailActivity.
		CommonImpl.getInstance().AddMyWatch(phone, "1", "1001");
		CommonImpl.getInstance().AddMyWatch(phone, "2", "2001");
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		ListView list = list(center);
		// Each watched shop shows two texts, its name and its offer line, in the order the watches
		// were added.
		assertEquals(Arrays.asList("悦华百货天河店", "悦华百货天河店 店庆全场8折起", "惠民超市天河1号店", "惠民超市 周末生鲜特惠9折"),
				texts(list));
		assertNameShown(list.getChildAt(0));

		clickRow(list, 0);
		Intent mall = started(center);
		assertEquals(RecommendActivity.class.getName(), screen(mall));
		assertEquals("1001", mall.getStringExtra("shopId"));
		assertEquals("悦华百货天河店", mall.getStringExtra("shopName"));
		clickRow(list, 1);
		Intent supermarket = started(center);
		assertEquals(SalseDetailActivity.class.getName(), screen(supermarket));
		assertEquals("2001", supermarket.getStringExtra("shopId"));

		// RButton opens profile editing; LButton starts MainActivity and finishes the centre.
		click(view(center, R.id.RButton));
		assertEquals(PersonInformationEditActivity.class.getName(), screen(started(center)));
		click(view(center, R.id.LButton));
		assertEquals(MainActivity.class.getName(), screen(started(center)));
		assertTrue(center.isFinishing());
	}

	@Test
	public void personalCentreFavouritesOpenTheCouponOrTheOffer() {
		String phone = "13900000142";
		logInAsNewUser(phone);
		CommonImpl.getInstance().AddMyCollect(phone, "5012");
		CommonImpl.getInstance().AddMyCollect(phone, "5001");
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		// pcview_02 switches the one shared ListView to favourites; every tab reuses the same
		// list.
		click(view(center, R.id.pcview_02));
		ListView list = list(center);
		assertEquals(Arrays.asList("惠民超市 满100减15优惠券", "优惠期到2027-03-31"), texts(list.getChildAt(0)));

		clickRow(list, 0);
		Intent coupon = started(center);
		assertEquals(CouponItemDetailActivity.class.getName(), screen(coupon));
		// A favourite coupon opens the coupon detail with selectID 0 and a one-item result that
		// holds that coupon.
		assertEquals(0, coupon.getIntExtra("selectID", -1));
		CouponItem item = (CouponItem) ((CouponItemResult) coupon.getSerializableExtra("CouponItemResult")).getRoot().get(0);
		assertEquals("5012", item.getDiscount_info_id());
		clickRow(list, 1);
		Intent offer = started(center);
		assertEquals(ShopDetailActivity.class.getName(), screen(offer));
		// A favourite offer opens the shop detail with its discount id and isShow set to true.
		assertEquals("5001", offer.getStringExtra("discountInfoId"));
		assertTrue(offer.getBooleanExtra("isShow", false));
	}

	@Test
	public void personalCentreCommentAndDownloadRowsOpenTheirDetails() {
		String phone = "13900000143";
		logInAsNewUser(phone);
		CommonImpl app = CommonImpl.getInstance();
		// Seeds one comment with star level "4" on the first shop, so the review screen can be
		// checked for both.
		app.AddMyComment(phone, "1", "1001", "", "4");
		app.OrderDiscount("1", "1");
		// The download code is taken as every digit in the returned message, so the test relies on
		// the message having no other digits.
		String code = app.ADDMyDownload("5012", "", "").getMessage().replaceAll("\\D", "");
		PersonalCenterActivity center = start(PersonalCenterActivity.class);

		// pcview_03 lists comments; the first row must open Act_MyReview with the shop name and
		// star level.
		click(view(center, R.id.pcview_03));
		ListView list = list(center);
		click(list.getChildAt(0));
		Intent review = started(center);
		assertEquals(Act_MyReview.class.getName(), screen(review));
		assertEquals("悦华百货天河店", review.getStringExtra("shop_name"));
		assertEquals("4", review.getStringExtra("star_level"));

		// pcview_04 lists downloads, showing the same two texts as a favourite coupon row.
		click(view(center, R.id.pcview_04));
		assertEquals(Arrays.asList("惠民超市 满100减15优惠券", "优惠期到2027-03-31"), texts(list.getChildAt(0)));
		click(list.getChildAt(0));
		Intent download = started(center);
		assertEquals(CouponItemDetailActivity.class.getName(), screen(download));
		// A downloaded coupon opens without the action button, carrying the issued code and state
		// "0".
		assertFalse(download.getBooleanExtra("isButtonShow", true));
		CouponItem item = (CouponItem) ((CouponItemResult) download.getSerializableExtra("CouponItemResult")).getRoot().get(0);
		assertEquals("5012", item.getDiscount_info_id());
		assertEquals(code, item.getDiscount_code());
		assertEquals("0", item.getState());
	}

	@Test
	public void personalCentreDeletesOneRecordAndShowsARefusal() {
		String phone = "13900000144";
		logInAsNewUser(phone);
		CommonImpl app = CommonImpl.getInstance();
		app.AddMyWatch(phone, "1", "1001");
		app.AddMyWatch(phone, "1", "1002");
		app.AddMyCollect(phone, "5001");
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		ListView list = list(center);
		longPress(list, 0);
		// Option 0 of the long-press dialog deletes the pressed record.
		chooseInDialog(0);
		assertEquals("删除成功", lastToast());
		assertEquals(1, list.getAdapter().getCount());
		// The one row left shows the second shop, so the first one was deleted.
		assertEquals("悦华百货北京路店", texts(list.getChildAt(0)).get(0));

		click(view(center, R.id.pcview_02));
		// the favourite is removed elsewhere meanwhile
		app.DeleteMyCollect(new ArrayList<Object>(Arrays.asList(app.getMyCollectList(phone).getRoot().get(0).getCollect_id())));
		longPress(list, 0);
		chooseInDialog(0);
		assertEquals("没有可删除的记录", lastToast());
	}

	@Test
	public void personalCentreBatchDeleteRemovesTheCheckedRowsOfAScrolledList() {
		String phone = "13900000145";
		logInAsNewUser(phone);
		CommonImpl app = CommonImpl.getInstance();
		// Twelve shops and twelve offers give every tab twelve rows, enough that the list must
		// scroll to reach the last one.
		String[] shops = { "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010", "1011", "2001" };
		for (String shop : shops) {
			app.AddMyWatch(phone, "1", shop);
			app.AddMyComment(phone, "1", shop, "", "3");
		}
		for (int i = 5001; i <= 5012; i++) {
			app.AddMyCollect(phone, String.valueOf(i));
		}
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		ListView list = list(center);
		int[] tabs = { R.id.pcview_01, R.id.pcview_02, R.id.pcview_03 };
		for (int tab : tabs) {
			if (tab != R.id.pcview_01) {
				click(view(center, tab));
			}
			int count = list.getAdapter().getCount();
			assertEquals(12, count);
			// The comments tab needs a real long click on the row view followed by a settle, while
			// the other tabs take the direct listener call.
			if (tab == R.id.pcview_03) {
				list.getChildAt(0).performLongClick();
				settle();
			} else {
				longPress(list, 0);
			}
			// Option 1 starts batch deletion, with a check box on each row and a confirm button.
			chooseInDialog(1);
			// Scrolling to the end means the checked row's view has been reused from an earlier
			// row, so the check must follow the record and not the view.
			list.setSelection(count - 1);
			ShadowLooper.idleMainLooper();
			assertTrue(list.getFirstVisiblePosition() > 0);
			View last = list.getChildAt(list.getChildCount() - 1);
			String gone = texts(last).get(0);
			// Checks the last visible row and then confirms the batch delete.
			click(last.findViewById(R.id.couponshop_cb_item));
			click(view(center, R.id.bt_delete_sure));
			assertEquals(11, list.getAdapter().getCount());
			for (int i = 0; i < 11; i++) {
				// Each remaining row is bound afresh through the adapter, so rows off screen are
				// covered too; none may show the deleted record's first text.
				View row = list.getAdapter().getView(i, null, list);
				assertFalse(gone, texts(row).contains(gone));
			}
		}
	}

	@Test
	public void personalCentreOrdersAndUnsubscribesChangingTheRemainingTimes() {
		logInAsNewUser("13900000146");
		PersonalCenterActivity center = start(PersonalCenterActivity.class);
		click(view(center, R.id.pcview_05));
		TextView times = view(center, R.id.tv_cishu);
		// A new user starts with zero downloads left.
		assertEquals("0", times.getText().toString());

		click(view(center, R.id.bt_dancibanli));
		confirm();
		assertEquals("单次下载业务办理成功，获得1次下载", lastToast());
		// A single purchase adds 1 and a monthly plan adds 30: 0 + 1 = 1, then 1 + 30 = 31.
		assertEquals("1", times.getText().toString());
		click(view(center, R.id.bt_baoyuebanli));
		confirm();
		assertEquals("包月业务办理成功，获得30次下载", lastToast());
		assertEquals("31", times.getText().toString());
		click(view(center, R.id.bt_baoyuetuiding));
		confirm();
		// A second unsubscribe finds no monthly plan, because the first one already ended it, even
		// though it only takes effect next month.
		assertEquals("本次退订将在下月生效", lastToast());
		click(view(center, R.id.bt_baoyuetuiding));
		confirm();
		assertEquals("您没有订购包月业务", lastToast());
		// Neither unsubscribe changes the downloads left, which stay at 31.
		assertEquals("31", times.getText().toString());
	}
}
