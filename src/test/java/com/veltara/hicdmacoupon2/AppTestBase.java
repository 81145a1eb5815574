package com.veltara.hicdmacoupon2;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.utils.HttpUtil;

import backend.BackendServer;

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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app under Robolectric against the backend stand-in (stubs/server), started once per JVM.
 * Requests go through AsyncDataLoader on AsyncTask's serial executor; settle() waits for them and runs
 * the main looper so that handleData runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	/** 广州 (city 257), the seed city. */
	public static final String CITY_ID = "257";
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
	}

	/** Saves a city and a fix in the "config" preferences, as MainActivity and BaseActivity do. */
	protected void saveCityAndFix(String cityId, String cityName, double lng, double lat) {
		PreferencesHelper config = new PreferencesHelper(context, "config");
		config.setString("cityId", cityId);
		config.setString("cityName", cityName);
		config.setString("longitude", lng + "");
		config.setString("latitude", lat + "");
	}

	/** The device reports a GPS fix, as a location provider would. */
	protected void giveFix(double lng, double lat) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLongitude(lng);
		location.setLatitude(lat);
		location.setAccuracy(10);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(location);
	}

	protected <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(context, type));
	}

	protected <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		settle();
		return controller.get();
	}

	/** Waits until every queued request has finished and its answer has been handled. */
	protected static void settle() {
		for (int round = 0; round < 50; round++) {
			ShadowLooper.idleMainLooper();
			CountDownLatch done = new CountDownLatch(1);
			long begin = System.currentTimeMillis();
			AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
			try {
				if (!done.await(60, TimeUnit.SECONDS)) {
					fail("requests did not finish");
				}
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			boolean busy = System.currentTimeMillis() - begin > 100;
			ShadowLooper.idleMainLooper();
			if (!busy) {
				return;
			}
		}
	}

	/** Runs the main looper until the condition holds (for work outside AsyncDataLoader). */
	protected static void waitFor(BooleanSupplier condition) {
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
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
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
}
