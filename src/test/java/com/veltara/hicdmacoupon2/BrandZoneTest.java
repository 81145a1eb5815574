/*
 * Exercises the brand zone, with its class grid and brand list, brand search by text and by voice,
 * and the chain-store page with its pictures, discounts and branches. Every test first fixes the
 * city to 广州, which the brand zone shows in its title and uses for its queries. Navigation is
 * checked one hop at a time: a tap is made, the intent the screen started is read with started,
 * and where the next screen matters it is launched with that same intent, so extras flow as in the
 * app. Brand lists are read through names, which keeps only ChainStorePage items, and the grid's
 * brand cells through cells, which finds views tagged with a ChainStorePage.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mapapi.MapView;
import com.veltara.hicdmacoupon2.brandzone.activity.BrandZoneActivity;
import com.veltara.hicdmacoupon2.brandzone.activity.ChainStoreDiscountInfoActivity;
import com.veltara.hicdmacoupon2.brandzone.activity.ChainStorePicListActivity;
import com.veltara.hicdmacoupon2.brandzone.activity.MoreBrandActivity;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.json.bean.ChainStorePage;
import com.veltara.hicdmacoupon2.json.bean.CouponItem;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.json.bean.GoodClassEntity;
import com.veltara.hicdmacoupon2.json.bean.ShopList;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.market.activity.SubShopActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDetailActivity;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.IphoneClearEditText;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** 品牌专区 and the chain-store page. */
public class BrandZoneTest extends AppTestBase {

	/**
	 * The eleven 餐饮美食 brands, in the order the grid lays out their logos.
	 */
	private static final List<String> FOOD = List.of("粤味轩", "湘里人家", "川江小馆", "潮汕牛肉火锅", "乐滋汉堡", "意厨披萨",
			"西堤牛排坊", "香脆鸡", "茶语时光", "糖水铺", "鲜榨果吧");

	@Test
	public void classRowOpensTheBrandGridWhoseLogoOpensTheChainPage() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		BrandZoneActivity zone = start(BrandZoneActivity.class);
		assertEquals("品牌专区-广州", text(zone, R.id.title));
		LinearLayout rows = view(zone, R.id.product);
		// Each of the four class rows shows its name followed by its subtitle, which gives eight
		// texts.
		assertEquals(List.of("餐饮美食", "吃喝玩乐，美食优惠一网打尽", "服饰鞋包", "潮流服饰，品牌折扣", "购物卖场", "百货商场与超市卖场", "休闲娱乐",
				"唱歌看电影，周末好去处"), texts(rows));

		click(rows.getChildAt(0));
		Dialog grid = ShadowDialog.getLatestDialog();
		assertTrue(grid.isShowing());
		View content = grid.findViewById(R.id.container);
		// The grid's only texts are the class name and 更多; brand cells carry no text, so they are
		// found by their tags instead.
		assertEquals(List.of("餐饮美食", "更多"), texts(content));
		List<View> cells = cells(content);
		List<String> brands = new ArrayList<String>();
		for (View cell : cells) {
			brands.add(((ChainStorePage) cell.getTag()).getChain_store_name());
		}
		assertEquals(FOOD, brands);

		// Cell 2 is the third brand, 川江小馆; its tag is the ChainStorePage handed to the chain page,
		// and the grid closes on the tap.
		click(cells.get(2));
		Intent toChain = started(zone);
		assertEquals(ChainStoreDiscountInfoActivity.class.getName(), toChain.getComponent().getClassName());
		assertEquals("川江小馆", ((ChainStorePage) toChain.getSerializableExtra("ChainStorePage")).getChain_store_name());
		assertFalse(grid.isShowing());
	}

	@Test
	public void moreOpensTheClassBrandListWhoseRowOpensTheChainPage() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		BrandZoneActivity zone = start(BrandZoneActivity.class);
		LinearLayout rows = view(zone, R.id.product);
		// Row 1 is 服饰鞋包, so 更多 in its grid passes that class to MoreBrandActivity.
		click(rows.getChildAt(1));
		click(viewWithText(ShadowDialog.getLatestDialog().findViewById(R.id.container), "更多"));
		Intent toMore = started(zone);
		assertEquals("服饰鞋包", ((GoodClassEntity) toMore.getSerializableExtra("goodEntity")).getClassified_name());

		MoreBrandActivity more = start(MoreBrandActivity.class, toMore);
		assertEquals("服饰鞋包", text(more, R.id.typeText));
		DynamicListView list = view(more, R.id.list);
		assertEquals(List.of("衣之恋", "淑女屋", "素雅坊", "绅士港", "劲风尚", "飞跃运动", "山野户外", "跑者之家"), names(list));
		// Position 3 is the fourth brand of the class, 绅士港.
		shadowOf(list).performItemClick(3);
		assertEquals("绅士港",
				((ChainStorePage) started(more).getSerializableExtra("ChainStorePage")).getChain_store_name());
	}

	@Test
	public void searchBoxAndVoiceFindABrandByName() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		BrandZoneActivity zone = start(BrandZoneActivity.class);
		EditText box = ((IphoneClearEditText) view(zone, R.id.search)).getEditText();
		DynamicListView found = view(zone, R.id.list);
		View rows = view(zone, R.id.product);

		box.setText("悦华");
		// settle lets the search started by the text change finish; while results show, the class
		// rows are hidden.
		settle();
		assertEquals(View.GONE, rows.getVisibility());
		assertEquals(List.of("悦华百货"), names(found));
		shadowOf(found).performItemClick(0);
		assertEquals("悦华百货",
				((ChainStorePage) started(zone).getSerializableExtra("ChainStorePage")).getChain_store_name());
		// the "加载中..." row under the results opens nothing
		shadowOf(found).performItemClick(1);
		assertNull(started(zone));

		// the voice input's answer, its closing punctuation dropped, becomes the search
		click(view(zone, R.id.icon));
		speak("星光影城。");
		assertEquals("星光影城", box.getText().toString());
		assertEquals(List.of("星光影城"), names(found));

		// a name with an ampersand is sent whole
		box.setText("K&K");
		settle();
		assertEquals(List.of("K&K电玩城"), names(found));

		// Cancel clears the box, brings back the class rows and hides the result list.
		click(view(zone, R.id.cancel));
		assertEquals("", box.getText().toString());
		assertEquals(View.VISIBLE, rows.getVisibility());
		assertEquals(View.GONE, found.getVisibility());
	}

	@Test
	public void cityWithoutStateLeavesTheCityListOpen() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		// The city popup lists BaseActivity.list_city, a static field, so it is filled from
		// CommonImpl before the activity starts.
		BaseActivity.list_city = CommonImpl.getInstance().getCityList().getRoot();
		BrandZoneActivity zone = start(BrandZoneActivity.class);
		click(view(zone, R.id.title));
		// Tapping 深圳, a city with no state, must leave the popup open and the city unchanged,
		// which the title still shows.
		tapCityWithoutState(shadowOf(zone.getApplication()).getLatestPopupWindow(), "深圳");
		assertEquals("品牌专区-广州", text(zone, R.id.title));
	}

	@Test
	public void searchWithoutMatchSaysSoAndOneCharacterVoiceIsIgnored() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		BrandZoneActivity zone = start(BrandZoneActivity.class);
		EditText box = ((IphoneClearEditText) view(zone, R.id.search)).getEditText();

		box.setText("麦当劳");
		settle();
		// No match gives this toast and an empty list, rather than leaving older results in place.
		assertEquals("查询没有合适商户！", lastToast());
		assertEquals(List.of(), names(view(zone, R.id.list)));

		click(view(zone, R.id.icon));
		// A one-character answer, once its full stop is dropped, is not used: the box keeps the
		// earlier 麦当劳.
		speak("鸡。");
		assertEquals("麦当劳", box.getText().toString());
	}

	@Test
	public void moreBrandClassPickAndSearchStayInTheShownClass() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		// Index 1 of the city's classes is 服饰鞋包, the same class the brand zone shows as its second
		// row.
		GoodClassEntity clothes = CommonImpl.getInstance().getGoodClass(CITY_ID).getRoot().get(1);
		Intent intent = new Intent(context, MoreBrandActivity.class).putExtra("goodEntity", clothes);
		MoreBrandActivity more = start(MoreBrandActivity.class, intent);
		DynamicListView list = view(more, R.id.list);
		EditText box = ((IphoneClearEditText) view(more, R.id.search)).getEditText();

		// a search in 服饰鞋包 finds 服饰鞋包 brands only (星光影城 is 休闲娱乐)
		box.setText("影");
		settle();
		assertEquals("查询没有合适商户！", lastToast());
		assertEquals(List.of(), names(list));

		click(view(more, R.id.changeType));
		// The class picker is the latest window the activity opened; it offers all four classes,
		// including the one already shown.
		View offered = lastWindow(more).findViewById(R.id.container);
		assertEquals(List.of("餐饮美食", "服饰鞋包", "购物卖场", "休闲娱乐"), texts(offered));
		click(viewWithText(offered, "休闲娱乐"));
		assertEquals("休闲娱乐", text(more, R.id.typeText));
		// Picking a class updates the label and reloads the list with that class's five brands.
		assertEquals(List.of("欢唱KTV", "麦霸量贩", "星光影城", "银幕影城", "K&K电玩城"), names(list));
		// all five shown: scrolling to the end asks for no more (a request would show its loading dialog),
		// and the row under the list opens nothing
		Dialog lastLoading = ShadowDialog.getLatestDialog();
		scrollToEndAndRest(list);
		// assertSame shows that no new dialog appeared while scrolling, so no further page was
		// requested.
		assertSame(lastLoading, ShadowDialog.getLatestDialog());
		// Position 5 is just past the five brands, the row under the list.
		shadowOf(list).performItemClick(5);
		assertNull(started(more));

		click(view(more, R.id.icon));
		// The voice search also stays in the chosen class and matches part of a name: 影城 finds
		// both cinemas.
		speak("影城。");
		assertEquals("影城", box.getText().toString());
		assertEquals(List.of("星光影城", "银幕影城"), names(list));
	}

	@Test
	public void chainPageShowsPicturesAndDiscountsAndOpensEachByCategory() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		// startChainPage builds the intent as the brand search does, so the page receives the same
		// ChainStorePage.
		ChainStoreDiscountInfoActivity chain = startChainPage("粤味轩");
		assertEquals("粤味轩", text(chain, R.id.title));
		assertEquals("正宗粤菜，早茶点心", text(chain, R.id.name));
		ViewGroup gallery = view(chain, R.id.gallery);
		assertEquals(3, gallery.getChildCount());
		DynamicListView discounts = view(chain, R.id.my_list);
		List<String> titles = new ArrayList<String>();
		// Discounts are read from the adapter rather than from child views, so rows not laid out
		// still count.
		for (int i = 0; i < discounts.getAdapter().getCount(); i++) {
			titles.add(((CouponItem) discounts.getAdapter().getItem(i)).getDiscount_title());
		}
		assertEquals(List.of("粤味轩 8.5折优惠券", "粤味轩 新品上市9折", "粤味轩 工行银行卡刷卡满200减50"), titles);

		// an in-store offer (category 1) opens the discount detail
		shadowOf(discounts).performItemClick(1);
		Intent toShop = started(chain);
		assertEquals(ShopDetailActivity.class.getName(), toShop.getComponent().getClassName());
		assertEquals("粤味轩", toShop.getStringExtra("shopName"));
		// The extras come from the tapped row: discount id 5018 and that discount's use remarks.
		assertEquals("5018", toShop.getStringExtra("discountInfoId"));
		assertEquals("店内指定商品，不与优惠券同享。", toShop.getStringExtra("use_remarks"));
		// a coupon (category 2) opens the coupon detail at its own page
		shadowOf(discounts).performItemClick(2);
		Intent toCoupon = started(chain);
		assertEquals(CouponItemDetailActivity.class.getName(), toCoupon.getComponent().getClassName());
		assertEquals("5053", toCoupon.getStringExtra("discountInfoId"));
		// selectID is the tapped position, and the whole three-item result goes along so the
		// detail can page through the chain's discounts.
		assertEquals(2, toCoupon.getIntExtra("selectID", -1));
		assertEquals(3, ((CouponItemResult) toCoupon.getSerializableExtra("CouponItemResult")).getRoot().size());

		// a thumbnail opens its large picture
		click(gallery.getChildAt(1));
		Intent toPicture = started(chain);
		// The thumbnail at index 1 hands the viewer the large picture numbered _2 in its pic
		// extra.
		assertEquals(OMActivity.class.getName(), toPicture.getComponent().getClassName());
		assertEquals("http://www.coupon-host.example:8081/upload/chain/BIG107_2.png", toPicture.getStringExtra("pic"));
	}

	@Test
	public void logoOpensThePictureListWhosePicturesOpenTheViewer() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		ChainStoreDiscountInfoActivity chain = startChainPage("湘里人家");
		click(view(chain, R.id.logo));
		// The logo passes the chain's name and its id, 108, to the picture list.
		Intent toPictures = started(chain);
		assertEquals(ChainStorePicListActivity.class.getName(), toPictures.getComponent().getClassName());
		assertEquals("湘里人家", toPictures.getStringExtra("shopName"));
		assertEquals("108", toPictures.getStringExtra("chain_store_id"));

		ChainStorePicListActivity pictures = start(ChainStorePicListActivity.class, toPictures);
		assertEquals("湘里人家", text(pictures, R.id.title));
		Workspace pager = view(pictures, R.id.worspace);
		assertEquals(3, pager.getChildCount());
		// Tapping a page opens that page's large picture: page 0 gives picture 1.
		click(pager.getChildAt(0));
		assertEquals("http://www.coupon.example:8081/upload/chain/BIG108_1.png", started(pictures).getStringExtra("pic"));
		// 高清 opens the picture on screen
		pager.scrollToScreen(2, 0);
		// 高清 uses the pager's current screen, so after scrolling to screen 2 it opens picture 3.
		click(view(pictures, R.id.gaoqin));
		assertEquals("http://www.coupon.example:8081/upload/chain/BIG108_3.png", started(pictures).getStringExtra("pic"));
	}

	@Test
	public void branchQueryOpensTheBranchesOnTheMap() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		ChainStoreDiscountInfoActivity chain = startChainPage("乐滋汉堡");
		// The branch button passes chain 111 to SubShopActivity and finishes the chain page.
		click(view(chain, R.id.RButton));
		Intent toBranches = started(chain);
		assertEquals(SubShopActivity.class.getName(), toBranches.getComponent().getClassName());
		assertEquals("111", toBranches.getStringExtra("chain_store_id"));
		assertTrue(chain.isFinishing());

		SubShopActivity branches = start(SubShopActivity.class, toBranches);
		// the list turns over to the map once the branches have arrived
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, branches.findViewById(R.id.map_type).getVisibility());
		assertEquals(View.GONE, branches.findViewById(R.id.list_type).getVisibility());

		// a marker's popup opens its branch; after the list and back, the markers are there once
		MapView map = view(branches, R.id.mapView);
		// The branch list's items are read as ShopList, and row 0, the nearest branch, is the one
		// whose marker is tapped.
		List<ShopList> shops = items((ListView) view(branches, R.id.list), ShopList.class);
		ShopList nearest = shops.get(0);
		View popup = tapMap(map, markers(map), nearest.getLatitude(), nearest.getLongitude());
		click(view(branches, R.id.MapRButton));
		// drawFrames runs 1100 ms of frames so that each flip between list and map completes
		// before the next tap.
		drawFrames(branches, 1100);
		click(view(branches, R.id.RButton));
		drawFrames(branches, 1100);
		// Going to the list and back must not add the markers a second time: their count still
		// equals the number of branches.
		assertEquals(shops.size(), markers(map).size());
		// The popup obtained before the round trip still opens the nearest branch by its shop id.
		click(popup);
		assertEquals(nearest.getShop_id(), started(branches).getStringExtra("shopId"));
	}

	// ------------------------------------------------------------------ helpers

	/** The chain page opened with the ChainStorePage the brand search hands it. */
	private ChainStoreDiscountInfoActivity startChainPage(String name) {
		// The first hit of a search by brand name alone, with the other filters left empty.
		ChainStorePage page = CommonImpl.getInstance().getChainStorePageList("", "", name, "", "").getRoot().get(0);
		Intent intent = new Intent(context, ChainStoreDiscountInfoActivity.class).putExtra("ChainStorePage", page);
		return start(ChainStoreDiscountInfoActivity.class, intent);
	}

	/** The user says this to the voice input dialog (the stand-in takes it typed) and confirms. */
	private static void speak(String words) {
		// The voice dialog is the latest dialog; its first EditText receives the words and 确定
		// submits them.
		Dialog voice = ShadowDialog.getLatestDialog();
		assertTrue(voice.isShowing());
		ViewGroup content = (ViewGroup) voice.findViewById(android.R.id.content);
		viewsOfType(content, EditText.class).get(0).setText(words);
		click(viewWithText(content, "确定"));
	}

	private static List<String> names(DynamicListView list) {
		// Only ChainStorePage items are kept, so footer or loading rows in the adapter are
		// skipped, and an empty result gives an empty list.
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof ChainStorePage) {
				out.add(((ChainStorePage) item).getChain_store_name());
			}
		}
		return out;
	}

	/** The grid's logo cells that hold a brand, in order. */
	private static List<View> cells(View root) {
		// A pre-order walk: a tagged view comes before its children, which follows the grid's
		// layout order, and the root itself counts when it is tagged.
		List<View> out = new ArrayList<View>();
		if (root.getTag() instanceof ChainStorePage) {
			out.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(cells(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}
}
