/*
 * Shared base for the app's map-capable screens: it sets up the window, the title bar buttons, the
 * bottom navigation bar, a city picker dialog, a rotating advertisement and Baidu map location
 * tracking, and leaves empty or minimal hooks for subclasses to override. Subclasses call
 * openBMapApp with their MapView before requestLocation. Each location fix is stored in the
 * "config" preferences, centres the map, starts a reverse geocode whose address ends up in
 * setAddress, and is reported through onLocationChange. The next onCreate hands the stored
 * coordinates to getLocation. Title, left and right button taps all pass through one listener to
 * onTitleClick, onLButtonClick and onRButtonClick.
 */
package com.veltara.hicdmacoupon2.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MKAddrInfo;
import com.baidu.mapapi.MKBusLineResult;
import com.baidu.mapapi.MKDrivingRouteResult;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MKSearchListener;
import com.baidu.mapapi.MKSuggestionResult;
import com.baidu.mapapi.MKTransitRouteResult;
import com.baidu.mapapi.MKWalkingRouteResult;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.veltara.hicdmacoupon2.MycommentActivity;
import com.veltara.hicdmacoupon2.R;
import com.veltara.hicdmacoupon2.SignActivity;
import com.veltara.hicdmacoupon2.dao.PreferencesHelper;
import com.veltara.hicdmacoupon2.json.bean.CityBean;
import com.veltara.hicdmacoupon2.utils.ActivityManagerCommon;
import com.veltara.hicdmacoupon2.utils.HttpUtil;
import com.veltara.hicdmacoupon2.utils.Log;
import com.veltara.hicdmacoupon2.view.ListDialog;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends MapActivity {

	private static final String TAG = BaseActivity.class.getSimpleName();
	/**
	 * Serves both as the showDialog id and as the token handed to ListDialog, so mListItemSelect
	 * can tell that a selection came from the city picker.
	 */
	private static final int DIALOG_CITY_LIST = 1; // 城市选择列表对话框

	public static final String APPID = "YOUR_WECHAT_APP_ID";
	public static IWXAPI api;

	private MapView mMapView = null;
	private MyLocationOverlay mLocationOverlay = null;
	private PreferencesHelper mHelper;

	private InputMethodManager mInputManager; // 输入法管理器
	/**
	 * Static and assigned only in onCreate when a connection exists; getPW_BELOW reads its height.
	 */
	public static Display display;
	private MKSearch mMKSearch;
	/**
	 * Last fix in degrees, kept so a null fix can re-report it; both stay 0.0 until the first real
	 * fix arrives.
	 */
	private double mLongitude; // 经度
	private double mLatitude; // 纬度
	public static List<CityBean> list_city;
	/**
	 * Subclasses assign these; closePW dismisses both together, but only while pw is showing.
	 */
	protected PopupWindow pw;
	protected PopupWindow pw_none;
	
	protected String image_URL;
	
	/**
	 * 启动广告，控制显示时间和消失
	 */
	private final int ADVERTISEMENT_ANIM = 1; // 广告切换
	/**
	 * Used as the delay in milliseconds for sendEmptyMessageDelayed, so with 5000 one advert swap
	 * happens every five seconds.
	 */
	private final int ADVERTISEMENT_ANIM_DURING = 5000; // 动画切换时长

	/**
	 * Opens the screen for the tapped bottom-bar entry; openNavigateBar registers it on the bar's
	 * children, and any id without a case does nothing.
	 */
	private View.OnClickListener mNavigateListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.signed:
				Intent sign = new Intent(BaseActivity.this,
						SignActivity.class);
				startActivity(sign);
				break;
			case R.id.comment:
				Intent comment = new Intent(BaseActivity.this,
						MycommentActivity.class);
				startActivity(comment);
				break;
			case R.id.convene:
				Intent convene = new Intent(BaseActivity.this,
						ConveneActivity.class);
				startActivity(convene);
				break;
			case R.id.share:
				Intent share = new Intent(BaseActivity.this,ShareActivity.class);
				startActivity(share);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Passes the chosen city's id and name with a null view, so an onTitleClick override can tell
	 * a city pick apart from a title tap, which passes empty strings and the title view.
	 */
	private ListDialog.onListItemSelect mListItemSelect = new ListDialog.onListItemSelect() {

		public void onItemSelect(String id, String content, int token) {
			if (token == DIALOG_CITY_LIST) {
				onTitleClick(id, content, null);
			}
		}

	};

	/**
	 * Id and display text pair given to ListDialog; the id comes back in onItemSelect.
	 */
	public static class FilterItem implements ListDialog.ListDialogItem {

		private String id;
		private String content;

		public FilterItem(String id, String content) {
			this.id = id;
			this.content = content;
		}

		public String getId() {
			return id;
		}

		public String getContent() {
			return content;
		}

	}

	private List<ListDialog.ListDialogItem> mCityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any setContentView, here and in subclasses, because Android rejects
		// window features requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mHelper = new PreferencesHelper(this, "config");
		// With no connection only the toast appears: the layout is not set, display and the input
		// manager stay unassigned, the activity is not pushed onto ActivityManagerCommon and saved
		// coordinates are not read, so getInputMethodManager returns null.
		if (!HttpUtil.isConnectInternet(this)) {

			this.onConnectException();
		} else {
			display = getWindowManager().getDefaultDisplay();
			mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			setContentView(R.layout.test);
			ActivityManagerCommon.getScreenManager().pushActivity(this);

			// The listener writes these as Double strings, so parseDouble reads them back, for
			// example "113.26" becomes 113.26; getLocation runs only when both are present.
			String longitudeStr = mHelper.getString("longitude", "");
			String latitudeStr = mHelper.getString("latitude", "");
			android.util.Log.e("longitude", longitudeStr);
			android.util.Log.e("latitude", latitudeStr);

			// 先获取最近一次更新的经纬度
			if (!TextUtils.isEmpty(longitudeStr)
					&& !TextUtils.isEmpty(latitudeStr)) {
				this.getLocation(Double.parseDouble(longitudeStr),
						Double.parseDouble(latitudeStr));
			}
		}

	}

	/**
	 * 关闭locationManager监听
	 */
	public void releaseLocation() {
		// Undoes requestLocation; the overlay is checked because it exists only after
		// requestLocation ran with a map view.
		BMapApiApp app = (BMapApiApp) this.getApplication();
		app.mBMapMan.getLocationManager().removeUpdates(mLocationListener);
		app.mBMapMan.stop();
		if (mLocationOverlay != null) {
			mLocationOverlay.disableMyLocation();
			mLocationOverlay.disableCompass();
		}
	}

	/**
	 * Registered with the shared location manager in requestLocation and removed in
	 * releaseLocation.
	 */
	LocationListener mLocationListener = new LocationListener() {

		@Override
		public void onLocationChanged(android.location.Location location) {
			com.veltara.hicdmacoupon2.utils.Log.error("Location", "Location == null");
			if (location == null) {
				com.veltara.hicdmacoupon2.utils.Log.error("Location", "Location == null");
				// A null fix re-reports the last known coordinates, which are 0.0 and 0.0 if no
				// fix has arrived yet.
				onLocationChange(mLongitude, mLatitude);
			} else {
				mLongitude = location.getLongitude();
				mLatitude = location.getLatitude();
				// GeoPoint takes integer microdegrees, latitude first: 113.264385 becomes
				// 113264385, and the cast drops anything past the sixth decimal.
				int longitude = (int) (mLongitude * 1E6);
				int latitude = (int) (mLatitude * 1E6);

				// Persisted so the next onCreate can pass these values to getLocation.
				mHelper.setString("longitude", mLongitude + "");
				mHelper.setString("latitude", mLatitude + "");

				GeoPoint point = new GeoPoint(latitude, longitude);

				mMapView.getController().animateTo(point);

				// Needs mMKSearch from openBMapApp; the address comes back through
				// MySearchListener.onGetAddrResult and then setAddress.
				mMKSearch.reverseGeocode(point);
				// 回调经纬度
				onLocationChange(mLongitude, mLatitude);
				mMapView.getController().setZoom(12);
			}
		}
	};

	/**
	 * 请求位置更新，同时也是地图初始化动作
	 */
	public void requestLocation() {
		Log.debug(TAG, "requestLocation mMapView = " + mMapView);
		// Does nothing unless openBMapApp has set mMapView first; each call adds a new overlay, so
		// it should run once per map view.
		if (mMapView != null) {
			// 初始化之后，首次调用
			Log.debug(TAG, " mMapView" + mMapView);
			mMapView.setBuiltInZoomControls(true);
			mMapView.setDrawOverlayWhenZooming(true);
			mLocationOverlay = new MyLocationOverlay(this, mMapView);

			mMapView.getOverlays().add(mLocationOverlay);

			BMapApiApp app = (BMapApiApp) this.getApplication();
			// The listener is registered before the manager starts, so updates go to
			// mLocationListener from the start.
			app.mBMapMan.getLocationManager().requestLocationUpdates(
					mLocationListener);
			com.veltara.hicdmacoupon2.utils.Log.error("Location", "Location == 1");
			app.mBMapMan.start();
			com.veltara.hicdmacoupon2.utils.Log.error("Location", "Location == 2");
			mLocationOverlay.enableMyLocation();
			com.veltara.hicdmacoupon2.utils.Log.error("Location", "Location == 3");
			mLocationOverlay.enableCompass();
			com.veltara.hicdmacoupon2.utils.Log.error("Location", "Location == 4");
			mMapView.getController().setZoom(12);
			com.veltara.hicdmacoupon2.utils.Log.error("Location", "Location == 5");
		}
	}

	/**
	 * 连接网络异常提示
	 */
	protected void onConnectException() {
		// Subclasses may override this to react differently to a missing connection.
		Toast.makeText(this, "网络连接异常，请检查网络是否已连接！", Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onResume() {

		// 防止主页转屏
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		super.onResume();
		// Umeng analytics session tracking, paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(this);
	}

	public InputMethodManager getInputMethodManager() {
		return mInputManager;
	}

	/**
	 * 设置标题右侧小箭头的显示方式
	 */
	public void showArrow(int visible) {
		View view = this.findViewById(R.id.title_arrow);
		if (view != null) {
			view.setVisibility(visible);
		}
	}

	/**
	 * 初始化百度地图
	 * 
	 * @param mapView
	 */
	public void openBMapApp(MapView mapView) {
		BMapApiApp app = (BMapApiApp) this.getApplication();
		// The manager is created once per application and reused by later activities, but it is
		// started again on every call.
		if (app.mBMapMan == null) {
			app.mBMapMan = new BMapManager(getApplicationContext());
			app.mBMapMan.init(app.mStrKey, new BMapApiApp.MyGeneralListener());
		}
		app.mBMapMan.start();
		super.initMapActivity(app.mBMapMan);

		mMKSearch = new MKSearch();
		// The search is bound to the same manager, and its listener routes reverse-geocode
		// addresses to setAddress.
		mMKSearch.init(app.mBMapMan, new MySearchListener());
		mMapView = mapView;
	}

	/**
	 * 设置导航栏上的文字
	 * 
	 * @param bar1
	 *            导航栏上的一部分
	 * @param bar2
	 *            导航栏上的一部分
	 * @param bar3
	 *            导航栏上的一部分
	 */
	public void setNavigateBarText(String bar1, String bar2, String bar3) {
		TextView text_1 = (TextView) findViewById(R.id.text_1);
		if (text_1 != null) {
			text_1.setText(bar1);
		}
		TextView text_2 = (TextView) findViewById(R.id.text_2);
		if (text_2 != null) {
			text_2.setText(bar2);
		}
		TextView text_3 = (TextView) findViewById(R.id.text_3);
		if (text_3 != null) {
			text_3.setText(bar3);
		}
	}

	/**
	 * 在屏幕底部调用，添加导航条
	 */
	public void openNavigateBar() {
		// Once the navigation view is found, all five child views are assumed to exist in the
		// layout.
		View nav = this.findViewById(R.id.navigation);
		if (nav != null) {
			View collection = nav.findViewById(R.id.collection); // 收藏夹
			collection.setOnClickListener(mNavigateListener);
			View signed = nav.findViewById(R.id.signed); // 签到按钮
			signed.setOnClickListener(mNavigateListener);
			View comment = nav.findViewById(R.id.comment); // 我的评论
			comment.setOnClickListener(mNavigateListener);
			View convene = nav.findViewById(R.id.convene); // 好友召集
			convene.setOnClickListener(mNavigateListener);
			View share = nav.findViewById(R.id.share); // 分享
			share.setOnClickListener(mNavigateListener);
		}
	}
	
	/**
	 * MapActivity requires this method; returning false reports that no route is shown on the map.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * 设置titleText的显示隐藏等状态
	 * 
	 * @param visible
	 */
	public void setTitleData1Visible(int visible) {
		// No null check here, so the current layout must contain data1.
		TextView title_data1 = (TextView) findViewById(R.id.data1);
		title_data1.setVisibility(visible);
	}

	public MKSearch getMKSearch() {
		return mMKSearch;
	}

	/**
	 * Only the address callback acts: a null result is dropped and every error code is ignored.
	 */
	private class MySearchListener implements MKSearchListener {

		public void onGetAddrResult(MKAddrInfo res, int error) {
			if (res != null) {
				BaseActivity.this.setAddress(res.strAddr);
			}
		}

		public void onGetDrivingRouteResult(MKDrivingRouteResult res, int error) {

		}

		public void onGetPoiResult(MKPoiResult res, int type, int error) {

		}

		public void onGetTransitRouteResult(MKTransitRouteResult res, int error) {

		}

		public void onGetWalkingRouteResult(MKWalkingRouteResult res, int error) {

		}

		public void onGetBusDetailResult(MKBusLineResult result, int iError) {

		}

		public void onGetPoiDetailSearchResult(int type, int iError) {

		}

		public void onGetRGCShareUrlResult(String shareUrl, int result) {

		}

		public void onGetSuggestionResult(MKSuggestionResult result, int iError) {

		}

	}

	/**
	 * 响应菜单键，显示menu菜单
	 */
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		boolean handled = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// 弹出 menu
			if (e.getRepeatCount() == 0) {
				Intent menu = new Intent(this, MenuActivity.class);
				startActivity(menu);
				overridePendingTransition(R.anim.menu_fade_in, 0);
			}
			handled = true;
			break;
		default:
			handled = super.onKeyDown(keyCode, e);
			break;
		}
		return handled;
	}

	/**
	 * 设置左侧按键背景和文字
	 */
	protected void setLButton(String title, int background) {
		Button button = (Button) findViewById(R.id.LButton);
		if (button != null) {
			// An empty title together with a zero background hides the button while keeping its
			// space, as ConveneActivity does with setRButton("", 0); a negative background with an
			// empty title leaves the button visible with only the listener attached.
			if (TextUtils.isEmpty(title) && background == 0) {
				button.setVisibility(View.INVISIBLE);
			} else {

				button.setOnClickListener(ButtonClick);

				if (!TextUtils.isEmpty(title))
					button.setText(title);

				// Only positive ids are treated as drawable resources.
				if (background > 0)
					button.setBackgroundResource(background);
			}
		}
	}

	/**
	 * 设置右侧按键背景和文字
	 */
	protected void setRButton(String title, int background) {
		Button button = (Button) findViewById(R.id.RButton);
		if (button != null) {
			if (TextUtils.isEmpty(title) && background == 0) {
				button.setVisibility(View.INVISIBLE);
			} else {
				button.setOnClickListener(ButtonClick);
				if (!TextUtils.isEmpty(title))
					button.setText(title);

				if (background > 0)
					button.setBackgroundResource(background);
			}
		}
	}

	/**
	 * 设置顶部文本
	 */
	protected void setTitle(String title) {
		// This overload takes a String, so calls with a string literal bind here rather than to
		// Activity.setTitle(CharSequence); the title view also becomes clickable and calls
		// onTitleClick with empty strings.
		TextView text = (TextView) findViewById(R.id.title);
		if (text != null) {
			text.setOnClickListener(ButtonClick);
			if (!TextUtils.isEmpty(title)) {
				text.setText(title);
			}
		}
	}

	/**
	 * 设置两侧分隔线的显示状态
	 */
	public void setDivideVisible(int visibility) {

		// No null checks, so both divider views must be in the layout.
		View LDivide = findViewById(R.id.LDivide);
		LDivide.setVisibility(visibility);
		View RDivide = findViewById(R.id.RDivide);
		RDivide.setVisibility(visibility);
	}

	/**
	 * 展现城市选择列表
	 */
	protected boolean showCityDialog() {
		// The list is rebuilt on every call, but Activity.showDialog calls onCreateDialog only the
		// first time for an id and then reuses that dialog. The city ids are passed through as
		// given.
		mCityList = new ArrayList<ListDialog.ListDialogItem>();
		FilterItem item = new FilterItem("257", "广州市");
		FilterItem item2 = new FilterItem("340", "深圳市");
		mCityList.add(item);
		mCityList.add(item2);
		showDialog(DIALOG_CITY_LIST);
		return true;
	}

	protected void onTitleClick(String id, String content, View v) {
	}

	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_CITY_LIST:
			if (mCityList != null) {
				Log.info("msg", "onCreateDialog");
				// mListItemSelect checks the token. When mCityList is null, null is returned.
				dialog = new ListDialog(BaseActivity.this, mCityList, DIALOG_CITY_LIST);
				((ListDialog) dialog).initTitle("请选择城市");
				((ListDialog) dialog).setListItemSelect(mListItemSelect);
				dialog.show();
			}
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Routes title, left and right button taps to their overridable hooks; other ids are ignored.
	 */
	private View.OnClickListener ButtonClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.title:
				BaseActivity.this.onTitleClick("", "", v);
				break;
			case R.id.LButton:
				BaseActivity.this.onLButtonClick();
				break;
			case R.id.RButton:
				BaseActivity.this.onRButtonClick();
				break;
			}
		}
	};

	/**
	 * 右侧按钮的点击监听事件
	 */
	protected void onRButtonClick() {

	}

	/**
	 * 左侧按钮的点击监听事件
	 */
	protected void onLButtonClick() {
		// By default the left button closes the screen; subclasses override this to change it.
		finish();

	}

	/*
	 * 广告控制、动画切换
	 */
	public void showAdvertisement() {
		// Starts the rotation loop that handleMessage keeps going; each call adds another
		// repeating chain until onDestroy removes the messages.
		mHandler.sendEmptyMessageDelayed(ADVERTISEMENT_ANIM,
				ADVERTISEMENT_ANIM_DURING);
	}
	
	public void setAdvertImg(int imgId) {
		
		// Both advert slots get the same image, so the swap always shows the same picture.
		View advView1 = findViewById(R.id.advert_one);
		View advView2 = findViewById(R.id.advert_two);
		ImageView advert_one = (ImageView) advView1
				.findViewById(R.id.advertisement_image);
		ImageView advert_two = (ImageView) advView2
				.findViewById(R.id.advertisement_image);
		advert_one.setBackgroundResource(imgId);
		advert_two.setBackgroundResource(imgId);
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (msg.what == ADVERTISEMENT_ANIM) {

				View advert_one = findViewById(R.id.advert_one);
				View advert_two = findViewById(R.id.advert_two);

				View mViewFirst = null;
				View mViewSecond = null;

				/*
				 * 选出当前显示的广告和将要显示的广告
				 */
				if (advert_one.getVisibility() == View.VISIBLE) {
					mViewFirst = advert_one;
					mViewSecond = advert_two;

				} else {
					mViewFirst = advert_two;
					mViewSecond = advert_one;

				}
				mViewSecond.setVisibility(View.VISIBLE);
				TextView textShow = (TextView) mViewSecond
						.findViewById(R.id.titleText);

				textShow.setText("shopName"); // 商户姓名待定
				Animation anim_out = AnimationUtils.loadAnimation(
						BaseActivity.this, R.anim.advertisement_out);
				// setFillAfter keeps each view at its final animation frame after the animation
				// ends.
				anim_out.setFillAfter(true);

				Animation anim_in = AnimationUtils.loadAnimation(
						BaseActivity.this, R.anim.advertisement_in);
				anim_in.setFillAfter(true);
				mViewFirst.startAnimation(anim_out);
				mViewSecond.startAnimation(anim_in);
				mViewFirst.setVisibility(View.GONE);
				mViewSecond.setVisibility(View.VISIBLE);

				// Re-posting here keeps the rotation going every ADVERTISEMENT_ANIM_DURING
				// milliseconds.
				mHandler.sendEmptyMessageDelayed(ADVERTISEMENT_ANIM,
						ADVERTISEMENT_ANIM_DURING);
			}
		}

	};

	/**
	 * The default only logs the address; subclasses override this to display it.
	 */
	protected void setAddress(String address) {
		if (address != null) {
			Log.debug("map", "setAddress address= " + address);
		}
	}

	/**
	 * Receives the saved coordinates from onCreate, longitude first.
	 */
	protected void getLocation(double longitude, double latitude) {

	}

	/**
	 * Called on each fix, and on a null fix with the last stored values.
	 */
	protected void onLocationChange(double longitude, double latitude) {

	}

	protected void setNavigateTitle2(String string) {
		TextView navigateText = (TextView) findViewById(R.id.text_2);
		// No null check, so the layout must contain text_2.
		navigateText.setText(string);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 停止 showAdvertisement 的轮换
		mHandler.removeMessages(ADVERTISEMENT_ANIM);
	}

	// 返回带背景色的PW，高度为屏幕高度减200，宽度为屏幕宽度
	public static PopupWindow getPW_BELOW(Context context) {
		// The height is the display height minus 200, so an 800-pixel display gives 600. An alpha
		// of 100 out of 255 makes the background partly transparent, and display must already be
		// set by a connected onCreate.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.view_pw_none, null);
		layout.getBackground().setAlpha(100);
		return new PopupWindow(layout, ViewGroup.LayoutParams.FILL_PARENT, display.getHeight()-200);
	}
	
	// 关闭PW（点击背景事件）
	public void closePW()
	{
		// pw must be non-null; pw_none is dismissed only while pw is showing.
		if(pw.isShowing())
		{
			pw_none.dismiss();
			pw.dismiss();
		}
	}
}
