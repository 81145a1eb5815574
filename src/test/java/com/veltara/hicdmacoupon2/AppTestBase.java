/*
 * Shared setup and steps for the Robolectric tests of the app: each test resets the app's statics,
 * then drives screens through start, click and the helpers for lists, maps, dialogs and touch.
 * Nearly every step that can start a request ends in settle(). settle() queues a no-op behind the
 * requests on AsyncTask's serial executor and then idles the main looper, so both the requests and
 * the handling of their answers are done. Robolectric's queues for started screens, toasts and
 * dialogs are read from the newest entry, so tests drain them or act on them in order.
 */
package com.veltara.hicdmacoupon2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.CityBean;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.utils.HttpUtil;
import com.veltara.hicdmacoupon2.view.DynamicListView;

import backend.BackendServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/server), started once per JVM.
 * Requests go through AsyncDataLoader on AsyncTask's serial executor; settle() waits for them and runs
 * the main looper so that handleData runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** 广州 (city 257), the seed city. */
	public static final String CITY_ID = "257";
	/**
	 * A fix in 广州, used both as the device location and as the saved position.
	 */
	public static final double LNG = 113.3245, LAT = 23.1318;
	/** The seeded account. */
	public static final String PHONE = "13800138000", PASSWORD = "123456";

	protected Context context;

	@Before
	public void startBackend() {
		BackendServer.ensureStarted();
		context = RuntimeEnvironment.getApplication();
		// statics of the app outlive an activity, as in one process
		LoginOnClickListener.isLogin = false;
		HttpUtil.sessionId = null;
		BaseActivity.list_city = null;
		MainActivity.User_nickname = "";
		MainActivity.User_sex = "";
	}

	/** Saves a city and a fix in the "config" preferences, as MainActivity and BaseActivity do. */
	protected void saveCityAndFix(String cityId, String cityName, double lng, double lat) {
		PreferencesHelper config = new PreferencesHelper(context, "config");
		config.setString("cityId", cityId);
		config.setString("cityName", cityName);
		// The coordinates are stored as strings by concatenation, so 113.3245 becomes "113.3245".
		config.setString("longitude", lng + "");
		config.setString("latitude", lat + "");
	}

	/** The device reports a GPS fix, as a location provider would. */
	protected void giveFix(double lng, double lat) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lng);
		location.setLatitude(lat);
		location.setAccuracy(10);
		// The time fields come from the current clocks, so the fix reads as taken just now.
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The fix is delivered through the LocationManager shadow, as a provider update would be.
		shadowOf(lm).simulateLocation(location);
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(context, type));
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so its
		// views are laid out before settle waits for the requests they queued.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		settle();
		return controller.get();
	}

	/** Waits until every queued request has finished and its answer has been handled. */
	protected static void settle() {
		// At most 50 rounds: an answer handled on the main looper may queue a further request, so
		// the waiting repeats until one round finds the executor idle.
		for (int round = 0; round < 50; round++) {
			ShadowLooper.idleMainLooper();
			CountDownLatch done = new CountDownLatch(1);
			long begin = System.currentTimeMillis();
			// The serial executor runs tasks one at a time in order, so this countdown runs only
			// after every request queued before it.
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			try {
				// A request still running after 60 s fails the test instead of hanging it.
				if (!done.await(60, TimeUnit.SECONDS)) {
					fail("requests did not finish");
				}
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// If the no-op got through within 100 ms, nothing was pending. A longer wait means a
			// request just finished and its handler may start another: a return after 30 ms ends
			// the loop, and one after 400 ms runs another round.
			boolean busy = System.currentTimeMillis() - begin > 100;
			ShadowLooper.idleMainLooper();
			if (!busy) {
				return;
			}
		}
	}

	/** Runs the main looper until the condition holds (for work outside AsyncDataLoader). */
	protected static void waitFor(BooleanSupplier condition) {
		// A 30 s limit; the 20 ms sleep gives other threads, such as the image loader's, time to
		// work between looper runs.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("condition not met in time");
			}
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The screen the activity started last, or null. */
	protected static Intent started(Activity activity) {
		// Each call removes the newest started intent and returns it, so a second call gives the
		// one started before, and null once none are left.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Clicks a view and lets the requests it starts finish. */
	protected static void click(View view) {
		view.performClick();
		settle();
	}

	protected static <T extends View> T view(Activity activity, int id) {
		return activity.findViewById(id);
	}

	/** The texts of the shown TextViews (and buttons) under the view, in drawing order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<String>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A hidden view hides its whole subtree, so the method returns before reading any
		// children.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out, so blank labels do not appear in the list.
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	// ------------------------------------------------------------------ steps the test classes share

	/** The text of the activity's TextView (or button, or field) with this id. */
	protected static String text(Activity activity, int id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	/** The text of the TextView with this id under the view. */
	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The texts shown on the activity's window, in drawing order. */
	protected static List<String> texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	/** A shop row (market_list_item) shows its name, with the distance right of it and left of a shown checkbox. */
	protected static void assertNameShown(View row) {
		TextView name = row.findViewById(R.id.shopName);
		View distance = row.findViewById(R.id.distance), box = row.findViewById(R.id.couponshop_cb_item);
		// A width above 0 shows that layout gave the name room.
		assertTrue("shop name not shown", name.getWidth() > 0 && name.getText().length() > 0);
		// Positions are relative to the row: the distance must start at or after the name's right
		// edge, and the checkbox, unless it is GONE, after the distance.
		assertTrue("distance over the name", distance.getLeft() >= name.getRight());
		assertTrue("checkbox over the distance", box.getVisibility() == View.GONE || box.getLeft() >= distance.getRight());
	}

	/** The first TextView (or button) under the view whose text is this, or null. */
	protected static View viewWithText(View root, String text) {
		// The search is depth-first in child order, so the earliest match in drawing order wins.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The views of this type under the view (the view itself included), in drawing order. */
	protected static <T extends View> List<T> viewsOfType(View root, Class<T> type) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(root)) {
			out.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(viewsOfType(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}

	/** The button of the title's city list (a popup) that names this city. */
	protected static Button cityButton(PopupWindow cities, String name) {
		for (Button button : viewsOfType(cities.getContentView(), Button.class)) {
			if (name.equals(button.getText().toString())) {
				return button;
			}
		}
		throw new AssertionError("no city " + name);
	}

	/** Taps a city of the list whose state the server left out: like a greyed city, it leaves the list open. */
	protected static void tapCityWithoutState(PopupWindow cities, String name) {
		Button city = cityButton(cities, name);
		((CityBean) city.getTag()).setState(null);
		click(city);
		assertTrue(cities.isShowing());
	}

	/** The last window the activity has put up over itself (a filter overlay). */
	protected static View lastWindow(Activity activity) {
		ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
		List<View> windows = windowManager.getViews();
		// Windows are kept in the order they were added, so the last one is the newest.
		return windows.get(windows.size() - 1);
	}

	/** Taps the entry with this text in the filter overlay the activity has put up last. */
	protected static void pickInFilter(Activity activity, String entry) {
		View found = viewWithText(lastWindow(activity).findViewById(R.id.container), entry);
		assertNotNull(entry + " not offered", found);
		click(found);
	}

	/** The WeChat handle that MainActivity.onCreate makes when the app starts. */
	protected void appStartedByHome() {
		// Sets the static handle, so screens that share to WeChat find one even when MainActivity
		// never ran.
		BaseActivity.api = WXAPIFactory.createWXAPI(context, BaseActivity.APPID, false);
	}

	/** Clicks the screen's 分享, then a button of its popup; returns what the screen started (or null). */
	protected static Intent share(Activity screen, int button) {
		click(view(screen, R.id.share));
		// The application's latest popup must be the one this click opened.
		PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
		assertNotNull(popup);
		assertTrue(popup.isShowing());
		click(popup.getContentView().findViewById(button));
		// Tapping a share button must also close the popup.
		assertFalse(popup.isShowing());
		return started(screen);
	}

	/** Confirms the alert dialog shown last and returns its message. */
	protected static String confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The message is read before the click, because confirming dismisses the dialog.
		String message = String.valueOf(shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		return message;
	}

	/** Picks an item of the list dialog shown last (as a long press on a row opens one). */
	protected static void chooseInDialog(int item) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		settle();
	}

	/** Forgets the screens the activity has started so far. */
	protected static void forgetStartedScreens(Activity activity) {
		// Each call removes the newest entry, so this empty loop ends once none are left.
		while (started(activity) != null) {
		}
	}

	/** The list's items, its footer rows left out, each checked to be of this type. */
	protected static <T> List<T> items(ListView list, Class<T> type) {
		List<T> out = new ArrayList<T>();
		// Footers come after the items, so they are skipped by subtracting their count: 21 rows
		// with one footer give 20 items.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			// type.cast fails at once if an item is of another type.
			out.add(type.cast(list.getItemAtPosition(i)));
		}
		return out;
	}

	/** Taps a shown row of the list, as the list reports it to its item listener, and lets its requests finish. */
	protected static void clickRow(ListView list, int position) {
		// getChildAt counts only the shown rows, so the adapter position is offset by the first
		// visible one: position 12 with row 10 at the top is child 2.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Taps the list's "加载中..." row, under its rows. */
	protected static void clickFooter(ListView list) {
		int position = list.getAdapter().getCount() - 1;
		// A fresh row view is taken from the adapter, because the footer may not be laid out on
		// screen.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** Scrolls the list to its last row and waits for the page load this starts to finish. */
	protected static void scrollToEnd(ListView list) {
		list.setSelection(list.getCount() - 1);
		// 100 ms for the list to lay out its new rows and for its scroll listener to react before
		// the footer is read.
		idle(100);
		// The last shown child is the footer; it is captured once here, and its turning GONE marks
		// the page load as done.
		final View foot = list.getChildAt(list.getChildCount() - 1);
		waitFor(() -> foot.getVisibility() == View.GONE);
	}

	/** The user scrolls the list to its end and lets it come to rest (where it asks for its next page). */
	protected static void scrollToEndAndRest(DynamicListView list) {
		restAtEnd(list);
		settle();
	}

	/** As scrollToEndAndRest, but the next page is still on its way when this returns. */
	protected static void restAtEnd(DynamicListView list) {
		list.setSelection(list.getAdapter().getCount() - 1);
		ShadowLooper.idleMainLooper();
		// The rest is reported by hand, because setSelection alone produces no scroll state
		// change.
		list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** Lets the main looper's clock run for ms. */
	protected static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Flips between list and map: clicks and lets the two halves of the turn run. */
	protected static void flipListAndMap(View button) {
		click(button);
		idle(1200);
	}

	/** Lets the clock run for ms while the screen draws its frames (scrolls and animations advance on draw). */
	protected static void drawFrames(Activity activity, int ms) {
		// A 10x10 bitmap is enough, because the drawing only advances scrolls and animations and
		// is never looked at.
		Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		// One frame for each 50 ms step, so 500 ms draws 10 frames.
		for (int t = 0; t < ms; t += 50) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			activity.getWindow().getDecorView().draw(new Canvas(bitmap));
		}
		settle();
	}

	/** The map's marker layer (the one ItemizedOverlay besides the location layer; one left from an earlier turn fails). */
	protected static ItemizedOverlay<?> markers(MapView map) {
		ItemizedOverlay<?> found = null;
		for (Overlay o : map.getOverlays()) {
			if (o instanceof ItemizedOverlay) {
				// Any second ItemizedOverlay means a layer left over from an earlier turn.
				assertNull("a marker layer left from an earlier turn", found);
				found = (ItemizedOverlay<?>) o;
			}
		}
		assertNotNull("no markers", found);
		return found;
	}

	/** Taps the map at a place, as the map hands a tap to its layers; returns the shown popup. */
	protected static View tapMap(MapView map, ItemizedOverlay<?> markers, String lat, String lng) {
		// GeoPoint takes integer microdegrees, so "23.5" becomes 23500000; onTap must report the
		// tap as handled.
		assertTrue(markers.onTap(new GeoPoint((int) (Double.parseDouble(lat) * 1E6),
				(int) (Double.parseDouble(lng) * 1E6)), map));
		ShadowLooper.idleMainLooper();
		// The popup is the first child of the map that is visible.
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i).getVisibility() == View.VISIBLE) {
				return map.getChildAt(i);
			}
		}
		throw new AssertionError("no popup");
	}

	/** A touch event given to the activity's window, as the device would. */
	protected static void touch(Activity activity, long down, long time, int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		activity.getWindow().getDecorView().dispatchTouchEvent(e);
		// Recycled after dispatch, since obtain takes the event from a pool.
		e.recycle();
	}

	/** A quick horizontal swipe over the activity's window from fromX to toX at the height y. */
	protected static void swipeAcross(Activity activity, float fromX, float toX, float y) {
		long t = SystemClock.uptimeMillis();
		touch(activity, t, t, MotionEvent.ACTION_DOWN, fromX, y);
		// Four moves 10 ms apart, each a quarter of the way, then the up at 50 ms: a swipe from
		// 340 to 140 passes 290, 240, 190 and 140, quick enough to count as a fling.
		for (int i = 1; i <= 4; i++) {
			touch(activity, t, t + 10 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, y);
		}
		touch(activity, t, t + 50, MotionEvent.ACTION_UP, toX, y);
	}

	/** Fills LoginActivity's phone and password. */
	protected static void fillLogin(LoginActivity login, String phone, String password) {
		((EditText) view(login, R.id.telnum)).setText(phone);
		((EditText) view(login, R.id.password)).setText(password);
	}

	/** Logs in through LoginActivity as the user does. */
	protected void login(String phone, String password) {
		LoginActivity login = start(LoginActivity.class);
		fillLogin(login, phone, password);
		click(view(login, R.id.login_btn_1));
		// isLogin is the app's static flag, and the latest toast serves as the failure message if
		// login did not succeed.
		assertTrue(lastToast(), LoginOnClickListener.isLogin);
	}

	/** Fills RegisterActivity's phone, SMS code, password and the password again. */
	protected static void fillRegistration(RegisterActivity register, String phone, String code, String password,
			String again) {
		((EditText) view(register, R.id.number)).setText(phone);
		((EditText) view(register, R.id.password1)).setText(code);
		((EditText) view(register, R.id.password)).setText(password);
		((EditText) view(register, R.id.password_next)).setText(again);
	}

	/** Registers the phone through RegisterActivity (which logs the user in), the SMS code read from the stand-in. */
	protected void register(String phone, String password) {
		RegisterActivity register = start(RegisterActivity.class);
		// Only the phone is filled at first, so that the SMS code can be requested.
		fillRegistration(register, phone, "", "", "");
		click(view(register, R.id.register_smscode_btn));
		// Filled again after the code request, so smsCode can return the code that this request
		// produced.
		fillRegistration(register, phone, BackendServer.smsCode(phone), password, password);
		click(view(register, R.id.register_btn_id));
		assertEquals("注册成功！", lastToast());
	}

	/** Registers a new user through RegisterActivity, then logs in with it through LoginActivity. */
	protected void registerAndLogin(String phone) {
		register(phone, "654321");
		login(phone, "654321");
	}

	/**
	 * Registers the phone straight with the backend, the SMS code read from the stand-in; false if it is registered
	 * already (no code is sent then).
	 */
	protected static boolean registerWithBackend(String phone, String password) {
		CommonImpl service = CommonImpl.getInstance();
		// The code request comes first, and && skips registration when it fails; "2.0.1" and 广州
		// are passed as they stand.
		return service.getRegisterSmsCode(phone).isSuccess() && service.getUserRegister(phone, "", "", "广州", "",
				"2.0.1", "", BackendServer.smsCode(phone), password).isSuccess();
	}
}
