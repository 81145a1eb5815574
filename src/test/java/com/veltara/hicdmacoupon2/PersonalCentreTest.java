/*
 * Exercises the 个人中心 screen and the CopyOfPersonalCenterActivity list screen it opens. That
 * screen's Intent carries a title under "name" and a list kind under "type": 0 关注, 1 收藏, 2 评论, 3
 * 下载记录, 4 业务办理. Records are made first, through the detail screens or directly through CommonImpl;
 * the lists are then checked by row texts, by the Intent a tapped row starts, and by the count
 * after deleting. Where the centre must show a change made elsewhere, an ActivityController holds
 * it: it is paused and stopped while the change happens, then restarted and resumed before its
 * views are read.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.json.bean.CouponItem;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.personalcenter.activity.CopyOfPersonalCenterActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.PersonalCenterNewActivity;
import com.veltara.hicdmacoupon2.recommend.activity.RecommendActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDetailActivity;
import com.veltara.hicdmacoupon2.salesfield.activity.SalseDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 个人中心：首页、我的关注/收藏/评论、下载记录、业务办理。 */
public class PersonalCentreTest extends AppTestBase {

	/** A guest sees the login panel and is stopped at the gated entries; after login the user panel. */
	@Test
	public void centreShowsGuestThenUserState() {
		// Built through a controller rather than start, so the same instance can be stopped and
		// restarted around the login.
		ActivityController<PersonalCenterNewActivity> controller = Robolectric
				.buildActivity(PersonalCenterNewActivity.class).setup();
		settle();
		PersonalCenterNewActivity centre = controller.get();
		assertEquals("登录", text(centre, R.id.RButton));
		assertEquals(View.VISIBLE, view(centre, R.id.rlayout_01).getVisibility());
		assertEquals(View.GONE, view(centre, R.id.rlayout_02).getVisibility());
		assertEquals(View.GONE, view(centre, R.id.pc_layout_02).getVisibility());
		// bt_layout_01 (我的关注) is gated: a guest gets the login toast and no screen starts.
		click(view(centre, R.id.bt_layout_01));
		assertEquals("亲，请在登陆后进行操作！", lastToast());
		assertNull(started(centre));

		click(view(centre, R.id.RButton));
		assertEquals(LoginActivity.class.getName(), started(centre).getComponent().getClassName());
		// The centre is paused and stopped while the login happens, as a screen left for the login
		// page would be.
		controller.pause().stop();
		login(PHONE, PASSWORD);
		// After restart and resume the same instance shows the user panel, and its views are read
		// only after this.
		controller.restart().resume();
		settle();

		assertEquals("注销", text(centre, R.id.RButton));
		assertEquals(View.VISIBLE, view(centre, R.id.rlayout_02).getVisibility());
		assertEquals(View.GONE, view(centre, R.id.rlayout_01).getVisibility());
		assertEquals(View.VISIBLE, view(centre, R.id.pc_layout_02).getVisibility());
		assertEquals("小优", text(centre, R.id.user_name_id));
		// The remaining download count is shown as digits only.
		assertTrue(text(centre, R.id.tv_cishu).matches("\\d+"));
	}

	/** Watches and favourites added on the detail screens are listed, and a row opens its screen. */
	@Test
	public void watchesAndFavouritesOpenTheirScreens() {
		// The watches and favourites below are saved under this user.
		registerAndLogin("13900000132");
		watch(RecommendActivity.class, "1001");
		watch(SalseDetailActivity.class, "2001");
		// ShopDetailActivity takes a discount id and a shop name, and 收藏 saves the discount.
		Intent toShopDetail = new Intent(context, ShopDetailActivity.class).putExtra("discountInfoId", "5001")
				.putExtra("shopName", "悦华百货天河店");
		click(view(start(ShopDetailActivity.class, toShopDetail), R.id.collect));
		assertEquals("收藏成功！", lastToast());
		// The coupon detail takes a whole CouponItemResult and the index of the item to show.
		CouponItemResult coupon = CommonImpl.getInstance().getDiscountList("5012");
		Intent toCoupon = new Intent(context, CouponItemDetailActivity.class).putExtra("CouponItemResult", coupon)
				.putExtra("selectID", 0);
		click(view(start(CouponItemDetailActivity.class, toCoupon), R.id.collect));
		assertEquals("收藏成功！", lastToast());

		PersonalCenterNewActivity centre = start(PersonalCenterNewActivity.class);
		CopyOfPersonalCenterActivity watches = openFromCentre(centre, R.id.bt_layout_01, "我的关注", 0);
		ListView list = view(watches, R.id.pe_listview);
		// The two watches come in the order they were added: the mall first, then the supermarket.
		assertEquals(2, list.getCount());
		// A mall row opens RecommendActivity with the shop's id and name, the same extras the
		// nearby list passes.
		Intent mall = tap(watches, 0);
		assertEquals(RecommendActivity.class.getName(), mall.getComponent().getClassName());
		assertEquals("1001", mall.getStringExtra("shopId"));
		assertEquals("悦华百货天河店", mall.getStringExtra("shopName"));
		Intent supermarket = tap(watches, 1);
		assertEquals(SalseDetailActivity.class.getName(), supermarket.getComponent().getClassName());
		assertEquals("2001", supermarket.getStringExtra("shopId"));
		assertNameShown(row(watches, 0));
		// Choice 1 of the long-press dialog is 批量删除, and the name must still show beside the
		// checkboxes.
		pressAndChoose(watches, 0, 1); // 批量删除 shows the checkboxes
		assertNameShown(row(watches, 0));

		CopyOfPersonalCenterActivity favourites = openFromCentre(centre, R.id.bt_layout_02, "我的收藏", 1);
		// A favourite's first text is its discount title.
		assertEquals("悦华百货天河店 店庆全场8折起", texts(row(favourites, 0)).get(0));
		Intent discount = tap(favourites, 0);
		assertEquals(ShopDetailActivity.class.getName(), discount.getComponent().getClassName());
		assertEquals("5001", discount.getStringExtra("discountInfoId"));
		// A coupon favourite opens the coupon detail with a CouponItemResult whose first item is
		// the saved coupon.
		Intent couponDetail = tap(favourites, 1);
		assertEquals(CouponItemDetailActivity.class.getName(), couponDetail.getComponent().getClassName());
		CouponItem item = ((CouponItemResult) couponDetail.getSerializableExtra("CouponItemResult")).getRoot().get(0);
		assertEquals("5012", item.getDiscount_info_id());
		assertEquals("惠民超市 满100减15优惠券", item.getDiscount_title());
	}

	/** B registers on a device where A logged in: B's 关注 lands on B's own list, not on A's. */
	@Test
	public void aUserRegisteredAfterAnotherWatchesForThemselves() {
		registerAndLogin("13900000151");
		// Registering the second number leaves it as the current user, so the watch below is saved
		// under it.
		register("13900000152", "654321");
		watch(RecommendActivity.class, "1003");
		PersonalCenterNewActivity centre = start(PersonalCenterNewActivity.class);
		ListView mine = view(openFromCentre(centre, R.id.bt_layout_01, "我的关注", 0), R.id.pe_listview);
		// Only the shop just watched is listed, with none of the first user's records.
		assertEquals(List.of("悦华百货江南西店"), labels(mine));

		login("13900000151", "654321");
		ListView theirs = view(openFromCentre(centre, R.id.bt_layout_01, "我的关注", 0), R.id.pe_listview);
		// Logging back in as the first number shows an empty list, so the watch went to the second
		// user alone.
		assertEquals(0, theirs.getCount());
	}

	/**
	 * In each list, 删除 removes the pressed row and 批量删除 the checked rows, on the server,
	 * and the list reloads; rows are checked after scrolling to the end of the list.
	 */
	@Test
	public void deleteAndBatchDeleteRemoveRecordsAndReload() {
		registerAndLogin("13900000133");
		String phone = "13900000133";
		CommonImpl service = CommonImpl.getInstance();
		// Ten shops are each watched and commented on once, and ten discounts are collected, so
		// every list opens with ten rows.
		String[] shops = { "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "2001", "2002" };
		for (String shop : shops) {
			assertTrue(service.AddMyWatch(phone, "1", shop).isSuccess());
			assertTrue(service.AddMyComment(phone, "1", shop, "点评" + shop, "3").isSuccess());
		}
		for (int id = 5001; id <= 5010; id++) {
			assertTrue(service.AddMyCollect(phone, String.valueOf(id)).isSuccess());
		}

		PersonalCenterNewActivity centre = start(PersonalCenterNewActivity.class);
		deleteAtEnd(openFromCentre(centre, R.id.bt_layout_01, "我的关注", 0));
		deleteAtEnd(openFromCentre(centre, R.id.bt_layout_02, "我的收藏", 1));
		deleteAtEnd(openFromCentre(centre, R.id.bt_layout_04, "我的评论", 2));
	}

	/** A downloaded coupon is listed with its code and state, and opens without the download button. */
	@Test
	public void downloadRecordsShowCodeAndOpenTheCoupon() {
		registerAndLogin("13900000134");
		// Gives the user one download to spend on the coupon below.
		assertTrue(CommonImpl.getInstance().OrderDiscount("1", "1").isSuccess()); // 一次下载
		CouponItemResult coupon = CommonImpl.getInstance().getDiscountList("5012");
		Intent toCoupon = new Intent(context, CouponItemDetailActivity.class).putExtra("CouponItemResult", coupon)
				.putExtra("selectID", 0);
		click(view(start(CouponItemDetailActivity.class, toCoupon), R.id.download_item));
		assertEquals("下载成功！", lastToast());

		PersonalCenterNewActivity centre = start(PersonalCenterNewActivity.class);
		CopyOfPersonalCenterActivity downloads = openFromCentre(centre, R.id.bt_layout_03, "下载记录", 3);
		List<String> shown = texts(row(downloads, 0));
		assertEquals("惠民超市 满100减15优惠券", shown.get(0));
		// The second text is the verification code: eight digits after the label.
		assertTrue(shown.toString(), shown.get(1).matches("验证码：\\d{8}"));
		assertTrue(shown.contains("未使用"));
		assertTrue(shown.contains("优惠期到2027-03-31"));
		Intent detail = tap(downloads, 0);
		assertEquals(CouponItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The default passed here is true, so reading false proves the list put false in the
		// Intent to hide the download button.
		assertFalse(detail.getBooleanExtra("isButtonShow", true));
		assertEquals("5012", detail.getStringExtra("discount_info_id"));
		CouponItem item = ((CouponItemResult) detail.getSerializableExtra("CouponItemResult")).getRoot().get(0);
		// State "0" goes with the 未使用 shown on the row.
		assertEquals("0", item.getState());
		// The code on the row is the coupon item's code.
		assertEquals(shown.get(1), "验证码：" + item.getDiscount_code());
	}

	/** Ordering plans and unsubscribing, each after the PromptDialog, change the level and the count. */
	@Test
	public void orderingAndUnsubscribingPlansChangeLevelAndRemainingDownloads() {
		registerAndLogin("13900000135");
		ActivityController<PersonalCenterNewActivity> controller = Robolectric
				.buildActivity(PersonalCenterNewActivity.class).setup();
		settle();
		PersonalCenterNewActivity centre = controller.get();
		CopyOfPersonalCenterActivity plans = openFromCentre(centre, R.id.thing_task_id, "业务办理", 4);
		// The centre is stopped while the plans screen is in front, so it can be restarted at the
		// end.
		controller.pause().stop();
		assertEquals(View.VISIBLE, view(plans, R.id.ll_myremaintime).getVisibility());
		// A newly registered user starts with no downloads.
		assertEquals("亲，您还有0次特惠优惠劵下载次数", text(plans, R.id.tv_cishu));

		click(view(plans, R.id.bt_dancibanli));
		// confirm answers the PromptDialog and returns its message, which for ordering is
		// contentString.
		assertEquals(CopyOfPersonalCenterActivity.contentString, confirm());
		assertEquals("单次下载业务办理成功，获得1次下载", lastToast());
		// The count goes from 0 to 1.
		assertEquals("亲，您还有1次特惠优惠劵下载次数", text(plans, R.id.tv_cishu));

		click(view(plans, R.id.bt_baobannianbanli));
		assertEquals(CopyOfPersonalCenterActivity.contentString, confirm());
		assertEquals("包半年业务办理成功，获得180次下载", lastToast());
		// The half-year plan adds 180 to the 1 already held: 1 + 180 = 181.
		assertEquals("亲,您是翼优惠包半年会员，您还剩余181次特惠优惠劵下载次数", text(plans, R.id.tv_cishu));
		// 只有包半年退订可点，且亮起
		int[] others = { R.id.bt_baoyuebanli, R.id.bt_baoyuetuiding, R.id.bt_baojidubanli, R.id.bt_baojidutuiding,
				R.id.bt_baobannianbanli, R.id.bt_baonianbanli, R.id.bt_baoniantuiding };
		// While a half-year plan is held, every other button is disabled and grey, its own order
		// button included.
		for (int id : others) {
			assertFalse(view(plans, id).isClickable());
			assertEquals(R.drawable.bottomun_03, background(view(plans, id)));
		}
		assertTrue(view(plans, R.id.bt_baobanniantuiding).isClickable());
		assertEquals(R.drawable.bt_banli, background(view(plans, R.id.bt_baobanniantuiding)));

		click(view(plans, R.id.bt_baobanniantuiding));
		// Unsubscribing asks with a different message and then shows that message again as a
		// toast.
		assertEquals("本次退订将在下月生效", confirm());
		assertEquals("本次退订将在下月生效", lastToast());
		// 退订下月生效：本月仍是半年会员
		assertEquals("亲,您是翼优惠包半年会员，您还剩余181次特惠优惠劵下载次数", text(plans, R.id.tv_cishu));

		// 返回个人中心
		controller.restart().resume();
		settle();
		// The resumed centre shows the same 181 as a bare number.
		assertEquals("181", text(centre, R.id.tv_cishu));
	}

	// ------------------------------------------------------------------ helpers

	/** In a list of ten: long-press the last row and delete it, then batch-delete the last two rows. */
	private void deleteAtEnd(CopyOfPersonalCenterActivity screen) {
		ListView list = view(screen, R.id.pe_listview);
		// Every list here holds the ten records the test made.
		assertEquals(10, list.getCount());
		// setSelection brings position 9 among the shown rows, so row can find it.
		list.setSelection(9);
		settle();
		String last = label(row(screen, 9));
		// Choice 0 of the long-press dialog is 删除.
		pressAndChoose(screen, 9, 0);
		assertEquals("删除成功", lastToast());
		assertEquals(9, list.getCount());
		// The list reloads with nine rows, and the deleted row's label is gone.
		assertFalse(labels(list).contains(last));

		list.setSelection(8);
		settle();
		// The list is now scrolled, so row must subtract the first visible position; checking rows
		// here covers that offset.
		assertTrue(list.getFirstVisiblePosition() > 0);
		String seventh = label(row(screen, 7)), eighth = label(row(screen, 8));
		// Long-press then 批量删除 shows the ll_delete bar with a checkbox on each row.
		pressAndChoose(screen, 8, 1);
		assertEquals(View.VISIBLE, view(screen, R.id.ll_delete).getVisibility());
		((CheckBox) row(screen, 7).findViewById(R.id.couponshop_cb_item)).setChecked(true);
		((CheckBox) row(screen, 8).findViewById(R.id.couponshop_cb_item)).setChecked(true);
		// Confirming hides the bar, deletes both checked rows and reloads the list with seven.
		click(view(screen, R.id.bt_delete_sure));
		assertEquals(View.GONE, view(screen, R.id.ll_delete).getVisibility());
		assertEquals(7, list.getCount());
		List<String> left = labels(list);
		assertFalse(left.contains(seventh));
		assertFalse(left.contains(eighth));
	}

	/** The row's first text: shop name or discount title. */
	private static String label(View row) {
		return texts(row).get(0);
	}

	/** The first texts of every row of the list, read through its adapter. */
	private static List<String> labels(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// getView with no view to reuse builds a fresh view for every position, so rows that
			// are not shown are read too.
			out.add(label(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	private void pressAndChoose(Activity screen, int position, int item) {
		row(screen, position).performLongClick();
		// Long-presses the shown row, then picks by index in the dialog that appears.
		chooseInDialog(item);
	}

	private static int background(View v) {
		// The resource id the background drawable was created from, for comparing with R.drawable
		// ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	/** Opens the detail screen the way the lists do and taps 关注. */
	private <T extends Activity> void watch(Class<T> type, String shopId) {
		// The detail screen is given the shop by its id alone.
		T shop = start(type, new Intent(context, type).putExtra("shopId", shopId));
		click(view(shop, R.id.attention));
		assertEquals("关注成功！", lastToast());
	}

	/** Taps an entry of the personal centre and starts the list screen it asks for. */
	private CopyOfPersonalCenterActivity openFromCentre(PersonalCenterNewActivity centre, int entry, String name,
			int type) {
		click(view(centre, entry));
		Intent intent = started(centre);
		assertEquals(CopyOfPersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(name, intent.getStringExtra("name"));
		// Using -1 as the default makes an Intent without a type fail the check.
		assertEquals(type, intent.getIntExtra("type", -1));
		// The list screen is started from the centre's own Intent, so it gets the same name and
		// type.
		CopyOfPersonalCenterActivity screen = start(CopyOfPersonalCenterActivity.class, intent);
		assertEquals(name, text(screen, R.id.title));
		return screen;
	}

	/** The shown row view of a list position. */
	private static View row(Activity screen, int position) {
		ListView list = view(screen, R.id.pe_listview);
		// Children hold only the shown rows; for example, with position 3 first shown, position 8
		// is child 5.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		// A row scrolled out of view gives null and fails here, naming its position.
		assertTrue("row " + position + " not shown", row != null);
		return row;
	}

	/** Taps a shown row (the row's own listener, or the list's) and returns the screen it starts. */
	private static Intent tap(Activity screen, int position) {
		ListView list = view(screen, R.id.pe_listview);
		View row = row(screen, position);
		// A row may carry its own click listener or rely on the list's, so the tap goes through
		// whichever is present.
		if (row.hasOnClickListeners()) {
			click(row);
		} else {
			clickRow(list, position);
		}
		return started(screen);
	}
}
