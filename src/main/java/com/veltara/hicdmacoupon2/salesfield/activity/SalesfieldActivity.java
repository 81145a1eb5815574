/*
 * Shows the supermarket and store chains for the chosen city as a list that can flip, with a 3D
 * rotation, to a map view. The city id and name come from the "config" preferences and are sent to
 * AsyncDataLoader as a "supermarket" request. The result arrives in handleData, which fills
 * SalesFieldAdapter and posts UPDATELIST to myHandler to refresh the list. Choosing another city,
 * either from the popup grid built by getPW or from the overlay window in showTitleFilterWindow,
 * saves the city, updates the title and starts the same request with isChange set, so the adapter
 * swaps in the new list. mShowMap is shared by the rotation classes: it decides which side is
 * shown and whether map markers are placed.
 */
package com.veltara.hicdmacoupon2.salesfield.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.baidu.mapapi.OverlayItem;
import com.veltara.hicdmacoupon2.MainActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.SourringActivity;
import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BMapApiApp;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.City;
import com.veltara.hicdmacoupon2.json.bean.CityBean;
import com.veltara.hicdmacoupon2.json.bean.ShopList;
import com.veltara.hicdmacoupon2.json.bean.ShopListResult;
import com.veltara.hicdmacoupon2.json.bean.SuperMarket;
import com.veltara.hicdmacoupon2.json.bean.SuperMarketResult;
import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.utils.Rotate3dAnimation;
import com.veltara.hicdmacoupon2.utils.loader.BaseImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.ImageType;
import com.veltara.hicdmacoupon2.view.DynamicListView;
import com.veltara.hicdmacoupon2.view.ListDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the loader's callback target and as the click listener for list rows and for views
 * that onClick dispatches by id.
 */
public class SalesfieldActivity extends BaseActivity implements
		AsyncDataLoader.ICallBackData, AdapterView.OnItemClickListener, View.OnClickListener {
	private static final String TAG = SalesfieldActivity.class.getSimpleName();
	/**
	 * Request and message codes: SUPERMARKET tags the loader request and is checked in handleData,
	 * while UPDATELIST and CHANGETITLE are what-codes handled by myHandler.
	 */
	private static final int QUERY_SALESFIELD_LIST = 1;
	private static final int SUPERMARKET = 4;
	private static final int SHOPLIST = 5;
	private static final int GETCITYLIST = 6;
	private static final int UPDATELIST = 7;
	private static final int CHANGETITLE = 8;
	private Button mMapLButton;
	private Button mMapRButton;
	private View mMapContent, mListContent;
	private View mFootView;
	private DynamicListView mMarketList;
	private SalesFieldAdapter mAdapter;
	private MapView mMapView;
	private MyLocationOverlay mLocationOverlay = null;
	private HashMap<String, Double> mCurLocation = new HashMap<String, Double>();
	/**
	 * Points drawn as markers when the map side is shown; OverItemT copies them into overlay
	 * items.
	 */
	private List<GeoPoint> mGeoPoints = new ArrayList<GeoPoint>();
	/**
	 * True while the map side faces the user. Only SwapViews flips it, and RotateFinish reads it.
	 */
	private boolean mShowMap = false;
	/**
	 * Rows behind the list. onItemClick indexes it by position, and handleData replaces the
	 * reference with each loaded result.
	 */
	private ArrayList<SuperMarket> superMarketList = new ArrayList<SuperMarket>();
	private ArrayList<ShopList> shopList = new ArrayList<ShopList>();
	private ArrayList<CityBean> cityBeanList = new ArrayList<CityBean>();
	private ViewGroup mContainer;
	private AsyncDataLoader mDataLoader;
	private CouponImageLoader mPhotoLoader;
	private SuperMarketResult superMarketResult;
	private ShopListResult shopListResult;
	/**
	 * Last location fix in integer microdegrees, set by getLocation.
	 */
	private int lat;
	private int lgt;

	/**
	 * Set when the filter window is added and cleared by its close handlers.
	 */
	private boolean windowIsShow = false;
	private WindowManager mWindowManager;
	/**
	 * Root of the filter window added through mWindowManager; onKeyDown and onTitleClick remove it
	 * while it is shown.
	 */
	private View root;
	private ViewGroup re;
	private PreferencesHelper mHelper;
	private View mChangeMarket, mChangeShop, mChangeAcquiesce;
	private static final int DIALOG_MARKET = 2;
	private static final int DIALOG_SHOP = 1;

	private static final int DIALOG_ACQUIESCE = 3;
	private int mItemMarginLeft = 0;
	private View mFilterView;
	/**
	 * Spinner shown while a load runs. It is created only when null, and handleData dismisses it
	 * and sets it back to null so the next load can show a fresh one.
	 */
	private Dialog loadingDialog = null;
	/**
	 * Tokens compared with the filter view's tag; only DIALOG_CITY enables the city options in
	 * showTitleFilterWindow.
	 */
	private static final int DIALOG_CITY = 4;
	private List<ListDialog.ListDialogItem> mCityList = null;
	/**
	 * Passed to appendData. False on the first load adds rows to the adapter's list; true after a
	 * city change makes the adapter take the new list.
	 */
	private boolean isChange = false;
	/**
	 * Scratch id and name written by the fixed city options in the filter window before they are
	 * compared with mCityId.
	 */
	private String cityid = "";
	private String cityname = "";
	/**
	 * Current city, read from preferences in onCreate and replaced by getData or the filter window
	 * options; it is empty when nothing was saved.
	 */
	private String mCityId, mCityName;
	private City city;
	private LinearLayout gz,sz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salesfield);
		// init builds the city popups pw and pw_none, which onTitleClick, onKeyDown and
		// onBackPressed use.
		init();
		mPhotoLoader = new CouponImageLoader(new BaseImageLoader.LoaderConfig(
				R.drawable.img_yiyouhui, 0, ImageType.COUPON_IMG, true));
		mHelper = new PreferencesHelper(this, "config");
		// With the empty defaults, the first request carries an empty city id and the title shows
		// only the prefix.
		mCityName = mHelper.getString("cityName", "");
		mCityId = mHelper.getString("cityId", "");

		mItemMarginLeft = (int) getResources().getDimension(
				R.dimen.filter_margin_left);
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// handleData uses mAdapter, which initView creates, so the loader's result must not be
		// delivered before initView has run.
		initData(mCityId);
		initView();
		// Must follow initView, because mMapView is only assigned there and would still be null
		// before it.
		openBMapApp(mMapView);

	}

	private void init() {
		// getPW returns null when list_city is null, so pw can be null after this.
		pw = getPW();
		pw_none = getPW_BELOW(this);
	}

	/**
	 * Stores the base class's fix as integer microdegrees, truncating toward zero; for example, a
	 * latitude of 12.5 becomes 12500000.
	 */
	protected void getLocation(double longitude, double latitude) {
		super.getLocation(longitude, latitude);
		lgt = (int) (longitude * 1E6);
		lat = (int) (latitude * 1E6);
	};

	/**
	 * Starts the first supermarket request for cityId. The loader gets this activity as its
	 * callback and hands the result to handleData with type SUPERMARKET. The dialog is created and
	 * shown here only if none exists yet.
	 */
	private void initData(String cityId) {
		List<Object> paramList = new ArrayList<Object>();
		paramList.add(cityId);
		if (loadingDialog == null) {
			loadingDialog = getDialog(SalesfieldActivity.this, "请等待...");
			loadingDialog.show();
		}
		mDataLoader = new AsyncDataLoader();
		mDataLoader.execute(this, "supermarket", paramList, SUPERMARKET);
		mDataLoader.setCallBack(this);
		mDataLoader.setShowLoading(false);
		// Records an analytics event each time a load is started from here.
		MobclickAgent.onEvent(this, "Event_Enter_ChaoShiMaiChang");
	}

	/**
	 * Builds a spinner-style progress dialog with the given message; callers show it themselves.
	 */
	private ProgressDialog getDialog(Activity act, String msg) {
		ProgressDialog d = new ProgressDialog(act);
		d.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		d.setMessage(msg);
		return d;
	}

	/**
	 * Sets up the title bar and map header and looks up the list and map containers. It binds the
	 * adapter to superMarketList, so the adapter and the activity start out sharing one list
	 * object.
	 */
	private void initView() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("超市卖场-" + mCityName);
		setRButton("", 0);
		showArrow(0);
		((TextView) findViewById(R.id.mapTitle)).setText("超市卖场");
		mMapLButton = (Button) this.findViewById(R.id.MapLButton);
		mMapLButton.setOnClickListener(this);
		mMapRButton = (Button) this.findViewById(R.id.MapRButton);
		mMapRButton.setOnClickListener(this);
		mFootView = getLayoutInflater().inflate(R.layout.loading_foot_view,
				null);

		mMapView = (MapView) this.findViewById(R.id.mapView);
		mMapView.setBuiltInZoomControls(true);
		mLocationOverlay = new MyLocationOverlay(this, mMapView);
		mMarketList = (DynamicListView) findViewById(R.id.list);
		mListContent = findViewById(R.id.list_type);
		mMapContent = findViewById(R.id.map_type);
		mContainer = (ViewGroup) this.findViewById(R.id.container);

		mAdapter = new SalesFieldAdapter(superMarketList);
		// LoadDataHandler supplies DynamicListView's load and scroll hooks; here it only pauses
		// image loading during flings.
		mMarketList.setObtainDataHandler(new LoadDataHandler());
		mMarketList.setAdapter(mAdapter);
		mMarketList.setOnItemClickListener(this);
	}

	/**
	 * Opens SalesMessageActivity for the tapped row, passing the SuperMarket under the extra key
	 * "SuperMarket". The position indexes superMarketList, which holds the same rows as the
	 * adapter after each load.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		final SuperMarket superMarket = superMarketList.get(position);
		Log.info(TAG, superMarket.getChain_store_id());
		Intent i = new Intent(this, SalesMessageActivity.class);
		i.putExtra("SuperMarket", superMarket);
		startActivity(i);
	}

	/**
	 * Adds a full-width overlay window below the filter view with two fixed city options, and does
	 * nothing when filterView is null. filterView's tag must hold an Integer, because it is
	 * unboxed into token, which decides whether the options act.
	 */
	private void showTitleFilterWindow(View filterView) {
		if (filterView != null) {
			windowIsShow = true;

			int[] m = new int[2];
			// Screen position of the filter view; m[1] is its y and becomes the window's top.
			filterView.getLocationOnScreen(m);
			WindowManager.LayoutParams lp;
			final int token = (Integer) filterView.getTag();
			root = getLayoutInflater().inflate(R.layout.city_fliter, null);
			View click = root.findViewById(R.id.click);
			// The tappable strip is 15 pixels taller than the filter view, and tapping it removes
			// the window.
			click.getLayoutParams().height = filterView.getHeight() + 15;
			click.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mWindowManager.removeView(root);
					windowIsShow = false;
				}
			});
			// Each option stores a fixed id and name, then acts only when the token is
			// DIALOG_CITY. Choosing the city already in use just removes the window. Otherwise the
			// choice is saved, the title updated and a new request started with isChange true, as
			// in getData.
			gz = (LinearLayout) root.findViewById(R.id.gz);
			gz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					cityid = "257";
					cityname = "广州";
					if (token == DIALOG_CITY) {
						if (mCityId.equals(cityid)) {
							mWindowManager.removeView(root);
						} else {
							if (!TextUtils.isEmpty(cityid)) {
								mHelper.setString("cityId", cityid);
								mHelper.setString("cityName", cityname);
							}
							mCityId = cityid;
							mCityName = cityname;

							if (TextUtils.isEmpty(mCityName)) {
								setTitle("超市卖场-选择城市");
							} else {
								setTitle("超市卖场-" + mCityName);
							}
							
							// A new loader is made for each request, replacing the previous
							// mDataLoader reference.
							mDataLoader = new AsyncDataLoader();
							mDataLoader.setCallBack(SalesfieldActivity.this);
							List<Object> data = new ArrayList<Object>();
							data.add(mCityId);
							if (loadingDialog == null) {
								loadingDialog = getDialog(
										SalesfieldActivity.this, "请等待...");
								loadingDialog.show();
							}
							mDataLoader.execute(SalesfieldActivity.this,
									"supermarket", data, SUPERMARKET);
							mDataLoader.setCallBack(SalesfieldActivity.this);
							mDataLoader.setShowLoading(false);
							// Makes the next handleData replace the adapter's list instead of
							// appending to it.
							isChange = true;
							mWindowManager.removeView(root);
							windowIsShow = false;
						}
					}
				}
			});
			// Same flow as the option above, with its own fixed id and name.
			sz = (LinearLayout) root.findViewById(R.id.sz);
			sz.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					cityid = "340";
					cityname = "深圳";
					if (token == DIALOG_CITY) {
						if (mCityId.equals(cityid)) {
							mWindowManager.removeView(root);
						} else {
							if (!TextUtils.isEmpty(cityid)) {
								mHelper.setString("cityId", cityid);
								mHelper.setString("cityName", cityname);
							}
							mCityId = cityid;
							mCityName = cityname;

							if (TextUtils.isEmpty(mCityName)) {
								setTitle("超市卖场-选择城市");
							} else {
								setTitle("超市卖场-" + mCityName);
							}
							
							mDataLoader = new AsyncDataLoader();
							mDataLoader.setCallBack(SalesfieldActivity.this);
							List<Object> data = new ArrayList<Object>();
							data.add(mCityId);
							if (loadingDialog == null) {
								loadingDialog = getDialog(
										SalesfieldActivity.this, "请等待...");
								loadingDialog.show();
							}
							mDataLoader.execute(SalesfieldActivity.this,
									"supermarket", data, SUPERMARKET);
							mDataLoader.setCallBack(SalesfieldActivity.this);
							mDataLoader.setShowLoading(false);
							isChange = true;
							mWindowManager.removeView(root);
							windowIsShow = false;
						}
					}
				}
			});
			// Full-screen translucent window whose top edge sits at the filter view's screen y.
			lp = new WindowManager.LayoutParams(
					WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, 0, m[1] + 0,
					WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL,
					WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					PixelFormat.TRANSLUCENT);

			// Top-left gravity makes x 0 and y m[1] offsets from the screen's top-left corner.
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			mWindowManager.addView(root, lp);
		}
	}

	/**
	 * Toggles the two city popups. Any shown filter window is removed first; then pw and pw_none
	 * are dismissed together if pw is showing, or both shown otherwise. Nothing happens while
	 * list_city is null, which is also when getPW left pw null.
	 */
	protected void onTitleClick(final String id, final String content, View v) {

		if (list_city != null) {
			if (root != null && root.isShown()) {
				mWindowManager.removeView(root);
			}
			if (pw.isShowing()) {
				pw_none.dismiss();
				pw.dismiss();
			} else {
				// pw_none is anchored to the container's bottom with an offset of the top bar's
				// height minus 200, and pw sits 30 pixels below the top bar. For example, a
				// 100-pixel top bar gives pw_none -100 and pw 130.
				pw_none.showAtLocation((View) findViewById(R.id.container),
						Gravity.BOTTOM, 0, (findViewById(R.id.top).getHeight() - 200));

				pw.showAtLocation((View) findViewById(R.id.container), Gravity.TOP, 0,
						findViewById(R.id.top).getHeight() + 30);
			}
		}

	}

	@Override
	protected boolean showCityDialog() {
		return false;
	}

	/**
	 * Dispatches by view id. The bottom view opens SourringActivity, the map's left button
	 * finishes the screen, and its right button flips back with a negative first half.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bottom:
			Intent i = new Intent(this, SourringActivity.class);
			startActivity(i);
			break;
		case R.id.MapLButton:
			finish();
			break;
		case R.id.MapRButton:
			applyRotation(0, -90);

			break;
		default:
			break;
		}

	}

	/**
	 * The title bar's right button starts the flip toward positive 90 degrees.
	 */
	@Override
	protected void onRButtonClick() {
		applyRotation(0, 90);
	}

	/**
	 * First half of the flip: rotates the container from start to end degrees about its centre, so
	 * a 480x800 container pivots at (240, 400). The 500 ms accelerating animation keeps its end
	 * frame, and DisplayNextView swaps the views once it ends.
	 */
	private void applyRotation(float start, float end) {
		// Find the center of the container
		final float centerX = mContainer.getWidth() / 2.0f;
		final float centerY = mContainer.getHeight() / 2.0f;

		// Create a new 3D rotation with the supplied parameter
		// The animation listener is used to trigger the next animation
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 310.0f, true);
		rotation.setDuration(500);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new DisplayNextView());
		mContainer.startAnimation(rotation);
	}

	/**
	 * This class listens for the end of the first half of the animation. It
	 * then posts a new action that effectively swaps the views when the
	 * container is rotated 90 degrees and thus invisible.
	 */
	private final class DisplayNextView implements Animation.AnimationListener {
		public void onAnimationStart(Animation animation) {
		}

		/**
		 * Posting defers the swap to the container's message queue instead of starting a new
		 * animation inside this callback.
		 */
		public void onAnimationEnd(Animation animation) {
			mContainer.post(new SwapViews());
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * This class is responsible for swapping the views and start the second
	 * half of the animation.
	 */
	private final class SwapViews implements Runnable {
		/**
		 * Recomputes the centre, flips mShowMap, shows the other side and rotates it back to 0
		 * from the edge. The map always comes in from -90 and the list from 90, whichever
		 * direction the first half took.
		 */
		public void run() {
			final float centerX = mContainer.getWidth() / 2.0f;
			final float centerY = mContainer.getHeight() / 2.0f;
			Rotate3dAnimation rotation;
			if (!mShowMap) {
				mShowMap = true;
				mListContent.setVisibility(View.GONE);
				mMapContent.setVisibility(View.VISIBLE);
				mMapContent.requestFocus();
				rotation = new Rotate3dAnimation(-90, 0, centerX, centerY,
						310.0f, false);
			} else {
				mShowMap = false;
				mMapContent.setVisibility(View.GONE);
				mListContent.setVisibility(View.VISIBLE);
				mListContent.requestFocus();
				rotation = new Rotate3dAnimation(90, 0, centerX, centerY,
						310.0f, false);
			}

			// Same 500 ms length as the first half but decelerating, so the flip slows to rest;
			// RotateFinish runs when it ends.
			rotation.setDuration(500);
			rotation.setFillAfter(true);
			rotation.setInterpolator(new DecelerateInterpolator());
			rotation.setAnimationListener(new RotateFinish());
			mContainer.startAnimation(rotation);
		}
	}

	private final class RotateFinish implements Animation.AnimationListener {

		public void onAnimationStart(Animation animation) {
		}

		/**
		 * Runs after every flip to the map. It centres the map on a fixed coordinate and appends a
		 * new marker overlay built from mGeoPoints, so each flip adds one more overlay to the
		 * map's list.
		 */
		public void onAnimationEnd(Animation animation) {
			if (mShowMap) {

				// GeoPoint takes integer microdegrees, latitude first.
				GeoPoint curpoint = new GeoPoint(39909230, 116397428);
				mMapView.getController().setCenter(curpoint);

				Drawable marker = getResources().getDrawable(
						R.drawable.iconmarka); // 得到需要标在地图上的资源
				marker.setBounds(0, 0, marker.getIntrinsicWidth(),
						marker.getIntrinsicHeight()); // 为maker定义位置和边界

				mMapView.getOverlays().add(
						new OverItemT(marker, mGeoPoints)); // 添加ItemizedOverlay实例到mMapView
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}
	}

	/**
	 * Loader callback. Only a non-null result of type SUPERMARKET changes the rows, while the
	 * loading dialog is dismissed on every call.
	 */
	public void handleData(Message msg, Object result, int type) {

		if (result != null && type == SUPERMARKET) {
			superMarketResult = (SuperMarketResult) result;
			// Clearing before reassigning empties the list object the adapter may still hold, so
			// the append below does not keep the old rows alongside the new ones.
			superMarketList.clear();
			superMarketList = superMarketResult.getRoot();
			Log.info(TAG, "list count= " + superMarketList.size());
			// With isChange false the rows are added to the adapter's current list; with true the
			// adapter switches to this new list.
			mAdapter.appendData(superMarketList, isChange);
			// The refresh goes through myHandler, so notifyDataSetChanged runs on the thread that
			// owns that handler.
			Message message = myHandler.obtainMessage();
			message.what = UPDATELIST;
			message.sendToTarget();
			// Reset so that a later load without a city change appends again.
			isChange = false;
		}
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * Resumes image loading, starts the map manager when the application holds one, and asks the
	 * base class for location; onPause undoes each step in the same order.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mPhotoLoader.resume();
		BMapApiApp mApplication = (BMapApiApp) getApplication();
		if (mApplication.mBMapMan != null) {
			mApplication.mBMapMan.start();
		}
		requestLocation();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mPhotoLoader.pause();

		BMapApiApp mApplication = (BMapApiApp) getApplication();
		if (mApplication.mBMapMan != null) {
			mApplication.mBMapMan.stop();
		}
		releaseLocation();

	}

	/**
	 * Stops the image loader and empties the row list on the way out.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPhotoLoader.stop();
		superMarketList.clear();
	}

	/**
	 * A back press with no repeat closes the city popups first, then the filter window, and only
	 * then finishes; the press is consumed in all three cases. Other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean back = false;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Log.info(TAG, "down");
			if (pw != null && pw.isShowing()) {
				pw_none.dismiss();
				pw.dismiss();
			} else if (root != null && root.isShown()) {

				mWindowManager.removeView(root);
			} else {
				finish();
			}
			back = true;
		} else {
			back = super.onKeyDown(keyCode, event);
		}
		return back;
	}

	/**
	 * Hooks given to DynamicListView. The two obtain hooks only return false and the finish hook
	 * only logs. Scroll changes pause image loading during a fling and resume it in any other
	 * state.
	 */
	private class LoadDataHandler implements DynamicListView.ObtainDataHandler {

		public boolean onObtainStart() {
			Log.debug(TAG, "start load data");
			return false;
		}

		public void onObtainFinish(boolean success) {
			Log.debug(TAG, "finish load data");

		}

		public boolean onBottomObtain() {
			return false;
		}

		public void onViewScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}

		public void onViewScrollChange(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}

		}

	}

	/**
	 * Adapter over a list that appendData can extend or replace; it keeps the reference it is
	 * given rather than copying it.
	 */
	private class SalesFieldAdapter extends BaseAdapter implements
			AbsListView.OnScrollListener {
		private List<SuperMarket> mDataList;

		public SalesFieldAdapter(List<SuperMarket> listData) {
			mDataList = listData;
		}

		/**
		 * isChange false adds all of listData to the current list, while true takes listData
		 * itself as the new backing list. The caller must then call notifyDataSetChanged, which
		 * handleData does through myHandler.
		 */
		public void appendData(List<SuperMarket> listData, boolean isChange) {
			if (!isChange) {
				mDataList.addAll(listData);
			} else {
				mDataList = listData;
			}
		}

		public int getCount() {
			return mDataList.size();
		}

		public Object getItem(int position) {
			return mDataList.get(position);
		}

		/**
		 * Row ids are positions, so an id does not stay with the same row across reloads.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolder when given; otherwise it inflates a row and caches
		 * its three views in the tag. The text is the chain name plus a line built from a fixed
		 * label, the begin time, a separator and the end time. The logo URL comes from
		 * MainActivity.getPicURL.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View convertViews = convertView;
			if (convertViews == null) {
				convertViews = getLayoutInflater().inflate(
						R.layout.salesfield_list_item, null);
				ViewHolder holder = new ViewHolder();
				holder.logo = (ImageView) convertViews.findViewById(R.id.logo);
				holder.shopName = (TextView) convertViews
						.findViewById(R.id.shopName);
				holder.description = (TextView) convertViews
						.findViewById(R.id.description);
				convertViews.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertViews.getTag();
			SuperMarket superMarket = (SuperMarket) getItem(position);
			holder.shopName.setText(superMarket.getChain_store_name());
			holder.description.setText("特惠商品:"
					+ superMarket.getBegin_time() + "到"
					+ superMarket.getEnd_time());

			// The photo loader fills the ImageView, and the scroll hooks pause it during flings.
			mPhotoLoader.loadPhoto(holder.logo,
					MainActivity.getPicURL(superMarket.getChain_store_logo()));

			return convertViews;
		}

		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
		}

		/**
		 * Same pause-on-fling rule as LoadDataHandler.onViewScrollChange.
		 */
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
				mPhotoLoader.pause();
			} else {
				mPhotoLoader.resume();
			}
		}
	}

	/**
	 * Caches a row's views so getView skips findViewById on reused rows.
	 */
	private class ViewHolder {
		ImageView logo;
		TextView shopName;
		TextView description;
	}

	// 添加浮动图标类
	private class OverItemT extends ItemizedOverlay<OverlayItem> {
		/**
		 * Holds one overlay item per point, each with an empty title and snippet, built in the
		 * constructor.
		 */
		private List<OverlayItem> mGeoList = new ArrayList<OverlayItem>();

		/**
		 * 构造函数
		 * 
		 * @param marker
		 */
		public OverItemT(Drawable marker, List<GeoPoint> gPoints) {
			// boundCenterBottom sets the marker bounds so the bottom centre of the image sits on
			// each point.
			super(boundCenterBottom(marker));
			for (GeoPoint geoPoint : gPoints) {
				mGeoList.add(new OverlayItem(geoPoint, "", ""));
			}
			populate(); // createItem(int)方法构造item。一旦有了数据，在调用其它方法前，首先调用这个方法
		}

		/**
		 * After populate, the overlay asks for items by index, with i ranging from 0 to size()
		 * minus 1.
		 */
		@Override
		protected OverlayItem createItem(int i) {
			return mGeoList.get(i);
		}

		@Override
		public int size() {
			return mGeoList.size();
		}

		/**
		 * Both tap handlers defer to ItemizedOverlay without extra handling.
		 */
		@Override
		public boolean onTap(GeoPoint p, MapView mapView) {
			return super.onTap(p, mapView);
		}

		@Override
		protected boolean onTap(int arg0) {
			return super.onTap(arg0);
		}
	}

	/**
	 * Runs list refreshes and title changes on the thread that created the activity. UPDATELIST
	 * refreshes the adapter; CHANGETITLE appends msg.obj's text to the fixed title prefix, so
	 * msg.obj must be non-null for that code.
	 */
	Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATELIST:
				Log.info(TAG, "handle");
				mAdapter.notifyDataSetChanged();
				break;
			case CHANGETITLE:
				setTitle("超市卖场" + "-" + msg.obj.toString());
				break;
			default:
				break;
			}
			super.handleMessage(msg);

		}
	};

	/**
	 * Builds the city grid popup from list_city, three buttons per row, with n = size/3 full rows
	 * and m = size%3 cities left over. Seven cities give two full rows and a last row with one
	 * city; eight give a last row of two. Returns null when list_city is null.
	 */
	public PopupWindow getPW() {
		if (list_city != null) {
			LinearLayout root = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.view_city_list, null);
			int n = list_city.size() / 3;
			int m = list_city.size() % 3;
			for (int i = 0; i < n; i++) {

				LinearLayout item = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.view_citylist_item, null);
				Button bt_1 = (Button) item.findViewById(R.id.bt_cityitem_1);
				Button bt_2 = (Button) item.findViewById(R.id.bt_cityitem_2);
				final Button bt_3 = (Button) item.findViewById(R.id.bt_cityitem_3);
				bt_1.setText(list_city.get(i * 3 + 0).getCity_name());
				bt_2.setText(list_city.get(i * 3 + 1).getCity_name());
				bt_3.setText(list_city.get(i * 3 + 2).getCity_name());
				// A state string must parse as an integer, and a null state leaves the button's
				// default background.
				if (list_city.get(i * 3 + 0).getState() != null) {
					MainActivity.setBtnBG(bt_1,
							Integer.parseInt(list_city.get(i * 3 + 0)
									.getState()));
				}
				if (list_city.get(i * 3 + 1).getState() != null) {
					MainActivity.setBtnBG(bt_2,
							Integer.parseInt(list_city.get(i * 3 + 1)
									.getState()));
				}
				if (list_city.get(i * 3 + 2).getState() != null) {
					MainActivity.setBtnBG(bt_3,
							Integer.parseInt(list_city.get(i * 3 + 2)
									.getState()));
				}
				bt_1.setTag(list_city.get(i * 3 + 0));
				bt_2.setTag(list_city.get(i * 3 + 1));
				bt_3.setTag(list_city.get(i * 3 + 2));
				// Final copies let the listeners read each button's tag. A click acts only when
				// the city's state is present and not 0; it then loads that city and closes the
				// popup.
				final Button button = bt_1;
				bt_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (((CityBean) button.getTag()).getState() != null && Integer.parseInt(((CityBean) button.getTag())
								.getState()) != 0) {
							getData((CityBean) button.getTag());
							closePW();
						}
					}
				});
				final Button button1 = bt_2;
				bt_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (((CityBean) button1.getTag()).getState() != null && Integer.parseInt(((CityBean) button1.getTag())
								.getState()) != 0) {
							getData((CityBean) button1.getTag());
							closePW();
						}
					}
				});
				bt_3.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (((CityBean) bt_3.getTag()).getState() != null && Integer.parseInt(((CityBean) bt_3.getTag())
								.getState()) != 0) {
							SalesfieldActivity.this.getData((CityBean) bt_3
									.getTag());
							closePW();
						}
					}
				});

				root.addView(item);
			}
			switch (m) {
			case 1: {
				LinearLayout item = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.view_citylist_item, null);
				Button bt_1 = (Button) item.findViewById(R.id.bt_cityitem_1);
				Button bt_2 = (Button) item.findViewById(R.id.bt_cityitem_2);
				bt_1.setText(list_city.get(n * 3 + 0).getCity_name());
				bt_1.setTag(list_city.get(n * 3 + 0));
				// The empty second slot gets a bean with state 0, so its listener ignores clicks;
				// the third button in a partial row gets no tag or listener.
				CityBean cb = new CityBean();
				cb.setState("0");
				bt_2.setTag(cb);
				if (list_city.get(n * 3 + 0).getState() != null) {

					MainActivity.setBtnBG(bt_1,
							Integer.parseInt(list_city.get(n * 3 + 0)
									.getState()));
				}
				root.addView(item);
				final Button button = bt_1;
				bt_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (((CityBean) button.getTag()).getState() != null && Integer.parseInt(((CityBean) button.getTag())
								.getState()) != 0) {
							getData((CityBean) button.getTag());
							closePW();
						}
					}
				});
				final Button button1 = bt_2;
				bt_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (((CityBean) button1.getTag()).getState() != null && Integer.parseInt(((CityBean) button1.getTag())
								.getState()) != 0) {
							getData((CityBean) button1.getTag());
							closePW();
						}
					}
				});
			}
				break;
			case 2: {

				LinearLayout item = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.view_citylist_item, null);
				Button bt_1 = (Button) item.findViewById(R.id.bt_cityitem_1);
				Button bt_2 = (Button) item.findViewById(R.id.bt_cityitem_2);
				bt_1.setText(list_city.get(n * 3 + 0).getCity_name());
				bt_2.setText(list_city.get(n * 3 + 1).getCity_name());
				bt_1.setTag(list_city.get(n * 3 + 0));
				bt_2.setTag(list_city.get(n * 3 + 1));
				if (list_city.get(n * 3 + 0).getState() != null) {

					MainActivity.setBtnBG(bt_1,
							Integer.parseInt(list_city.get(n * 3 + 0)
									.getState()));
				}
				if (list_city.get(n * 3 + 1).getState() != null) {
					MainActivity.setBtnBG(bt_2,
							Integer.parseInt(list_city.get(n * 3 + 1)
									.getState()));
				}
				root.addView(item);
				final Button button = bt_1;
				bt_1.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (((CityBean) button.getTag()).getState() != null && Integer.parseInt(((CityBean) button.getTag())
								.getState()) != 0) {
							getData((CityBean) button.getTag());
							closePW();
						}
					}
				});
				final Button button1 = bt_2;
				bt_2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (((CityBean) button1.getTag()).getState() != null && Integer.parseInt(((CityBean) button1.getTag())
								.getState()) != 0) {
							getData((CityBean) button1.getTag());
							closePW();
						}
					}
				});
			}
				break;
			default:
				break;

			}
			// A 10-pixel transparent spacer closes the grid at the bottom.
			TextView tv = new TextView(this);
			tv.setBackgroundColor(getResources().getColor(R.color.transparent));
			tv.setHeight(10);
			tv.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			root.addView(tv);
			// Full width, with the height following the grid's content.
			return new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		return null;

	}

	/**
	 * Switches to city. The id and name are saved only when the id is non-empty, and the title
	 * falls back to a prompt when the name is empty. The city is then stored as current and a
	 * supermarket request is started with isChange true, so handleData replaces the list.
	 */
	public void getData(CityBean city) {
		if (!TextUtils.isEmpty(city.getCity_id())) {
			mHelper.setString("cityId", city.getCity_id());
			mHelper.setString("cityName", city.getCity_name());
		}
		if (TextUtils.isEmpty(city.getCity_name())) {
			setTitle("超市卖场-选择城市");
		} else {
			setTitle("超市卖场-" + city.getCity_name());
		}
		mCityId = city.getCity_id();
		mCityName = city.getCity_name();
		mDataLoader = new AsyncDataLoader();
		mDataLoader.setCallBack(this);
		List<Object> data = new ArrayList<Object>();
		data.add(city.getCity_id());
		// A spinner left over from an unfinished load is reused rather than shown a second time.
		if (loadingDialog == null) {
			loadingDialog = getDialog(SalesfieldActivity.this, "请等待...");
			loadingDialog.show();
		}
		mDataLoader.execute(SalesfieldActivity.this, "supermarket", data,
				SUPERMARKET);
		mDataLoader.setCallBack(SalesfieldActivity.this);
		mDataLoader.setShowLoading(false);
		isChange = true;
	}
	/**
	 * Closes the city popups if pw is showing, otherwise finishes; relies on pw having been built
	 * by getPW in init.
	 */
	@Override
	public void onBackPressed() {
		if (pw.isShowing()) {

			pw_none.dismiss();
			pw.dismiss();

		} else {

			finish();

		}

	}
}
