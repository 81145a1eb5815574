package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.veltara.hicdmacoupon2.favourite.activity.CouponAddressActivity;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.json.bean.TTGDiscountInfo;
import com.veltara.hicdmacoupon2.json.bean.TTGDiscountInfoList;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.market.activity.AvailableShopActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.CopyOfPersonalCenterActivity;
import com.veltara.hicdmacoupon2.view.PagerIndicator;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Bank-card offers: Act_adver, Act_adver_details and the branches. */
public class AdverTest extends AppTestBase {

	/** A phone no other test uses, registered here without bank cards. */
	private static final String MY_PHONE = "13900000010", MY_PASSWORD = "abc123";

	/** 广州's offers open at the start; flinging pages; 详情 opens the page's offer; the next button closes. */
	@Test
	public void offersOpenAtStartAndPage() {
		// Saved before the home screen is built, so its setup and first requests already find 广州
		// and the fix.
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		MainActivity home = start(MainActivity.class);
		// start() has already let the home screen's requests finish, so the offer screen it opened
		// is waiting in the started queue.
		Intent opened = started(home);
		assertEquals(Act_adver.class.getName(), opened.getComponent().getClassName());
		List<TTGDiscountInfo> offers = ((TTGDiscountInfoList) opened.getSerializableExtra("ttgDiscountInfoList"))
				.getRoot();
		// The seed gives 广州 three offers, and the page and indicator counts below must match this
		// number.
		assertEquals(3, offers.size());

		Act_adver adver = start(Act_adver.class, opened);
		ViewFlipper pages = view(adver, R.id.vf);
		PagerIndicator indicator = view(adver, R.id.indicator);
		assertEquals(3, pages.getChildCount());
		assertEquals(3, indicator.getTotalItems());
		// Only the displayed page is read, because texts() skips hidden views and ViewFlipper
		// hides the other pages.
		List<String> shown = texts(pages.getCurrentView());
		assertTrue(shown.contains("粤味轩 工行银行卡刷卡满200减50"));
		assertTrue(shown.contains("粤味轩"));
		// A long description is cut to its first 15 characters and followed by six dots, so the
		// expected text is built the same way.
		assertTrue(shown.contains(offers.get(0).getDiscount_desc().substring(0, 15) + "......"));
		assertTrue(shown.contains("优惠时间：" + offers.get(0).getBegin_time() + "到" + offers.get(0).getEnd_time()));

		// Direction -1 swipes leftwards, which moves to the next page: the child and the indicator
		// both go from 0 to 1.
		fling(adver, -1);
		assertEquals(1, pages.getDisplayedChild());
		assertEquals(1, indicator.getCurrentItem());
		// The button is looked up inside the current page, because each page has its own button
		// for its own offer.
		click(pages.getCurrentView().findViewById(R.id.btn_details));
		Intent details = started(adver);
		assertEquals(Act_adver_details.class.getName(), details.getComponent().getClassName());
		// The details carry offer 1, the page shown after the fling, and not offer 0.
		assertEquals(offers.get(1).getDiscount_info_id(),
				((TTGDiscountInfo) details.getSerializableExtra("ttgDiscountInfo")).getDiscount_info_id());
		// Swiping right goes back to the first page, and the indicator follows.
		fling(adver, 1);
		assertEquals(0, pages.getDisplayedChild());
		assertEquals(0, indicator.getCurrentItem());

		click(view(adver, R.id.ib_next));
		assertTrue(adver.isFinishing());
	}

	/** Details, its branches (CouponAddressActivity) and from a branch the list of shops that flips to the map. */
	@Test
	public void detailsShowBranchesAndMap() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		// Built straight from offer 0, see details(), not by paging in Act_adver.
		Act_adver_details details = details(0);
		assertEquals("优惠券", text(details, R.id.title));
		List<String> shown = texts(view(details, R.id.recommend));
		assertTrue(shown.contains("粤味轩 工行银行卡刷卡满200减50"));
		Button branches = (Button) view(details, R.id.available_shop);
		// The number in the label is the branch count, which the three rows checked below confirm.
		assertEquals("可用分店(3)", branches.getText().toString());

		click(branches);
		Intent intent = started(details);
		assertEquals(CouponAddressActivity.class.getName(), intent.getComponent().getClassName());
		// selectID 0 points at entry 0 of the CouponItemResult, which holds the opened offer,
		// 5053.
		assertEquals(0, intent.getIntExtra("selectID", -1));
		assertEquals("5053", intent.getStringExtra("discount_info_id"));
		assertEquals("5053",
				((CouponItemResult) intent.getSerializableExtra("CouponItemResult")).getRoot().get(0).getDiscount_info_id());
		CouponAddressActivity address = start(CouponAddressActivity.class, intent);
		assertEquals("粤味轩 工行银行卡刷卡满200减50", text(address, R.id.cooking_item));
		ListView rows = view(address, R.id.listview_addre);
		assertEquals(3, rows.getAdapter().getCount());

		// Tapping a branch row opens AvailableShopActivity for the same offer, whose id is passed
		// under discountInfoId.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		intent = started(address);
		assertEquals(AvailableShopActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("5053", intent.getStringExtra("discountInfoId"));
		AvailableShopActivity shops = start(AvailableShopActivity.class, intent);
		ListView list = view(shops, R.id.list);
		assertEquals(3, list.getAdapter().getCount());
		// Tapping a shop flips the screen from list to map, and two seconds of looper time let the
		// flip run to its end.
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.VISIBLE, view(shops, R.id.map_type).getVisibility());
		assertEquals(View.GONE, view(shops, R.id.list_type).getVisibility());
		// Markers are summed over every ItemizedOverlay; other overlays add 0, so three branches
		// give 3.
		int markers = 0;
		for (Overlay overlay : this.<MapView>view(shops, R.id.mapView).getOverlays()) {
			markers += overlay instanceof ItemizedOverlay ? ((ItemizedOverlay<?>) overlay).size() : 0;
		}
		assertEquals(3, markers);
		click(view(shops, R.id.MapLButton));
		assertTrue(shops.isFinishing());
	}

	/** The seeded user claims an offer with a bound card: card list, registration, then the download record. */
	@Test
	public void claimWithBoundCardOpensDownloadRecord() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		// The seeded account has two bound cards, which the card dialog lists.
		login(PHONE, PASSWORD);
		// Offer 2 needs a bound card, so collecting it asks for confirmation first.
		Act_adver_details details = details(2);
		click(view(details, R.id.collect));
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("此优惠“星光影城 招行信用卡观影立减20元”需绑定银行卡后刷卡使用,是否继续?",
				((TextView) ask.findViewById(R.id.tv_update)).getText().toString());
		click(ask.findViewById(R.id.bt_yes));

		Dialog cards = ShadowDialog.getLatestDialog();
		RadioGroup group = cards.findViewById(R.id.rg);
		assertEquals(2, group.getChildCount());
		assertEquals("6222 0202 0011 2233 445", ((RadioButton) group.getChildAt(0)).getText().toString());
		assertEquals("4392 2500 1234 5678", ((RadioButton) group.getChildAt(1)).getText().toString());
		// The group starts with id 0 checked, and clicking the second button changes the choice
		// before 确定.
		assertEquals(0, group.getCheckedRadioButtonId());
		group.getChildAt(1).performClick();
		click(cards.findViewById(R.id.btn_sure));
		// The toast names the chosen card's last four digits, 5678 from 4392 2500 1234 5678, which
		// shows that the second card was used.
		assertEquals("登记成功，用尾号5678的银行卡支付即可享受优惠", lastToast());
		Intent record = started(details);
		assertEquals(CopyOfPersonalCenterActivity.class.getName(), record.getComponent().getClassName());
		assertEquals("下载记录", record.getStringExtra("name"));
		// Type 3 together with the name 下载记录 opens the personal center on the download record.
		assertEquals(3, record.getIntExtra("type", 0));
	}

	/** Claiming: a guest is sent to log in; an offer already registered with the card is refused; no card, no list. */
	@Test
	public void claimRefusals() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		// The first claim is made while logged out.
		Act_adver_details details = details(1);
		click(view(details, R.id.collect));
		assertEquals("请您登录后再进行操作！", lastToast());
		Intent login = started(details);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(1, login.getIntExtra("type", 0));

		login(PHONE, PASSWORD);
		// Two claims with the default card: the first round registers it and the second is
		// refused. The started screens are drained in each round, so only a screen started by the
		// last claim could remain.
		for (int i = 0; i < 2; i++) {
			forgetStartedScreens(details);
			click(view(details, R.id.collect));
			click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes));
			click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure));
		}
		assertEquals("这张银行卡已登记过该优惠", lastToast());
		// The refused claim started no screen, because the queue was emptied before it.
		assertNull(started(details));

		// The result is not checked, because login() below fails the test if the account does not
		// exist.
		registerWithBackend(MY_PHONE, MY_PASSWORD);
		login(MY_PHONE, MY_PASSWORD);
		click(view(details, R.id.collect));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes));
		// With no card, the claim stops at this toast.
		assertEquals("没有绑定银行卡", lastToast());
		// A dialog that is still showing must not be the card list, which is the one holding
		// R.id.rg.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("no card list", d.isShowing() && d.findViewById(R.id.rg) != null);
		}
	}

	// ------------------------------------------------------------------ helpers

	/** Act_adver_details for 广州's offer at this position, as Act_adver's 详情 starts it. */
	private Act_adver_details details(int position) {
		// Gets the same list that Act_adver shows, as a direct call on the test thread with no
		// AsyncTask involved.
		TTGDiscountInfoList offers = (TTGDiscountInfoList) CommonImpl.getInstance()
				.getTTGDiscountInfoList(CITY_ID);
		Intent intent = new Intent(context, Act_adver_details.class);
		// The offer goes in under ttgDiscountInfo, the extra key that Act_adver's 详情 uses.
		intent.putExtra("ttgDiscountInfo", offers.getRoot().get(position));
		return start(Act_adver_details.class, intent);
	}

	/** A quick horizontal fling over the screen: direction -1 to the left, 1 to the right. */
	private static void fling(Activity activity, int direction) {
		View root = activity.getWindow().getDecorView();
		// Starts 100 px on the far side of the centre and moves 200 px, so the swipe crosses the
		// middle. On a window 480 px wide, direction -1 runs from 340 to 140 and direction 1 runs
		// from 140 to 340.
		float from = root.getWidth() / 2f - direction * 100;
		// The swipe is made a third of the way down the window.
		swipeAcross(activity, from, from + direction * 200, root.getHeight() / 3f);
	}
}
