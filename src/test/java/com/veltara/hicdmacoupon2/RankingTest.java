/*
 * Walks the ranking flow from the seven category images, through the tabbed category page, to one
 * shop's detail screen. Each step checks the intent the screen builds and what the next screen
 * shows. Screens are started from the intents the previous screen launched, so a test sees exactly
 * the extras the code passes on: the title, the randTypeId index into StaticData.mTabList and the
 * serialized CateListBody. Detail tests open the first 风味小食 entry fetched through CommonImpl. Tab
 * switches, map flips and list loads are pushed forward with drawFrames so that animations and
 * pending lists finish before the asserts.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veltara.hicdmacoupon2.common.ConveneActivity;
import com.veltara.hicdmacoupon2.common.ShareActivity;
import com.veltara.hicdmacoupon2.json.bean.CateListBody;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.ranking.activity.CateRankDetail;
import com.veltara.hicdmacoupon2.ranking.activity.Cate_RankActivity;
import com.veltara.hicdmacoupon2.ranking.activity.RandingActivity;
import com.veltara.hicdmacoupon2.utils.StaticData;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 114排行榜: RandingActivity → Cate_RankActivity → CateRankDetail. */
public class RankingTest extends AppTestBase {

	/** The seven images in RandingActivity's order, their names and the first ranking tab of each category. */
	private static final int[] IMAGES = { R.id.food_lay, R.id.shopping_lay, R.id.scenery_lay, R.id.entertainment_lay,
			R.id.hotels_lay, R.id.trip_lay, R.id.souvenir_lay };
	/**
	 * NAMES and FIRST_TABS are indexed in step with IMAGES, so a new category needs an entry at
	 * the same position in all three arrays.
	 */
	private static final String[] NAMES = { "美食", "购物", "景点", "娱乐", "酒店", "旅游", "特产" };
	private static final String[] FIRST_TABS = { "风味小食", "潮人必逛", "自然景观", "量贩ktv", "经济连锁酒店", "山水文化之旅", "特产手信" };

	/**
	 * Reads the names from the adapter rather than from row views, so rows that are not yet laid
	 * out are still counted.
	 */
	private static List<String> names(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.add(((CateListBody) list.getAdapter().getItem(i)).getName());
		}
		return out;
	}

	/** The category page as the 美食 image opens it. */
	private Cate_RankActivity openFood() {
		RandingActivity randing = start(RandingActivity.class);
		click(view(randing, R.id.food_lay));
		// The category page is started with the exact intent RandingActivity launched, so its
		// title and randTypeId come from the image's own handler.
		return start(Cate_RankActivity.class, started(randing));
	}

	/**
	 * Starts the detail screen with the two extras it reads; the title is always 风味小食, whatever
	 * entity is passed.
	 */
	private CateRankDetail openDetail(CateListBody entity) {
		return start(CateRankDetail.class, new Intent(context, CateRankDetail.class).putExtra("randEntity", entity)
				.putExtra("title_name", "风味小食"));
	}

	/**
	 * The first entry of the 风味小食 ranking as the backend returns it; this is the shop every detail
	 * test opens.
	 */
	private static CateListBody firstSnack() {
		return CommonImpl.getInstance().queryCateList("风味小食").getRoot().get(0);
	}

	@Test
	public void eachImageOpensItsRankingCategory() {
		RandingActivity randing = start(RandingActivity.class);
		assertTrue(texts(randing).contains("114排行榜"));
		for (int i = 0; i < IMAGES.length; i++) {
			click(view(randing, IMAGES[i]));
			Intent intent = started(randing);
			assertEquals(Cate_RankActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(NAMES[i], intent.getStringExtra("title"));
			// randTypeId picks a tab list in StaticData.mTabList, and that list must start with
			// the category's first ranking, for example 美食 leads to 风味小食. The category name is the
			// assertion message, so a failure names the image.
			assertEquals(NAMES[i], FIRST_TABS[i], StaticData.mTabList.get(intent.getIntExtra("randTypeId", -1)).get(0));
		}
	}

	@Test
	public void categoryShowsItsTabsAndFirstTabRankedByScoreAndRowOpensDetail() {
		Cate_RankActivity rank = openFood();
		List<String> shown = texts(rank);
		assertTrue(shown.containsAll(Arrays.asList("美食", "风味小食", "特色餐馆", "乡野味道", "小资精选", "商务宴请")));
		// The Workspace holds one ListView per tab in tab order, so child 0 is the first real
		// tab's list.
		ListView first = (ListView) ((Workspace) view(rank, R.id.worspace)).getChildAt(0);
		assertEquals(Arrays.asList("荔湾肠粉王", "老街云吞面", "西关牛杂", "东门鱼蛋"), names(first));
		// The first row shows the shop name, its two scores and the price, formatted as 4.6分, 4.4分
		// and 18元.
		assertTrue(texts(first.getChildAt(0)).containsAll(Arrays.asList("荔湾肠粉王", "4.6分", "4.4分", "18元")));

		// Position 1 is the second row, so the detail intent must carry that row's entity, 老街云吞面,
		// and not the first row's.
		first.performItemClick(first.getChildAt(1), 1, 1);
		Intent detail = started(rank);
		assertEquals(CateRankDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("老街云吞面", ((CateListBody) detail.getSerializableExtra("randEntity")).getName());
		assertEquals("风味小食", detail.getStringExtra("title_name"));
	}

	@Test
	public void tabLoadsItsOwnListAndRowsOfAnEarlierTabStillOpenTheirShop() {
		Cate_RankActivity rank = openFood();
		Workspace workspace = view(rank, R.id.worspace);
		ViewGroup tabs = view(rank, R.id.top_hint);
		// tab child 0 is the blank leading tab
		click(tabs.getChildAt(2));
		// 500 ms of frames lets the tab switch and that tab's list load finish before the list is
		// read.
		drawFrames(rank, 500);
		// Tab child 2 fills Workspace child 1, one lower because tab child 0 is the blank leading
		// tab.
		assertEquals(Arrays.asList("江畔渔家", "客家围屋菜", "渔人码头海鲜"), names((ListView) workspace.getChildAt(1)));

		click(tabs.getChildAt(1));
		drawFrames(rank, 500);
		ListView first = (ListView) workspace.getChildAt(0);
		// After going back to the first tab, its rows must still open their own shop even though
		// another tab's list has loaded since.
		first.performItemClick(first.getChildAt(0), 0, 0);
		Intent detail = started(rank);
		assertEquals("荔湾肠粉王", ((CateListBody) detail.getSerializableExtra("randEntity")).getName());
		assertEquals("风味小食", detail.getStringExtra("title_name"));
	}

	/** A tab chosen before the first tab's list has come: each list lands in its own tab. */
	@Test
	public void tabChosenBeforeTheFirstListArrivesKeepsEachListInItsTab() {
		RandingActivity randing = start(RandingActivity.class);
		click(view(randing, R.id.food_lay));
		// Built straight from Robolectric and the tab is pressed at once, so the second tab is
		// asked for while the first tab's list is still due.
		Cate_RankActivity rank = Robolectric.buildActivity(Cate_RankActivity.class, started(randing)).setup().get();
		((ViewGroup) view(rank, R.id.top_hint)).getChildAt(2).performClick();
		drawFrames(rank, 500);
		Workspace workspace = view(rank, R.id.worspace);
		// Each list must sit in its own Workspace child; the late first list must not take the
		// second tab's place.
		assertEquals(Arrays.asList("荔湾肠粉王", "老街云吞面", "西关牛杂", "东门鱼蛋"), names((ListView) workspace.getChildAt(0)));
		assertEquals(Arrays.asList("江畔渔家", "客家围屋菜", "渔人码头海鲜"), names((ListView) workspace.getChildAt(1)));
	}

	@Test
	public void detailShowsShopPicturesAndCallsItsNumber() {
		CateRankDetail detail = openDetail(firstSnack());
		assertTrue(texts(detail).containsAll(Arrays.asList("风味小食", "荔湾肠粉王", "布拉肠粉皮薄滑嫩",
				"18元", "大众点评评分：4.6", "百度身边评分：4.4", "老字号肠粉，现点现蒸", "广州市荔湾区上下九路12号", "020-81110001")));
		ViewGroup gallery = view(detail, R.id.gallery);
		// Two gallery children mean this shop has two pictures.
		assertEquals(2, gallery.getChildCount());

		// Tapping the second picture opens OMActivity with that picture's own address in the "pic"
		// extra.
		click(gallery.getChildAt(1));
		Intent picture = started(detail);
		assertEquals(OMActivity.class.getName(), picture.getComponent().getClassName());
		assertEquals("http://images.example:8081/upload/ranking/BIG9001_2.png", picture.getStringExtra("pic"));

		click(view(detail, R.id.telphone));
		Intent call = started(detail);
		// The phone row dials with ACTION_CALL and a tel: URI built from the number shown on
		// screen.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:020-81110001", call.getDataString());
	}

	@Test
	public void detailWithoutPicturesSaysSo() {
		CateListBody unknown = firstSnack();
		// The test expects ranking id "0" to have no pictures, so the screen shows 暂无数据 and leaves
		// the gallery empty.
		unknown.setRanking_id("0");
		CateRankDetail detail = openDetail(unknown);
		assertEquals("暂无数据", lastToast());
		assertEquals(0, ((ViewGroup) view(detail, R.id.gallery)).getChildCount());
	}

	@Test
	public void addressFlipsToTheMapAndBack() {
		CateRankDetail detail = openDetail(firstSnack());
		click(view(detail, R.id.addressView));
		// 1100 ms of frames lets the flip animation finish before visibility is checked.
		drawFrames(detail, 1100);
		assertEquals(View.VISIBLE, view(detail, R.id.map_type).getVisibility());
		assertEquals(View.GONE, view(detail, R.id.list_type).getVisibility());

		// MapRButton flips back to the list; MapLButton then closes the screen.
		click(view(detail, R.id.MapRButton));
		drawFrames(detail, 1100);
		assertEquals(View.VISIBLE, view(detail, R.id.list_type).getVisibility());
		click(view(detail, R.id.MapLButton));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void bottomBarOpensItsScreens() {
		CateRankDetail detail = openDetail(firstSnack());
		// buttons and screens are parallel arrays: each bottom-bar button must start the screen at
		// the same index.
		int[] buttons = { R.id.signed, R.id.comment, R.id.convene, R.id.share };
		Class<?>[] screens = { SignActivity.class, MycommentActivity.class, ConveneActivity.class, ShareActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			click(view(detail, buttons[i]));
			assertEquals(screens[i].getName(), started(detail).getComponent().getClassName());
		}
	}
}
