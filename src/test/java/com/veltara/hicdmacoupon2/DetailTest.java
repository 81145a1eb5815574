/*
 * Covers the discount detail, the coupon detail and the full-screen picture viewer. Detail screens
 * are started directly with the extras their callers pass, built by shopDetail, couponDetail and
 * personalCentre, so each test begins at the screen under test. Downloads and favourites go to the
 * backend and are then read back from the personal centre's lists, and the login gate is checked
 * for each of these actions. The viewer tests feed raw MotionEvents to PorterDuffView and read its
 * image matrix to check dragging, pinching and the double-tap reset.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veltara.hicdmacoupon2.favourite.activity.CouponItemDetailActivity;
import com.veltara.hicdmacoupon2.json.bean.CouponItemResult;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.market.activity.AvailableShopActivity;
import com.veltara.hicdmacoupon2.personalcenter.activity.CopyOfPersonalCenterActivity;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDetailActivity;
import com.veltara.hicdmacoupon2.utils.loader.PorterDuffView;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.Workspace;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Discount and coupon details and the full-screen picture. */
public class DetailTest extends AppTestBase {

	/** This class's own account, registered on first use. */
	private static final String MY_PHONE = "13900000112", MY_PASSWORD = "pw0112";

	@Test
	public void shopDetailShowsTheDiscountItsCallerNames() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		// The describe text comes from the use_remarks extra, not from the server.
		ShopDetailActivity detail = start(ShopDetailActivity.class, shopDetail("粤味轩", "5018", "店内指定商品，不与优惠券同享。"));
		assertEquals("粤味轩", text(detail, R.id.title));
		assertEquals("粤味轩 新品上市9折", text(detail, R.id.tv_discount_title));
		assertEquals("粤味轩新品上市，指定新品9折。", text(detail, R.id.discount_desc));
		assertEquals("2026-12-01到2027-01-31有效", text(detail, R.id.date));
		assertEquals("店内指定商品，不与优惠券同享。", text(detail, R.id.describe));
		// The number in brackets is the discount's branch count, three for 5018.
		assertEquals("可用分店(3)", text(detail, R.id.available_shop));

		ViewGroup pictures = view(detail, R.id.switcher);
		assertEquals(2, pictures.getChildCount());
		// Picture index 1 opens its large version in the viewer.
		click(pictures.getChildAt(1));
		Intent toPicture = started(detail);
		assertEquals(OMActivity.class.getName(), toPicture.getComponent().getClassName());
		assertEquals("http://www.coupon-app.example:8081/upload/discount/BIG5018_2.png", toPicture.getStringExtra("pic"));

		click(view(detail, R.id.available_shop));
		Intent toBranches = started(detail);
		assertEquals(AvailableShopActivity.class.getName(), toBranches.getComponent().getClassName());
		// AvailableShopActivity gets the same discount id to list that discount's branches.
		assertEquals("5018", toBranches.getStringExtra("discountInfoId"));
	}

	/** 分享 sends the shop's name and the discount's title (the name alone without a title); WeChat must be there. */
	@Test
	public void shopDetailSharesTheDiscountBySmsAndNeedsWeChat() {
		appStartedByHome();
		ShopDetailActivity detail = start(ShopDetailActivity.class, shopDetail("粤味轩", "5018", null));
		String text = share(detail, R.id.btn_share_sms).getStringExtra("sms_body");
		// The SMS body is the shop name, a colon, the discount title and a fixed phrase, and it
		// ends with the download page's path.
		assertTrue(text, text.startsWith("粤味轩:粤味轩 新品上市9折,快来抢购吧!") && text.endsWith("/download.htm"));
		// With the messaging app not installed on the test device, its share button starts nothing
		// and a toast says so.
		assertNull(share(detail, R.id.btn_share_weixin));
		assertEquals("不好意思，微信没安装", lastToast());

		// Discount id 0 has no title, so the body starts with the name and the fixed phrase alone.
		ShopDetailActivity untitled = start(ShopDetailActivity.class, shopDetail("粤味轩", "0", null));
		assertTrue(share(untitled, R.id.btn_share_sms).getStringExtra("sms_body").startsWith("粤味轩:快来抢购吧!"));
	}

	@Test
	public void downloadedCouponIsInTheDownloadRecordsWithItsCode() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		login(PHONE, PASSWORD);
		CouponItemDetailActivity detail = start(CouponItemDetailActivity.class, couponDetail("107", 0));
		// page reads the Workspace's current screen, which the selectID 0 extra sets to the first
		// discount.
		View page = page(detail);
		assertEquals("粤味轩 8.5折优惠券", texts(page).get(0));
		// not downloaded yet: no state or code, the download button is offered
		assertEquals(View.GONE, page.findViewById(R.id.scoll_state_id).getVisibility());
		click(page.findViewById(R.id.download_item));
		// The toast begins with 下载成功！ and carries more text after it, so only its start is
		// checked.
		assertTrue(lastToast(), lastToast().startsWith("下载成功！"));

		// Type 3 selects the download records.
		CopyOfPersonalCenterActivity records = start(CopyOfPersonalCenterActivity.class, personalCentre("下载记录", 3));
		DynamicListView list = view(records, R.id.pe_listview);
		View row = list.getChildAt(0);
		List<String> shown = texts(row);
		assertEquals("粤味轩 8.5折优惠券", shown.get(0));
		assertTrue(shown.contains("未使用"));
		String code = shown.get(1);
		// The code shown is 验证码： followed by exactly eight digits; it is kept to compare with the
		// coupon page.
		assertTrue(code, code.matches("验证码：\\d{8}"));

		// the record opens the coupon with its code and state, and without the download button
		click(row);
		Intent toCoupon = started(records);
		// The default of true makes the check fail when the extra is missing, not only when it is
		// true.
		assertFalse(toCoupon.getBooleanExtra("isButtonShow", true));
		View mine = page(start(CouponItemDetailActivity.class, toCoupon));
		assertEquals("未使用", text(mine, R.id.scoll_state_id));
		assertEquals(code, text(mine, R.id.discount_code_id));
		assertEquals(View.GONE, mine.findViewById(R.id.download_item).getVisibility());
	}

	@Test
	public void favouritesReachTheServerAndAreInTheCollectList() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		loginAsMine();
		// opened at the chain's third discount, as the chain page does for that row
		CouponItemDetailActivity coupon = start(CouponItemDetailActivity.class, couponDetail("107", 2));
		// Position 2 opens the third discount, which shows that selectID chooses the page.
		assertEquals("粤味轩 工行银行卡刷卡满200减50", texts(page(coupon)).get(0));
		click(page(coupon).findViewById(R.id.collect));
		assertEquals("收藏成功！", lastToast());
		ShopDetailActivity offer = start(ShopDetailActivity.class, shopDetail("川江小馆", "5021", null));
		click(view(offer, R.id.collect));
		assertEquals("收藏成功！", lastToast());

		// Type 1 selects the favourites list, which must hold both the coupon and the in-store
		// offer.
		CopyOfPersonalCenterActivity collects = start(CopyOfPersonalCenterActivity.class, personalCentre("我的收藏", 1));
		List<String> shown = texts(view(collects, R.id.pe_listview));
		assertTrue(shown.toString(), shown.contains("粤味轩 工行银行卡刷卡满200减50"));
		assertTrue(shown.toString(), shown.contains("川江小馆 新品上市9折"));
	}

	@Test
	public void refusedDownloadAndRepeatedFavouriteShowTheServerReason() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		loginAsMine();
		CouponItemDetailActivity coupon = start(CouponItemDetailActivity.class, couponDetail("109", 0));
		View page = page(coupon);
		assertEquals("川江小馆 9折优惠券", texts(page).get(0));
		// a new account has no downloads left
		click(page.findViewById(R.id.download_item));
		assertEquals("下载失败！您的下载次数已用完，请先办理业务", lastToast());
		click(page.findViewById(R.id.collect));
		// The first tap adds the favourite; the second is refused by the server, and its reason is
		// shown.
		click(page.findViewById(R.id.collect));
		assertEquals("收藏失败！您已收藏过这条优惠", lastToast());
	}

	@Test
	public void guestIsSentToLoginByEveryGate() {
		saveCityAndFix(CITY_ID, "广州", LNG, LAT);
		CouponItemDetailActivity coupon = start(CouponItemDetailActivity.class, couponDetail("110", 0));
		View page = page(coupon);
		ShopDetailActivity offer = start(ShopDetailActivity.class, shopDetail("悦华百货", "5001", null));
		// The three gates sit on two screens; each must show the toast and start login.
		for (View gate : new View[] { page.findViewById(R.id.download_item), page.findViewById(R.id.collect),
				view(offer, R.id.collect) }) {
			click(gate);
			assertEquals("请您登录后再进行操作！", lastToast());
			// A gate's context is its activity, so started reads the intent from the screen that
			// owns the button.
			Activity from = (Activity) gate.getContext();
			Intent toLogin = started(from);
			assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
			// The default 0 differs from the expected 1, so a missing type extra fails.
			assertEquals(1, toLogin.getIntExtra("type", 0));
		}
	}

	@Test
	public void pictureDownloadsWithProgressThenZoomsAndDrags() {
		Intent intent = new Intent(context, OMActivity.class).putExtra("pic",
				"http://www.coupon-host.example:8081/upload/chain/BIG107_1.png");
		// The activity is only created, not started, so the download has not finished and the view
		// still shows progress.
		ActivityController<OMActivity> controller = Robolectric.buildActivity(OMActivity.class, intent).create();
		PorterDuffView picture = controller.get().findViewById(R.id.pViewA);
		// until the picture has arrived the view shows the download's progress
		assertTrue(picture.isLoading());
		controller.start().resume().visible();
		// Once the activity is visible, settle lets the download finish and the drawable arrive.
		settle();
		assertFalse(picture.isLoading());
		assertNotNull(picture.getDrawable());
		float[] start = values(picture);

		// drag with one finger: the picture follows
		long t = SystemClock.uptimeMillis();
		touch(picture, t, MotionEvent.ACTION_DOWN, 100, 100);
		// The move from (100, 100) to (130, 150) is (+30, +50), and the matrix translation shifts
		// by the same amounts with the scale unchanged.
		touch(picture, t + 50, MotionEvent.ACTION_MOVE, 130, 150);
		float[] dragged = values(picture);
		assertEquals(start[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.5f);
		assertEquals(start[Matrix.MTRANS_Y] + 50, dragged[Matrix.MTRANS_Y], 0.5f);
		assertEquals(start[Matrix.MSCALE_X], dragged[Matrix.MSCALE_X], 0.001f);
		touch(picture, t + 100, MotionEvent.ACTION_UP, 130, 150);

		// spread two fingers to twice their distance: twice the size
		t += 1000;
		float before = values(picture)[Matrix.MSCALE_X];
		touch(picture, t, MotionEvent.ACTION_DOWN, 100, 200);
		// The second finger joins as pointer index 1, encoded in the action's index bits; the
		// fingers stand 100 apart, at x 100 and 200.
		pinch(picture, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 200,
				200);
		// Moving to x 50 and 250 makes the gap 200, twice the starting 100, so the scale must
		// double.
		pinch(picture, t + 60, MotionEvent.ACTION_MOVE, 50, 250, 200);
		assertEquals(2 * before, values(picture)[Matrix.MSCALE_X], 0.001f);
		pinch(picture, t + 110, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 50, 250,
				200);
		touch(picture, t + 120, MotionEvent.ACTION_UP, 50, 200);

		// a double tap puts it back as it was first shown
		t += 1000;
		touch(picture, t, MotionEvent.ACTION_DOWN, 160, 160);
		touch(picture, t + 30, MotionEvent.ACTION_UP, 160, 160);
		// Down, up and down within 100 ms make the double tap; the matrix is read right after the
		// second down, so the reset happens on that event.
		touch(picture, t + 100, MotionEvent.ACTION_DOWN, 160, 160);
		float[] reset = values(picture);
		assertEquals(start[Matrix.MSCALE_X], reset[Matrix.MSCALE_X], 0.001f);
		assertEquals(start[Matrix.MTRANS_X], reset[Matrix.MTRANS_X], 0.5f);
		assertEquals(start[Matrix.MTRANS_Y], reset[Matrix.MTRANS_Y], 0.5f);
	}

	@Test
	public void pictureThatCannotBeFetchedSaysSo() {
		// An unknown host makes the fetch fail: a toast, progress ended and no drawable.
		Intent intent = new Intent(context, OMActivity.class).putExtra("pic", "http://unknown-host.example/BIG1.png");
		OMActivity viewer = start(OMActivity.class, intent);
		PorterDuffView picture = viewer.findViewById(R.id.pViewA);
		assertEquals("图片加载失败", lastToast());
		assertFalse(picture.isLoading());
		assertNull(picture.getDrawable());
	}

	// ------------------------------------------------------------------ helpers

	/** The extras ChainStoreDiscountInfoActivity hands for an in-store offer (category 1). */
	private Intent shopDetail(String shopName, String discountInfoId, String remarks) {
		return new Intent(context, ShopDetailActivity.class).putExtra("shopName", shopName)
				.putExtra("discountInfoId", discountInfoId).putExtra("use_remarks", remarks).putExtra("isShow", true);
	}

	/** The extras ChainStoreDiscountInfoActivity hands for the chain's discount at this position. */
	private Intent couponDetail(String chainStoreId, int position) {
		// The chain's discounts as CommonImpl returns them; the chosen discount's id and the
		// position itself go along as discountInfoId and selectID.
		CouponItemResult result = CommonImpl.getInstance().getCouponItemResult_1(chainStoreId);
		return new Intent(context, CouponItemDetailActivity.class).putExtra("CouponItemResult", result)
				.putExtra("discountInfoId", result.getRoot().get(position).getDiscount_info_id())
				.putExtra("selectID", position);
	}

	/** The extras PersonalCenterNewActivity hands for one of its lists. */
	private Intent personalCentre(String name, int type) {
		return new Intent(context, CopyOfPersonalCenterActivity.class).putExtra("name", name).putExtra("type", type);
	}

	/** The coupon page the detail shows. */
	private static View page(CouponItemDetailActivity detail) {
		Workspace pages = detail.findViewById(R.id.recommend);
		// Only the current screen holds the page the detail was opened on.
		return pages.getChildAt(pages.getCurrentScreen());
	}

	/** Logs in as this class's own account, registering it (SMS code read from the stand-in) the first time. */
	private void loginAsMine() {
		registerWithBackend(MY_PHONE, MY_PASSWORD);
		login(MY_PHONE, MY_PASSWORD);
	}

	private static float[] values(PorterDuffView picture) {
		// The nine entries of the 3x3 matrix, indexed by constants such as Matrix.MSCALE_X and
		// Matrix.MTRANS_X.
		float[] values = new float[9];
		picture.getImageMatrix().getValues(values);
		return values;
	}

	private static void touch(View view, long time, int action, float x, float y) {
		// A single-pointer event whose down time and event time are equal, with meta state 0; it
		// is recycled after dispatch.
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A two-finger event: the first finger at (x0, y), the second at (x1, y). */
	private static void pinch(View view, long time, int action, float x0, float x1, float y) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[] xs = { x0, x1 };
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			// Pointer ids 0 and 1 match their indexes, so pointer index 1 in the action names the
			// second finger.
			properties[i].id = i;
			properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// Two pointers, meta and button state 0, precision 1 on both axes, and device id, edge
		// flags, source and flags all 0.
		MotionEvent event = MotionEvent.obtain(time, time, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
